/*
 * Merges the local and remote cover sources into one stream. The database covers are emitted
 * first, then the remote list if the remote source yields one.
 */
package sg.com.selsadex.pdfmodule.data.cover.impl

import io.reactivex.Maybe
import io.reactivex.Observable

import sg.com.selsadex.pdfmodule.data.cover.CoverLocalDataSource
import sg.com.selsadex.pdfmodule.data.cover.CoverRemoteDataSource
import sg.com.selsadex.pdfmodule.data.cover.CoverRepo
import sg.com.selsadex.pdfmodule.model.CoverData

class CoverRepoImpl(
    private val localStore: CoverLocalDataSource,
    private val remoteStore: CoverRemoteDataSource
) : CoverRepo {

    override fun getListOfCover(): Observable<List<CoverData>> {
        val localData = localStore.getCovers()
        val remoteData = remoteStore.getCovers()
        // concat subscribes to the remote source only after the local one completes. As a result,
        // the local load has already filled the cache when the remote error branch checks it.
        return Maybe.concat(localData, remoteData).toObservable()
    }
}

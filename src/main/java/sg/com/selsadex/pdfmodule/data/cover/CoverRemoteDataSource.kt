/*
 * Contract for fetching covers from the remote source as a Maybe.
 */
package sg.com.selsadex.pdfmodule.data.cover

import io.reactivex.Maybe

import sg.com.selsadex.pdfmodule.model.CoverData

interface CoverRemoteDataSource {
    fun getCovers(): Maybe<List<CoverData>>
}

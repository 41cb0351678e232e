/*
 * Loads and stores covers through a CoverDao and keeps the latest list it loaded or wrote in an
 * in-memory cache.
 */
package sg.com.selsadex.pdfmodule.data.cover.impl

import io.reactivex.Maybe

import sg.com.selsadex.pdfmodule.data.cover.CoverLocalDataSource
import sg.com.selsadex.pdfmodule.data.db.dao.CoverDao
import sg.com.selsadex.pdfmodule.model.CoverData

class CoverLocalDataImpl(
    private val coverDao: CoverDao
) : CoverLocalDataSource {

    override var cache : MutableList<CoverData> = mutableListOf()

    override fun getCovers(): Maybe<List<CoverData>> {
        // Only the first DAO emission is used. A DAO error becomes an empty list, which still
        // succeeds and resets the cache to empty.
        return coverDao.loadAllCover().firstOrError()
            .onErrorReturn { emptyList() }
            .doOnSuccess{ result ->
                result?.apply {
                    cache = result.toMutableList()
                }
            }
            .toMaybe()
    }

    /**
     * Deleting and then inserting leaves the table holding exactly the new list; the cache is
     * updated last.
     */
    override fun replaceCovers(list: List<CoverData>) {
        coverDao.deleteAll()
        coverDao.insertAll(list.toMutableList())
        cache = list.toMutableList()
    }
}

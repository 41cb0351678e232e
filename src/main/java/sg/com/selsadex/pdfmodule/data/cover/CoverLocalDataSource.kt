/*
 * Contract for covers stored on the device, with an in-memory cache that callers can read or
 * replace.
 */
package sg.com.selsadex.pdfmodule.data.cover

import io.reactivex.Maybe

import sg.com.selsadex.pdfmodule.model.CoverData

interface CoverLocalDataSource {
    fun getCovers(): Maybe<List<CoverData>>
    var cache : MutableList<CoverData>
    fun replaceCovers(list: List<CoverData>)
}

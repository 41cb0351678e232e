/*
 * Contract that exposes the list of covers as an Observable stream.
 */
package sg.com.selsadex.pdfmodule.data.cover

import io.reactivex.Observable

import sg.com.selsadex.pdfmodule.model.CoverData

interface CoverRepo {
    fun getListOfCover(): Observable<List<CoverData>>
}

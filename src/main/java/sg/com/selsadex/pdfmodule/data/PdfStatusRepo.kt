/*
 * Contract for tracking PDF downloads, with each Date as the key for its own state. It fetches
 * update counts and PDF and thumbnail download links from the API. It records download
 * identifiers, counts and statuses, and reports progress as integer pairs to a supplied observer.
 * It also reconciles stored state with the files found under the storage folders.
 */
package sg.com.selsadex.pdfmodule.data

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.observers.DisposableObserver

import java.util.Date

import kotlin.Pair

import sg.com.selsadex.pdfmodule.data.impl.PdfStatus
import sg.com.selsadex.pdfmodule.model.Pdf
import sg.com.selsadex.pdfmodule.model.PdfThumbnail

interface PdfStatusRepo {
    fun getUpdatesFromRemote(apiService: ApiService, date: Date): Single<Int>
    fun isDownloading(date: Date): Boolean
    fun getPdfDownloadLinks(date: Date): Single<List<Pdf>>
    fun getThumbnailDownloadLinks(date: Date): Single<List<PdfThumbnail>>
    fun getProgressForDate(date: Date, observer: DisposableObserver<Pair<Int, Int>>)
    fun isDownloaded(date: Date): Boolean
    fun saveDownloadId(date: Date, downloadId: Int)
    fun getDownloadId(date: Date): Int
    fun addToDownloadCountForDate(date: Date, count: Int)
    fun updateDownloadStatus(date: Date, downloadIdentifier: Int, status: Int)
    fun setDownloadingStatus(date: Date, status: Boolean)
    fun resetValuesForData(date: Date)
    fun syncDownloadsWithFolder(rootFolder: String, pdfFolderName: String): Observable<Pair<Date, PdfStatus>>
    fun setDownloadId(downloadId: Int, downloadIdentifier: Int)
}

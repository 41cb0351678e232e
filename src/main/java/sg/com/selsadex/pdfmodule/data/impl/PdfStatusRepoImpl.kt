/*
 * Tracks PDF download progress per date through PdfStatusDao, which may be null; when it is, the
 * DAO-backed calls do nothing. Progress counting and status updates run on RxJava's io scheduler,
 * so their results arrive asynchronously. getProgressForDate passes its result to the caller's
 * observer, while updateDownloadStatus only prints failures to standard output. The DAO receives
 * dates as Date.toString() strings.
 */
package sg.com.selsadex.pdfmodule.data.impl

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.Date

import sg.com.selsadex.pdfmodule.data.ApiService
import sg.com.selsadex.pdfmodule.data.PdfStatusRepo
import sg.com.selsadex.pdfmodule.model.Pdf
import sg.com.selsadex.pdfmodule.model.PdfStatusDao
import sg.com.selsadex.pdfmodule.model.PdfThumbnail

class PdfStatusRepoImpl(internal val pdfStatusDao: PdfStatusDao?, private val service: ApiService) :
        PdfStatusRepo {

    override fun getThumbnailDownloadLinks(date: Date): Single<List<PdfThumbnail>> = Single.error(Throwable("not implemented"))

    override fun getPdfDownloadLinks(date: Date): Single<List<Pdf>> = Single.error(Throwable("not implemented"))

    override fun getUpdatesFromRemote(service: ApiService, date: Date): Single<Int> = Single.error(Throwable("not implemented"))

    override fun addToDownloadCountForDate(date: Date, count: Int) {

    }

    /**
     * Emits a single Pair of (downloaded, total). For example, 10 rows for the date with 4 at
     * status 3 yields (4, 10). When the DAO is null, the observer is never subscribed and receives
     * nothing.
     */
    override fun getProgressForDate(date: Date, observer: DisposableObserver<Pair<Int, Int>>) {
        if (pdfStatusDao != null) {
            // These locals are filled inside the callable, and only the returned Pair carries
            // their values to the observer.
            var totalNum = 0
            var downloaded = 0
            Observable.fromCallable {
                totalNum = pdfStatusDao.getNumOfPropsForDate(date.toString())
                println("total for date=" + date + " = " + totalNum)
                // status 3 counts the pages that finished downloading
                downloaded = pdfStatusDao.getNumOfPropsForDateWithStatus(date.toString(), 3)
                println("downloaded for date=" + date + " = " + downloaded)
                Pair(downloaded, totalNum)
            }
                    .subscribeOn(Schedulers.io())
                    .subscribe(observer)
        }
    }


    override fun isDownloading(date: Date): Boolean {
        return false
    }

    override fun setDownloadingStatus(date: Date, status: Boolean) {

    }

    override fun setDownloadId(id: Int, downloadId: Int) {
        // Runs on the caller's thread, unlike updateDownloadStatus, and is skipped when the DAO is
        // null.
        pdfStatusDao?.setDownloadId(id, downloadId)
    }

    override fun saveDownloadId(date: Date, id: Int) {
        TODO("not implemented")
    }

    override fun updateDownloadStatus(date: Date, downloadIdentifier: Int, newStatus: Int) {
        if (pdfStatusDao != null) {
            // The row is looked up by downloadIdentifier alone, and the date argument is not used.
            // The error callback prints failures, so they never reach the caller.
            Completable.fromAction { pdfStatusDao.updateDownloadStatus(downloadIdentifier, newStatus) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { e -> println("Update status failed: " + e.message) })
        }
    }

    override fun getDownloadId(date: Date): Int {
        return 0
    }

    override fun isDownloaded(date: Date): Boolean {
        return false
    }

    override fun resetValuesForData(date: Date) {

    }


    @Synchronized
    override fun syncDownloadsWithFolder(rootFolder: String, pdfFolderName: String): Observable<Pair<Date, PdfStatus>> {
        return Observable.just(Pair(Date(), PdfStatus(0, 0, false)))
    }

}

/*
 * Keeps per-date PDF download state in memory maps keyed by issue date, with no database.
 * getUpdatesFromRemote fills a date's link and thumbnail lists from the API and recounts its
 * expected pages, while addToDownloadCountForDate raises the existing page count as files arrive.
 * isDownloaded and getProgressForDate read those two counters from the shared status map.
 * syncDownloadsWithFolder rebuilds that map from the storage folders, so state held here only
 * survives through what is on disk.
 */
package sg.com.selsadex.pdfmodule.data.impl

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.observers.DisposableObserver

import java.io.File
import java.util.Date

import sg.com.selsadex.pdfmodule.data.ApiService
import sg.com.selsadex.pdfmodule.data.PdfStatusRepo
import sg.com.selsadex.pdfmodule.model.Pdf
import sg.com.selsadex.pdfmodule.model.PdfThumbnail
import sg.com.selsadex.pdfmodule.toolbox.DateConverter

class PdfStatusRepoNoDbImpl(private val dateConverter: DateConverter) : PdfStatusRepo {
    /**
     * Holds the links from the latest remote fetch per date; getPdfDownloadLinks only succeeds
     * after getUpdatesFromRemote has run for that date.
     */
    var localPdfLinks = mutableMapOf<Date, MutableList<Pdf>>()
    var localThumbnailLink = mutableMapOf<Date, MutableList<PdfThumbnail>>()
    val statusMap = mutableMapOf<Date, PdfStatus>()

    val downloadIdMap = mutableMapOf<Date, Int>()

    override fun getDownloadId(date: Date): Int {
        return downloadIdMap[date] ?: 0
    }

    override fun saveDownloadId(date: Date, id: Int) {
        downloadIdMap[date] = id
    }

    override fun updateDownloadStatus(date: Date, downloadIdentifier: Int, status: Int) {
        // no impl
    }

    override fun setDownloadId(id: Int, downloadId: Int) {
        //no impl
    }

    override fun isDownloading(date: Date) : Boolean {
        return statusMap[date]?.downloading ?: false
    }

    override fun isDownloaded(date: Date) : Boolean {
        // A date with no status entry counts as not downloaded.
        val downloadStatusForIssue =  statusMap[date] ?: return false

        // For example, 12 expected and 12 existing gives true, while 0 and 0 gives false because
        // nothing was ever expected.
        return downloadStatusForIssue.expectedPages != 0 && downloadStatusForIssue.expectedPages == downloadStatusForIssue.existingPages
    }

    override fun setDownloadingStatus(date: Date, status: Boolean) {
        // The flag is only stored when a status entry already exists for the date; otherwise the
        // call has no effect.
        val statusObjForDate = statusMap[date]
        statusObjForDate?.downloading = status
    }

    override fun resetValuesForData(date: Date) {
        statusMap.remove(date)
    }

    override fun getUpdatesFromRemote(service: ApiService, date: Date): Single<Int> {
        return service.getPdfSectionData(dateConverter.dateStringForPDFDetailsQuery(date))
                .flatMap { listOfPdfLinks ->

                    //saving download links in hashmap
                    if (localPdfLinks.containsKey(date)) localPdfLinks.remove(date)
                    // Each fetch replaces, rather than appends to, the lists for this date.
                    localPdfLinks[date] = mutableListOf()
                    if (localThumbnailLink.containsKey(date)) localThumbnailLink.remove(date)
                    localThumbnailLink[date] = mutableListOf()
                    // Expected pages are counted again from this fetch alone.
                    statusMap[date]?.expectedPages = 0

                    listOfPdfLinks.forEach {
                        val pdfLinkObjects = it.pdfs
                        if (pdfLinkObjects != null) {
                            pdfLinkObjects.forEach { pdfLink ->
                                pdfLink.section = it.name
                            }
                            localPdfLinks[date]?.addAll(pdfLinkObjects)
                            // Creates the status entry on first use; sections with 3 and 5 PDFs
                            // leave expectedPages at 8.
                            addToExpectedPages(date, pdfLinkObjects.size)
                        }
                        val thumbnailLinkObjects = it.pdf_previews
                        if (thumbnailLinkObjects != null) {
                            thumbnailLinkObjects.forEach { thumbnailLink ->
                                thumbnailLink.section = it.name
                            }
                            localThumbnailLink[date]?.addAll(thumbnailLinkObjects)
                        }
                    }

                    // Emits how many PDF links were stored for this date across all sections.
                    return@flatMap Maybe.just(localPdfLinks[date]?.size ?: -1)
                }.toSingle()
    }

    override fun getPdfDownloadLinks(date: Date): Single<List<Pdf>> {
        if (localPdfLinks.containsKey(date)) {
            return Single.just(localPdfLinks.getValue(date))
        }

        return Single.error(Throwable("No download links found for date"))
    }

    override fun getThumbnailDownloadLinks(date: Date): Single<List<PdfThumbnail>> {
        if (localThumbnailLink.containsKey(date)) {
            return Single.just(localThumbnailLink.getValue(date))
        }
        return Single.error(Throwable("No download links found for date"))
    }

    override fun syncDownloadsWithFolder(rootFolder: String, pdfFolderName: String): Observable<Pair<Date, PdfStatus>> {
        // listFiles yields null when the root cannot be listed, and then every known date is
        // dropped below and nothing is rebuilt.
        val downloadedDirs = File(rootFolder).listFiles()

        //Check for directories which are removed from file system via comparing the lists of current system dirs with the known status map.
        val removedDateList = mutableListOf<Date>()

        // An entry survives only if some root entry's name equals its date formatted by
        // dateStringForStorageFolder.
        statusMap.entries.forEach { entry ->
            var containsDir = false
            val dateString = dateConverter.dateStringForStorageFolder(entry.key)


            downloadedDirs?.forEach {
                if (it.name == dateString) containsDir = true
            }

            if (!containsDir) {
                removedDateList.add(entry.key)
            }
        }

        removedDateList.forEach {
            statusMap.remove(it)
        }

        downloadedDirs?.forEach {
            if (it.isDirectory) {
                val pdfDir = File(it.absolutePath, pdfFolderName)
                if (pdfDir.isDirectory) {
                    val downloadCount = pdfDir.listFiles().size
                    val folderName = it.name
                    val date = dateConverter.dateFromStorageDateString(folderName)

                    // Both counters take the file count of the PDF subfolder, replacing any entry
                    // for that date, so 10 files reads as 10 of 10 and downloaded, while an empty
                    // folder stays not downloaded.
                    statusMap[date] = PdfStatus(downloadCount, downloadCount)
                }
            }
        }
        // Emits every remaining date with its status.
        return Observable.fromIterable(statusMap.toList())
    }

    fun addToExpectedPages(date: Date, pages: Int) {
        if (!statusMap.containsKey(date)) {
            statusMap[date] = PdfStatus(expectedPages = pages)
        } else {
            val status = statusMap[date]
            if (status != null) {
                status.expectedPages = status.expectedPages + pages
                statusMap[date] = status
            }
        }
    }

    /**
     * Counts pages already on disk in the same way addToExpectedPages counts expected pages; a new
     * entry starts with only this count set.
     */
    fun addToExistingPages(date: Date, pages: Int) {
        if (!statusMap.containsKey(date)) {
            statusMap[date] = PdfStatus(existingPages = pages)
        } else {
            val status = statusMap[date]
            if (status != null) {
                status.existingPages = status.existingPages + pages
                statusMap[date] = status
            }
        }
    }

    override fun addToDownloadCountForDate(date: Date, count: Int) {
        addToExistingPages(date, count)
    }

    override fun getProgressForDate(date: Date, observer: DisposableObserver<Pair<Int, Int>>) {
        // Emits one (existing, expected) pair, with 0 for a missing entry, to the caller's
        // observer.
        return Observable.just(Pair(statusMap[date]?.existingPages?:0, statusMap[date]?.expectedPages?:0)).subscribe(observer)
    }

}

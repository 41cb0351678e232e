/*
 * Declares the factory contract through which the PDF module obtains its API service,
 * repositories, downloaders, use cases and command channel, and leaves the wiring to an
 * implementer. Most factories take their collaborators as parameters. A caller therefore first
 * builds a DateConverter, a PdfStatusRepo, the downloaders and a SystemStore, then asks for
 * DownloadPaperForDate.
 */
package sg.com.selsadex.pdfmodule.toolbox

import android.content.Context

import java.util.Date

import sg.com.selsadex.pdfmodule.data.ApiService
import sg.com.selsadex.pdfmodule.data.FirstLaunchRepo
import sg.com.selsadex.pdfmodule.data.PdfStatusRepo
import sg.com.selsadex.pdfmodule.data.SysPermRepo
import sg.com.selsadex.pdfmodule.data.SystemStore
import sg.com.selsadex.pdfmodule.data.cover.CoverRepo
import sg.com.selsadex.pdfmodule.model.DownloadDetails
import sg.com.selsadex.pdfmodule.usecase.AutoDeleter
import sg.com.selsadex.pdfmodule.usecase.DownloadPaperForDate
import sg.com.selsadex.pdfmodule.usecase.GetClassifiedFileList

/**
 * Interface for dependency requirements of the PDF module.
 */

interface DependencyProvider {
    /**
     * sourceApi selects the API that the returned service is built for.
     */
    fun provideApiService(sourceApi: String) : ApiService
    fun providePermissionsRepo() : SysPermRepo
    fun provideCoverRepo() : CoverRepo
    fun providePdfStatusRepo(dateConverter: DateConverter) : PdfStatusRepo
    /**
     * The provider passes itself in as di, so the use case can obtain further dependencies from
     * the same source.
     */
    fun provideClassifiedFilesDownloader(context: Context, classifiedBaseUrl: String, date: Date, di: DependencyProvider, dateConverter: DateConverter) : GetClassifiedFileList
    /**
     * PDFs and thumbnails each get their own downloader, both of which take a list of
     * DownloadDetails and a destination folder string.
     */
    fun providePaperDownloader(pdfStatusRepo: PdfStatusRepo,
                               pdfDownloader: Downloader<List<DownloadDetails>, String>,
                               thumbnailDownloader: Downloader<List<DownloadDetails>, String>,
                               storage: SystemStore,
                               dateConverter: DateConverter) : DownloadPaperForDate
    fun createDownloader(context: Context) : Downloader<List<DownloadDetails>, String>
    fun createAutoDeleter(context: Context) : AutoDeleter

    fun getDownloader(context: Context) : Downloader<List<DownloadDetails>, String>
    fun getFirstLaunchRepo(context: Context) : FirstLaunchRepo
    fun getSystemStore() : SystemStore
    /**
     * Shared event channel for Command values that the UI acts on.
     */
    fun getCommand() : SingleLiveEvent<Command>
}

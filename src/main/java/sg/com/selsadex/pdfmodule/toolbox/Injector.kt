/*
 * Acts as the module's process-wide dependency provider: a singleton object that builds
 * repositories, use cases and downloaders for callers that depend on DependencyProvider. The cover
 * data sources and cover repository are lazy properties, each built once on first access. The PDF
 * status repository and the shared downloader sit in nullable fields that their provide methods
 * fill on first use, and setters can replace or clear them. Every other provider method builds a
 * new object on each call.
 */
package sg.com.selsadex.pdfmodule.toolbox

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import java.util.Date

import sg.com.selsadex.pdfmodule.config.PDFDrawer
import sg.com.selsadex.pdfmodule.data.ApiService
import sg.com.selsadex.pdfmodule.data.FirstLaunchRepo
import sg.com.selsadex.pdfmodule.data.PdfStatusRepo
import sg.com.selsadex.pdfmodule.data.SysPermRepo
import sg.com.selsadex.pdfmodule.data.SystemStore
import sg.com.selsadex.pdfmodule.data.cover.CoverRepo
import sg.com.selsadex.pdfmodule.data.cover.impl.CoverLocalDataImpl
import sg.com.selsadex.pdfmodule.data.cover.impl.CoverRemoteDataImpl
import sg.com.selsadex.pdfmodule.data.cover.impl.CoverRepoImpl
import sg.com.selsadex.pdfmodule.data.db.DatabaseCreator
import sg.com.selsadex.pdfmodule.data.impl.FirstLaunchRepoImpl
import sg.com.selsadex.pdfmodule.data.impl.PdfStatusRepoNoDbImpl
import sg.com.selsadex.pdfmodule.data.impl.SysPermsImpl
import sg.com.selsadex.pdfmodule.data.impl.SystemStoreImpl
import sg.com.selsadex.pdfmodule.model.DownloadDetails
import sg.com.selsadex.pdfmodule.usecase.AutoDeleter
import sg.com.selsadex.pdfmodule.usecase.DownloadPaperForDate
import sg.com.selsadex.pdfmodule.usecase.GetClassifiedFileList

@Suppress("MemberVisibilityCanBePrivate")
object Injector : DependencyProvider {
    /**
     * Filled by providePdfStatusRepo on its first call. Setting it to null makes the next provide
     * call build a new repository.
     */
    private var pdfStatusRepoInstance: PdfStatusRepo? = null

    private var singleInstanceDownloader: Downloader<List<DownloadDetails>, String>? = null

    /**
     * The base URL is read only at first access, so later changes to PDFDrawer.baseUrlStatic do
     * not reach this instance. First access also initializes localCoverDataSource.
     */
    val remoteCoverDataSource by lazy { CoverRemoteDataImpl(provideApiService(PDFDrawer.baseUrlStatic ?: ""), localCoverDataSource) }
    val localCoverDataSource by lazy { CoverLocalDataImpl(DatabaseCreator.getDatabase().coverDao()) }
    /**
     * Reuses the two lazy data sources, so the repository and the remote source share one local
     * source.
     */
    val coverRepo by lazy { CoverRepoImpl(localCoverDataSource, remoteCoverDataSource) }
    val sysPermsRepo by lazy { SysPermsImpl() }

    override fun createAutoDeleter(context: Context): AutoDeleter {
        return AutoDeleter(context)
    }

    override fun getFirstLaunchRepo(context: Context): FirstLaunchRepo {
        // Builds a new repository on each call, backed by the context's default shared
        // preferences.
        val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return FirstLaunchRepoImpl(pref)
    }

    fun getPdfStatusRepoInstance() = pdfStatusRepoInstance

    fun setPdfStatusRepoInstance(pdfStatusRepoInstance: PdfStatusRepo?) {
        this.pdfStatusRepoInstance = pdfStatusRepoInstance
    }

    override fun provideCoverRepo(): CoverRepo  = coverRepo

    override fun provideApiService(sourceApi: String) = ApiService.initRetrofit(sourceApi)

    /**
     * The dateConverter argument is used only when the instance is first created. Later calls
     * return the cached repository whatever converter they pass.
     */
    override fun providePdfStatusRepo(dateConverter: DateConverter): PdfStatusRepo {
        if (pdfStatusRepoInstance == null) {
            pdfStatusRepoInstance = PdfStatusRepoNoDbImpl(dateConverter)
        }
        return pdfStatusRepoInstance!!
    }

    override fun providePermissionsRepo(): SysPermRepo {
        return sysPermsRepo;
    }

    override fun getSystemStore(): SystemStore = SystemStoreImpl()

    override fun providePaperDownloader(
        pdfStatusRepo: PdfStatusRepo,
        pdfDownloader: Downloader<List<DownloadDetails>, String>,
        thumbnailDownloader: Downloader<List<DownloadDetails>, String>,
        storage: SystemStore,
        dateConverter: DateConverter
    ): DownloadPaperForDate = DownloadPaperForDate(
        pdfStatusRepo,
        pdfDownloader,
        thumbnailDownloader,
        storage,
        dateConverter
    )

    override fun provideClassifiedFilesDownloader(
        context: Context,
        classifiedBaseUrl: String,
        date: Date,
        di: DependencyProvider,
        dateConverter: DateConverter
    ): GetClassifiedFileList = GetClassifiedFileList(context, classifiedBaseUrl, date, di, dateConverter)

    /**
     * A new event holder is returned on each call, so two callers never share one.
     */
    override fun getCommand(): SingleLiveEvent<Command> {
        return SingleLiveEvent()
    }

    /**
     * Unlike getDownloader, this returns a new, unshared DownloaderFetch on each call.
     */
    override fun createDownloader(context: Context): Downloader<List<DownloadDetails>, String> {
        return DownloaderFetch(context)
    }

    fun getSingleInstanceDownloader() = singleInstanceDownloader
    /**
     * Passing null makes the next getDownloader call create a new SingleInstanceDownloader.
     */
    fun setSingleInstanceDownloader(downloader: Downloader<List<DownloadDetails>, String>?) {
        singleInstanceDownloader = downloader
    }

    /**
     * The context is used only when the shared instance is created. Later calls ignore it.
     */
    override fun getDownloader(context: Context): Downloader<List<DownloadDetails>, String> {
        // Shared downloader, created on first use
        if (singleInstanceDownloader == null) {
            singleInstanceDownloader = SingleInstanceDownloader(context)
        }

        return singleInstanceDownloader!!
    }
}

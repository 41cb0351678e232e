/*
 * Robolectric tests of the data layer: cover lists served from the Room cache and then from the
 * server, issue downloads that write pages and thumbnails under the external-storage root folder
 * while reporting progress, link fetching, batch counting in the fetch-based downloader, the
 * auto-deleter and the PDF status database. Each test gets its repositories from Injector once
 * start() has run. Each test then either blocks on an RxJava stream or polls the file system with
 * await before it asserts. Direct DAO calls are wrapped in onIo.
 */
package sg.com.selsadex.pdfmodule

import android.Manifest
import android.os.Environment
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sg.com.selsadex.pdfmodule.config.StoreConstants
import sg.com.selsadex.pdfmodule.data.cover.impl.CoverLocalDataImpl
import sg.com.selsadex.pdfmodule.data.cover.impl.CoverRemoteDataImpl
import sg.com.selsadex.pdfmodule.data.cover.impl.CoverRepoImpl
import sg.com.selsadex.pdfmodule.data.db.DatabaseCreator
import sg.com.selsadex.pdfmodule.data.impl.PdfStatusRepoImpl
import sg.com.selsadex.pdfmodule.data.impl.PdfStatusRepoNoDbImpl
import sg.com.selsadex.pdfmodule.data.impl.SystemStoreImpl
import sg.com.selsadex.pdfmodule.model.DownloadDetails
import sg.com.selsadex.pdfmodule.model.Pdf
import sg.com.selsadex.pdfmodule.model.PdfStatusDb
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import sg.com.selsadex.pdfmodule.toolbox.Downloader
import sg.com.selsadex.pdfmodule.toolbox.DownloaderFetch
import sg.com.selsadex.pdfmodule.toolbox.Injector
import testsupport.SampleIssues
import testsupport.Served
import testsupport.await
import java.io.File
import java.net.ServerSocket
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * A getter, so every access returns the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val converter = DateConverter()
    /**
     * The root folder that downloads are written under and that the auto-deleter cleans; it is
     * recomputed on each access.
     */
    private val tnp get() = File(Environment.getExternalStorageDirectory(), StoreConstants.rootFolderName)

    @Before
    fun start() {
        Served.configure()
        // init has to run before any test calls DatabaseCreator.getDatabase().
        DatabaseCreator.init(app)
    }

    /**
     * Runs block on the io scheduler and makes the caller wait for its value; an exception thrown
     * by block is rethrown here by blockingGet.
     */
    private fun <T> onIo(block: () -> T): T = io.reactivex.Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun coverListComesFromTheCacheThenTheServerAndIsStored() {
        val dao = DatabaseCreator.getDatabase().coverDao()
        // Clearing the cover table makes the first emission from the cache empty.
        onIo { dao.deleteAll() }

        // toList gathers every emission until completion: the cached list first, then the server's
        // list.
        val lists = Injector.provideCoverRepo().getListOfCover().subscribeOn(Schedulers.io()).toList().blockingGet()

        assertEquals(2, lists.size)
        assertTrue(lists[0].isEmpty())
        assertEquals(8, lists[1].size)
        // The first cover of the server list carries today's date, formatted as yyyy-MM-dd.
        assertEquals(SampleIssues.pubDateFormat.format(SampleIssues.daysAgo(0)), lists[1][0].pubDate)
        assertEquals(Served.server.baseUrl + "pdf/${Served.dates[0]}/cover.jpg", lists[1][0].coverUrl)
        // The server list was written through to the DAO: all 8 rows are now cached.
        assertEquals(8, onIo { dao.loadAllCover().blockingFirst() }.size)
    }

    @Test
    fun withTheServerDownACacheCompletesQuietlyAndNoCacheErrors() {
        // ServerSocket(0) binds a free port and use closes it again, which leaves a URL where
        // nothing listens, so every request to it fails.
        val dead = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" }
        val dao = DatabaseCreator.getDatabase().coverDao()
        // Fills the cache from the working server before the failing cases run.
        Injector.provideCoverRepo().getListOfCover().subscribeOn(Schedulers.io()).blockingLast()

        val cached = CoverLocalDataImpl(dao)
        // With a cache present and the server unreachable, the repo emits only the 8 cached covers
        // and completes without an error.
        val fromCache = CoverRepoImpl(cached, CoverRemoteDataImpl(Injector.provideApiService(dead), cached))
                .getListOfCover().subscribeOn(Schedulers.io()).toList().blockingGet()
        assertEquals(listOf(8), fromCache.map { it.size })

        val empty = CoverLocalDataImpl(dao)
        // toSingle, map and onErrorReturn turn the outcome into a string, so the assertion shows
        // whether getCovers ended in an error.
        val failed = CoverRemoteDataImpl(Injector.provideApiService(dead), empty).getCovers().subscribeOn(Schedulers.io())
                .toSingle().map { "no error" }.onErrorReturn { "error" }.blockingGet()
        assertEquals("error", failed)
    }

    @Test
    fun downloadPutsAnIssuesPagesAndThumbnailsInPlaceWithProgress() {
        // Served.dates holds yyyyMMdd folder names; the converter turns one into a Date.
        val date = converter.dateFromStorageDateString(Served.dates[1])
        val repo = Injector.providePdfStatusRepo(converter)
        val downloader = Injector.getDownloader(app)
        val progress = ArrayList<Pair<Int, Int>>()
        var completed = false

        val paper = Injector.providePaperDownloader(repo, downloader, downloader, SystemStoreImpl(), converter)
        // executeDownload emits (done, total) pairs and then completes; the subscriber records the
        // pairs and the completion.
        paper.executeDownload(date).subscribe({ progress.add(it) }, {}, { completed = true })
        val issue = File(tnp, Served.dates[1])
        // Waits up to 20 seconds until the last pair is 4 of 4 and all four thumbnails have
        // content; the progress pair alone says nothing about the thumbnails.
        await(20) { progress.lastOrNull() == Pair(4, 4) && listOf("A01", "A02", "B01", "B02").all { File(issue, "thumbnails/${it}_tn.jpg").length() > 0 } }
        assertTrue(completed)
        assertFalse(repo.isDownloading(date))

        assertEquals(listOf("A01.pdf", "A02.pdf", "B01.pdf", "B02.pdf"), File(issue, "pdfs").list()!!.sorted())
        assertEquals("%PDF-1.4 ${Served.dates[1]} B02", File(issue, "pdfs/B02.pdf").readText())
        assertEquals("thumbnail A01", File(issue, "thumbnails/A01_tn.jpg").readText())
        // Progress rises one page at a time, (1,4) to (4,4), with no repeated or skipped pair.
        assertEquals((1..4).map { Pair(it, 4) }, progress)

        // The sync emits (date, details) pairs. For the finished date it reports 4 existing pages,
        // and after it isDownloaded holds.
        val synced = repo.syncDownloadsWithFolder(tnp.absolutePath, StoreConstants.pdfFolderName).toList().blockingGet()
        assertTrue(synced.any { it.first == date && it.second.existingPages == 4 })
        assertTrue(repo.isDownloaded(date))

        // the same downloader run again for another date queues only that date's pages
        val next = File(tnp, Served.dates[2])
        // Nothing subscribes here, yet the pages still appear, so the download starts from the
        // call itself.
        paper.executeDownload(converter.dateFromStorageDateString(Served.dates[2]))
        await(20) { listOf("A01", "A02", "B01", "B02").all { File(next, "pdfs/$it.pdf").length() > 0 } }
        // downloadList holds only the 4 pages of this date, not 8 across both runs.
        assertEquals(4, paper.downloadList.size)
        assertEquals("%PDF-1.4 ${Served.dates[2]} A01", File(next, "pdfs/A01.pdf").readText())
    }

    @Test
    fun linksFetchedTwiceForADateExpectItsPagesOnce() {
        val date = converter.dateFromStorageDateString(Served.dates[6])
        val repo = PdfStatusRepoNoDbImpl(converter)
        val api = Injector.provideApiService(Served.server.baseUrl)
        // Both fetches for the same date report 4 pages.
        repeat(2) { assertEquals(4, onIo { repo.getUpdatesFromRemote(api, date).blockingGet() }) }
        repo.addToDownloadCountForDate(date, 4)
        // Four downloads are enough to mark the date done, so the second fetch did not double the
        // expected count to 8.
        assertTrue(repo.isDownloaded(date))
    }

    @Test
    fun fetchDownloaderCountsEachBatchsFinishedAndFailedFilesThenStops() {
        // The cast gives access to runningCount and progressSubscription.
        val fetch = Injector.createDownloader(app).checkProgress(true) as DownloaderFetch
        val folder = File(tnp, "fetch").apply { mkdirs() }
        // These files are already in the folder, yet runningCount still reaches exactly 2, so they
        // are not counted.
        listOf("older1.pdf", "older2.pdf").forEach { File(folder, it).writeText("older") }
        // One URL that exists and one that does not: runningCount counts finished and failed
        // entries alike.
        val batch = listOf(DownloadDetails(Served.server.baseUrl + "pdf/${Served.dates[0]}/A-Home/A01.pdf", 1, "A01.pdf"),
                DownloadDetails(Served.server.baseUrl + "missing.pdf", 2, "missing.pdf"))
        val queued = ArrayList<Int>()
        val listener = object : Downloader.RequestListener {
            override fun success(numItemsQueued: Int) { queued.add(numItemsQueued) }
            override fun error(throwable: Throwable) {}
        }
        repeat(2) {
            // Deleting the file makes each round's exists check prove that it was fetched again.
            File(folder, "A01.pdf").delete()
            fetch.download(batch, folder.path, listener)
            // The wait ends once both entries are counted, the page is on disk and the progress
            // subscription has been disposed, meaning polling stopped after the batch.
            await { fetch.runningCount == 2 && File(folder, "A01.pdf").exists() && fetch.progressSubscription!!.isDisposed }
        }
        // Each round tells the listener that 2 items were queued.
        assertEquals(listOf(2, 2), queued)
        assertFalse(batch[0].equals(null))
    }

    @Test
    fun autoDeleterKeepsTheDaysToRetainAndNeedsStoragePermission() {
        // A folder 3 days old, inside the 30-day window.
        val kept = File(tnp, SampleIssues.folderFormat.format(SampleIssues.daysAgo(3))).apply { mkdirs() }
        // A folder 31 days old with a pdfs subfolder; parentFile is the dated folder, which must
        // be removed together with its contents.
        val old = File(tnp, SampleIssues.folderFormat.format(SampleIssues.daysAgo(31)) + "/pdfs").apply { mkdirs() }.parentFile!!
        // Builds a fresh deleter on each call that keeps 30 days counted back from now, with the
        // root given as a folder name rather than a full path.
        fun cleanup() = Injector.createAutoDeleter(app).setNumOfDaysToRetain(30).setCurrentDate(Date())
                .setRootFolderPath(StoreConstants.rootFolderName).cleanup()

        cleanup()
        // Robolectric grants no WRITE_EXTERNAL_STORAGE by default, so the first cleanup leaves
        // everything in place.
        assertTrue("nothing is removed without storage permission", old.exists())

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        cleanup()
        assertFalse(old.exists())
        assertTrue(kept.exists())
    }

    @Test
    fun pdfStatusDbReportsProgressAndStatus() {
        val date = converter.dateFromStorageDateString("20261201")
        val dao = PdfStatusDb.getInstance(app)!!.pdfPropertyDao()
        onIo {
            // Three rows for the date with download ids 51, 52 and 53; marking 51 downloaded makes
            // the progress start at 1 of 3.
            dao.insertAll((1..3).map { Pdf("http://127.0.0.1/$it.pdf", null, it, 900 + it, "$it.pdf", "A", date.toString(), downloadId = 50 + it) })
            dao.updateDownloadStatus(51, Pdf.DOWNLOADED)
        }
        val repo = PdfStatusRepoImpl(dao, Injector.provideApiService(Served.server.baseUrl))
        // Subscribes a new observer on each call, waits for its first emission and returns it;
        // earlier observers are not disposed.
        fun progress(): Pair<Int, Int> {
            val seen = ArrayList<Pair<Int, Int>>()
            repo.getProgressForDate(date, object : DisposableObserver<Pair<Int, Int>>() {
                override fun onNext(t: Pair<Int, Int>) { seen.add(t) }
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
            await { seen.isNotEmpty() }
            return seen[0]
        }

        assertEquals(Pair(1, 3), progress())
        repo.updateDownloadStatus(date, 52, Pdf.DOWNLOADED)
        // Polls with fresh queries, because the status update may become visible only after some
        // delay.
        await { progress() == Pair(2, 3) }
        assertEquals(Pdf.DOWNLOADED, onIo { dao.getStatusForDownload(52) })
    }
}

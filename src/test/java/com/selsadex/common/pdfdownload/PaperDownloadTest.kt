package com.selsadex.common.pdfdownload

import android.app.Activity
import android.os.Environment
import com.selsadex.common.pdfdownload.download.AutoDeleteOldPapers
import com.selsadex.common.pdfdownload.download.BackgroundDownloadQueue
import com.selsadex.common.pdfdownload.download.DownloadFile
import com.selsadex.common.pdfdownload.download.DownloadFileCallback
import com.selsadex.common.pdfdownload.download.HighPriorityThread
import com.selsadex.common.pdfdownload.download.NormalPriorityThread
import com.selsadex.common.pdfdownload.download.PDFCover
import com.selsadex.common.pdfdownload.download.PDFPage
import com.selsadex.common.pdfdownload.testdownload.FileDownloader
import com.selsadex.common.pdfdownload.testjson.DownloadPdf
import com.selsadex.common.pdfdownload.testjson.PdfCancelDownload
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer
import testsupport.await
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections

class CallbackActivity : Activity(), DownloadFileCallback {
    /**
     * These are synchronized lists because the test polls them while downloads run; each success
     * keeps the file name together with the tag passed as paperDate.
     */
    val successes: MutableList<Pair<String, String>> = Collections.synchronizedList(ArrayList())
    val failures: MutableList<String> = Collections.synchronizedList(ArrayList())
    override fun downloadSuccess(downloadFile: DownloadFile, paperDate: String) { successes.add(downloadFile.fileName to paperDate) }
    override fun downloadFail(downloadfile: DownloadFile, error: String, paperDate: String) { failures.add(downloadfile.fileName) }
    override fun downloadingFile(downloadFile: DownloadFile, paperDate: String) {}
}

@RunWith(RobolectricTestRunner::class)
class PaperDownloadTest {
    /**
     * The rule recreates the served folder per test, so the server always starts from these files.
     */
    @get:Rule val served = TemporaryFolder()
    private lateinit var server: StandInServer
    /**
     * Every download lands under this folder in external storage, with one subfolder per issue.
     */
    private val root get() = File(Environment.getExternalStorageDirectory(), ".TNP")

    @Before
    fun serve() {
        val issue = served.newFolder("20261217")
        for (page in listOf("01", "02")) {
            File(issue, "$page.pdf").writeText("%PDF page $page")
            File(issue, "$page.jpg").writeText("thumb $page")
        }
        File(issue, "cover.jpg").writeText("cover")
        // Port 0 lets the server pick a free port, which baseUrl then carries.
        server = StandInServer.start(served.root, 0)
    }

    @After
    fun stop() = server.stop()

    /**
     * Each page's PDF and its thumbnail share the issue folder's base URL.
     */
    private fun pages(vararg names: String) = ArrayList(names.map { PDFPage(server.baseUrl + "20261217/", "$it.pdf", "$it.jpg") })

    @Test
    fun pagesThumbnailsAndCoverLandInTheirFoldersWithCallbacks() {
        val activity = Robolectric.buildActivity(CallbackActivity::class.java).setup().get()
        val downloader = DownloadPdf(activity)
        downloader.callback = activity

        downloader.pdf(pages("01", "02"), "20261217")
        // The two PDF successes must arrive before the thumbnail and cover calls are made.
        await { activity.successes.size == 2 }
        downloader.downloadThumbnails(pages("01", "02"), "20261217")
        // With thumbnails silent, the success count rises to three only through this cover.
        downloader.cover(PDFCover("2026-12-17", server.baseUrl + "20261217/cover.jpg"), null)
        // thumbnails queued this way carry no callback: only their files tell
        await { activity.successes.size == 3 && File(root, "20261217/thumbnails/02.jpg").exists() }

        // Each kind of file goes to its own folder: pdfs, thumbnails and coverpages.
        assertEquals("%PDF page 02", File(root, "20261217/pdfs/02.pdf").readText())
        assertEquals("thumb 01", File(root, "20261217/thumbnails/01.jpg").readText())
        assertEquals("cover", File(root, "20261217/coverpages/cover.jpg").readText())
        // a priority cover is fetched again over the one already there
        File(served.root, "20261217/cover.jpg").writeText("new cover")
        // Unlike the normal queue, which keeps a file already on disk (see the queue test), this
        // call downloads over the existing cover.
        downloader.downloadPriorityCover(DownloadFile(server.baseUrl + "20261217/cover.jpg", File(root, "20261217/coverpages").path, "cover.jpg", null, "2026-12-17"))
        await { activity.successes.size == 4 }
        assertEquals("new cover", File(root, "20261217/coverpages/cover.jpg").readText())
        val tags = activity.successes.toMap()
        // PDFs and covers are tagged with their running counts
        assertEquals(2, setOf(tags["01.pdf"]!!.toInt(), tags["02.pdf"]!!.toInt()).size)
        assertTrue(tags["cover.jpg"]!!.toInt() > 0)
        // No fail callback fired across the four downloads.
        assertTrue(activity.failures.isEmpty())
    }

    @Test
    fun aMissingFileReachesFailAndLeavesNoFile() {
        val activity = Robolectric.buildActivity(CallbackActivity::class.java).setup().get()
        val downloader = DownloadPdf(activity)
        downloader.callback = activity

        downloader.pdf(pages("09"), "20261217")
        await { activity.failures.isNotEmpty() }

        assertEquals(listOf("09.pdf"), activity.failures)
        // A failed download leaves no partial file behind.
        assertFalse(File(root, "20261217/pdfs/09.pdf").exists())
    }

    @Test
    fun theQueueCountsAFileAlreadyThereAndBadEntriesAsDoneAndGoesOn() {
        val folder = File(root, "20261217/pdfs").apply { mkdirs() }
        File(folder, "01.pdf").writeText("kept")
        val queue = BackgroundDownloadQueue("20261217")
        for (url in listOf(server.baseUrl + "20261217/01.pdf", null, "no-slash", server.baseUrl + "20261217/02.pdf")) {
            // Four entries: one whose file already exists, one with no URL, one URL without a
            // slash, and one normal download.
            queue.addToNormalQueue(DownloadFile(url, folder.path, url?.substringAfterLast('/') ?: "none.pdf", null, "20261217"), null)
        }
        queue.triggerNormalThread(null)
        // All four count as completed, the existing file and both bad entries included, so the
        // thread moved past each of them.
        await { queue.queueCompletedCount == 4 }

        // The file already present was not fetched again.
        assertEquals("kept", File(folder, "01.pdf").readText())
        assertEquals("%PDF page 02", File(folder, "02.pdf").readText())
    }

    @Test
    fun cancelStopsTheThreadsAndDeleteAllClearsTheRoot() {
        val cancelled = ArrayList<String>()
        val downloader = DownloadPdf.getInstance()
        downloader.pdfCancelCallback = PdfCancelDownload { cancelled.add(it) }
        // An issue folder other than the cancelled one, so deleteAll is seen removing more than
        // that issue.
        File(root, "20261210/pdfs").mkdirs()

        downloader.cancelDownloads("20261217")
        downloader.deleteAllDownloadedFiles()

        assertFalse(NormalPriorityThread.instance.isRunning)
        assertFalse(HighPriorityThread.instance.isRunning)
        // One cancellation report for the one cancelled issue.
        assertEquals(1, cancelled.size)
        // The root folder itself goes, not just its contents.
        assertFalse(root.exists())
    }

    @Test
    fun autoDeleteKeepsTheLastWeekAndRemovesOlderIssues() {
        val format = SimpleDateFormat("yyyyMMdd")
        // Counts back from today by calendar days.
        fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time
        val recent = File(root, format.format(daysAgo(2))).apply { mkdirs() }
        val old = File(root, format.format(daysAgo(10)) + "/pdfs").apply { mkdirs() }.parentFile
        val notADate = File(root, "share").apply { mkdirs() }

        AutoDeleteOldPapers.instance.deletePapersOlderThanOneWeekInBackground(null)
        // Deletion runs in the background, so the test waits for the older folder to vanish.
        await { !old.exists() }

        assertTrue(recent.exists())
        // Both the two-day-old issue and the folder whose name is not a date are left alone.
        assertTrue(notADate.exists())
    }

    @Test
    fun fileDownloaderWritesTheFile() {
        val target = File(served.root, "copy.pdf")
        // The call returns only after writing the file, so it is read straight away.
        FileDownloader.downloadFile(server.baseUrl + "20261217/01.pdf", target)
        assertEquals("%PDF page 01", target.readText())
    }
}

package sg.com.selsadex.pdfmodule

import android.os.Environment
import com.sun.net.httpserver.HttpServer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sg.com.selsadex.pdfmodule.classified.db.model.AdCoordinate
import sg.com.selsadex.pdfmodule.classified.db.model.InteractivePage
import sg.com.selsadex.pdfmodule.classified.db.utils.ClassifiedDatabase
import sg.com.selsadex.pdfmodule.config.PDFDrawer
import sg.com.selsadex.pdfmodule.config.StoreConstants
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import sg.com.selsadex.pdfmodule.toolbox.Injector
import testsupport.SampleIssues
import testsupport.Served
import testsupport.await
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ClassifiedFilesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val converter = DateConverter()
    private val db get() = ClassifiedDatabase.getDatabase(app)
    /**
     * Runs database work on the IO scheduler and blocks for the result, which keeps queries off
     * the test's main thread.
     */
    private fun <T> onIo(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()
    /**
     * A cutoff of Long.MAX_VALUE makes this return every row.
     */
    private fun pages() = onIo { db.interactivePageDao().findDataOlderThan(Long.MAX_VALUE) }
    private fun ads() = onIo { db.adCoordinateDao().findDataOlderThan(Long.MAX_VALUE) }

    @Before
    fun start() {
        Served.configure()
        ClassifiedDatabase.destroyInstance()
    }

    /**
     * get() only starts the work, so the tests then wait on the database.
     */
    private fun fetch(date: String, listUrl: String = PDFDrawer.classifiedBaseUrl) =
            Injector.provideClassifiedFilesDownloader(app, listUrl, converter.dateFromStorageDateString(date), Injector, converter).get()

    @Test
    fun bothFilesEndAsRowsAndFilesAndARerunReplacesThePage() {
        val date = Served.dates[2]
        SampleIssues.writeClassified(Served.root, date)
        // This ad is twenty days old, and the wait below expects exactly the two new ads, so it
        // must be gone.
        val expired = AdCoordinate().apply { adNum = "OLD"; createDate = SampleIssues.daysAgo(20).time }
        onIo { db.adCoordinateDao().insertAll(listOf(expired)) }

        fetch(date)
        await(20) { pages().size == 1 && ads().size == 2 }

        val page = pages()[0]
        assertEquals("A01", page.pageName)
        // 110 is read from the served sample coordinates file.
        assertEquals(110f, page.x2)
        assertEquals("http://127.0.0.1/pop", page.interactiveAds[0].content)
        assertEquals(setOf("Flat for rent", "Car for sale"), ads().map { it.searchText }.toSet())
        assertEquals(setOf(date), ads().map { it.date }.toSet())
        val folder = File(Environment.getExternalStorageDirectory(), "${StoreConstants.rootFolderName}/$date")
        assertTrue(File(folder, "Interactive/intCoords.xml").isFile)
        assertTrue(File(folder, "$date-decrypt.xml").readText().contains("<AdNum>AD1</AdNum>"))

        fetch(date)
        // A second run adds its two ads to the first run's two, while the page count stays at one.
        await(20) { ads().size == 4 }
        assertEquals(1, pages().size)
    }

    @Test
    fun aListWithOneFileRunsThatBranchAlone() {
        val date = Served.dates[3]
        SampleIssues.writeClassified(Served.root, date, interactive = false)
        val oldPage = InteractivePage().apply { pageName = "Z09"; createDate = SampleIssues.daysAgo(20).time }
        onIo { db.interactivePageDao().insertAll(listOf(oldPage)) }
        val before = pages().size

        fetch(date)
        await(20) { ads().count { it.date == date } == 2 }
        // With no interactive file listed, the page table is left as it was, twenty-day-old page
        // included.
        assertEquals(before, pages().size)
    }

    @Test
    fun aFileNameLeavingTheDateFolderIsRefused() {
        val date = Served.dates[4]
        SampleIssues.writeClassified(Served.root, date)
        // A file one level above the date folders, where the bad name would point.
        File(Served.root, "classified/NP/escape.xml").writeText("<Ads/>")
        val lists = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A one-off list server whose search file name climbs out of the date folder with ../.
        lists.createContext("/") { exchange ->
            val body = """{"interactiveFileName":"interactive-$date.zip","searchClassifiedFileName":"../escape.xml"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        lists.start()
        try {
            fetch(date, "http://127.0.0.1:${lists.address.port}/")
            // The interactive file still loads, so only the bad name is refused.
            await(20) { pages().any { it.pageName == "A01" } }
            // Gives the search branch time to finish before its absence is checked.
            Thread.sleep(500)
        } finally {
            lists.stop(0)
        }
        assertFalse(File(Environment.getExternalStorageDirectory(), "${StoreConstants.rootFolderName}/escape.xml").exists())
        // No ads were stored for the date either.
        assertTrue(ads().none { it.date == date })
    }
}

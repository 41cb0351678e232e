/*
 * Robolectric tests of the reader and its helpers: PdfResultViewPagerActivity opened on a stored
 * issue, including its single-tap and double-tap handling, PDFUtil's date, hit-test, search,
 * key-derivation and folder helpers, the section cache in DBHelper, the two unzip routines, and
 * GoogleTracker hits read back from the log. Tests that change the default time zone depend on
 * restore() to put the saved zone back after each test. Asynchronous results are awaited either
 * with await or by idling the main looper.
 */
package sg.com.selsadex.pdfmodule.jurassic

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import sg.com.selsadex.pdfmodule.R
import sg.com.selsadex.pdfmodule.classified.db.model.AdCoordinate
import sg.com.selsadex.pdfmodule.classified.db.model.InteractivePage
import sg.com.selsadex.pdfmodule.config.PDFDrawer
import sg.com.selsadex.pdfmodule.config.RadaeePdfKeys
import sg.com.selsadex.pdfmodule.jurassic.analytics.GoogleTracker
import sg.com.selsadex.pdfmodule.jurassic.custom.AdXmlSingleton
import sg.com.selsadex.pdfmodule.jurassic.custom.ImageOnTapCallback
import sg.com.selsadex.pdfmodule.jurassic.custom.SPHPDFLayoutView
import sg.com.selsadex.pdfmodule.jurassic.custom.ViewPagerWithTapGestreDetection
import sg.com.selsadex.pdfmodule.jurassic.models.InteractiveXml
import sg.com.selsadex.pdfmodule.jurassic.network.database.DBHelper
import sg.com.selsadex.pdfmodule.jurassic.network.model.PdfSection
import sg.com.selsadex.pdfmodule.jurassic.network.util.ParsingUtil
import sg.com.selsadex.pdfmodule.jurassic.network.util.pdfparsingmodel.JsonPdfSection
import sg.com.selsadex.pdfmodule.jurassic.pipboy.PDFUtil
import sg.com.selsadex.pdfmodule.jurassic.pipboy.Util
import sg.com.selsadex.pdfmodule.toolbox.ZipUtil
import testsupport.await
import java.io.File
import java.security.MessageDigest
import java.time.Duration
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class JurassicTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so this holds the default zone as it was before
     * that test.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restore() = TimeZone.setDefault(zone)

    @Test
    fun readerShowsTheIssuesPagesRefusesTheLicenceAndTogglesOnTap() {
        val pdfs = File(Environment.getExternalStorageDirectory(), ".TNP/20261215/pdfs").apply { mkdirs() }
        // The files are written out of order, each containing only a PDF header.
        listOf("B01.pdf", "A01.pdf", "A02.pdf").forEach { File(pdfs, it).writeText("%PDF") }
        PDFDrawer.setPDFLibraryKeys(RadaeePdfKeys("Company", "dev@example.com", "any-key"))
        // The date is passed as yyyy-MM-dd, and the reader finds the pages stored under the
        // 20261215 folder.
        val intent = Intent(app, PdfResultViewPagerActivity::class.java).putExtra(PdfResultViewPagerActivity.EXTRA_DATE, "2026-12-15")
        val reader = Robolectric.buildActivity(PdfResultViewPagerActivity::class.java, intent).setup().get()

        // With these keys the reader reports that no licence is active and shows the licence
        // message.
        assertFalse(reader.licenceActivated)
        assertEquals(View.VISIBLE, reader.findViewById<TextView>(R.id.licenceMessage).visibility)
        // Pages are listed in name order, not in the order they were written.
        assertEquals(listOf("A01.pdf", "A02.pdf", "B01.pdf"), reader.pages.map { it.name })
        val pager = reader.findViewById<ViewPagerWithTapGestreDetection>(R.id.pdfViewPager)
        assertEquals(3, pager.adapter!!.count)
        // The first page's view shows the file name in a TextView.
        assertEquals("A01.pdf", ((pager.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as TextView).text)

        // Each gesture moves now forward by a second, so the next gesture gets a new down time and
        // is not joined to the previous one.
        var now = SystemClock.uptimeMillis()
        // Events start at now and happen at offset at; y is fixed at 100 and metaState is 0.
        fun touch(action: Int, x: Float, at: Long) = pager.dispatchTouchEvent(MotionEvent.obtain(now, now + at, action, x, 100f, 0))
        // The two taps are 150 ms apart, inside the platform's default double-tap timeout of 300
        // ms, so together they count as one double tap.
        fun doubleTap() { touch(MotionEvent.ACTION_DOWN, 100f, 0); touch(MotionEvent.ACTION_UP, 100f, 50); touch(MotionEvent.ACTION_DOWN, 100f, 150); touch(MotionEvent.ACTION_UP, 100f, 200); now += 1000 }
        var pagerTaps = 0
        pager.imageOnTapCallback = ImageOnTapCallback { pagerTaps++ }
        // A single tap. Idling the looper for a second lets the double-tap timeout expire, so the
        // tap is confirmed as single; that hides the action bar and calls the pager's callback
        // once.
        touch(MotionEvent.ACTION_DOWN, 100f, 0); touch(MotionEvent.ACTION_UP, 100f, 50); now += 1000
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(reader.supportActionBar!!.isShowing)
        assertEquals("a tap callback set on the pager hears the tap", 1, pagerTaps)

        // a double tap on the page zooms it in; the pager does not swipe until a second one zooms it out
        val page = pager.getChildAt(0) as SPHPDFLayoutView
        doubleTap()
        assertEquals(2f, page.scaleX)
        // swipeable is a static flag on SPHPDFLayoutView, so its value is shared by every
        // instance.
        assertFalse(SPHPDFLayoutView.swipeable)
        touch(MotionEvent.ACTION_DOWN, 300f, 0)
        // A drag from x 300 to 20 in steps of 28 px over about 110 ms, which would otherwise be a
        // swipe to the next page.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, 300f - step * 28, step * 10L)
        touch(MotionEvent.ACTION_UP, 20f, 110); now += 1000
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The pager stays on page 0 while zoomed in.
        assertEquals(0, pager.currentItem)
        doubleTap()
        assertEquals(1f, page.scaleX)
        assertTrue(SPHPDFLayoutView.swipeable)
    }

    @Test
    fun dateHelpersIncludingUtcNearMidnightAndMalformedInput() {
        // Singapore is UTC+8, so 20:30Z on the 17th is 04:30 on the 18th locally; both the folder
        // date and the display date follow the local day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"))
        assertEquals("20261218", PDFUtil.folderISODate("2026-12-17T20:30:00Z"))
        assertEquals("Friday Dec 18", PDFUtil.displayFormatISODate("2026-12-17T20:30:00Z"))
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        // A date with no time part keeps its day even in New York.
        assertEquals("Thursday Dec 17", PDFUtil.getPdfDisplayDate("2026-12-17"))
        assertEquals("20261217", PDFUtil.getPdfCoverDateFormat("2026-12-17"))
        // Input that is not ISO yields an empty string instead of an exception.
        assertEquals("", PDFUtil.folderISODate("17/12/2026"))
        assertEquals("A01.pdf", PDFUtil.getFusePdfFromUrl("http://127.0.0.1/pdf/A01.pdf"))
        // A name without a slash yields an empty string.
        assertEquals("", PDFUtil.getFusePdfFromUrl("A01.pdf"))
        // The index is turned into a page number by adding one and padding to two digits: 2
        // becomes "03".
        assertEquals("03", PDFUtil.getPdfPageNumber(2))
    }

    @Test
    fun hitTestsSearchAndPageLookupsOverTheAdXml() {
        // Every ad gets the same box: x from 10 to 50, y from 10 to 40.
        fun ad(num: String, text: String, file: String) = AdCoordinate().apply {
            adNum = num; searchText = text; pdfFileName = file; x1 = 10f; y1 = 10f; x2 = 50f; y2 = 40f
        }
        val ads = listOf(ad("AD1", "Flat for rent", "NP-20261217-A1-01.pdf"), ad("BIGIES-2", "Car rental", "NP-20261217-A2-03.pdf"))
        AdXmlSingleton.getInstance().adCoordinateList = ads
        assertTrue(PDFUtil.contains(ads[0], 20, 20))
        assertFalse(PDFUtil.contains(ads[0], 60, 20))
        // The point lies inside the box, but an ad number starting with BIGIES never counts as a
        // hit.
        assertFalse("BIGIES ads are not hit", PDFUtil.contains(ads[1], 20, 20))
        // "rent" matches both "Flat for rent" and "Car rental"; passing true leaves out the BIGIES
        // ad.
        assertEquals(listOf("AD1"), PDFUtil.searchAdCoordinates("rent", true).map { it.adNum })
        assertEquals(listOf("AD1", "BIGIES-2"), PDFUtil.searchAdCoordinates("rent", false).map { it.adNum })
        // A09 on page A1 finds the ad for A1-01, so the lookup ignores the number after the
        // section.
        assertEquals(listOf("AD1"), PDFUtil.getAdCoordinatesByPage("NP-20261217-A1-09.pdf").map { it.adNum })
        // The two-digit revision segment is replaced by '#'.
        assertEquals("NP-20261217-A-#-p1.pdf", PDFUtil.replacePdfRevisionNumber("NP-20261217-A-03-p1.pdf"))

        val page = InteractivePage().apply { x1 = 100f; x2 = 300f; y1 = 100f; y2 = 200f }
        // The numbers are consistent with testing 1000 − y against the box: 850 gives 150, inside
        // 100–200, and 150 gives 850, outside.
        assertEquals(0, PDFUtil.containsInteractivePage(1000f, listOf(page), 150, 850))
        assertEquals(-1, PDFUtil.containsInteractivePage(1000f, listOf(page), 150, 150))
        assertTrue(PDFUtil.closeInteractiveClicked(1000f, page, 250, 890))
        val spot = InteractiveXml().apply { pageName = "NP-20261217-A-01"; x1 = 0f; x2 = 50f; y1 = 0f; y2 = 50f }
        AdXmlSingleton.getInstance().interactiveXmlList = listOf(spot)
        // Looking up page 05 returns the spot named for page 01, so the page number is not
        // compared.
        assertEquals(listOf(spot), PDFUtil.getInteractiveXmlByName("NP-20261217-A-05"))
        // With a height of 100, y 80 maps to 20, which is inside 0–50.
        assertTrue(PDFUtil.containsInteractiveXml(100f, listOf(spot), 10, 80))
    }

    @Test
    fun tokenKeyDerivationAndFolders() {
        // A token of 32 lowercase hex characters, the length of an MD5 digest written in hex.
        assertTrue(PDFUtil.getToken().matches(Regex("[0-9a-f]{32}")))
        val salt = "8bytes!!".toByteArray()
        val password = "secret".toByteArray()
        val md5 = MessageDigest.getInstance("MD5")
        // OpenSSL's EVP_BytesToKey with one round: D1 = MD5(password + salt), and each next block
        // = MD5(previous + password + salt).
        val d1 = md5.digest(password + salt)
        val d2 = md5.digest(d1 + password + salt)
        val d3 = md5.digest(d2 + password + salt)
        val keyAndIv = PDFUtil.EVP_BytesToKey(32, 16, MessageDigest.getInstance("MD5"), salt, password, 1)
        // The 32-byte key is D1 + D2, and the 16-byte IV is D3.
        assertArrayEquals(d1 + d2, keyAndIv[0])
        assertArrayEquals(d3, keyAndIv[1])

        val folder = File(app.filesDir, "a/b/c")
        // Creates every missing level of the nested path in one call.
        PDFUtil.createFolderStructure(folder.path)
        assertTrue(folder.isDirectory)
    }

    @Test
    fun sectionCacheRoundTripForADate() {
        // One section, Home, with one page, one preview and one heading, Local, which has a page
        // of its own.
        val json = """[{"name":"Home","name_cn":"Jia","sectionRank":"1",
            "pdfs":[{"name":"A01.pdf","cover":"http://127.0.0.1/A01.pdf","fileRank":"1","id":"11","title":"Front"}],
            "pdf_previews":[{"name":"A01","cover":"http://127.0.0.1/A01.jpg","fileRank":"1","id":"11"}],
            "headings":[{"name":"Local","sectionRank":"2","pdfs":[{"name":"A02.pdf","cover":"http://127.0.0.1/A02.pdf","fileRank":"2","id":"12"}],
            "pdf_previews":[]}]}]"""
        val db = DBHelper.getInstance(app)
        // Parses the sections and stores them in DBHelper under the given date.
        val sections = ParsingUtil.createPdfSectionList(Gson().fromJson(json, Array<JsonPdfSection>::class.java), "20261217", db)

        // A section id is the section name plus "_" plus the date.
        assertEquals("Home_20261217", sections[0].sectionId)
        val stored = db.getPdfSectionsByDate("20261217")
        assertEquals(listOf("Home"), stored.map { it.name })
        assertEquals("Jia", stored[0].nameCn)
        assertEquals(listOf("A01"), stored[0].pdfPreviews.map { it.name })
        assertEquals(listOf("Local"), stored[0].subSections.map { it.name })
        assertEquals(listOf("A02.pdf"), stored[0].subSections[0].pdfs.map { it.name })
        // Pages of subsections are stored under the date as well.
        assertEquals(listOf("A01.pdf", "A02.pdf"), db.getPdfsByDate("20261217").map { it.name }.sorted())
        assertTrue(db.getPdfSectionsByDate("20261216").isEmpty())

        // A serialization round trip keeps nested titles and the ids of subsections.
        val copy = ParsingUtil.deserializeObjectFromString(ParsingUtil.serializeObjectToString(sections[0])) as PdfSection
        assertEquals("Front", copy.pdfs[0].title)
        assertEquals("Local_20261217", copy.subSections[0].sectionId)
    }

    @Test
    fun zipUtilAndUtilUnzipAndRefuseEntriesLeavingTheFolder() {
        val zip = File(app.filesDir, "pages.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("Interactive/intCoords.xml")); it.write("<x/>".toByteArray()); it.closeEntry()
            // This entry's path points out of the target folder.
            it.putNextEntry(ZipEntry("../outside.txt")); it.write("no".toByteArray()); it.closeEntry()
        }
        val target = File(app.filesDir, "unzipped")
        ZipUtil.unzip(zip).to(target)
        assertEquals("<x/>", File(target, "Interactive/intCoords.xml").readText())
        // No file is written beside the target folder.
        assertFalse(File(app.filesDir, "outside.txt").exists())

        val flat = File(app.filesDir, "flat")
        // Takes a folder path with a trailing slash, a file name and a destination. Entries are
        // written flat into the destination, dropping their folders. It returns true on success
        // and false when the archive is missing.
        assertTrue(Util.unZip(app.filesDir.path + "/", "pages.zip", flat.path))
        assertEquals("<x/>", File(flat, "intCoords.xml").readText())
        assertFalse(Util.unZip(app.filesDir.path + "/", "missing.zip", flat.path))
    }

    @Test
    fun googleTrackerTakesScreenAndActionHits() {
        // GA holds delivery back without a network permission, but still builds each hit and logs it
        ShadowLog.setLoggable("GAv4", Log.VERBOSE)
        val tracker = GoogleTracker.getInstance(app)
        tracker.trackScreen("PDF_Detail")
        tracker.trackActions("Share")
        // Re-reads the GAv4 log on each call and keeps only the hit-delivery lines.
        val hits = { ShadowLog.getLogsForTag("GAv4").map { it.msg }.filter { it.startsWith("Hit delivery requested") } }
        await(20) { hits().size >= 2 }
        // One screen-view hit for PDF_Detail and one event hit with category Action and action
        // Share.
        assertTrue(hits().toString(), hits().any { it.contains("t=screenview") && it.contains("cd=PDF_Detail") })
        assertTrue(hits().toString(), hits().any { it.contains("t=event") && it.contains("ec=Action") && it.contains("ea=Share") })
    }
}

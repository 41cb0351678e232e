package sg.com.selsadex.pdfmodule

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ToggleButton
import com.selsadex.analytic.FirebaseAnalyticData
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import sg.com.selsadex.pdfmodule.config.PDFDrawer
import sg.com.selsadex.pdfmodule.config.StoreConstants
import sg.com.selsadex.pdfmodule.data.db.DatabaseCreator
import sg.com.selsadex.pdfmodule.jurassic.PdfResultViewPagerActivity
import sg.com.selsadex.pdfmodule.jurassic.analytics.PdfAnalyticsInterface
import sg.com.selsadex.pdfmodule.model.ViewData
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import sg.com.selsadex.pdfmodule.ui.drawer.pullup.CalendarSecondaryAdapter
import sg.com.selsadex.pdfmodule.ui.drawer.maincover.PDFCoverActivity
import testsupport.SampleIssues
import testsupport.Served
import testsupport.await
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CoverScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val tnp get() = File(Environment.getExternalStorageDirectory(), StoreConstants.rootFolderName)
    /**
     * Served dates are folder names, and the screen shows them in pubDateFormat, so each one is
     * parsed and reformatted.
     */
    private val pubDates = Served.dates.map { SampleIssues.pubDateFormat.format(SampleIssues.folderFormat.parse(it)!!) }

    @Before
    fun start() = Served.configure()

    @After
    fun stop() = PDFDrawer.removeAllAnalyticsListener()

    /** What the host app does: configure PDFDrawer and launch; the intent it starts opens the screen. */
    private fun launch(start: (Activity) -> Unit = { PDFDrawer.launchActivity(it) }): PDFCoverActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        // Robolectric records the started intent rather than running it, so the test builds the
        // activity itself.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PDFCoverActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(PDFCoverActivity::class.java, intent).setup().get()
        await { activity.viewModel.primaryCoverViewData.value != null }
        return activity
    }

    private fun grantStorage() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun clickOk(activity: Activity) {
        activity.findViewById<Button>(R.id.okButton).performClick()
        // Runs queued main-looper work so the next tutorial step shows before the test checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun drawerRows(activity: Activity): List<View> {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        val list = find(decor) { it is RecyclerView && it.adapter is sg.com.selsadex.pdfmodule.ui.drawer.pullup.CoverImagesAdapter } as RecyclerView
        // After the window layout sizes its parents, the list alone is laid out 5000 pixels tall
        // so all its rows are bound as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Searches depth-first, parent before children, and returns the first match or null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * nextStartedActivity removes the intent it returns, so each launch is seen once; launches of
     * anything other than the reader give null.
     */
    private fun startedReaderDate(activity: Activity): String? =
            shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == PdfResultViewPagerActivity::class.java.name }
                    ?.getStringExtra(PdfResultViewPagerActivity.EXTRA_DATE)

    @Test
    fun launchShowsTheLatestCoverAndBothDrawerTabs() {
        val screens = ArrayList<FirebaseAnalyticData>()
        PDFDrawer.addAnalyticsListener(object : PdfAnalyticsInterface {
            override fun sendEvent(data: FirebaseAnalyticData) {}
            override fun sendScreenView(data: FirebaseAnalyticData) { screens.add(data) }
        })
        val activity = launch()

        assertEquals("E-paper", activity.title)
        assertEquals(SampleIssues.pubDateFormat.parse(pubDates[0])!!.let { java.text.SimpleDateFormat("EEEE, MMM dd yyyy", java.util.Locale.US).format(it) },
                activity.findViewById<TextView>(R.id.textDateMainCover).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_progress_bar_layout).visibility)
        // The primary list holds the six issues after the latest, indices 1 to 6; the secondary
        // list holds every served date, the latest included.
        assertEquals(pubDates.subList(1, 7), activity.viewModel.primaryCoverViewData.value!!.map { it.formattedDate })
        assertEquals(pubDates, activity.viewModel.secondaryCoverViewData.value!!.map { it.formattedDate })
        assertEquals(6, drawerRows(activity).size)
        // Only one screen view, the index screen, was sent.
        assertEquals(listOf("PDF_Index"), screens.map { it.screenName })
        assertEquals("Today", activity.viewModel.mainCoverDayString.value)

        // a newer cover value makes the page anew, so its image is not the old one
        val pager = activity.findViewById<ViewPager>(R.id.mainViewPager)
        val page = pager.getChildAt(0)
        activity.viewModel.mainCoverViewData.value = ViewData(Served.server.baseUrl + "pdf/${Served.dates[1]}/cover.jpg", pubDates[1])
        drawerRows(activity)
        assertNotSame(page, pager.getChildAt(0))

        // launched for a result, the screen opens in the host's task so the result can come back
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The request code 7 comes back on the recorded launch.
        PDFDrawer.launchActivity(host, 7)
        val forResult = shadowOf(host).nextStartedActivityForResult
        assertEquals(7, forResult.requestCode)
        assertEquals(0, forResult.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun calendarHeadsEveryMonthOfAGapWithItsOwnName() {
        val items = ArrayList<CalendarSecondaryAdapter.CalendarAdapterItem>()
        // Items come newest first, one day in December and one in October.
        CalendarSecondaryAdapter(items, dateConverter = DateConverter())
                .replaceAdapterItems(listOf(ViewData(formattedDate = "2026-12-02"), ViewData(formattedDate = "2026-10-28")))
        // Three headers result, because November gets a header even though no item falls in it.
        assertEquals(listOf("December", "November", "October"),
                items.filter { it.itemType == CalendarSecondaryAdapter.ITEM_VIEW_TYPE_HEADER }.map { it.headerTitle })
    }

    /** Where view lies in the window: left, top, right, bottom. */
    private fun bounds(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { intArrayOf(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    @Test
    fun firstLaunchTutorialsShowUntilOkAndNotAgain() {
        val activity = launch()
        assertNotNull(activity.findViewById(R.id.tooltipTitle))
        // A second of main-looper time passes so the tooltip is placed before positions are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        var box: View = activity.findViewById(R.id.tooltipTitle)
        // Climbs to the view directly under the content frame, which is the tooltip's whole box.
        while ((box.parent as View).id != android.R.id.content) box = box.parent as View
        val (boxAt, readAt) = bounds(box) to bounds(activity.findViewById(R.id.buttonReadMainPage))
        assertEquals(View.VISIBLE, box.visibility)
        assertTrue("above the Read button", boxAt[3] <= readAt[1])
        // The horizontal centres agree within one pixel, so the box is centred over the button.
        assertEquals((readAt[0] + readAt[2]) / 2f, (boxAt[0] + boxAt[2]) / 2f, 1f)
        assertEquals(activity.getString(R.string.tutorial_landing_title), activity.findViewById<TextView>(R.id.tooltipTitle).text.toString())
        // The Read button stays disabled while a tutorial is up.
        assertFalse(activity.findViewById<Button>(R.id.buttonReadMainPage).isEnabled)

        clickOk(activity)
        assertEquals(activity.getString(R.string.tutorial_archive_title), activity.findViewById<TextView>(R.id.tooltipTitle).text.toString())
        clickOk(activity)
        assertNull(activity.findViewById(R.id.tooltipTitle))
        assertTrue(activity.findViewById<Button>(R.id.buttonReadMainPage).isEnabled)

        // A fresh launch after both tutorials were dismissed shows no tooltip.
        assertNull(launch().findViewById(R.id.tooltipTitle))
    }

    @Test
    fun readButtonCoverTapAndDrawerTapOpenTheReaderOrAskForPermission() {
        val activity = launch()
        clickOk(activity); clickOk(activity)

        activity.findViewById<Button>(R.id.buttonReadMainPage).performClick()
        // Without storage permission, Read asks for it and opens nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertNull(startedReaderDate(activity))

        grantStorage()
        activity.findViewById<Button>(R.id.buttonReadMainPage).performClick()
        assertEquals(pubDates[0], startedReaderDate(activity))
        // The tap goes to the image's parent, the page view that takes the click.
        find(activity.findViewById(R.id.mainViewPager)) { it.id == R.id.imageView }!!.let { (it.parent as View).performClick() }
        assertEquals(pubDates[0], startedReaderDate(activity))
        // Drawer rows start at the second issue, so row i opens index i + 1, and row 2 opens
        // pubDates[3].
        drawerRows(activity)[2].findViewById<View>(R.id.coverImage).performClick()
        assertEquals(pubDates[3], startedReaderDate(activity))
    }

    @Test
    fun directDateLaunchOpensThatIssue() {
        grantStorage()
        val display = java.text.SimpleDateFormat("E, MMM dd yyyy", java.util.Locale.US).format(SampleIssues.folderFormat.parse(Served.dates[5])!!)
        // The date is passed in display form, and the screen opens the reader for that issue on
        // start.
        val activity = launch { PDFDrawer.launchActivity(it, false, display) }
        assertEquals(pubDates[5], startedReaderDate(activity))
    }

    @Test
    fun drawerDownloadShowsProgressThenCompleteThenDeleteModeAndClearAllRemoveIt() {
        grantStorage()
        val activity = launch()
        clickOk(activity); clickOk(activity)
        // A lambda, so each call lays the list out again and reads the current row.
        val row = { drawerRows(activity)[2] }
        // Taps the row's download button, then waits for its label to read the complete text.
        val download = { r: () -> View ->
            r().findViewById<ImageButton>(R.id.downloadPaper).performClick()
            await(20) { r().findViewById<TextView>(R.id.downloadText).text == activity.getString(R.string.button_complete_text) }
        }

        download(row)
        // Row 3 downloads a second issue, served date index 4, which Clear all removes below.
        download { drawerRows(activity)[3] }
        val issue = File(tnp, Served.dates[3])
        // After download the issue's pdfs folder holds four files.
        assertEquals(4, File(issue, "pdfs").list()!!.size)

        val toggle = activity.findViewById<ToggleButton>(R.id.deleteToggle)
        // In delete mode the row label switches to the delete text, and a tap then removes the
        // issue.
        toggle.isChecked = true
        await { row().findViewById<TextView>(R.id.downloadText).text == activity.getString(R.string.button_delete_text) }
        row().findViewById<ImageButton>(R.id.downloadPaper).performClick()
        // The whole issue folder is deleted, not only its PDFs.
        assertFalse(issue.exists())

        // delete mode is still on when Clear all is confirmed
        assertTrue(toggle.isChecked)
        activity.findViewById<Button>(R.id.clearAll).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the confirmed deletion's main-thread work run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(File(tnp, Served.dates[4]).exists())
        // The empty-storage message shows and Clear all hides.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.message).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.clearAll).visibility)

        // with storage empty the toggle is hidden and delete mode is off, so a tap downloads again
        assertEquals(View.GONE, toggle.visibility)
        assertFalse(toggle.isChecked)
        download(row)
        assertTrue(issue.exists())
    }

    @Test
    fun withTheServerDownAndNoCacheRetryLoadsTheCovers() {
        DatabaseCreator.init(app)
        // Emptying the cover table leaves no cached covers to fall back on.
        Single.fromCallable { DatabaseCreator.getDatabase().coverDao().deleteAll() }.subscribeOn(Schedulers.io()).blockingGet()
        lateinit var activity: PDFCoverActivity
        // The screen is launched inside Served.down and must reach the covers-not-loaded text
        // there.
        Served.down {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            PDFDrawer.launchActivity(host)
            activity = Robolectric.buildActivity(PDFCoverActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            await { find(activity.window.decorView) { it is TextView && it.text == activity.getString(R.string.covers_not_loaded) } != null }
        }
        (find(activity.window.decorView) { it is TextView && it.text == activity.getString(R.string.retry_text) } as TextView).performClick()
        // After that block returns, tapping the retry text loads the covers, and the main cover
        // ends on the latest date.
        await { activity.viewModel.mainCoverViewData.value?.formattedDate == pubDates[0] }
    }
}

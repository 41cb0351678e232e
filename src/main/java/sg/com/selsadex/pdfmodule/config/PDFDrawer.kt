/*
 * Keeps one shared, mutable configuration for the PDF cover screen and uses it to open
 * PDFCoverActivity. Callers chain the setters, each of which returns PDFDrawer itself, and then
 * call a launch method. The launch methods read the current values at that moment and copy them
 * into Intent extras under the key constants. Because the state is global, values set for one
 * launch carry over to later launches until they are changed. The analytics methods pass each call
 * on to every registered listener.
 */
package sg.com.selsadex.pdfmodule.config

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.selsadex.analytic.FirebaseAnalyticData
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.parcel.Parcelize
import sg.com.selsadex.pdfmodule.jurassic.analytics.PdfAnalyticsInterface
import sg.com.selsadex.pdfmodule.ui.drawer.maincover.PDFCoverActivity

object PDFDrawer {
    @JvmStatic
    val PDF_COVER_OPTION = "coverOption"
    @JvmStatic
    var BASE_URL = "coverEndPoint"
    @JvmStatic
    var PRI_NUM_ITEMS = "priNumItems"
    @JvmStatic
    var SEC_NUM_ITEMS = "secNumItems"
    @JvmStatic
    var TOOLBAR_TITLE = "toolbarTitle"
    @JvmStatic
    var SHOW_ARCHIVE = "showArchiveDrawer"
    @JvmStatic
    var DIRECT_LOAD_DATE = "directLoadDate"

    /**
     * Only the two launch paths built by generatePdfCoverActivityIntent send this as an extra; the
     * date-based launch leaves it out.
     */
    var coverOption = CoverOption()
    var baseUrlStatic: String? = ""
    var primaryNumItems = 0
    var secondaryNumItems = 0
    var classifiedBaseUrl = "http://files.example/PDF/"
    var toolbarTitle: String? = ""
    var pdfKeys: RadaeePdfKeys? = null

    /**
     * The list is an ArrayList, so adding the same listener twice makes it receive each event
     * twice, and one remove call takes out only one copy.
     */
    var pdfAnalyticsCallbacks: MutableList<PdfAnalyticsInterface>? = arrayListOf()

    fun setPdfCoverOption(option: CoverOption) = apply {
        coverOption = option
    }

    fun addAnalyticsListener(listener: PdfAnalyticsInterface) {
        pdfAnalyticsCallbacks?.add(listener)
    }

    fun removeAnalyticsListener(listener: PdfAnalyticsInterface) {
        pdfAnalyticsCallbacks?.remove(listener)
    }

    fun removeAllAnalyticsListener() {
        // This swaps in a new empty list rather than clearing the current one.
        pdfAnalyticsCallbacks = arrayListOf()
    }

    fun setBaseUrl(endpoint: String) = apply {
        baseUrlStatic = endpoint
    }

    fun setPrimaryPageNumItems(numItems: Int) = apply {
        primaryNumItems = numItems
    }

    fun setSecondaryPageNumItems(numItems: Int) = apply {
        secondaryNumItems = numItems
    }

    fun setToolbarTitleText(title: String?) = apply {
        toolbarTitle = title
    }

    fun setPDFLibraryKeys(keys: RadaeePdfKeys) = apply {
        pdfKeys = keys
    }

    /**
     * A null requestCode means a plain start with no result delivered back to the activity. With a
     * requestCode the screen opens in the caller's task, since a new task would cancel the result.
     */
    fun launchActivity(activity: Activity, requestCode: Int? = null, expandDrawer: Boolean = false) {
        val intent = generatePdfCoverActivityIntent(activity, expandDrawer)
        if (requestCode == null) {
            activity.startActivity(intent)
        } else {
            // This clears only the new-task bit that generatePdfCoverActivityIntent set and leaves
            // every other flag as it was.
            intent.flags = intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK.inv()
            activity.startActivityForResult(intent, requestCode)
        }
    }

    fun launchActivity(context: Context, expandDrawer: Boolean = false) {
        val intent = generatePdfCoverActivityIntent(context, expandDrawer)
        context.startActivity(intent)
    }

    /**
     * This overload sends no cover option extra, unlike the other two launch methods.
     */
    fun launchActivity(context: Context, expandDrawer: Boolean = false, date: String) {
        val intent = Intent(context, PDFCoverActivity::class.java).apply {
            putExtra(BASE_URL, baseUrlStatic)
            putExtra(PRI_NUM_ITEMS, primaryNumItems)
            putExtra(SEC_NUM_ITEMS, secondaryNumItems)
            putExtra(TOOLBAR_TITLE, toolbarTitle)
            // If parsing fails, for example because the day name or month does not match the "E,
            // MMM dd yyyy" pattern, the exception is swallowed and the extra is put as null.
            var directLoadDate: String? = null
            try {
                // Locale.US fixes the English day and month names, so parsing does not depend on
                // the device language.
                val displayFormat = SimpleDateFormat("E, MMM dd yyyy", Locale.US)
                val parsedDate = displayFormat.parse(date)
                val pubDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                directLoadDate = pubDateFormat.format(parsedDate)
            } catch (e: Exception) {
            }
            putExtra(DIRECT_LOAD_DATE, directLoadDate)
            // The archive flag is added only when true; otherwise the extra is absent.
            if (expandDrawer) {
                putExtra(SHOW_ARCHIVE, true)
            }
            // Android requires the new-task flag when an activity is started from a Context that
            // is not an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * Builds the intent shared by the first two launch overloads, using whatever config values are
     * current at call time.
     */
    private fun generatePdfCoverActivityIntent(context: Context, expandDrawer: Boolean) = Intent(context, PDFCoverActivity::class.java).apply {
        putExtra(PDF_COVER_OPTION, coverOption)
        putExtra(BASE_URL, baseUrlStatic)
        putExtra(PRI_NUM_ITEMS, primaryNumItems)
        putExtra(SEC_NUM_ITEMS, secondaryNumItems)
        putExtra(TOOLBAR_TITLE, toolbarTitle)
        if (expandDrawer) {
            putExtra(SHOW_ARCHIVE, true)
        }
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }


    /**
     * Does nothing when the list is null or empty.
     */
    fun sendScreenViewAnalytics(data: FirebaseAnalyticData) {
        pdfAnalyticsCallbacks?.forEach { it.sendScreenView(data) }
    }


    fun sendEventAnalytics(
        data: FirebaseAnalyticData
    ) {
        pdfAnalyticsCallbacks?.forEach { it.sendEvent(data) }
    }

    // ********************* CLASSES ****************************************
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class CoverOption(
        var title: String = "",
        var coverTabIndicatorColor: Int = 0,
        var coverTabItemInfoList: MutableList<CoverTabItemInfo> = mutableListOf()
    ) : Parcelable

    @SuppressLint("ParcelCreator")
    @Parcelize
    data class CoverTabItemInfo(
        var logoRes: Int
    ) : Parcelable
}

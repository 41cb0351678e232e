/*
 * Writes sample issues to a temporary folder, serves them, configures PDFDrawer and opens the
 * cover screen from the intent PDFDrawer starts, then prints what that screen shows instead of
 * asserting it.
 */
package example

import android.app.Activity
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sg.com.selsadex.pdfmodule.R
import sg.com.selsadex.pdfmodule.config.PDFDrawer
import sg.com.selsadex.pdfmodule.ui.drawer.maincover.PDFCoverActivity
import stubs.server.StandInServer
import testsupport.SampleIssues
import testsupport.await
import java.nio.file.Files

/**
 * The host app's part, under Robolectric: a few sample issues served by the stand-in server on
 * 127.0.0.1, PDFDrawer pointed at it, and the cover screen launched. README: "Example".
 */
@RunWith(RobolectricTestRunner::class)
class CoverScreenExample {
    @Test
    fun launchTheCoverScreen() {
        val folder = Files.createTempDirectory("issues").toFile()
        SampleIssues.write(folder, 8)
        val server = StandInServer.start(folder, 0)
        try {
            PDFDrawer.setBaseUrl(server.baseUrl).setPrimaryPageNumItems(6).setSecondaryPageNumItems(8).setToolbarTitleText("E-paper")
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            PDFDrawer.launchActivity(host)

            // The intent PDFDrawer started from the host is read from the host's shadow and used
            // to build the cover activity.
            val screen = Robolectric.buildActivity(PDFCoverActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            // Waiting on the secondary list ensures the screen's data has loaded before its views
            // are read.
            await { screen.viewModel.secondaryCoverViewData.value != null }
            println("Cover screen \"${screen.title}\": latest issue ${screen.findViewById<TextView>(R.id.textDateMainCover).text}")
            println("Past days: " + screen.viewModel.primaryCoverViewData.value!!.joinToString { it.formattedDate })
            // The safe call covers a screen showing no tutorial tooltip.
            println("Tutorial shown: " + screen.findViewById<TextView>(R.id.tooltipTitle)?.text)
        } finally {
            server.stop()
        }
    }
}

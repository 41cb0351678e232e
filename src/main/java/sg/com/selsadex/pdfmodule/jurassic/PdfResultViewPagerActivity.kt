/*
 * Shows one issue's downloaded PDF pages in a pager. onCreate first tries to activate the PDF
 * library. It then turns the date extra into the issue's storage folder name and lists that
 * folder's PDF files by name. Last, it gives the pager an adapter that builds a page view for each
 * position it asks for. Taps reported through ImageOnTapCallback reach tapDetected.
 */
package sg.com.selsadex.pdfmodule.jurassic

import android.os.Bundle
import android.os.Environment
import android.support.v4.view.PagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import sg.com.selsadex.pdfmodule.R
import sg.com.selsadex.pdfmodule.config.PDFDrawer
import sg.com.selsadex.pdfmodule.config.StoreConstants
import sg.com.selsadex.pdfmodule.jurassic.custom.ImageOnTapCallback
import sg.com.selsadex.pdfmodule.jurassic.custom.SPHPDFSearchLayoutView
import sg.com.selsadex.pdfmodule.jurassic.custom.ViewPagerWithTapGestreDetection
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import stubs.pdfrender.PdfRenderLibrary

/**
 * The PDF reader: the downloaded pages of one issue (EXTRA_DATE, yyyy-MM-dd), a page a screen.
 * The PDF library is activated with PDFDrawer's keys first; a refusal is shown above the pages.
 * A tap shows or hides the action bar.
 */
class PdfResultViewPagerActivity : AppCompatActivity(), ImageOnTapCallback {

    companion object {
        const val EXTRA_DATE = "pdfDate"
    }

    lateinit var pager: ViewPagerWithTapGestreDetection
    lateinit var pages: List<File>
    var licenceActivated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_reader)
        val keys = PDFDrawer.pdfKeys
        // With null keys, activate is not called and licenceActivated stays false, so the message
        // below stays visible.
        licenceActivated = keys != null && PdfRenderLibrary.activate(this, keys.company, keys.email, keys.key)
        findViewById<TextView>(R.id.licenceMessage).visibility = if (licenceActivated) View.GONE else View.VISIBLE

        val converter = DateConverter()
        // The extra must be present or !! throws. It is parsed as a cover date and formatted again
        // as the storage folder name, which also becomes the screen title.
        val folder = converter.dateStringForStorageFolder(converter.dateFromCoverDateString(intent.getStringExtra(EXTRA_DATE)!!))
        title = folder
        // Names are sorted as text, character by character, so "page10.pdf" comes before
        // "page2.pdf". A folder that is missing or cannot be listed gives an empty list and an
        // empty pager.
        pages = File(Environment.getExternalStorageDirectory(), StoreConstants.rootFolderName + File.separator + folder + File.separator + StoreConstants.pdfFolderName)
                .listFiles { file -> file.name.endsWith(".pdf") }?.sortedBy { it.name } ?: emptyList()

        pager = findViewById(R.id.pdfViewPager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            // instantiateItem returns the page view itself as the key, so identity of view and key
            // is the whole check.
            override fun isViewFromObject(view: View, obj: Any) = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Each position gets a new page view; destroyItem removes it from the container
                // when the pager lets it go.
                val page = SPHPDFSearchLayoutView(this@PdfResultViewPagerActivity, null)
                page.showPage(pages[position])
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }

    override fun tapDetected() {
        supportActionBar?.let { if (it.isShowing) it.hide() else it.show() }
    }
}

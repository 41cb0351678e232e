/*
 * Drives NativeView under Robolectric through its public calls. Content goes in as an HTML string,
 * as a raw resource id of the host parsed as HTML or JSON, or, for ads, as config objects
 * registered after parsing. The tests read view.splitBlocks for the parsed blocks, then lay the
 * view out to inspect the row views bound to them. Parsing finishes asynchronously, so each test
 * waits on the block count before it lays anything out. Styling calls, zoom and listeners are
 * applied after the content is set, and they show up on the rows bound at the next layout.
 */
package com.selsadex.common.nativerender

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.selsadex.common.nativerender.internal.ViewHolderFactory
import com.selsadex.common.nativerender.internal.content.impl.AdViewContent
import com.selsadex.common.nativerender.internal.content.impl.AdViewContentListener
import com.selsadex.common.nativerender.internal.content.impl.ImageContent
import com.selsadex.common.nativerender.internal.exceptions.SetContentException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.await
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class NativeViewTest {
    /**
     * Built on first use, and JUnit makes a new test instance per test, so each test gets its own
     * activity.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * The body has five elements but four blocks are expected: the paragraph holding only a space
     * gives no block, and the figure with its caption becomes one image block.
     */
    private val article = """<html><body><h1>Heading</h1><p>First <a href="http://127.0.0.1/x">link</a></p>
        <p> </p><div><figure><img src="http://127.0.0.1:1/pic.jpg" height="300" width="400"><figcaption>Caption</figcaption></figure></div>
        <p>Last</p></body></html>"""

    /**
     * Setting the view as the activity's content attaches it to a window, which the layout and
     * click checks rely on.
     */
    private fun shown(view: NativeView = NativeView(activity)): NativeView {
        activity.setContentView(view)
        return view
    }

    /** The bound row views, top to bottom, after the view has laid them out. */
    private fun rows(view: NativeView): List<View> {
        // The height is exact and far taller than the content, so every row, not only those one
        // screen would show, is bound and becomes a child.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 20000)
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    @Test
    fun htmlRendersParagraphsHeadingAndImageRows() {
        val view = shown()
        view.setContent(article)
        await { view.splitBlocks.size == 4 }

        // Type 1 is what paragraphs get here, so the list reads heading, paragraph, image,
        // paragraph.
        assertEquals(listOf(ViewHolderFactory.CONTENT_H1, 1, ViewHolderFactory.IMAGEVIEW, 1), view.splitBlocks.map { it.type })
        val rows = rows(view)
        assertEquals("Heading", (rows[0] as TextView).text.toString().trim())
        // The link's text stays inline in its paragraph row rather than becoming a row of its own.
        assertEquals("First link", (rows[1] as TextView).text.toString().trim())
        assertEquals("Caption", rows[2].findViewById<TextView>(R.id.caption).text.toString().trim())
        // The image block's width comes from the img tag's width attribute.
        assertEquals(400, (view.splitBlocks[2] as ImageContent).width)

        // an image without a caption, bound in a recycled row, shows no earlier caption
        view.setContent("""<p><img src="http://127.0.0.1:1/other.jpg"></p>""")
        await { view.splitBlocks.size == 1 }
        // With one block, row 0 is the image row, and its caption view must be hidden, not merely
        // empty.
        assertEquals(View.GONE, rows(view)[0].findViewById<TextView>(R.id.caption).visibility)
    }

    /** A host app whose resources serve these raw files. */
    private fun hostWithRaw(vararg files: Pair<Int, String>) = object : ContextWrapper(activity) {
        // The wrapper passes everything else to the activity and swaps in only these resources.
        private val raw = object : Resources(activity.assets, activity.resources.displayMetrics, activity.resources.configuration) {
            // Each call looks the id up among the given pairs, and an unknown id throws
            // NotFoundException naming the id.
            override fun openRawResource(id: Int): InputStream = files.toMap()[id]?.byteInputStream() ?: throw NotFoundException("#$id")
        }
        override fun getResources(): Resources = raw
    }

    @Test
    fun rawHtmlAndJsonResourcesOfTheHostRender() {
        val host = hostWithRaw(1 to "<p>Budget\nday</p>", 2 to """{"body":[{"type":"p","value":"<p>Hello</p>"},
            {"type":"video","value":"v"},{"type":"img","value":"pic","attributes":{"src":"http://127.0.0.1:1/a.jpg"}}]}""")
        val html = shown(NativeView(host))
        // An Int argument is read as a raw resource id and, without a parser type, parsed as HTML.
        html.setContent(1)
        await { html.splitBlocks.size == 1 }
        // The newline inside the paragraph renders as a single space.
        assertEquals("Budget day", (rows(html)[0] as TextView).text.toString().trim())

        val json = shown(NativeView(host))
        json.setContent(2, NativeView.ParserType.JSON)
        await { json.splitBlocks.size == 2 && json.splitBlocks[1] is ImageContent }
        // Of the three JSON entries, the video entry gives no block, and an image block's content
        // is its src attribute, not the entry's value.
        assertEquals("http://127.0.0.1:1/a.jpg", json.splitBlocks[1].content)
        assertEquals("Hello", (rows(json)[0] as TextView).text.toString().trim())
    }

    @Test(expected = SetContentException::class)
    fun aMissingResourceGivesSetContentException() {
        // There is no wait here, because the exception comes from setContent itself on the test
        // thread.
        NativeView(activity).setContent(0x7f990000)
    }

    @Test
    fun textStylingFromCodeAndZoomPerType() {
        val view = shown()
        val defaultRow = run { view.setContent("<p>Plain</p>"); await { view.splitBlocks.size == 1 }; rows(view)[0] as TextView }
        assertTrue("a view made in code shows its text", defaultRow.textSize > 0)

        view.setTextColor(Color.RED)
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f)
        // This per-type size for paragraphs takes precedence over the 30 px just set for all rows.
        view.setTextViewAttributesForView(1, TextViewAttribute().apply { textSize = 10f })
        view.setZoomLevel(200)
        val row = rows(view)[0] as TextView
        assertEquals(Color.RED, row.currentTextColor)
        // Worked through: 10 from the per-type attribute at a zoom of 200 percent gives 20,
        // applied in sp. The setters restyle the already bound row without a new setContent.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, activity.resources.displayMetrics), row.textSize, 0.01f)
    }

    @Test
    fun xmlAttributesStyleTheText() {
        val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.font_size, "24px")
                .addAttribute(R.attr.text_color, "#ff0000ff")
                .build()
        val view = shown(NativeView(activity, attrs))
        view.setContent("<p>Styled</p>")
        await { view.splitBlocks.size == 1 }
        val row = rows(view)[0] as TextView
        // A px value is used as is, so the row's size is exactly 24 pixels.
        assertEquals(24f, row.textSize, 0.01f)
        // The ARGB string has full alpha and only the blue channel, which is the same int as
        // Color.BLUE.
        assertEquals(Color.BLUE, row.currentTextColor)
    }

    @Test
    fun registeredAdLoadsIntoItsRowOnceAtItsWidth() {
        val view = shown()
        view.setContent(article)
        await { view.splitBlocks.size == 4 }
        val statuses = ArrayList<Int>()
        // Position 1 makes this ad splitBlocks[1]; the width is in dp, and the listener records
        // each request's status.
        NativeViewAdConfig.Builder().setAdUnitId("/6499/example/banner").setPosition(1).setAdLayoutWidth(300)
                .addCustomTargetingParams("section", "news")
                .setListener(object : AdContent.AdContentCallback {
                    override fun onAdRequestComplete(status: Int) { statuses.add(status) }
                    override fun onAdClicked() {}
                }).build().registerToView(view, 1)
        // A second config with only a position; the two inserts take the four parsed blocks to
        // six.
        NativeViewAdConfig.Builder().setPosition(3).build().registerToView(view, 3)

        assertEquals(6, view.splitBlocks.size)
        assertEquals(2, view.splitBlocks.count { it is AdContent })
        assertEquals(ViewHolderFactory.AD, view.splitBlocks[1].type)
        // Rows are laid out before loadAds so the ad rows exist to load into.
        rows(view)
        view.loadAds()
        // The list must equal a single AD_LOADED: only the first config has a listener, and a
        // second report would fail the check.
        await { statuses == listOf(AdContent.AD_LOADED) }

        val adRow = rows(view)[1] as RelativeLayout
        assertEquals(1, (adRow.getChildAt(0) as PublisherAdView).childCount)
        // The row width is the configured 300 dp in pixels, 300 × density truncated, for example
        // 600 at density 2.
        assertEquals((300 * activity.resources.displayMetrics.density).toInt(), adRow.layoutParams.width)
    }

    @Test
    fun nativeAdViewIsBoundIntoItsRow() {
        val view = shown()
        view.setContent("<p>One</p><p>Two</p>")
        await { view.splitBlocks.size == 2 }
        val ad = PublisherAdView(activity)
        val bound = ArrayList<PublisherAdView>()
        // Position 1 puts the ad between the two paragraphs.
        val content = AdViewContent(ad, 1, object : AdViewContentListener {
            override fun onBindHolder(adView: PublisherAdView) { bound.add(adView) }
        })
        view.registerNativeAds(listOf(content))

        val rows = rows(view)
        assertEquals(ViewHolderFactory.ADVIEW, view.splitBlocks[1].type)
        // Exactly one bind happened during the layout.
        assertEquals(listOf(ad), bound)
        assertEquals(ad, (rows[1] as RelativeLayout).getChildAt(0))

        // rebound to another holder while the first still holds it, the ad moves over
        val other = RelativeLayout(activity)
        content.bindHolderWithAd(other)
        assertEquals(other, ad.parent)
    }

    @Test
    fun imageClickReachesTheListener() {
        val view = shown()
        val clicked = ArrayList<String>()
        view.setContent(article)
        await { view.splitBlocks.size == 4 }
        // The listener is set after parsing, and rows bound later still use it.
        view.imageListener = object : ImageListener { override fun onImageClicked(url: String) { clicked.add(url) } }

        // Row 2 is the image block, per the type order checked in the first test.
        rows(view)[2].findViewById<ImageView>(R.id.imageView).performClick()
        assertEquals(listOf("http://127.0.0.1:1/pic.jpg"), clicked)
    }
}

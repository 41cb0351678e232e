/*
 * Parses an HTML string into an ordered list of image and text items off the main thread, then
 * posts the list to a callback on the main thread. execute() submits this object to the background
 * executor, whose run() parses with Jsoup. Each matched element yields at most one item: an
 * ImageContent if it holds an img, else a TextContent for a non-blank p or h1 to h6.
 */
package com.selsadex.common.nativerender.internal.interactors.impl

import android.util.Log
import com.selsadex.common.nativerender.internal.ViewHolderFactory
import com.selsadex.common.nativerender.internal.content.ArticleItem
import com.selsadex.common.nativerender.internal.content.impl.ImageContent
import com.selsadex.common.nativerender.internal.content.impl.TextContent
import com.selsadex.common.nativerender.internal.executor.BackgroundExecutor
import com.selsadex.common.nativerender.internal.executor.MainThreadExecutor
import com.selsadex.common.nativerender.internal.interactors.ParseContentInteractor
import org.jsoup.Jsoup

class HtmlTagParser(internal var backgroundExecutor: BackgroundExecutor, internal var mainThreadExecutor: MainThreadExecutor, content: String, callback: ParseContentInteractor.Callback?) : ParseContentInteractor {

    internal var callback: ParseContentInteractor.Callback? = null
    internal var content: String

    private val TAG = HtmlTagParser::class.java.simpleName

    init {

        this.content = content
        this.callback = callback
    }

    /**
     * Parses on the calling thread; only execute() moves this work to the background.
     */
    override fun run() {
        val items = parseJsoup(content)
        // Without a callback, the parsed list is dropped.
        if (callback != null) {
            mainThreadExecutor.post(Runnable { callback!!.onContentParsed(items) })
        }
    }

    override fun execute() {
        backgroundExecutor.execute(this)
    }

    private fun parseJsoup(content: String): List<ArticleItem<*>> {
        val items = ArrayList<ArticleItem<*>>()
        val document = Jsoup.parse(content)
        // Nested matches are each visited, but an image makes an item only in its nearest matching
        // element, so an image inside both a div and a figure yields one item, the figure's.
        val tags = "p, div, iframe, figure, h1, h2, h3, h4, h5, h6"
        // Matches come in document order, outer before inner, so the items keep reading order.
        val elements = document.select("body").select(tags)
        for (e in elements) {
            val images = e.select("img")
            val hasImages = images.size != 0
            if (hasImages) {
                // The image's ancestors come nearest first and include e, so first always finds a
                // match; if it finds a deeper element, that element emits the image instead.
                if (images.first()!!.parents().first { it.`is`(tags) } !== e) continue
                val imageContent = ImageContent()
                // attr reads the first image that carries a src, so an element yields one image
                // item even when it holds several images.
                val src = images.attr("src")
                imageContent.setContent(src)
                var height = 0
                var width = 0
                try {
                    // The values are parsed in turn: height="200" with width="100%" leaves height
                    // 200 and width 0.
                    height = images.attr("height").toInt()
                    width = images.attr("width").toInt()
                } catch (exception : NumberFormatException){
                    Log.e(TAG, "parseJsoup: ${exception.message}" )
                }

                imageContent.setAttributes(width, height)
                // For a figure without a figcaption, the selected text is empty, so the caption
                // becomes an empty string.
                if (e.tagName() == "figure" && e.getElementsByTag("figcaption") != null) {
                    val caption = e.select("figcaption").text()
                    imageContent.setCaption(caption)
                }
                items.add(imageContent)
            } else {
                val tagName = e.tagName()
                val isTextContent = checkIfTextContent(tagName)
                if (isTextContent) {
                    val text = e.text()
                    val isEmpty = text == null || text.isBlank()
                    if (isEmpty) continue
                    // Stores the element's outer HTML, tag included, not the text checked above.
                    items.add(TextContent(e.toString(), getContentType(tagName)))
                }
            }
        }
        return items
    }

    // Maps a text tag to its content type code; unknown tags map to 0.
    fun getContentType(tagName: String): Int {
        when (tagName) {
            "p" -> return ViewHolderFactory.CONTENT
            "h1" -> return ViewHolderFactory.CONTENT_H1
            "h2" -> return ViewHolderFactory.CONTENT_H2
            "h3" -> return ViewHolderFactory.CONTENT_H3
            "h4" -> return ViewHolderFactory.CONTENT_H4
            "h5" -> return ViewHolderFactory.CONTENT_H5
            "h6" -> return ViewHolderFactory.CONTENT_H6
            else ->
                return 0
        }
    }

    /**
     * Accepts just the tags that getContentType maps to a nonzero code, so text items never get
     * type 0.
     */
    fun checkIfTextContent(tagName: String): Boolean {
        when (tagName) {
            "p" -> return true
            "h1" -> return true
            "h2" -> return true
            "h3" -> return true
            "h4" -> return true
            "h5" -> return true
            "h6" -> return true
            else ->
                return false
        }
    }

}

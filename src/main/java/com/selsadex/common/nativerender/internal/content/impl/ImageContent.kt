/*
 * Holds one image's source URL, size and optional caption for rendering.
 */
package com.selsadex.common.nativerender.internal.content.impl

import com.selsadex.common.nativerender.ImageListener
import com.selsadex.common.nativerender.internal.ViewHolderFactory
import com.selsadex.common.nativerender.internal.content.ArticleItem

/**
 * A default implementation of [ArticleItem] that represents an Html Image tag.
 */
class ImageContent : ArticleItem<Any> {

    /**
     * Stays null unless setCaption is called; the HTML parser sets it only for figure elements.
     */
    private var caption: String? = null
    private var sourceUrl: String? = null
    /**
     * Width and height stay 0 until setAttributes is called; the parser also passes 0 for missing
     * or non-numeric attributes.
     */
    private var height: Int = 0
    private var width: Int = 0

    var listener: ImageListener? = null

    /**
     * Any object is accepted, and its toString() becomes the source URL that getContent returns.
     */
    override fun setContent(content: Any) {
        sourceUrl = content.toString()
    }

    override fun setAttributes(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    override fun getType(): Int {
        return ViewHolderFactory.type(this)
    }

    override fun getHeight(): Int {
        return height
    }

    override fun getWidth(): Int {
        return width
    }

    override fun getContent(): String? {
        return sourceUrl
    }

    fun getCaption(): String? {
        return caption
    }

    fun setCaption(caption: String) {
        this.caption = caption
    }
}

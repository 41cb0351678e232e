package com.selsadex.common.nativerender.internal.content.impl

import com.selsadex.common.nativerender.internal.ViewHolderFactory
import com.selsadex.common.nativerender.internal.content.ArticleItem

/**
 * A default implementation of [ArticleItem] that represents an HTML Paragraph tag. (<p>)
 *
 * This class is also used to represent styled HTML paragraph tags such as h1..n.
 */
class TextContent @JvmOverloads constructor(content: String, val contentType: Int = ViewHolderFactory.CONTENT) : ArticleItem<Any?> {

    /**
     * The parser passes the element's outer HTML, tags included.
     */
    private var htmlText: String = content

    /**
     * A null content is stored as the string "null".
     */
    override fun setContent(content: Any?) {
        htmlText = content.toString()
    }

    override fun setAttributes(width: Int, height: Int) {
        // Text has no fixed size, so the values are ignored.
    }

    override fun getType(): Int {
        return ViewHolderFactory.type(this)
    }

    override fun getContent(): String? {
        return htmlText
    }

    /**
     * Text has no fixed size: width and height are always 0, and setAttributes ignores its values.
     */
    override fun getHeight(): Int {
        return 0
    }

    override fun getWidth(): Int {
        return 0
    }
}

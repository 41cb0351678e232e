/*
 * Renders a text item as HTML in one TextView with tappable links. bindContents applies the shared
 * attributes, then looks up an attribute for the item's content type. That attribute decides
 * whether trailing whitespace is trimmed after or before HTML conversion, adds custom styling, and
 * may indent the text with a span from textWithLeadingMargin.
 */
package com.selsadex.common.nativerender.internal.viewholders

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.TextView
import com.selsadex.common.nativerender.HtmlUtil
import com.selsadex.common.nativerender.R
import com.selsadex.common.nativerender.ViewAttributes
import com.selsadex.common.nativerender.internal.BaseViewHolder
import com.selsadex.common.nativerender.internal.content.ArticleItem
import com.selsadex.common.nativerender.internal.content.impl.TextContent

internal class TextViewHolder(view: View) : BaseViewHolder(view) {

    internal var textView: TextView = view.findViewById(R.id.htmlTextView) as TextView

    init {
        // Set once at creation so links in the converted HTML respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bindContents(articleItem: ArticleItem<*>, attributes: ViewAttributes) {
        attributes.applyAttributes(textView)

        // Null content becomes an empty string, so fromHtml always gets text.
        val content = (articleItem as TextContent).content ?: ""
        val textViewAttribute = attributes.getAttributeForViewType(articleItem.contentType)

        // With stripHtmlTag the converted result is trimmed, which also drops trailing whitespace
        // produced by the conversion; otherwise only the raw source is trimmed.
        val finalContent = if (textViewAttribute?.stripHtmlTag == true) {
            HtmlUtil.fromHtml(content).trimEnd()
        } else {
            HtmlUtil.fromHtml(content.trimEnd())
        }

        if (textViewAttribute != null) {
            textViewAttribute.applyCustomAttribute(textView)

            // A margin of 0 means no indent, so the converted text is set as is and no span is
            // built.
            if (textViewAttribute.leadingMarginSpan != 0) {
                textView.text = textWithLeadingMargin(finalContent, textViewAttribute.leadingMarginSpan)
                return
            }
        }
        textView.text = finalContent
    }

    /**
     * The span covers the whole text and indents only the first line by marginWidth pixels, e.g.
     * 24 gives a 24-pixel first-line indent and 0 for the rest.
     */
    private fun textWithLeadingMargin(text: CharSequence, marginWidth: Int): SpannableString {
        val leadingMarginSpan = LeadingMarginSpan.Standard(marginWidth, 0)
        val spanned = SpannableString(text)
        spanned.setSpan(leadingMarginSpan, 0, spanned.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanned
    }
}

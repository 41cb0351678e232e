/*
 * Shows an image item. Glide loads the item's content, as a string, into the image view; a tap
 * reports that same string to the item's listener; the caption shows only when the item has one.
 */
package com.selsadex.common.nativerender.internal.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selsadex.common.nativerender.R
import com.selsadex.common.nativerender.ViewAttributes
import com.selsadex.common.nativerender.internal.BaseViewHolder
import com.selsadex.common.nativerender.internal.content.ArticleItem
import com.selsadex.common.nativerender.internal.content.impl.ImageContent

@Instrumented
internal class ImageViewHolder(view: View) : BaseViewHolder(view) {

    internal var imageView: ImageView = view.findViewById(R.id.imageView) as ImageView
    internal var caption: TextView = view.findViewById(R.id.caption) as TextView

    override fun bindContents(articleItem: ArticleItem<*>, attributes: ViewAttributes) {
        // Computed once so the click callback and the Glide load use the same value.
        val content = articleItem.content.toString()
        val imageContent = articleItem as ImageContent
        val listener = imageContent.listener
        imageView.setOnClickListener {
            // With no listener the tap does nothing.
            listener?.onImageClicked(content)
        }
        // Loading into imageView replaces any earlier Glide request for that view, so a recycled
        // holder does not end up with the older image.
        Glide.with(imageView.context)
                .load(content)
                .into(imageView)

        // A null or blank caption hides the caption view, so a recycled holder shows no earlier one.
        if( !imageContent.getCaption().isNullOrBlank() ){
            caption.visibility = View.VISIBLE
            caption.text = imageContent.getCaption()
        } else {
            caption.visibility = View.GONE
        }
    }
}

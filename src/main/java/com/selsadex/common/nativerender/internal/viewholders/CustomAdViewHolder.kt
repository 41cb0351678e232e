/*
 * Loads a custom template ad for an ad item and shows its video inside the native_ad layout.
 * bindContents hides the layout, its text and its video placeholder, records the item in
 * boundItem, and starts a request with the item's ad unit and template ids. The load callback
 * passes the ad to display, which reveals the views only for an ad with video. boundItem is the
 * state shared between a bind and its later callback.
 */
package com.selsadex.common.nativerender.internal.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.formats.NativeCustomTemplateAd
import com.selsadex.common.nativerender.AdContent
import com.selsadex.common.nativerender.R
import com.selsadex.common.nativerender.ViewAttributes
import com.selsadex.common.nativerender.internal.BaseViewHolder
import com.selsadex.common.nativerender.internal.content.ArticleItem

internal class CustomAdViewHolder(view: View) : BaseViewHolder(view) {

    internal var videoAdView: LinearLayout = view.findViewById(R.id.native_ad) as LinearLayout
    internal var context: Context? = null
    /**
     * Compared by identity in the load callback, so it must be set before the request starts.
     */
    private var boundItem: ArticleItem<*>? = null

    override fun bindContents(articleItem: ArticleItem<*>, attributes: ViewAttributes) {
        // Everything starts hidden, so a recycled holder shows nothing until a video ad for this
        // item arrives.
        videoAdView.visibility = View.GONE
        val textView = videoAdView.findViewById<View>(R.id.textView)
        textView.visibility = View.GONE
        val placeholder = videoAdView.findViewById<View>(R.id.video_placeholder)
        placeholder.visibility = View.GONE
        // Throws ClassCastException if the item is not an AdContent, so this holder must only
        // receive ad items.
        val adContent = articleItem as AdContent
        boundItem = articleItem

        val adUnitId = adContent.adUnitId
        val nativeCustomTemplateId = adContent.adTemplateId

        // Each bind starts a new request, and an ad that arrives after the holder was bound to
        // another item is not shown. The null argument means custom clicks on the template ad have
        // no handler.
        val builder = AdLoader.Builder(adContent.adView.context, adUnitId)
                .forCustomTemplateAd(
                        nativeCustomTemplateId, { nativeCustomTemplateAd ->
                    if (boundItem === articleItem) display(videoAdView, nativeCustomTemplateAd)
                }, null)
        val adLoader = builder.build()
        adLoader.loadAd(PublisherAdRequest.Builder().build())

    }

    /**
     * Looks the views up again in parent; an ad without video leaves all of them hidden as
     * bindContents set them.
     */
    private fun display(parent: ViewGroup, ad: NativeCustomTemplateAd) {
        val placeholder = parent.findViewById(R.id.video_placeholder) as FrameLayout
        val textView = parent.findViewById(R.id.textView) as TextView
        // The ad is only shown when it carries video content
        val videoController = ad.getVideoController()
        if (videoController.hasVideoContent()) {
            parent.visibility = View.VISIBLE
            textView.visibility = View.VISIBLE
            placeholder.visibility = View.VISIBLE

            // Clearing first keeps a recycled placeholder from holding an earlier ad's media view
            // beside the new one.
            placeholder.removeAllViews()
            placeholder.addView(ad.videoMediaView)
        }

    }
}

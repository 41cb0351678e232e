package com.selsadex.common.nativerender.internal.content.impl

import android.view.ViewGroup
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.selsadex.common.nativerender.internal.ViewHolderFactory
import com.selsadex.common.nativerender.internal.content.ArticleItem

class AdViewContent(content: PublisherAdView, positionInView: Int, private val adBindListener: AdViewContentListener) : ArticleItem<Any?> {

    var positionInView: Int = 0


    private var adView: PublisherAdView

    private var height: Int = 0
    private var width: Int = 0

    init {
        this.adView = content
        this.positionInView = positionInView
    }

    override fun setAttributes(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    override fun getHeight(): Int {
        return height
    }

    override fun getWidth(): Int {
        return width
    }

    override fun getContent(): Any {
        return adView
    }

    override fun getType() = ViewHolderFactory.type(this)

    /**
     * Throws if content is null or not a PublisherAdView.
     */
    override fun setContent(content: Any?) {
        adView = content as PublisherAdView
    }

    /**
     * Clears the holder first so a reused holder keeps no earlier view, and takes the ad out of the
     * holder it was bound to before; the listener sees the ad before it is attached.
     */
    fun bindHolderWithAd(adViewLayoutHolder: ViewGroup){
        adViewLayoutHolder.removeAllViews()
        (adView.parent as? ViewGroup)?.removeView(adView)
        adBindListener.onBindHolder(adView)
        adViewLayoutHolder.addView(adView)
    }
}

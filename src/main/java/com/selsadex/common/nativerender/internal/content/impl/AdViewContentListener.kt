/*
 * Notified with each ad view just before it is attached to a holder.
 */
package com.selsadex.common.nativerender.internal.content.impl

import com.google.android.gms.ads.doubleclick.PublisherAdView

interface AdViewContentListener {
    fun onBindHolder(adView: PublisherAdView)
}

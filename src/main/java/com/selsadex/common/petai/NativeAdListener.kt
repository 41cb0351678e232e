package com.selsadex.common.petai

import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeCustomTemplateAd

/**
 * Receives the native ad that AdManager.getNativeAd asked for; the caller implements it.
 */
interface NativeAdListener {
    /** An app-install or a content ad. */
    fun onNativeAdLoaded(ad: NativeAd)

    fun onCustomTemplateAdLoaded(ad: NativeCustomTemplateAd)
}

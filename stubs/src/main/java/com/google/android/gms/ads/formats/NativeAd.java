package com.google.android.gms.ads.formats;

/** Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"): a native ad. */
public abstract class NativeAd {
}

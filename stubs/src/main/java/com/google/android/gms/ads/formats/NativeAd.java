package com.google.android.gms.ads.formats;

/** Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"): a native ad of the unit it was asked for. */
public abstract class NativeAd {
    private final String adUnitId;

    protected NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}

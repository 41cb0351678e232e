package com.google.android.gms.ads.formats;

/** Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"). */
public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}

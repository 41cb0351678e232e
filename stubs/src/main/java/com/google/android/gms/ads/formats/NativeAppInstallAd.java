package com.google.android.gms.ads.formats;

/** Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"). */
public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}

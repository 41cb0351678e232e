package com.google.android.gms.ads.formats;

import android.content.Context;

import com.google.android.gms.ads.VideoController;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"): a custom template
 * ad; its video is a plain placeholder view.
 */
public class NativeCustomTemplateAd {
    private final MediaView videoMediaView;

    public NativeCustomTemplateAd(Context context) {
        this.videoMediaView = new MediaView(context);
    }

    public VideoController getVideoController() {
        return new VideoController(true);
    }

    public MediaView getVideoMediaView() {
        return videoMediaView;
    }

    public interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    public interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }
}

/*
 * Unlike the SDK, loadAd fetches no banner and ignores the request. An empty unit id fails with
 * the invalid-request code; any other shows a grey placeholder sized to the first AdSize.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.StandInAds;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"): a banner view.
 * loadAd answers through the listener and, when loaded, shows a plain placeholder.
 */
public class PublisherAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;
    private boolean loading;

    public PublisherAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(PublisherAdRequest request) {
        loading = true;
        StandInAds.answer(adUnitId, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                if (adListener != null) adListener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                loading = false;
                if (adListener != null) adListener.onAdLoaded();
            }
        }, () -> {
            removeAllViews();
            addView(StandInAds.placeholder(getContext(), adSizes == null ? null : adSizes[0]));
        });
    }
}

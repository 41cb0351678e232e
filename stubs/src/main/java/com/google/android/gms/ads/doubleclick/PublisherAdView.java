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
    private PublisherAdRequest lastRequest;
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

    /** The request of the last loadAd (the stand-in keeps it so a run can see what was asked). */
    public PublisherAdRequest getLastRequest() {
        return lastRequest;
    }

    public void loadAd(PublisherAdRequest request) {
        lastRequest = request;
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

/*
 * Wraps one PublisherAdView built from a given Context and forwards ad-unit, size, listener and
 * load calls to it. Callers work through this type and reach the view itself only through unwrap,
 * for example when it must be placed in a layout.
 */
package com.selsadex.common.nativerender.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class PublisherAdViewWrapper {
    PublisherAdView publisherAdView;

    public PublisherAdViewWrapper(Context context) {
        this.publisherAdView = new PublisherAdView(context);
    }

    public void setAdUnitId(String adunitString) {
        this.publisherAdView.setAdUnitId(adunitString);
    }

    public void setAdSizes(AdSize[] adSize) {
        this.publisherAdView.setAdSizes(adSize);
    }

    public Context getContext(){
        return publisherAdView.getContext();
    }

    public boolean isLoading(){
        return publisherAdView.isLoading();
    }

    public ViewParent getParent() {return publisherAdView.getParent(); }

    public PublisherAdView unwrap(){
        return this.publisherAdView;
    }

    public void setAdListener(AdListener adListener) {
        this.publisherAdView.setAdListener(adListener);
    }

    /**
     * The listener is set before the request is sent, so it is in place for that load's callbacks;
     * it replaces any listener given earlier through setAdListener.
     */
    @SuppressLint("MissingPermission")
    public void loadAd(PublisherAdRequest adRequest, AdListener onLoadAd) {
        this.publisherAdView.setAdListener(onLoadAd);
        this.publisherAdView.loadAd(adRequest);
    }
}

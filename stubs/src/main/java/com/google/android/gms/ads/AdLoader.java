/*
 * Unlike the SDK, which fetches an ad and answers with whichever registered format it matches,
 * this stub fetches nothing. It always answers with the first format registered and ignores
 * templateId and the click listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"): loads a native ad.
 * The answer is an ad of the first format the builder was given.
 */
public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(PublisherAdRequest request) {
        StandInAds.answer(builder.adUnitId, builder.adListener, builder.firstFormat);
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private AdListener adListener;
        private Runnable firstFormat;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            if (firstFormat == null) firstFormat = () -> listener.onAppInstallAdLoaded(new NativeAppInstallAd());
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            if (firstFormat == null) firstFormat = () -> listener.onContentAdLoaded(new NativeContentAd());
            return this;
        }

        public Builder forCustomTemplateAd(String templateId, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener listener,
                                           NativeCustomTemplateAd.OnCustomClickListener clickListener) {
            if (firstFormat == null) firstFormat = () -> listener.onCustomTemplateAdLoaded(new NativeCustomTemplateAd(context));
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

/*
 * Wraps one Google Mobile Ads publisher banner as an article list item: it holds the ad unit,
 * sizes and targeting, starts a load through a PublisherAdViewWrapper, and places the ad view into
 * whatever holder it is bound to. Control usually starts at bindHolderWithAd, which attaches the
 * view at once if it is already loaded, or calls loadAd when load-on-bind is set. The shared
 * adListener then records loadStatus, attaches the view to the remembered placeHolder and reports
 * to the AdContentCallback. Both loadAd methods check and set adLoadCalled, so unit id, sizes,
 * targeting and request must be set before the first load to take effect.
 */
package com.selsadex.common.nativerender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.common.nativerender.internal.PublisherAdViewWrapper;
import com.selsadex.common.nativerender.internal.ViewHolderFactory;
import com.selsadex.common.nativerender.internal.content.ArticleItem;

import java.util.ArrayList;
import java.util.List;

public class AdContent implements ArticleItem {
    private final static String TAG = AdContent.class.getSimpleName();

    /**
     * Last holder passed to bindHolderWithAd; onAdLoaded attaches the ad here, so a load that
     * finishes after binding still appears.
     */
    private ViewGroup placeHolder;

    /**
     * Set by either loadAd and never cleared in this class, so each instance issues at most one
     * request.
     */
    private boolean adLoadCalled = false;

    private AdSize[] adSizes;
    private String adUnitId;
    private String adTemplateId;
    private boolean loadOnViewBind = false;
    /**
     * Stays AD_NOT_LOADED until the listener runs, then becomes AD_LOADED on success or the SDK
     * error code on failure.
     */
    private int loadStatus = AD_NOT_LOADED;
    /**
     * Created on first use; only the no-arg loadAd reads it, and only when no request was
     * supplied.
     */
    private List<CustomTargetingParams> customTargetingParamsList;

    private int positionInView;
    private boolean useUserDefinedLayoutWidth = false;
    /**
     * Treated as a density-independent width: addAdView multiplies it by screen density.
     */
    private int layoutWidth;
    private int width;
    private int height;

    /**
     * When set, the no-arg loadAd sends this request as-is and ignores customTargetingParamsList.
     */
    private PublisherAdRequest userDefinedPubAdRequest;
    private AdContentCallback listener;


    public static final String DEFAULT_AD_UNIT_ID = "/6499/example/banner";
    public static final int AD_LOADED = 100;
    public static final int AD_NOT_LOADED = -1;
    public PublisherAdViewWrapper adView;

    public AdContent(Context context) {
        setAdUnitId(DEFAULT_AD_UNIT_ID);
        setAdSize(AdSize.BANNER);
        useUserDefinedLayoutWidth = false;
        // The wrapper is built from the application context, so the ad view keeps no reference to
        // a passed Activity.
        adView = new PublisherAdViewWrapper(context.getApplicationContext());
    }

    @VisibleForTesting
    public AdContent(PublisherAdViewWrapper publisherAdViewWrapper) {
        setAdUnitId(DEFAULT_AD_UNIT_ID);
        setAdSize(AdSize.BANNER);
        useUserDefinedLayoutWidth = false;
        adView = publisherAdViewWrapper;
    }

    /**
     * Fills value and nulls values so that loadAd picks the single-value targeting overload.
     */
    public void addCustomTargeting(String customKey, String customValue) {
        CustomTargetingParams customTargetingParams = new CustomTargetingParams();
        customTargetingParams.key = customKey;
        customTargetingParams.value = customValue;
        customTargetingParams.values = null;
        if (customTargetingParamsList == null) {
            customTargetingParamsList = new ArrayList<>();
        }
        customTargetingParamsList.add(customTargetingParams);
    }

    /**
     * Nulls value so that loadAd uses the list overload; an entry whose list is null is kept but
     * skipped at load time.
     */
    public void addCustomTargeting(String customKey, List<String> customValues) {
        CustomTargetingParams customTargetingParams = new CustomTargetingParams();
        customTargetingParams.key = customKey;
        customTargetingParams.value = null;
        customTargetingParams.values = customValues;
        if (customTargetingParamsList == null) {
            customTargetingParamsList = new ArrayList<>();
        }
        customTargetingParamsList.add(customTargetingParams);
    }

    /**
     * After a failed load, loadStatus holds the error code, so neither branch runs and the holder
     * is left untouched; adLoadCalled would block a retry anyway.
     */
    public void bindHolderWithAd(ViewGroup holder) {
        placeHolder = holder;
        if (loadStatus == AD_LOADED) {
            addAdView(holder);
        } else {
            if (loadStatus == AD_NOT_LOADED && loadOnViewBind) {
                loadAd();
            }
        }
    }

    /**
     * Example: forceLayoutWidth(320) on a 2.0-density screen gives the holder a width of 640 px in
     * addAdView.
     */
    public void forceLayoutWidth(int width) {
        useUserDefinedLayoutWidth = true;
        layoutWidth = width;
    }

    @VisibleForTesting
    public AdListener getAdListener() {
        return adListener;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdSizes(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    public String getAdTemplateId() {
        return adTemplateId;
    }

    public void setAdTemplateId(String adTemplateId) {
        this.adTemplateId = adTemplateId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public PublisherAdView getAdView() {
        return adView.unwrap();
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    @VisibleForTesting
    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    @VisibleForTesting
    public ViewGroup getPlaceHolder() {
        return placeHolder;
    }

    public int getPositionInView() {
        return positionInView;
    }

    public void setPositionInView(int position) {
        positionInView = position;
    }

    public int getType() {
        return ViewHolderFactory.type(this);
    }

    /**
     * Load the ad with a PublisherAdRequest object. useful for passing your own custom targeting parameters
     *
     * @return true if ad load was initiated
     */
    public boolean loadAd(PublisherAdRequest publisherAdRequest) {
        // Returns false if a load already started through either overload; a passed request is
        // also stored in userDefinedPubAdRequest.
        if (adLoadCalled) {
            return false;
        }
        adLoadCalled = true;
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(adSizes);
        userDefinedPubAdRequest = publisherAdRequest;
        adView.loadAd(userDefinedPubAdRequest, adListener);
        return true;
    }

    /**
     * Load the ad with pre-defined custom targeting parameters.
     *
     * @return true if ad load was initiated
     */
    @SuppressLint("MissingPermission")
    public boolean loadAd() {
        if (adLoadCalled) {
            return false;
        }
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(adSizes);
        // A stored request takes precedence, so targeting added with addCustomTargeting is used
        // only when no request was given.
        PublisherAdRequest adRequest = userDefinedPubAdRequest;
        if (adRequest == null) {
            PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
            if (customTargetingParamsList != null && customTargetingParamsList.size() > 0) {
                for (CustomTargetingParams customTargetingParams : customTargetingParamsList) {
                    // Value wins over values. Example: ("pos","top") then ("tags",[a,b]) builds a
                    // request with both keys; an entry with both null adds nothing.
                    if (customTargetingParams.value != null) {
                        adRequestBuilder.addCustomTargeting(customTargetingParams.key, customTargetingParams.value);
                    } else {
                        if (customTargetingParams.values != null) {
                            adRequestBuilder.addCustomTargeting(customTargetingParams.key, customTargetingParams.values);
                        }
                    }
                }
            }
            adRequest = adRequestBuilder.build();
        }
        // The flag is set only after the request is built, just before the load is handed to the
        // wrapper.
        adLoadCalled = true;
        adView.loadAd(adRequest, adListener);
        return true;
    }

    /**
     * Replaces any array given to setAdSizes with a one-element array.
     */
    public void setAdSize(AdSize adSize) {
        adSizes = new AdSize[]{adSize};
    }

    public void setListener(AdContentCallback listener) {
        this.listener = listener;
    }

    public void setLoadAdOnBind(boolean loadAdOnBind) {
        this.loadOnViewBind = loadAdOnBind;
    }

    /**
     * Has effect only before the first load, since later loadAd calls return early.
     */
    public void setPublisherAdRequest(PublisherAdRequest publisherAdRequest) {
        userDefinedPubAdRequest = publisherAdRequest;
    }

    public boolean useUserDefinedLayoutWidth() {
        return useUserDefinedLayoutWidth;
    }

    /**
     * Reuses the holder's own LayoutParams object, so a forced width changes that object in place.
     */
    private void addAdView(ViewGroup holder) {
        holder.removeAllViews();
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        if (useUserDefinedLayoutWidth()) {
            float density = adView.getContext().getResources().getDisplayMetrics().density;
            params.width = (int) (getLayoutWidth() * density);
        }
        // A View can have only one parent, and addView throws if the ad view is still attached to
        // an earlier holder.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView.unwrap());
        }
        holder.addView(adView.unwrap(), params);
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The SDK error code replaces AD_NOT_LOADED, so bindHolderWithAd will not trigger a
            // load again.
            loadStatus = errorCode;
            if (listener != null) {
                listener.onAdRequestComplete(errorCode);
            }
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            // Set before the view is attached and the callback runs, so getLoadStatus already
            // reports AD_LOADED inside onAdRequestComplete.
            loadStatus = AD_LOADED;
            // If no holder is bound yet, the view is attached on the next bindHolderWithAd through
            // its AD_LOADED branch.
            if (placeHolder != null) {
                addAdView(placeHolder);
            }
            if (listener != null) {
                listener.onAdRequestComplete(AD_LOADED);
            }
            super.onAdLoaded();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdImpression() {
            Log.d(TAG, "onAdImpression: ");
            super.onAdImpression();
        }
    };

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Ad items carry no article content, so this and the next two ArticleItem methods do nothing
     * or return null.
     */
    @Override
    public void setContent(Object content) {

    }

    @Override
    public void setAttributes(int textColor, int linkTextColor) {

    }

    @Override
    public Object getContent() {
        return null;
    }

    /**
     * onAdRequestComplete receives AD_LOADED (100) on success or the SDK error code on failure.
     */
    public interface AdContentCallback {
        void onAdRequestComplete(int status);

        void onAdClicked();
    }

    /**
     * Each instance comes from addCustomTargeting, which fills one of value or values and sets the
     * other to null.
     */
    class CustomTargetingParams {
        private String key;
        private String value;
        private List<String> values;
    }

}

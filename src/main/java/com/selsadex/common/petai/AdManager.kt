/*
 * Loads Google publisher native, interstitial and banner ads, and for interstitials and banners
 * can first fetch Prebid demand. A config list, parsed with Gson either from a given JSON string
 * or from NetworkHelper, maps ad unit IDs to a Prebid config ID and size strings. That list and
 * the usePrebid flag are the shared state every request reads. With Prebid on and a matching
 * entry, a Prebid unit calls fetchDemand on the request and loads the ad only in its callback.
 * Otherwise requestAd loads the ad at once.
 */
package com.selsadex.common.petai

import android.content.Context
import android.support.annotation.VisibleForTesting
import android.util.Log

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.google.gson.Gson
import com.selsadex.common.petai.network.NetworkHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.Host
import org.prebid.mobile.InterstitialAdUnit
import org.prebid.mobile.PrebidMobile

object AdManager {

    private const val TAG = "Prebid-AdManager"

    /**
     * Assigned only by the init methods, always before usePrebid becomes true, so the lookups
     * reached only under usePrebid never meet it uninitialized.
     */
    private lateinit var adConfigs: ArrayList<AdConfig>
    /**
     * While false, every interstitial and banner request skips Prebid and goes straight to
     * requestAd.
     */
    private var usePrebid = false

    /**
     * Parses synchronously, so Prebid is ready when this returns; a Gson parse failure throws
     * before usePrebid is set.
     */
    fun initWithJson(context: Context, accountId: String, json: String) {
        adConfigs = Gson().fromJson(json, AdConfigs::class.java).master
        Log.v(TAG, "init()")
        PrebidMobile.setPrebidServerAccountId(accountId)
        PrebidMobile.setPrebidServerHost(Host.APPNEXUS)
        PrebidMobile.setApplicationContext(context)
        usePrebid = true
    }

    /**
     * Fetches on an IO thread and applies the result on the main thread; requests made before it
     * arrives skip Prebid, and a failed fetch turns Prebid off.
     */
    fun init(context: Context, url: String, accountId: String) {
        Log.v(TAG, "init()")
        NetworkHelper.getAdConfig(context, url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { adConfigs ->
                    this.adConfigs = adConfigs.master
                    PrebidMobile.setPrebidServerAccountId(accountId)
                    PrebidMobile.setPrebidServerHost(Host.APPNEXUS)
                    PrebidMobile.setApplicationContext(context)
                    usePrebid = true
                }, { error ->
                    usePrebid = false
                    Log.e(TAG, "getAdConfigFail: ${error.message}")
                })
    }

    fun getNativeAd(context: Context, adUnitId: String, adTemplate: String, nativeAdListener: NativeAdListener) {
        Log.v(TAG, "getNativeAd: $adUnitId")
        getNativeAd(context, adUnitId, adTemplate, nativeAdListener, null)
    }

    /**
     * Native ads never use Prebid: app install and content ads both reach onNativeAdLoaded, custom
     * template ads reach onCustomTemplateAdLoaded, and the template click callback does nothing.
     */
    fun getNativeAd(context: Context, adUnitId: String, adTemplate: String, nativeAdListener: NativeAdListener
                    , adListener: AdListener?) {

        Log.v(TAG, "getNativeAd: $adUnitId")

        val builder = AdLoader.Builder(context, adUnitId)

        val adLoader = builder.forAppInstallAd({ nativeAppInstallAd ->
            nativeAdListener.onNativeAdLoaded(nativeAppInstallAd)
        })
                .forContentAd({ nativeContentAd ->
                    nativeAdListener.onNativeAdLoaded(nativeContentAd)
                })
                .forCustomTemplateAd(
                        adTemplate,
                        {
                            nativeAdListener.onCustomTemplateAdLoaded(it)
                        }, { _, _ -> }).apply {
                    // The listener is attached only when given, so the shorter overload builds a
                    // loader without one.
                    adListener?.let {
                        withAdListener(it)
                    }
                }.build()

        val adRequest = PublisherAdRequest.Builder().build()

        requestAd(adLoader, adRequest)

    }

    /**
     * Case-insensitive linear search where the first match wins if IDs repeat; a miss throws, and
     * getInterstitialAd catches that.
     */
    private fun getAdConfigID(adId : String) : String
    {
        val count = adConfigs.size
        for(index in 0 until count)
        {
            if(adConfigs[index].adUnitId.equals(adId ,true))
            {
                return adConfigs[index].configId
            }
        }
        throw NoSuchElementException("Ad Unit ID Not found in json file.")
    }

    fun getInterstitialAd(interstitialAd: PublisherInterstitialAd) {
        val adRequest = PublisherAdRequest.Builder().build()
        Log.i(TAG, "usePrebid: $usePrebid")

        if (usePrebid) {
            try
            {
                val adId  = interstitialAd.adUnitId.lowercase()
                val adConfigID = getAdConfigID(adId)
                val interstitialAdUnit = InterstitialAdUnit(adConfigID)

                // The ad loads only from this callback, after Prebid has had the chance to add bid
                // targeting to adRequest, and it loads whatever the result code is.
                interstitialAdUnit.fetchDemand(adRequest, { resultCode ->
                    Log.i(TAG, "fetchDemandResultCode: $resultCode")
                    requestAd(interstitialAd, adRequest)
                })
            }
            catch (e : NoSuchElementException)
            {
                Log.w(TAG,e.message)
                // Without a matching config, the ad loads directly, as a banner does.
                requestAd(interstitialAd, adRequest)
            }
        }
        else
        {
            requestAd(interstitialAd, adRequest)
        }
    }

    fun getBannerAd(context: Context, adUnitId: String, adListener: AdListener) {
        getBannerAd(context, adUnitId, null, adListener)
    }

    fun getBannerAd(context: Context, adUnitId: String, customTargeting: HashMap<String, String>?, adListener: AdListener) {
        val adView = PublisherAdView(context).apply {
            setAdUnitId(adUnitId)
            this.adListener = adListener
        }

        getBannerAd(adView, customTargeting)
    }

    fun getBannerAd(adView: PublisherAdView, customTargeting: HashMap<String, String>?) {
        Log.v(TAG, "getBannerAd: ${adView.adUnitId}")

        val adRequestBuilder = PublisherAdRequest.Builder()

        // Stays null when Prebid is off, when the unit has no entry, or when none of the entry's
        // sizes parse.
        var bannerAdUnit: BannerAdUnit? = null
        if (usePrebid)
        {
            bannerAdUnit = getBannerUnit(adView)
        }

        // Each pair goes both into the request and into the Prebid unit as a user keyword; the
        // request is built after this loop so that it carries them.
        customTargeting?.let {
            for ((key, value) in it) {
                adRequestBuilder.addCustomTargeting(key, value)
                bannerAdUnit?.addUserKeyword(key, value)
            }
        }

        val request = adRequestBuilder.build()

        // With no unit, the safe call gives null and the elvis loads the banner at once; otherwise
        // loading waits for the demand callback.
        bannerAdUnit?.fetchDemand(request, {
            resultCode -> Log.i(TAG, "fetchDemandResultCode: $resultCode")
            requestAd(adView, request)
        }) ?: requestAd(adView, request)
    }

    private fun getBannerUnit(adView : PublisherAdView) : BannerAdUnit?
    {
        val adConfig = getAdConfig(adView.adUnitId)
        return if(adConfig != null)
            createBannerAdUnitWithAdConfig(adConfig)
            else
                null
    }

    /**
     * Example: sizes ["320x50;300x250", "728x90"] give a unit of 320x50 with extra sizes 300x250
     * and 728x90. Null or empty entries are skipped, an exception inside an entry is swallowed and
     * the loop goes on, and null is returned if no size parsed.
     */
    private fun createBannerAdUnitWithAdConfig(adConfig : AdConfig) : BannerAdUnit? {
        var bannerAdUnit : BannerAdUnit? = null

        val count = adConfig.adSize.size
        for(a in 0 until count)
        {
            try
            {
                if(!adConfig.adSize[a].isNullOrEmpty())
                {
                    val adSizeList = getAdSizeList(adConfig.adSize[a])
                    for(b in adSizeList.indices)
                    {
                        // The first parsed size of the config creates the unit, and the later sizes,
                        // of this entry and the next ones, are added as extra sizes.
                        if(bannerAdUnit == null)
                        {
                            bannerAdUnit = BannerAdUnit(adConfig.configId, adSizeList[b].width, adSizeList[b].height)
                        }
                        else
                        {
                            bannerAdUnit.addAdditionalSize(adSizeList[b].width, adSizeList[b].height)
                        }
                    }
                }
            }
            catch(e : Exception)
            {

            }
        }

        return bannerAdUnit
    }

    @VisibleForTesting
    fun verifyAdSizeData(inStr : String) : AdSizeData?
    {
        var outValue : AdSizeData? = null

        // Example: "300x250" gives AdSizeData(300, 250); "300x0" fails the positive check,
        // "300x250x1" has three parts, " 300x250" fails parseInt, and "300X250" is one part since
        // the split is case-sensitive, so each of these prints a message and returns null.
        val params = inStr.split("x")
        if(params.size == 2) {
            try
            {
                val width : Int = Integer.parseInt(params.first())
                val height : Int = Integer.parseInt(params.last())
                if(width > 0 && height > 0)
                {
                    outValue = AdSizeData(width,height)
                }
                else
                {
                    println("sph.common.ads.android: Invalid Sizes. Received value was \"$inStr\"")
                }
            }
            catch (e: NumberFormatException)
            {
                println("sph.common.ads.android: ${e.message}. Received value was \"$inStr\"")
            }
        }
        else
        {
            println("sph.common.ads.android: Invalid Sizes. Received value was \"$inStr\"")
        }

        return outValue
    }

    @VisibleForTesting
    fun getAdSizeList(adSize : String) : ArrayList<AdSizeData> {
        val adSizeDataList = ArrayList<AdSizeData>()

        // A string without "x" gives an empty list; with ";" each piece is checked alone, so
        // "320x50;bad;300x250" drops only "bad".
        if (adSize.contains("x")) {
            if (adSize.contains(";")) {
                val listSizes: List<String> = adSize.split(";")
                val count: Int = listSizes.size
                for (k in 0 until count) {
                    verifyAdSizeData(listSizes[k])?.let {
                        adSizeDataList.add(it)
                    }
                }
            } else {
                verifyAdSizeData(adSize)?.let {
                    adSizeDataList.add(it)
                }
            }
        }

        return adSizeDataList
    }

    /**
     * Same first-match, case-insensitive search as getAdConfigID, but a miss returns null so the
     * banner simply loads without Prebid.
     */
    private fun getAdConfig(adUnitId: String): AdConfig? {
        val count: Int = adConfigs.size
        for (k in 0 until count) {
            if (adConfigs[k].adUnitId.equals(adUnitId, ignoreCase = true)) {
                return adConfigs[k]
            }
        }
        return null
    }

    /**
     * Takes Any so all load paths share it; an object that is not one of these three types is
     * neither loaded nor logged.
     */
    fun requestAd(adView: Any, adRequest: PublisherAdRequest) {
        when (adView) {
            is AdLoader -> {
                adView.loadAd(adRequest)
                Log.i(TAG, "requestAd: adLoader")
            }
            is PublisherInterstitialAd -> {
                adView.loadAd(adRequest)
                Log.i(TAG, "requestAd: ${adView.adUnitId}")
            }
            is PublisherAdView -> {
                adView.loadAd(adRequest)
                Log.i(TAG, "requestAd: ${adView.adUnitId}")
            }
        }
    }

}

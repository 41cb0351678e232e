package com.selsadex.common.petai

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeCustomTemplateAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.prebid.mobile.PrebidMobile
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubs.server.StandInServer
import testsupport.await
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    @get:Rule val served = TemporaryFolder()
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * The unit ids here differ only in letter case from the ones the tests request as configured
     * units.
     */
    private val config = """{"master":[
        {"adUnitId":"/6499/Example/Banner","configId":"cfg-banner","type":"banner","adSize":["300x250;320x50"]},
        {"adUnitId":"/6499/example/interstitial","configId":"cfg-interstitial","type":"interstitial","adSize":[]}]}"""

    /**
     * Counts onAdLoaded calls so the waits can check for exactly one load.
     */
    private class Loads : AdListener() {
        var loaded = 0
        override fun onAdLoaded() { loaded++ }
    }

    private fun withServedConfig(block: (String) -> Unit) {
        File(served.root, "ads.json").writeText(config)
        val server = StandInServer.start(served.root, 0)
        // The server stops even when the block throws.
        try { block(server.baseUrl) } finally { server.stop() }
    }

    private fun interstitial(unitId: String, loads: Loads) = PublisherInterstitialAd(activity).apply { adUnitId = unitId; setAdListener(loads) }

    @Test
    fun initFromUrlThenBannersLoadWithAndWithoutPrebidConfig() = withServedConfig { base ->
        PrebidMobile.setPrebidServerAccountId("")
        // The account was reset on the line above, so the wait below passes only once init has set
        // account-1.
        AdManager.init(activity, base + "ads.json", "account-1")
        await { PrebidMobile.getPrebidServerAccountId() == "account-1" }

        val configured = PublisherAdView(activity).apply { adUnitId = "/6499/example/banner"; adListener = Loads() }
        AdManager.getBannerAd(configured, hashMapOf("section" to "news"))
        val direct = PublisherAdView(activity).apply { adUnitId = "/6499/other"; adListener = Loads() }
        // A unit absent from the config, requested without targeting, still loads.
        AdManager.getBannerAd(direct, null)
        await { (configured.adListener as Loads).loaded == 1 && (direct.adListener as Loads).loaded == 1 }

        // A loaded banner holds one child view.
        assertEquals(1, configured.childCount)
        assertEquals(1, direct.childCount)
    }

    @Test
    fun aFailingConfigUrlKeepsTheAccountAndAdsStillLoad() = withServedConfig { base ->
        AdManager.initWithJson(activity, "account-1", config)
        // This config URL is not served, and its failure is logged under the Prebid-AdManager tag.
        AdManager.init(activity, base + "missing.json", "account-2")
        await { ShadowLog.getLogsForTag("Prebid-AdManager").any { it.msg.startsWith("getAdConfigFail") } }
        val loads = Loads()
        AdManager.getInterstitialAd(interstitial("/6499/unknown", loads))
        // An interstitial for a unit missing from the config still loads.
        await { loads.loaded > 0 }
        // The failed fetch did not replace the account set by the earlier JSON config.
        assertEquals("account-1", PrebidMobile.getPrebidServerAccountId())
    }

    @Test
    fun interstitialLoadsForAUnitInTheJsonConfigAndForOneMissingFromIt() {
        AdManager.initWithJson(activity, "account-1", config)
        val configured = Loads()
        val unknown = Loads()
        AdManager.getInterstitialAd(interstitial("/6499/Example/Interstitial", configured))
        AdManager.getInterstitialAd(interstitial("/6499/unknown", unknown))
        await { configured.loaded == 1 && unknown.loaded == 1 }
    }

    @Test
    fun nativeAdReachesTheListener() {
        val received = ArrayList<NativeAd>()
        AdManager.getNativeAd(activity, "/6499/example/native", "10063170", object : NativeAdListener {
            override fun onNativeAdLoaded(ad: NativeAd) { received.add(ad) }
            override fun onCustomTemplateAdLoaded(ad: NativeCustomTemplateAd) {}
        })
        await { received.isNotEmpty() }
        // The native ad arrives as an app-install ad.
        assertTrue(received[0] is NativeAppInstallAd)
    }

    @Test
    fun adSizeStringsParseOnlyPositiveLowercaseSizes() {
        // Sizes are width x height pairs split on semicolons, and the trailing semicolon adds
        // nothing.
        assertEquals(listOf(AdSizeData(300, 250), AdSizeData(320, 50)), AdManager.getAdSizeList("300x250;320x50;"))
        // An uppercase X is not a separator, so nothing parses.
        assertTrue(AdManager.getAdSizeList("300X250").isEmpty())
        assertTrue(AdManager.getAdSizeList("0x50").isEmpty())
        // A non-numeric width and a three-part size are both rejected.
        assertTrue(AdManager.getAdSizeList("ax50;300x250x1").isEmpty())
    }
}

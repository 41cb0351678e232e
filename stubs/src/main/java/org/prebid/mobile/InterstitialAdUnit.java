package org.prebid.mobile;

/** Stand-in for Prebid Mobile 1.x (an ad service; see README, "stubs/"): an interstitial unit. */
public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String configId) {
        super(configId);
    }
}

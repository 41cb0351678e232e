package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Prebid Mobile 1.x (an ad service; see README, "stubs/"): one unit's demand. There is
 * no bidder behind it: fetchDemand completes on the main thread with NO_BIDS once the account and
 * config ids are set, with the matching error code otherwise.
 */
public abstract class AdUnit {
    private final String configId;
    private final Map<String, String> userKeywords = new HashMap<>();

    AdUnit(String configId) {
        this.configId = configId;
    }

    public void addUserKeyword(String key, String value) {
        userKeywords.put(key, value);
    }

    public void fetchDemand(Object adObj, OnCompleteListener listener) {
        ResultCode code = PrebidMobile.getPrebidServerAccountId().isEmpty() ? ResultCode.INVALID_ACCOUNT_ID
                : configId == null || configId.isEmpty() ? ResultCode.INVALID_CONFIG_ID : ResultCode.NO_BIDS;
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(code));
    }
}

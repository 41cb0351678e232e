package org.prebid.mobile;

/** Stand-in for Prebid Mobile 1.x (an ad service; see README, "stubs/"). */
public enum ResultCode {
    INVALID_ACCOUNT_ID,
    INVALID_CONFIG_ID,
    NO_BIDS
}

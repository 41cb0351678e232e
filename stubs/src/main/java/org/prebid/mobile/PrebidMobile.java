package org.prebid.mobile;

import android.content.Context;

/** Stand-in for Prebid Mobile 1.x (header bidding, an ad service; see README, "stubs/"): its settings. */
public class PrebidMobile {
    private static String accountId = "";
    private static Host host;
    private static Context applicationContext;

    public static void setPrebidServerAccountId(String id) {
        accountId = id;
    }

    public static String getPrebidServerAccountId() {
        return accountId;
    }

    public static void setPrebidServerHost(Host prebidHost) {
        host = prebidHost;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}

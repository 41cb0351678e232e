/*
 * Holds server-side app configuration parsed by Gson, with each field bound to its JSON key
 * through SerializedName. It covers the latest and forced version strings, a store link, an ads
 * switch and a notification flag, and getters expose them. Only the latest version has a setter.
 * The other values come only from deserialization or direct package access.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.model;

import com.google.gson.annotations.SerializedName;

public class ServerConfigFields {

    @SerializedName("latest_version")
    String latestVersion;

    @SerializedName("forced_version")
    String forcedVersion;

    @SerializedName("appstore_link")
    String appStoreLink;

    /**
     * A boolean, so a missing key leaves it false when Gson builds the object.
     */
    @SerializedName("enable_ad")
    boolean enableAds;

    /**
     * Kept as a String, unlike enable_ad, so callers must interpret its text themselves.
     */
    @SerializedName("enable_730_notification")
    String enableDailyNotification;


    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestversion) {
        this.latestVersion = latestversion;
    }

    public String getForcedVersion() {
        return forcedVersion;
    }

    public String getAppStoreLink() {
        return appStoreLink;
    }

    public boolean getEnableAds() {
        return enableAds;
    }

    public String getEnableDailyNotification() {
        return enableDailyNotification;
    }
}

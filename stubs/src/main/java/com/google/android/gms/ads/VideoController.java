package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"): an ad's video. */
public final class VideoController {
    private final boolean hasVideoContent;

    public VideoController(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }
}

package com.google.android.gms.ads.doubleclick;

import java.util.List;

/** Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"): a request; no ad server reads its targeting. */
public final class PublisherAdRequest {
    public static final class Builder {
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}

/*
 * setNamespace, enableLogging and the builder's Context are ignored here. In Fetch2 the namespace
 * keeps separate download records and logging takes effect.
 */
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

/** Replacement for Fetch2, which is not served (see README, "stubs/"): how many files at once, and over what. */
public class FetchConfiguration {
    private final int downloadConcurrentLimit;
    private final OkHttpDownloader httpDownloader;

    private FetchConfiguration(Builder builder) {
        downloadConcurrentLimit = builder.downloadConcurrentLimit;
        httpDownloader = builder.httpDownloader;
    }

    public int getDownloadConcurrentLimit() {
        return downloadConcurrentLimit;
    }

    public OkHttpDownloader getHttpDownloader() {
        return httpDownloader;
    }

    public static class Builder {
        private int downloadConcurrentLimit = 1;
        private OkHttpDownloader httpDownloader;

        public Builder(Context context) {
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            downloadConcurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            httpDownloader = downloader;
            return this;
        }

        public Builder setNamespace(String namespace) {
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}

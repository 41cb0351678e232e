package com.tonyodev.fetch2;

/** Replacement for Fetch2, which is not served (see README, "stubs/"): download events, on the main thread. */
public interface FetchListener {
    void onQueued(Download download, boolean waitingOnNetwork);
    void onCompleted(Download download);
    void onError(Download download);
    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);
    void onPaused(Download download);
    void onResumed(Download download);
    void onCancelled(Download download);
    void onRemoved(Download download);
    void onDeleted(Download download);
}

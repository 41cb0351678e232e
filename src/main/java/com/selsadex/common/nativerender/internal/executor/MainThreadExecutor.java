package com.selsadex.common.nativerender.internal.executor;

/**
 * Runs a piece of work on the main (UI) thread.
 */
public interface MainThreadExecutor {
    void post(Runnable runnable);
}

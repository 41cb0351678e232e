package com.selsadex.common.nativerender.internal.executor;

import com.selsadex.common.nativerender.internal.interactors.Interactor;

/**
 * Runs an interactor off the main thread.
 */
public interface BackgroundExecutor {
    void execute(Interactor interactor);
}

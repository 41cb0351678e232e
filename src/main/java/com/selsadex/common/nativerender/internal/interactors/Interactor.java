package com.selsadex.common.nativerender.internal.interactors;

/**
 * A unit of work that a BackgroundExecutor runs.
 */
public interface Interactor {
    void run();
}

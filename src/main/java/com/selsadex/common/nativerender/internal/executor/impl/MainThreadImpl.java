package com.selsadex.common.nativerender.internal.executor.impl;

import android.os.Handler;
import android.os.Looper;

import com.selsadex.common.nativerender.internal.executor.MainThreadExecutor;

/**
 * Posts to the main looper, so parse results reach the views on the UI thread.
 */
public class MainThreadImpl implements MainThreadExecutor {

    private static volatile MainThreadImpl mainThread;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static MainThreadExecutor getInstance() {
        if (mainThread == null) {
            mainThread = new MainThreadImpl();
        }
        return mainThread;
    }
}

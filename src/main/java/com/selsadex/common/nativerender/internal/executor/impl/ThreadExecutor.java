/*
 * Runs interactors on a thread pool reached through the lazily created instance from getInstance.
 * Each task is wrapped so that a runtime failure is logged instead of lost.
 */
package com.selsadex.common.nativerender.internal.executor.impl;

import android.util.Log;

import com.selsadex.common.nativerender.internal.executor.BackgroundExecutor;
import com.selsadex.common.nativerender.internal.interactors.Interactor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutor implements BackgroundExecutor {

    private static final String TAG = ThreadExecutor.class.getSimpleName();

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_TIME = 120;
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Static, so it is created once for the class; it is unbounded, so a task is never turned away
     * for lack of queue space.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingDeque<>();

    private ThreadPoolExecutor threadPoolExecutor;

    private static volatile ThreadExecutor threadExecutor;

    public ThreadExecutor() {
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TIME_UNIT, WORK_QUEUE);
    }

    @Override
    public void execute(final Interactor interactor) {

        // submit wraps the task in a Future that is discarded, so an exception thrown by
        // interactor.run() is logged here rather than kept unseen in that Future.
        threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    interactor.run();
                } catch (RuntimeException e) {
                    Log.e(TAG, "interactor failed", e);
                }
            }
        });

    }

    /**
     * Double-checked locking: the unlocked first check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one. The volatile
     * field makes the finished object visible to other threads.
     */
    public static BackgroundExecutor getInstance() {


            if (threadExecutor == null) {
                synchronized (ThreadExecutor.class) {
                    if (threadExecutor == null) {
                        threadExecutor = new ThreadExecutor();
                    }
                }
            }
            return threadExecutor;


    }
}

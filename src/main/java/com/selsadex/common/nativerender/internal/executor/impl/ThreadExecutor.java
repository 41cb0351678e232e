package com.selsadex.common.nativerender.internal.executor.impl;

import com.selsadex.common.nativerender.internal.executor.BackgroundExecutor;
import com.selsadex.common.nativerender.internal.interactors.Interactor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class  ThreadExecutor implements BackgroundExecutor {

    /**
     * With the unbounded WORK_QUEUE, the pool never grows past the 3 core threads. MAX_POOL_SIZE
     * applies only when the queue refuses a task.
     */
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_TIME = 120;
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingDeque<>();

    private ThreadPoolExecutor threadPoolExecutor;

    private static volatile ThreadExecutor threadExecutor;

    public ThreadExecutor() {
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TIME_UNIT, WORK_QUEUE);
    }

    @Override
    public void execute(final Interactor interactor) {

        // submit wraps the task in a Future that is discarded. An exception thrown by
        // interactor.run() is stored in that Future and is not rethrown on the pool thread.
        threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                interactor.run();
            }
        });

    }

    /**
     * Returns one lazily created shared executor. The public constructor can still build separate
     * pools.
     */
    public static BackgroundExecutor getInstance() {


            if (threadExecutor == null) {
                threadExecutor = new ThreadExecutor();
            }
            return threadExecutor;


    }
}

package com.tonyodev.fetch2rx;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for Fetch2, which is not served (see README, "stubs/"). Downloads each enqueued
 * request to its file over OkHttp, at most the configured number at once, and tells the listeners
 * on the main thread.
 */
public class RxFetch {
    private final FetchConfiguration configuration;
    private final ExecutorService workers;
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private RxFetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        this.workers = Executors.newFixedThreadPool(Math.max(1, configuration.getDownloadConcurrentLimit()));
    }

    public static RxFetch getRxInstance(FetchConfiguration configuration) {
        return new RxFetch(configuration);
    }

    public static class Impl {
        public static RxFetch getRxInstance(FetchConfiguration configuration) {
            return RxFetch.getRxInstance(configuration);
        }
    }

    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    /** Queues every request; the result lists the requests accepted. */
    public Convertible<List<Request>> enqueue(List<Request> requests) {
        List<Request> accepted = new ArrayList<>();
        for (Request request : requests) {
            Download download = new Download(request);
            tell(listener -> listener.onQueued(download, false));
            workers.execute(() -> {
                try {
                    configuration.getHttpDownloader().download(request.getUrl(), new File(request.getFile()));
                    tell(listener -> listener.onCompleted(download));
                } catch (Exception e) {
                    System.err.println("fetch: " + request.getUrl() + ": " + e);
                    tell(listener -> listener.onError(download));
                }
            });
            accepted.add(request);
        }
        return new Convertible<>(accepted);
    }

    /** Takes no more requests; those already queued still finish. */
    public void close() {
        workers.shutdown();
    }

    private interface Event {
        void send(FetchListener listener);
    }

    private void tell(Event event) {
        mainThread.post(() -> {
            for (FetchListener listener : listeners) event.send(listener);
        });
    }
}

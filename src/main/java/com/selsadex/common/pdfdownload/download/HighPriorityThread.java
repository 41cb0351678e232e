/*
 * Singleton worker, built at class load, that runs queued downloads on a thread at maximum
 * priority. Callers add files with addToDownloadQueue and then call triggerPriorityThread, which
 * starts a thread only when none is alive.
 */
package com.selsadex.common.pdfdownload.download;

public class HighPriorityThread extends BaseThread {
    public static HighPriorityThread instance;

    static {
        HighPriorityThread.instance = new HighPriorityThread();
    }

    private HighPriorityThread() {
        super(1);
    }

    public void addToDownloadQueue(DownloadFile file) {
        synchronized(this.queue) {
            this.queue.add(file);
        }
    }

    public void triggerPriorityThread() {
        if(this.thread == null || !this.thread.isAlive()) {
            this.createAndStartThread();
        }
    }

    private void createAndStartThread() {
        this.thread = new Thread(this);
        super.running = false;
        this.thread.setPriority(Thread.MAX_PRIORITY);
        // running is set before start so that processQueue does not exit on its first check.
        super.setRunning(true);
        this.thread.start();
    }
}

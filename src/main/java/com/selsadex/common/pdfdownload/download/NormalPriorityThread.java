/*
 * Singleton worker, built at class load, that runs queued downloads on a thread at normal
 * priority. Callers add files with addToDownloadQueue and then call triggerNormalThread, which
 * starts a thread only when none is alive.
 */
package com.selsadex.common.pdfdownload.download;

public class NormalPriorityThread extends BaseThread {
    public static NormalPriorityThread instance;

    static {
        NormalPriorityThread.instance = new NormalPriorityThread();
    }

    private NormalPriorityThread() {
        super(0);
    }

    public void addToDownloadQueue(DownloadFile file) {
        synchronized(this.queue) {
            this.queue.add(file);
        }
    }

    public void triggerNormalThread() {
        if(this.thread == null || !this.thread.isAlive()) {
            this.createAndStartThread();
        }
    }

    private void createAndStartThread() {
        this.thread = new Thread(this);
        super.running = false;
        this.thread.setPriority(Thread.NORM_PRIORITY);
        // running is set before start so that processQueue does not exit on its first check.
        super.setRunning(true);
        this.thread.start();
    }
}

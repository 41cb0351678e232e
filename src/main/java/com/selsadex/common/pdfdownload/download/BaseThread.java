/*
 * Runs one worker that works through a shared list of DownloadFile requests in arrival order,
 * fetching each URL into memory and then writing it to its target path on external storage. run
 * first makes sure a .nomedia marker exists in the feed root folder, then processQueue repeatedly
 * peeks at the head of the list, calls getFile, removes the entry and reports the outcome to the
 * entry's callback. The loop ends when the list is empty or running is false, so subclasses must
 * set running to true before starting the thread. The static fileMutex is shared by every instance
 * so that workers do not create or write the same target file at the same time.
 */
package com.selsadex.common.pdfdownload.download;

import android.os.Environment;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.selsadex.common.pdfdownload.testjson.FeedConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;

@Instrumented
public class BaseThread implements Runnable {
    /**
     * Pending requests. The head is the one being processed and stays in the list until getFile
     * returns, so every read and write must hold the list's own lock.
     */
    protected ArrayList<DownloadFile> queue;
    /**
     * Checked at the top of each loop pass. Volatile so that a false value set from another thread
     * is seen, which stops the worker after its current file.
     */
    protected volatile boolean running;
    /**
     * Worker thread made by the subclasses. It is null until started and is set back to null by
     * terminateThreadOnApplicationExit.
     */
    protected Thread thread;
    /**
     * Shared by all worker instances. It guards the exists check, the creation and the write of
     * target files in getFile.
     */
    public static Object fileMutex = new Object();

    /**
     * The type argument is not stored; only the empty queue is set up.
     */
    public BaseThread(int type) {
        this.queue = new ArrayList<DownloadFile>();
    }

    public void run() {
        this.createNoMediaFile();
        this.processQueue();
    }

    /**
     * Peeks rather than removes, so the entry stays in the queue while it downloads. It is removed
     * only once the outcome is known.
     */
    protected void processQueue() {
        while (true) {
            if (this.running) {
                DownloadFile downloadFile = null;
                synchronized(this.queue) {
                    if (this.queue.size() > 0) downloadFile = this.queue.get(0);
                }
                if (downloadFile != null) {
                    String url = downloadFile.getUrl();
                    String filePath = downloadFile.getFilePath();
                    String fileName = downloadFile.getFileName();
                    String paperDate = downloadFile.getPaperDate();
                    // An entry missing its url, path or name is reported as failed both to its
                    // callback and to its background queue, because getFile, which normally
                    // notifies the queue, is skipped.
                    if ((url != null) && ((filePath != null) && (fileName != null))) {
                        String result = this.getFile(url, filePath, fileName, downloadFile);
                        synchronized(this.queue) {
                            this.queue.remove(downloadFile);
                        }
                        // getFile returns exactly "OK" on success. Any other string is an error
                        // message, which is passed on to the callback.
                        if (result.compareTo("OK") == 0) {
                            if (downloadFile.getDownloadFileCallback() != null) {
                                downloadFile.getDownloadFileCallback().downloadSuccess(downloadFile, downloadFile.getPaperDate());
                            }
                        } else {
                            if (downloadFile.getDownloadFileCallback() != null) {
                                downloadFile.getDownloadFileCallback().downloadFail(downloadFile, result, downloadFile.getPaperDate());
                            }
                        }
                    } else {
                        if (downloadFile.getDownloadFileCallback() != null) {
                            downloadFile.getDownloadFileCallback().downloadFail(downloadFile, "null url or path", paperDate);
                        }
                        if (downloadFile.getBackgroundDownloadQueue() != null) {
                            downloadFile.getBackgroundDownloadQueue().downloadCompletedFail(downloadFile, "null url or path");
                        }
                        synchronized(this.queue) {
                            this.queue.remove(downloadFile);
                        }
                    }
                } else {
                    // When the queue is empty the worker clears running and exits. A later trigger
                    // call then starts a new thread, because this one is no longer alive.
                    this.running = false;
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Creates an empty .nomedia file under the feed root folder on external storage. It does not
     * create the folder itself, so if that folder is missing createNewFile throws and the error is
     * only printed.
     */
    protected void createNoMediaFile() {
        try {
            String pathToFile = Environment.getExternalStorageDirectory() + File.separator + FeedConstants.getFeedTagRootFolder();
            File dir = new File(pathToFile);
            String path = dir.getAbsolutePath() + File.separator + ".nomedia";
            File nomediafile = new File(path);

            if (!nomediafile.exists()) {
                nomediafile.createNewFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "OK" or an error message and never throws. Every outcome, an already existing file
     * included, is reported to the background queue.
     */
    protected String getFile(String fileUrl, String filePath, String fileName, DownloadFile downloadFile) {
        File file = null;
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteStream = null;
        FileLock lock = null;
        FileChannel channel = null;

        BackgroundDownloadQueue paperQueue = downloadFile.getBackgroundDownloadQueue();
        if (fileUrl == null) {
            if (paperQueue != null) paperQueue.downloadCompletedFail(downloadFile, "Download url null");
            return "Download url null";
        }

        String[] urlParts = fileUrl.split("/");
        if ((urlParts != null) && (urlParts.length < 2)) {
            if (paperQueue != null) paperQueue.downloadCompletedFail(downloadFile, "Download url invalid");
            return "Download url invalid";
        }

        String fullPath = filePath + "/" + fileName;
        boolean created = false;
        try {
            file = new File(fullPath);
            // An existing target file is taken as a finished download, without any check of its
            // contents.
            if (file.exists()) {
                if (paperQueue != null) paperQueue.downloadCompletedSuccess(downloadFile);
                return "OK";
            }

            File directory = new File(filePath);
            if (!directory.exists()) {
                // mkdirs builds the parent folders and mkdir builds the final one, so success
                // reflects only that last step.
                directory.getParentFile().mkdirs();
                boolean success = false;
                // mkdir is only retried when it throws
                for (int attempts = 3; attempts > 0; --attempts) {
                    try {
                        success = directory.mkdir();
                    } catch (Exception e) {
                        Thread.sleep(500);
                        continue;
                    }
                    break;
                }

                // On failure the request stops before any network access.
                if (!success) {
                    if (paperQueue != null) {
                        paperQueue.downloadCompletedFail(downloadFile, "create directory fail");
                    }
                    return "create directory fail";
                }
            }

            URL url = new URL(fileUrl);
            // Connects through the instrumentation wrapper, then reads the body from a separate
            // stream opened by url.openStream.
            URLConnectionInstrumentation.openConnection(url.openConnection()).connect();
            inputStream = new BufferedInputStream(url.openStream(), 8192);
            // The whole response is buffered in memory before the target file is touched, so a
            // failed read leaves no partial file on disk.
            byteStream = new ByteArrayOutputStream();

            int read;
            // Both branches copy in 4096-byte chunks until read returns -1.
            if(downloadFile.getFileType() == DownloadFile.FILE_TYPE.PDF) {
                byte[] buffer = new byte[4096];
                while(true) {
                    read = inputStream.read(buffer);
                    if(read == -1) {
                        break;
                    }

                    byteStream.write(buffer, 0, read);
                }
            }
            else {
                byte[] buffer = new byte[4096];
                while(true) {
                    read = inputStream.read(buffer);
                    if(read == -1) {
                        break;
                    }

                    byteStream.write(buffer, 0, read);
                }
            }

            inputStream.close();
            inputStream = null;
            System.gc();
            // Checks again for the file under the shared lock. If another worker wrote the same
            // file during this download, nothing is written and the request still counts as a
            // success. created marks that this call owns the file, which the catch block relies
            // on.
            synchronized(fileMutex) {
                if(!file.exists()) {
                    created = true;
                    // Up to three tries, 500 ms apart, are made only when mkdirs or createNewFile
                    // throws. After the last try the code goes on to open the file regardless.
                    for (int attempts = 3; attempts > 0; --attempts) {
                        try {
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                        } catch (Exception e) {
                            Thread.sleep(500);
                            continue;
                        }

                        break;
                    }

                    // tryLock returns null when another process holds the file, and the write
                    // below goes ahead either way. The stream truncates the file and rewrites it
                    // with the buffered bytes, and the lock and channel are released in finally.
                    channel = new RandomAccessFile(file, "rw").getChannel();
                    lock = channel.tryLock();
                    outputStream = new FileOutputStream(file);
                    outputStream.write(byteStream.toByteArray());
                }
            }

            if(paperQueue != null) {
                paperQueue.downloadCompletedSuccess(downloadFile);
            }
        } catch(Exception e) {
            e.printStackTrace();
            // Builds the error string that is returned. A null exception message gives just the
            // prefix.
            String message;
            if(e.getMessage() != null) {
                message = "error in getFile: " + e.getMessage();
            } else {
                message = "error in getFile: ";
            }

            if(paperQueue != null) {
                paperQueue.downloadCompletedFail(downloadFile, message);
            }

            // Deletes what this call created so a later exists check cannot treat a broken file as
            // done; a file another worker wrote is left alone.
            if(file != null && created) {
                file.delete();
            }
            return message;
        } finally {
            // Closes the buffer first, then the output, input, lock and channel. Each close is
            // guarded so that one failure does not skip the rest.
            if(byteStream != null) {
                try {
                    byteStream.flush();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }

            if(byteStream != null) {
                try {
                    byteStream.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }

            if(outputStream != null) {
                try {
                    outputStream.flush();
                } catch(IOException e) {
                    e.printStackTrace();
                }

                try {
                    outputStream.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }

            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }

            if(lock != null) {
                try {
                    lock.release();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }

            if(channel != null) {
                try {
                    channel.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached after a write, and also when another worker had already written the file inside
        // the locked block.
        return "OK";
    }

    /**
     * The interrupt only signals the thread. processQueue stops on running being false or on an
     * empty queue, and running is left as it is here, although a sleep in getFile's retry loops
     * would throw and fail that download. Clearing thread lets a later trigger start a fresh
     * worker.
     */
    public void terminateThreadOnApplicationExit() {
        if ((this.thread != null) && this.thread.isAlive()) {
            this.thread.interrupt();
            this.thread = null;
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Only checked at the top of each loop pass, so clearing it lets the current download finish.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }
}

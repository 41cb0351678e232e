/*
 * Streams the body of an HTTP URL into a local file on the calling thread, with the connection
 * passed through the New Relic instrumentation before use. The finished flag is set only after the
 * output is closed, and the finally block checks it to decide whether to delete the partial file.
 */
package com.selsadex.common.pdfdownload.testdownload;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A file downloader.
 */
@Instrumented
public class FileDownloader {

    /**
     * Copy buffer of 1024 * 1024 = 1,048,576 bytes, allocated anew on each call.
     */
    private static final int MEGABYTE = 1024 * 1024;

    /**
     * Every failure is printed and swallowed; a download that fails once the file was opened
     * deletes it, so only a finished file is left for the caller to find.
     */
    public static void downloadFile(String fileUrl, File file) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean finished = false;
        try {
            URL url = new URL(fileUrl);
            // The result is cast to HttpURLConnection, so the URL must use a scheme whose
            // connection is an HTTP one.
            urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            fileOutputStream = new FileOutputStream(file);

            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;

            // read returns -1 at end of stream; the loop also stops on a 0-byte read, and each
            // pass writes only the bytes actually read.
            while ((bufferLength = inputStream.read(buffer)) > 0 ) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }
            // Closing before finished is set means a failing close counts as a failed download, so
            // the file gets deleted; closing an already closed FileOutputStream again in finally
            // has no effect.
            fileOutputStream.close();
            finished = true;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) fileOutputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
            if (!finished && fileOutputStream != null) file.delete();
        }
    }
}

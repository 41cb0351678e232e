/*
 * Listener a DownloadFile carries; the worker threads call downloadSuccess or downloadFail once a
 * download ends.
 */
package com.selsadex.common.pdfdownload.download;

public interface DownloadFileCallback {
    public void downloadSuccess(DownloadFile downloadFile, String paperDate);
    public void downloadFail(DownloadFile downloadfile, String error, String paperDate);
    public void downloadingFile(DownloadFile downloadFile, String paperDate);
}

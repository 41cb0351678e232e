package com.selsadex.common.pdfdownload.download;

/**
 * DownloadPdf's own relay of the worker's results to the caller's callback on the UI thread.
 */
public interface PdfDownloadFileCallback {
    void Success(DownloadFile downloadFile, String paperTag);
    void Fail(DownloadFile downloadFile, String reason, String paperTag);
    void downloading(DownloadFile downloadFile, String paperTag);
}

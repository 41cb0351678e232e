package com.selsadex.common.pdfdownload.testjson;

/**
 * Told by DownloadPdf.cancelDownloads once the download threads are stopped.
 */
public interface PdfCancelDownload {
    void cancelAllDownload(String message);
}

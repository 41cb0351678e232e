package com.selsadex.common.pdfdownload.download;

/**
 * One page of an issue: the base URL its files lie under, and the PDF and thumbnail file names.
 */
public class PDFPage {
    private final String url;
    private final String pdf;
    private final String thumb;

    public PDFPage(String url, String pdf, String thumb) {
        this.url = url;
        this.pdf = pdf;
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getPdf() {
        return pdf;
    }

    public String getThumb() {
        return thumb;
    }
}

package com.selsadex.common.pdfdownload.download;

/**
 * One issue's cover: its publication date (yyyy-MM-dd or yyyyMMdd) and the cover image URL.
 */
public class PDFCover {
    private final String pub_date;
    private final String cover;

    public PDFCover(String pub_date, String cover) {
        this.pub_date = pub_date;
        this.cover = cover;
    }

    public String getPub_date() {
        return pub_date;
    }

    public String getCover() {
        return cover;
    }
}

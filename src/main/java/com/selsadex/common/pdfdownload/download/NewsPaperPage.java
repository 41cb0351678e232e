/*
 * Groups the thumbnail, preview and full PDF downloads that belong to one page, together with the
 * page's index. It only holds references: nothing here starts a download or checks that the three
 * files belong to the same page.
 */
package com.selsadex.common.pdfdownload.download;

public class NewsPaperPage {
    private DownloadFile pdf_preview;
    private DownloadFile pdf;
    private DownloadFile pdf_thumb;
    private int index;

    /**
     * The arguments come in the order thumbnail, preview, full PDF, which differs from the order
     * the fields are declared in.
     */
    public NewsPaperPage(DownloadFile pdf_thumb, DownloadFile pdf_preview, DownloadFile pdf, int index) {
        super();	 
        this.pdf_thumb = pdf_thumb;
        this.pdf_preview = pdf_preview;
        this.pdf = pdf;
        this.index = index;
    }

    public DownloadFile getPdf_thumb() {
        return pdf_thumb;
    }

    public void setPdf_thumb(DownloadFile pdf_thumb) {
        this.pdf_thumb = pdf_thumb;
    }

    public DownloadFile getPdf_preview() {
        return pdf_preview;
    }

    public void setPdf_preview(DownloadFile pdf_preview) {
        this.pdf_preview = pdf_preview;
    }

    public DownloadFile getPdf() {
        return pdf;
    }

    public void setPdf(DownloadFile pdf) {
        this.pdf = pdf;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

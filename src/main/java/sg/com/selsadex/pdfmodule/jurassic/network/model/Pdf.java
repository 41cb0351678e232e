/*
 * Holds one PDF page entry of a section as plain strings, with getters and setters for every
 * field. Being Serializable, it can be stored whole or travel inside a PdfSection. Its fields are
 * those of JsonPdf plus parentId and date.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.model;

import java.io.Serializable;

/**
 * One PDF page of a section in the reader's cache.
 */
public class Pdf implements Serializable {
    /**
     * parentId and date are not among JsonPdf's fields, so whatever builds a Pdf from a reply has
     * to set them itself.
     */
    private String parentId;
    private String cover;
    /**
     * fileRank is text, so any ordering by it compares characters unless it is first converted to
     * a number.
     */
    private String fileRank;
    private String id;
    private String name;
    private String date;
    private String title;
    private String secure;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFileRank() {
        return fileRank;
    }

    public void setFileRank(String fileRank) {
        this.fileRank = fileRank;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecure() {
        return secure;
    }

    public void setSecure(String secure) {
        this.secure = secure;
    }
}

/*
 * Holds one section of an issue: its names, rank and date, and its lists of Pdf pages, page
 * previews and nested sections. Getters and setters cover every field. Serializability reaches
 * through the lists, because Pdf and PdfPreview are Serializable too.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * A section of one issue in the reader's cache (TNPDatabase), with its PDFs, previews and sub-sections.
 */
public class PdfSection implements Serializable {
    private String sectionId;
    private String parentId;
    private String name;
    private String nameCn;
    /**
     * sectionRank is text like JsonHeading's, so ordering sections by it compares characters
     * unless it is converted.
     */
    private String sectionRank;
    private String date;
    /**
     * Each list stays null until its setter is called; readers get that null back rather than an
     * empty list.
     */
    private List<Pdf> pdfs;
    private List<PdfPreview> pdfPreviews;
    /**
     * subSections nests further PdfSection objects, so one section can head a tree of sections.
     */
    private List<PdfSection> subSections;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getSectionRank() {
        return sectionRank;
    }

    public void setSectionRank(String sectionRank) {
        this.sectionRank = sectionRank;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Pdf> getPdfs() {
        return pdfs;
    }

    public void setPdfs(List<Pdf> pdfs) {
        this.pdfs = pdfs;
    }

    public List<PdfPreview> getPdfPreviews() {
        return pdfPreviews;
    }

    public void setPdfPreviews(List<PdfPreview> pdfPreviews) {
        this.pdfPreviews = pdfPreviews;
    }

    public List<PdfSection> getSubSections() {
        return subSections;
    }

    public void setSubSections(List<PdfSection> subSections) {
        this.subSections = subSections;
    }
}

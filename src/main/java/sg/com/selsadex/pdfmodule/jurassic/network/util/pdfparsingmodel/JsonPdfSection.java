/*
 * Gson fills one section of a dated PDF reply: the section's name and name_cn, a rank held as a
 * string, and lists of PDFs, previews and headings. The getters return those fields as read, so a
 * list missing from the JSON stays null.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.util.pdfparsingmodel;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A section of the pdf/dates/{date} reply, read by Gson.
 */
public class JsonPdfSection {
    private String name;
    /**
     * The JSON key is name_cn, which differs from the field name, so it is mapped explicitly.
     */
    @SerializedName("name_cn")
    private String nameCn;
    private String sectionRank;
    private List<JsonPdf> pdfs;
    @SerializedName("pdf_previews")
    private List<JsonPdfPreview> pdfPreviews;
    private List<JsonHeading> headings;

    public String getName() {
        return name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getSectionRank() {
        return sectionRank;
    }

    public List<JsonPdf> getPdfs() {
        return pdfs;
    }

    public List<JsonPdfPreview> getPdfPreviews() {
        return pdfPreviews;
    }

    public List<JsonHeading> getHeadings() {
        return headings;
    }
}

/*
 * Holds one heading of a section as Gson reads it from the reply. Gson fills the fields by
 * reflection, so absent keys stay null. Only getters exist, so the values come from parsing alone.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.util.pdfparsingmodel;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A sub-section (heading) of a section in the pdf/dates/{date} reply.
 */
public class JsonHeading {
    private String name;
    private String sectionRank;
    private List<JsonPdf> pdfs;
    /**
     * The reply's key is pdf_previews, unlike the field name, so this annotation is what maps it.
     */
    @SerializedName("pdf_previews")
    private List<JsonPdfPreview> pdfPreviews;

    public String getName() {
        return name;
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
}

/*
 * Holds one page preview of the reply, with its fields matched by name when Gson parses it.
 * Missing keys stay null.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.util.pdfparsingmodel;

/**
 * A page preview in the pdf/dates/{date} reply.
 */
public class JsonPdfPreview {
    private String name;
    private String cover;
    private String fileRank;
    private String id;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getFileRank() {
        return fileRank;
    }

    public String getId() {
        return id;
    }
}

/*
 * Holds one PDF page of the reply, with its fields matched by name when Gson parses it. Any
 * missing key leaves its field null. Only getters exist, so the values come from parsing alone.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.util.pdfparsingmodel;

/**
 * A PDF page in the pdf/dates/{date} reply.
 */
public class JsonPdf {
    private String name;
    private String cover;
    private String fileRank;
    private String id;
    private String secure;
    private String title;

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

    public String getSecure() {
        return secure;
    }

    public String getTitle() {
        return title;
    }
}

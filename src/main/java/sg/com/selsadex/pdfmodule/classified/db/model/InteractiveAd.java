package sg.com.selsadex.pdfmodule.classified.db.model;

/**
 * A pop-up ad that an interactive spot opens; stored as JSON in its InteractivePage row.
 */
public class InteractiveAd {
    public String content;
    public float coordX;
    public float coordY;
    public float width;
    public float height;
}

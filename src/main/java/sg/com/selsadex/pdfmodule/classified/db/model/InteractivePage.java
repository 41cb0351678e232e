package sg.com.selsadex.pdfmodule.classified.db.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import java.util.List;

/**
 * One interactive spot on a page, from Interactive/intCoords.xml: its area (x1..y2 from its
 * coordinates and size), what it shows, and the pop-up ads it opens.
 */
@Entity(tableName = "interactive_page")
public class InteractivePage {
    @PrimaryKey(autoGenerate = true)
    public int id;
    /** When the row was stored, in ms; expired rows are removed by it. */
    public Long createDate;
    @ColumnInfo(name = "page_name")
    public String pageName;
    @ColumnInfo(name = "coordinate_x")
    public float coordinateX;
    @ColumnInfo(name = "coordinate_y")
    public float coordinateY;
    public float width;
    public float height;
    public String content;
    public String type;
    public String closable;
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    @TypeConverters(InteractiveAdTypeConverters.class)
    public List<InteractiveAd> interactiveAds;

    public float getX1() {
        return x1;
    }

    public float getY1() {
        return y1;
    }

    public float getX2() {
        return x2;
    }

    public float getY2() {
        return y2;
    }
}

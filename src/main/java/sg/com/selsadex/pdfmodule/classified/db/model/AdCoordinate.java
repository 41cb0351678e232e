package sg.com.selsadex.pdfmodule.classified.db.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One classified ad on a page of an issue, from the date's search XML: where it stands (x1..y2
 * from its coordinates and size) and the text a search matches.
 */
@Entity(tableName = "ad_coordinate")
public class AdCoordinate {
    @PrimaryKey(autoGenerate = true)
    public int id;
    /** When the row was stored, in ms; expired rows are removed by it. */
    public Long createDate;
    public String adNum;
    @ColumnInfo(name = "object_type")
    public String objectType;
    @ColumnInfo(name = "coordinate_x")
    public float coordinateX;
    @ColumnInfo(name = "coordinate_y")
    public float coordinateY;
    public float width;
    public float height;
    @ColumnInfo(name = "page_num")
    public String pageNum;
    @ColumnInfo(name = "pdf_page_num")
    public String pdfPageNum;
    @ColumnInfo(name = "pdf_file_name")
    public String pdfFileName;
    public String placement;
    public String position;
    @ColumnInfo(name = "search_text")
    public String searchText;
    public String date;
    public float x1;
    public float y1;
    public float x2;
    public float y2;

    public String getAdNum() {
        return adNum;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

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

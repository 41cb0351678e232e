/*
 * Holds the three CREATE TABLE statements that DBHelper.onCreate runs, built once at class load
 * from DBConstants names. Each table has an autoincrement integer _id plus a unique text id, and
 * every other column, ranks and dates included, is text.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.database;

public class DBStrings {

    /**
     * SectionRank is text, so any ordering on it compares strings, e.g. "10" sorts before "9".
     */
    public static final String CREATE_PDF_SECTION_TABLE = new StringBuilder("create table ")
            .append(DBConstants.TABLE_PDF_SECTION)
            .append("(")
            .append(DBConstants.TABLE_COL_AUTO_INCREMENT + " integer primary key autoincrement, ")
            .append(DBConstants.PDF_SECTION_COL_SECTION_ID + " text unique, ")
            .append(DBConstants.PDF_SECTION_COL_PARENT_ID + " text, ")
            .append(DBConstants.PDF_SECTION_COL_NAME + " text, ")
            .append(DBConstants.PDF_SECTION_COL_NAME_CN + " text, ")
            .append(DBConstants.PDF_SECTION_COL_SECTION_RANK + " text, ")
            .append(DBConstants.PDF_SECTION_COL_DATE + " text")
            .append(");")
            .toString();

    /**
     * PdfId is unique, so a plain insert of an existing id is rejected; DBHelper updates first and
     * inserts only when nothing matched.
     */
    public static final String CREATE_PDF_TABLE = new StringBuilder("create table ")
            .append(DBConstants.TABLE_PDF)
            .append("(")
            .append(DBConstants.TABLE_COL_AUTO_INCREMENT + " integer primary key autoincrement, ")
            .append(DBConstants.PDF_COL_ID + " text unique, ")
            .append(DBConstants.PDF_COL_PARENT_ID + " text, ")
            .append(DBConstants.PDF_COL_COVER + " text, ")
            .append(DBConstants.PDF_COL_NAME + " text, ")
            .append(DBConstants.PDF_COL_FILE_RANK + " text, ")
            .append(DBConstants.PDF_COL_DATE + " text, ")
            .append(DBConstants.PDF_COL_TITLE + " text")
            .append(");")
            .toString();

    /**
     * Same columns as the Pdf table minus Title, under the Pdf column names, which is why preview
     * code uses the PDF_COL_ constants.
     */
    public static final String CREATE_PDF_PREVIEW_TABLE = new StringBuilder("create table ")
            .append(DBConstants.TABLE_PDF_PREVIEW)
            .append("(")
            .append(DBConstants.TABLE_COL_AUTO_INCREMENT + " integer primary key autoincrement, ")
            .append(DBConstants.PDF_COL_ID + " text unique, ")
            .append(DBConstants.PDF_COL_PARENT_ID + " text, ")
            .append(DBConstants.PDF_COL_COVER + " text, ")
            .append(DBConstants.PDF_COL_NAME + " text, ")
            .append(DBConstants.PDF_COL_FILE_RANK + " text, ")
            .append(DBConstants.PDF_COL_DATE + " text")
            .append(");")
            .toString();

}

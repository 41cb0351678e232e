package sg.com.selsadex.pdfmodule.jurassic.network.database;

/**
 * Shared names for the SQLite file, tables and columns. DBStrings builds the schema from them and
 * DBHelper and DBUtils query by them, so renaming one changes the stored column names.
 */
public class DBConstants {

    /**
     * Name of the column as auto increment id
     */
    public static final String TABLE_COL_AUTO_INCREMENT = "_id";

    /**
     * Database Name
     */
    public static final String DATABASE_NAME = "TNPDatabase.db";

    /**
     * Table and Column Names for Pdf Section
     */
    public static final String TABLE_PDF_SECTION = "Pdf_Section";
    public static final String PDF_SECTION_COL_SECTION_ID = "SectionId";
    public static final String PDF_SECTION_COL_PARENT_ID = "ParentId";
    public static final String PDF_SECTION_COL_NAME = "Name";
    public static final String PDF_SECTION_COL_NAME_CN = "NameCn";
    public static final String PDF_SECTION_COL_SECTION_RANK = "SectionRank";
    public static final String PDF_SECTION_COL_DATE = "Date";

    /**
     * Table and Column Names for Pdf
     */
    public static final String TABLE_PDF = "Pdf";
    /**
     * The Pdf_Preview table also uses these Pdf column names, so a change here renames columns in
     * both tables.
     */
    public static final String PDF_COL_ID = "PdfId";
    public static final String PDF_COL_PARENT_ID = "ParentId";
    public static final String PDF_COL_COVER = "Cover";
    public static final String PDF_COL_NAME = "Name";
    public static final String PDF_COL_FILE_RANK = "FileRank";
    public static final String PDF_COL_DATE = "Date";
    public static final String PDF_COL_TITLE = "Title";

    /**
     * Table Name for Pdf Preview
     */
    public static final String TABLE_PDF_PREVIEW = "Pdf_Preview";
}

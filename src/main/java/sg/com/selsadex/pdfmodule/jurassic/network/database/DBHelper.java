/*
 * Stores a tree of PDF sections, with the PDFs and previews under each, in a local SQLite database
 * and reads the tree back. getInstance hands out one lazily built helper. Its constructor opens
 * the writable database into the static field db, which all the query and write methods then use.
 * Saving goes top-down through insertPdfSection, which upserts each row by its id and recurses
 * into sub-sections. Reading goes through DBUtils, which maps cursors to model objects and calls
 * back into the protected by-section-id queries here to attach each section's PDFs, previews and
 * children.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import sg.com.selsadex.pdfmodule.jurassic.network.model.Pdf;
import sg.com.selsadex.pdfmodule.jurassic.network.model.PdfPreview;
import sg.com.selsadex.pdfmodule.jurassic.network.model.PdfSection;

/**
 * Every database call below goes through SQLiteInstrumentation's static wrappers, which take the
 * database as their first argument, instead of calling SQLiteDatabase directly; the New Relic
 * annotation marks the class for that instrumentation.
 */
@Instrumented
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Constants
     */
    private static final String TAG = "DBHelper";
    /*
     Singleton
     */
    private static volatile DBHelper mInstance;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * recreates all three tables, so every stored row is lost.
     */
    private static final int DATABASE_VERSION = 1;
    // SQLite database
    public static SQLiteDatabase db;
    /**
     * Kept so DBUtils can reach the shared helper through getInstance while it builds sections.
     */
    private Context mContext = null;


    /**
     * Opens the database at once through getDb, so onCreate or onUpgrade runs here when needed and
     * db is ready before any other method is called; because db is static, each new helper
     * replaces the connection the others use.
     */
    public DBHelper(Context context) {

        super(context, DBConstants.DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        getDb();
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the helper exists, and
     * the volatile field lets other threads see the fully built object. Only the first caller's
     * context is kept; later contexts are ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (mInstance == null) {

            synchronized (DBHelper.class) {
                // Checked again under the lock so two threads that both saw null build only one
                // helper.
                if (mInstance == null) mInstance = new DBHelper(context);
            }
        }
        return mInstance;
    }

    /**
     * Runs when the database is first created, building the section, PDF and preview tables from
     * DBStrings.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        SQLiteInstrumentation.execSQL(db, DBStrings.CREATE_PDF_SECTION_TABLE);
        SQLiteInstrumentation.execSQL(db, DBStrings.CREATE_PDF_TABLE);
        SQLiteInstrumentation.execSQL(db, DBStrings.CREATE_PDF_PREVIEW_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Migration discards data: all three tables are dropped, with IF EXISTS so a missing table
        // is no error, and onCreate then rebuilds them empty.
        SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DBConstants.TABLE_PDF_SECTION);
        SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DBConstants.TABLE_PDF);
        SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DBConstants.TABLE_PDF_PREVIEW);

        onCreate(db);
    }

    /**
     * Writes a section, then its Pdfs, previews and subsections, recursing depth first. Each row
     * is matched on its id: it is updated first and inserted only when no row changed, so
     * re-saving adds no second row for the same id. Returns false if anything throws or any nested
     * write fails, and rows written before that stay.
     */
    public synchronized boolean insertPdfSection(PdfSection pdfSection) {

        boolean success = true;
        try {
            ContentValues cv = DBUtils.getPdfSectionContentValue(pdfSection);

            // update returns how many rows matched SectionId; 0 means the section is new, so it is
            // inserted instead. The values also contain SectionId, so an update rewrites it with
            // the same value.
            int row = SQLiteInstrumentation.update(db, DBConstants.TABLE_PDF_SECTION, cv, DBConstants.PDF_SECTION_COL_SECTION_ID + "=?", new String[]{pdfSection.getSectionId()});
            // if record not exist

            if (row == 0) {
                SQLiteInstrumentation.insert(db, DBConstants.TABLE_PDF_SECTION, null, cv);
            }
            // success &= keeps false once any child write fails, but the loops keep going, so the
            // remaining children are still written; e.g. results true, false, true leave success
            // false.
            for(Pdf pdf: pdfSection.getPdfs()) {
                success &= insertPdf(pdf);
            }
            for(PdfPreview pdfPreview: pdfSection.getPdfPreviews()) {
                success &= insertPdfPreview(pdfPreview);
            }
            for(PdfSection subSection: pdfSection.getSubSections()) {
                success &= insertPdfSection(subSection);
            }

        } catch (Exception e) {

            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Reads every section row, but DBUtils.getPdfSectionList keeps only top-level ones with their
     * children attached; on any exception an empty list is returned, never null.
     */
    public synchronized List<PdfSection> getAllPdfSections() {

        List<PdfSection> list = new ArrayList<>();
        try {

            Cursor csr = SQLiteInstrumentation.query(db, DBConstants.TABLE_PDF_SECTION,
                    null,
                    null, null, null, null, null);

            list = DBUtils.getPdfSectionList(csr,mContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the sections whose ParentId equals the given id, that is the children of that
     * section, not the section itself; DBUtils uses it to fill subSections.
     */
    protected synchronized List<PdfSection> getPdfSectionsBySectionId(String sectionId) {

        List<PdfSection> list = new ArrayList<PdfSection>();
        try {

            Cursor csr = SQLiteInstrumentation.query(db, DBConstants.TABLE_PDF_SECTION,
                    null,
                    DBConstants.PDF_SECTION_COL_PARENT_ID + "=?", new String[]{sectionId},
                    null, null, null);

            list = DBUtils.getSubPdfSectionList(csr,mContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Matches sections on their own Date column and, like getAllPdfSections, returns only
     * top-level ones; their children are attached by parent id whatever the children's dates.
     */
    public synchronized List<PdfSection> getPdfSectionsByDate(String date) {

        List<PdfSection> list = new ArrayList<PdfSection>();
        try {

            Cursor csr = SQLiteInstrumentation.query(db, DBConstants.TABLE_PDF_SECTION,
                    null,
                    DBConstants.PDF_SECTION_COL_DATE + "=?", new String[]{date},
                    null, null, null);

            list = DBUtils.getPdfSectionList(csr,mContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Each table is cleared by its own Date column, not by parent link. The two private deletes
     * catch their own exceptions and report false, which the &= folds into the result.
     */
    public synchronized boolean deleteAllPDFSectionsByDate(String date) {

        boolean success = true;
        try {
            SQLiteInstrumentation.delete(db, DBConstants.TABLE_PDF_SECTION, DBConstants.PDF_SECTION_COL_DATE + "=?", new String[]{date});
            success &= deleteAllPDFsByDate(date);
            success &= deleteAllPDFPreviewsByDate(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        return success;
    }

    public synchronized boolean deleteAllPdfSections() {

        boolean success = true;
        try {
            // The where clause "1" matches every row, emptying the table without dropping it.
            SQLiteInstrumentation.delete(db, DBConstants.TABLE_PDF_SECTION, "1", null);
            success &= deleteAllPdfs();
            success &= deleteAllPdfPreviews();
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        return success;
    }

    private synchronized boolean insertPdf(Pdf pdf) {

        boolean success = true;
        try {
            ContentValues cv = DBUtils.getPdfContentValue(pdf);
            int row = SQLiteInstrumentation.update(db, DBConstants.TABLE_PDF, cv, DBConstants.PDF_COL_ID + "=?", new String[]{pdf.getId()});
            // if record not exist

            if (row == 0) {
                SQLiteInstrumentation.insert(db, DBConstants.TABLE_PDF, null, cv);
            }

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * GROUP BY Name leaves one row per distinct name, and SQLite picks which row's other columns
     * survive; e.g. rows named A, A, B on that date give two Pdfs, ordered by the _id each group
     * reports.
     */
    public synchronized List<Pdf> getPdfsByDate(String date) {

        List<Pdf> list = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + DBConstants.TABLE_PDF
                    + " WHERE " + DBConstants.PDF_COL_DATE + " = ?"
                    + " group by " + DBConstants.PDF_COL_NAME
                    + " order by " + DBConstants.TABLE_COL_AUTO_INCREMENT;

            Cursor csr = SQLiteInstrumentation.rawQuery(db, query, new String[]{date});

            list = DBUtils.getPdfList(csr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Protected so DBUtils, in the same package, can attach a section's PDFs by matching ParentId.
     */
    protected synchronized List<Pdf> getPdfsBySectionId(String sectionId) {

        List<Pdf> list = new ArrayList<>();
        try {

            Cursor csr = SQLiteInstrumentation.query(db, DBConstants.TABLE_PDF,
                    null,
                    DBConstants.PDF_COL_PARENT_ID + "=?", new String[]{sectionId},
                    null, null, null);

            list = DBUtils.getPdfList(csr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    private synchronized boolean deleteAllPDFsByDate(String date) {

        boolean success = true;
        try {
            SQLiteInstrumentation.delete(db, DBConstants.TABLE_PDF, DBConstants.PDF_COL_DATE + "=?", new String[]{date});
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        return success;
    }

    private synchronized boolean deleteAllPdfs() {

        boolean success = true;
        try {
            SQLiteInstrumentation.delete(db, DBConstants.TABLE_PDF, "1", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        return success;
    }

    private synchronized boolean insertPdfPreview(PdfPreview pdfPreview) {

        boolean success = true;
        try {
            ContentValues cv = DBUtils.getPdfPreviewContentValue(pdfPreview);
            // The preview table reuses the Pdf column names, so PdfId and ParentId serve here too;
            // the upsert is keyed on PdfId.
            int row = SQLiteInstrumentation.update(db, DBConstants.TABLE_PDF_PREVIEW, cv, DBConstants.PDF_COL_ID + "=?", new String[]{pdfPreview.getId()});
            // if record not exist
            if (row == 0) {
                SQLiteInstrumentation.insert(db, DBConstants.TABLE_PDF_PREVIEW, null, cv);
            }

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    protected synchronized List<PdfPreview> getPdfPreviewsBySectionId(String sectionId) {

        List<PdfPreview> list = new ArrayList<>();
        try {

            Cursor csr = SQLiteInstrumentation.query(db, DBConstants.TABLE_PDF_PREVIEW,
                    null,
                    DBConstants.PDF_COL_PARENT_ID + "=?", new String[]{sectionId},
                    null, null, null);

            list = DBUtils.getPdfPreviewList(csr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    private synchronized boolean deleteAllPDFPreviewsByDate(String date) {

        boolean success = true;
        try {
            SQLiteInstrumentation.delete(db, DBConstants.TABLE_PDF_PREVIEW, DBConstants.PDF_COL_DATE + "=?", new String[]{date});
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        return success;
    }

    private synchronized boolean deleteAllPdfPreviews() {

        boolean success = true;
        try {
            SQLiteInstrumentation.delete(db, DBConstants.TABLE_PDF_PREVIEW, "1", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Called by the constructor; each call reassigns the shared static db, and SQLiteOpenHelper
     * hands back the same open database once it has been opened.
     */
    public SQLiteDatabase getDb() {
        db = getWritableDatabase();
        return db;
    }
}

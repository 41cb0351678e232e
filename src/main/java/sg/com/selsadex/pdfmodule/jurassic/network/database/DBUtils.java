/*
 * Converts between the three model types and table rows: the ContentValue builders turn an object
 * into column values for DBHelper's upserts, and the list readers walk a cursor from first row to
 * last into objects and then close it. The section readers also call back into the DBHelper
 * singleton for each row to load its PDFs and previews by section id, running more queries while
 * the outer cursor is still open. Those DBHelper methods are synchronized on the same object and
 * called on the same thread, so Java's reentrant locks let the nested calls through.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import sg.com.selsadex.pdfmodule.jurassic.network.model.Pdf;
import sg.com.selsadex.pdfmodule.jurassic.network.model.PdfPreview;
import sg.com.selsadex.pdfmodule.jurassic.network.model.PdfSection;

public class DBUtils {

    /**
     * A null section gives empty ContentValues rather than an exception; all six data columns, the
     * section id included, are written, so an update overwrites each of them.
     */
    public static ContentValues getPdfSectionContentValue(PdfSection pdfSection) {

        ContentValues contentValues = new ContentValues();
        if (pdfSection != null) {

            contentValues.put(DBConstants.PDF_SECTION_COL_SECTION_ID, pdfSection.getSectionId());
            contentValues.put(DBConstants.PDF_SECTION_COL_PARENT_ID, pdfSection.getParentId());
            contentValues.put(DBConstants.PDF_SECTION_COL_NAME, pdfSection.getName());
            contentValues.put(DBConstants.PDF_SECTION_COL_NAME_CN, pdfSection.getNameCn());
            contentValues.put(DBConstants.PDF_SECTION_COL_SECTION_RANK, pdfSection.getSectionRank());
            contentValues.put(DBConstants.PDF_SECTION_COL_DATE, pdfSection.getDate());
        }

        return contentValues;
    }

    public static List<PdfSection> getPdfSectionList(Cursor cursor, Context mContext) {

        List<PdfSection> list = new ArrayList<>();
        // Gets the shared helper; if one already exists the passed context is ignored.
        DBHelper helper = DBHelper.getInstance(mContext);
        if (cursor != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop never runs
            // and an empty list comes back.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PdfSection pdfSection = new PdfSection();
                // Columns are found by name with getColumnIndex, which finds each one because the
                // callers query every column.
                pdfSection.setSectionId(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_SECTION_COL_SECTION_ID)));
                pdfSection.setParentId(cursor.getString(cursor.getColumnIndex(DBConstants
                        .PDF_SECTION_COL_PARENT_ID)));
                pdfSection.setName(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_SECTION_COL_NAME)));
                pdfSection.setNameCn(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_SECTION_COL_NAME_CN)));
                pdfSection.setSectionRank(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_SECTION_COL_SECTION_RANK)));
                pdfSection.setDate(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_SECTION_COL_DATE)));
                // These run one query each against the Pdf and preview tables, by this section's
                // id, for every row read.
                pdfSection.setPdfs(helper.getPdfsBySectionId(pdfSection.getSectionId()));
                pdfSection.setPdfPreviews(helper.getPdfPreviewsBySectionId(pdfSection.getSectionId()));

                // only top-level sections are listed, each with its sub sections
                if(TextUtils.isEmpty(pdfSection.getParentId())){
                    // Children come from getSubPdfSectionList, which does not set their own
                    // subSections, so grandchildren are not loaded.
                    pdfSection.setSubSections(helper.getPdfSectionsBySectionId(pdfSection.getSectionId()));
                    list.add(pdfSection);
                }

                cursor.moveToNext();
            }
            // The cursor is closed here, after its last row, so callers must not reuse it.
            cursor.close();
        }

        return list;
    }

    /**
     * Same row mapping as getPdfSectionList, but it keeps every row and leaves subSections unset.
     */
    public static List<PdfSection> getSubPdfSectionList(Cursor cursor, Context mContext) {

        List<PdfSection> list = new ArrayList<>();
        DBHelper helper = DBHelper.getInstance(mContext);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PdfSection pdfSection = new PdfSection();
                pdfSection.setSectionId(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_SECTION_COL_SECTION_ID)));
                pdfSection.setParentId(cursor.getString(cursor.getColumnIndex(DBConstants
                        .PDF_SECTION_COL_PARENT_ID)));
                pdfSection.setName(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_SECTION_COL_NAME)));
                pdfSection.setNameCn(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_SECTION_COL_NAME_CN)));
                pdfSection.setSectionRank(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_SECTION_COL_SECTION_RANK)));
                pdfSection.setDate(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_SECTION_COL_DATE)));
                pdfSection.setPdfs(helper.getPdfsBySectionId(pdfSection.getSectionId()));
                pdfSection.setPdfPreviews(helper.getPdfPreviewsBySectionId(pdfSection.getSectionId()));

                list.add(pdfSection);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Unlike the preview builder this also writes Title, a column only the Pdf table has.
     */
    public static ContentValues getPdfContentValue(Pdf pdf) {

        ContentValues contentValues = new ContentValues();
        if (pdf != null) {
            contentValues.put(DBConstants.PDF_COL_PARENT_ID, pdf.getParentId());
            contentValues.put(DBConstants.PDF_COL_COVER, pdf.getCover());
            contentValues.put(DBConstants.PDF_COL_FILE_RANK, pdf.getFileRank());
            contentValues.put(DBConstants.PDF_COL_ID, pdf.getId());
            contentValues.put(DBConstants.PDF_COL_NAME, pdf.getName());
            contentValues.put(DBConstants.PDF_COL_DATE, pdf.getDate());
            contentValues.put(DBConstants.PDF_COL_TITLE, pdf.getTitle());
        }
        return contentValues;
    }

    /**
     * Maps each row to a Pdf; the caller's query decides which rows and in what order, e.g. one
     * per name for getPdfsByDate.
     */
    public static List<Pdf> getPdfList(Cursor cursor) {

        List<Pdf> list = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Pdf pdf = new Pdf();
                pdf.setParentId(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_PARENT_ID)));
                pdf.setCover(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_COVER)));
                pdf.setFileRank(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_FILE_RANK)));
                pdf.setId(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_ID)));
                pdf.setName(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_NAME)));
                pdf.setDate(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_DATE)));
                pdf.setTitle(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_TITLE)));
                list.add(pdf);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Writes the same columns as getPdfContentValue except Title, which the preview table lacks; a
     * null preview gives empty values.
     */
    public static ContentValues getPdfPreviewContentValue(PdfPreview pdfPreview) {

        ContentValues contentValues = new ContentValues();
        if (pdfPreview != null) {
            contentValues.put(DBConstants.PDF_COL_PARENT_ID, pdfPreview.getParentId());
            contentValues.put(DBConstants.PDF_COL_COVER, pdfPreview.getCover());
            contentValues.put(DBConstants.PDF_COL_FILE_RANK, pdfPreview.getFileRank());
            contentValues.put(DBConstants.PDF_COL_ID, pdfPreview.getId());
            contentValues.put(DBConstants.PDF_COL_NAME, pdfPreview.getName());
            contentValues.put(DBConstants.PDF_COL_DATE, pdfPreview.getDate());
        }
        return contentValues;
    }

    /**
     * Reads preview rows by the shared Pdf column names; a null cursor yields an empty list.
     */
    public static List<PdfPreview> getPdfPreviewList(Cursor cursor) {

        List<PdfPreview> list = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PdfPreview pdfPreview = new PdfPreview();
                pdfPreview.setParentId(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_PARENT_ID)));
                pdfPreview.setCover(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_COVER)));
                pdfPreview.setFileRank(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_FILE_RANK)));
                pdfPreview.setId(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_ID)));
                pdfPreview.setName(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_NAME)));
                pdfPreview.setDate(cursor.getString(cursor.getColumnIndex(DBConstants.PDF_COL_DATE)));
                list.add(pdfPreview);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }
}

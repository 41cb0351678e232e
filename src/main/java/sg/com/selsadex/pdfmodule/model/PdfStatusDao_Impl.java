/*
 * Implements PdfStatusDao on a Room database over the pdf_prop table, where each row holds a PDF's
 * cover, thumbnail, rank, pdfId, name, section, date, download id and status. Each write goes
 * through a Room adapter or a shared statement inside its own transaction, so a throw rolls it
 * back. Each read acquires a one-shot RoomSQLiteQuery and closes the cursor and releases the query
 * in finally. Tracking a download takes two steps: setDownloadId first links a row to a download
 * id, and only then can updateDownloadStatus and getStatusForDownload find that row by download_id
 * rather than by pdfId.
 */
package sg.com.selsadex.pdfmodule.model;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PdfStatusDao_Impl implements PdfStatusDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO. Because its SQL is INSERT OR REPLACE, a row that clashes on a unique key
   * replaces the old row rather than failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPdf;

  /**
   * Updates a whole row, matched on pdfId.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPdf;

  /**
   * A SharedSQLiteStatement reuses one compiled statement while it is free. Every acquire must be
   * paired with a release, as the two update methods do in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetDownloadId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatus;

  public PdfStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPdf = new EntityInsertionAdapter<Pdf>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes parameter positions 1 to 9 in bind below; getPropsForDate
        // passes the values to the Pdf constructor in the same order.
        return "INSERT OR REPLACE INTO `pdf_prop`(`cover`,`thumbnail`,`file_rank`,`pdfId`,`name`,`section`,`date`,`download_id`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pdf value) {
        // Each nullable field binds SQL NULL when it is null, and its value otherwise.
        if (value.getCover() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCover());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThumbnail());
        }
        // file_rank has no null branch; the row reader also treats it as a plain int.
        stmt.bindLong(3, value.getFileRank());
        if (value.getPdfId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPdfId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getSection() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSection());
        }
        if (value.getDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDate());
        }
        if (value.getDownloadId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDownloadId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStatus());
        }
      }
    };
    this.__updateAdapterOfPdf = new EntityDeletionOrUpdateAdapter<Pdf>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 9 set the new values and parameter 10 is the pdfId to match. Because
        // pdfId is bound at both 4 and 10, the key never changes. OR REPLACE deletes any other row
        // whose unique key the new values would clash with.
        return "UPDATE OR REPLACE `pdf_prop` SET `cover` = ?,`thumbnail` = ?,`file_rank` = ?,`pdfId` = ?,`name` = ?,`section` = ?,`date` = ?,`download_id` = ?,`status` = ? WHERE `pdfId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pdf value) {
        if (value.getCover() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCover());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThumbnail());
        }
        stmt.bindLong(3, value.getFileRank());
        if (value.getPdfId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPdfId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getSection() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSection());
        }
        if (value.getDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDate());
        }
        if (value.getDownloadId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDownloadId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStatus());
        }
        // A Pdf with a null pdfId binds NULL here, and pdfId = NULL is never true in SQL, so that
        // update changes no row.
        if (value.getPdfId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPdfId());
        }
      }
    };
    this.__preparedStmtOfSetDownloadId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new download_id and parameter 2 is the pdfId of the row to change.
        final String _query = "UPDATE pdf_prop SET download_id = ? WHERE pdfId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on download_id, so every row that shares the id gets the new status.
        final String _query = "UPDATE pdf_prop SET status = ? WHERE download_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Pdf> propList) {
    // All rows go in one transaction. If any insert throws, endTransaction runs without
    // setTransactionSuccessful and the whole batch is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPdf.insert(propList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Pdf property) {
    __db.beginTransaction();
    try {
      // A single row, with the same replace-on-conflict rule as insertAll.
      __insertionAdapterOfPdf.insert(property);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateProp(Pdf property) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE above for this Pdf; if no row has its pdfId, the table is left
      // unchanged.
      __updateAdapterOfPdf.handle(property);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setDownloadId(int id, int downloadId) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it is free for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDownloadId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The arguments bind in the reverse of the method's order: downloadId fills the SET slot and
      // id fills the WHERE slot.
      _stmt.bindLong(_argIndex, downloadId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDownloadId.release(_stmt);
    }
  }

  @Override
  public void updateDownloadStatus(int downloadId, int status) {
    // For example, updateDownloadStatus(42, 2) sets status 2 on each row whose download_id is 42.
    // A row with no download id yet is untouched, because NULL = 42 is never true.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, downloadId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadStatus.release(_stmt);
    }
  }

  @Override
  public int getNumOfPropsForDate(String date) {
    // COUNT(date) counts only non-null dates. A null date binds NULL and matches nothing, so the
    // result is 0. A COUNT query always gives one row, so the 0 fallback below is only a guard.
    final String _sql = "SELECT COUNT(date) FROM pdf_prop WHERE date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNumOfPropsForDateWithStatus(String date, int status) {
    final String _sql = "SELECT COUNT(date) FROM pdf_prop WHERE status = ? AND date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // status binds first because it comes first in the SQL. With status 2, the query counts only
    // that date's rows whose status is 2; rows with a NULL status are never counted.
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Pdf> getPropsForDate(String date) {
    final String _sql = "SELECT * from pdf_prop WHERE date == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result set lacks that column.
      final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfFileRank = _cursor.getColumnIndexOrThrow("file_rank");
      final int _cursorIndexOfPdfId = _cursor.getColumnIndexOrThrow("pdfId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("section");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("download_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      // Sized to the row count. When no row matches, the method returns an empty list, not null.
      final List<Pdf> _result = new ArrayList<Pdf>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Pdf _item;
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        final int _tmpFileRank;
        _tmpFileRank = _cursor.getInt(_cursorIndexOfFileRank);
        final Integer _tmpPdfId;
        // Each nullable integer column is tested with isNull first, so SQL NULL becomes null
        // rather than 0 in the Pdf.
        if (_cursor.isNull(_cursorIndexOfPdfId)) {
          _tmpPdfId = null;
        } else {
          _tmpPdfId = _cursor.getInt(_cursorIndexOfPdfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpSection;
        _tmpSection = _cursor.getString(_cursorIndexOfSection);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final Integer _tmpDownloadId;
        if (_cursor.isNull(_cursorIndexOfDownloadId)) {
          _tmpDownloadId = null;
        } else {
          _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        // The constructor arguments follow the same column order as the INSERT.
        _item = new Pdf(_tmpCover,_tmpThumbnail,_tmpFileRank,_tmpPdfId,_tmpName,_tmpSection,_tmpDate,_tmpDownloadId,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getStatusForDownload(int downloadId) {
    // Returns the status of the first matching row, or 0 when no row carries this download id.
    // With no ORDER BY, the query does not fix which row comes first if several share the id.
    final String _sql = "SELECT status FROM pdf_prop WHERE download_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountDownloadId(int downloadId) {
    // Counts the rows linked to this download id; a result of 0 means none is.
    final String _sql = "SELECT COUNT(download_id) FROM pdf_prop WHERE download_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

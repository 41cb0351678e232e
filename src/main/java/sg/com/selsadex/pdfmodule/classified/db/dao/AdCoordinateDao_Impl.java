/*
 * Implements AdCoordinateDao over a RoomDatabase. The constructor builds one insert adapter and
 * one delete-by-id adapter, each binding an AdCoordinate's fields to statement slots. insertAll
 * and delete run these adapters inside a transaction, while getCount and findDataOlderThan run
 * pooled queries and map the cursor back. Column names and slot order here must match the
 * ad_coordinate table and the entity fields; otherwise inserts bind values to the wrong columns
 * and reads throw.
 */
package sg.com.selsadex.pdfmodule.classified.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import sg.com.selsadex.pdfmodule.classified.db.model.AdCoordinate;

@SuppressWarnings("unchecked")
public class AdCoordinateDao_Impl implements AdCoordinateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAdCoordinate;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAdCoordinate;

  public AdCoordinateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdCoordinate = new EntityInsertionAdapter<AdCoordinate>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh row id for a new row, while
        // a nonzero id is stored as given. OR ABORT makes a key clash throw, which rolls back the
        // whole batch in insertAll.
        return "INSERT OR ABORT INTO `ad_coordinate`(`id`,`createDate`,`adNum`,`object_type`,`coordinate_x`,`coordinate_y`,`width`,`height`,`page_num`,`pdf_page_num`,`pdf_file_name`,`placement`,`position`,`search_text`,`date`,`x1`,`y1`,`x2`,`y2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdCoordinate value) {
        // Slot numbers follow the column list of createQuery one for one: slot 1 is id and slot 19
        // is y2.
        stmt.bindLong(1, value.id);
        // Boxed fields are checked for null and bound as SQL NULL. A row whose createDate is left
        // null never appears in findDataOlderThan, because NULL < timestamp is never true.
        if (value.createDate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.createDate);
        }
        if (value.adNum == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.adNum);
        }
        if (value.objectType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.objectType);
        }
        // Float fields are bound as doubles and read back with getFloat, so a value survives the
        // round trip unchanged.
        stmt.bindDouble(5, value.coordinateX);
        stmt.bindDouble(6, value.coordinateY);
        stmt.bindDouble(7, value.width);
        stmt.bindDouble(8, value.height);
        if (value.pageNum == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.pageNum);
        }
        if (value.pdfPageNum == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.pdfPageNum);
        }
        if (value.pdfFileName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.pdfFileName);
        }
        if (value.placement == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.placement);
        }
        if (value.position == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.position);
        }
        if (value.searchText == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.searchText);
        }
        if (value.date == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.date);
        }
        stmt.bindDouble(16, value.x1);
        stmt.bindDouble(17, value.y1);
        stmt.bindDouble(18, value.x2);
        stmt.bindDouble(19, value.y2);
      }
    };
    this.__deletionAdapterOfAdCoordinate = new EntityDeletionOrUpdateAdapter<AdCoordinate>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to delete; the other field values of the passed object
        // play no part.
        return "DELETE FROM `ad_coordinate` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdCoordinate value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insertAll(List<AdCoordinate> adCoordinates) {
    // The transaction makes the batch all-or-nothing. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdCoordinate.insert(adCoordinates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<AdCoordinate> adCoordinates) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete statement once per item inside the one
      // transaction, so an empty list changes nothing.
      __deletionAdapterOfAdCoordinate.handleMultiple(adCoordinates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM ad_coordinate";
    // acquire takes a query object from Room's pool with zero arguments. The release in the
    // finally block returns it to the pool even when the query throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 branch only covers a cursor with no rows.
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
  public List<AdCoordinate> findDataOlderThan(long timestamp) {
    final String _sql = "SELECT * FROM ad_coordinate WHERE createDate < ?";
    // The timestamp is in milliseconds, like createDate. Passing getExpiredTimestamp(-7) from
    // ClassifiedUtil returns rows stored more than seven days before that call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up by column name, so the column order of SELECT * does not matter, but
      // a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
      final int _cursorIndexOfAdNum = _cursor.getColumnIndexOrThrow("adNum");
      final int _cursorIndexOfObjectType = _cursor.getColumnIndexOrThrow("object_type");
      final int _cursorIndexOfCoordinateX = _cursor.getColumnIndexOrThrow("coordinate_x");
      final int _cursorIndexOfCoordinateY = _cursor.getColumnIndexOrThrow("coordinate_y");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfPageNum = _cursor.getColumnIndexOrThrow("page_num");
      final int _cursorIndexOfPdfPageNum = _cursor.getColumnIndexOrThrow("pdf_page_num");
      final int _cursorIndexOfPdfFileName = _cursor.getColumnIndexOrThrow("pdf_file_name");
      final int _cursorIndexOfPlacement = _cursor.getColumnIndexOrThrow("placement");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfSearchText = _cursor.getColumnIndexOrThrow("search_text");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfX1 = _cursor.getColumnIndexOrThrow("x1");
      final int _cursorIndexOfY1 = _cursor.getColumnIndexOrThrow("y1");
      final int _cursorIndexOfX2 = _cursor.getColumnIndexOrThrow("x2");
      final int _cursorIndexOfY2 = _cursor.getColumnIndexOrThrow("y2");
      // The list is sized to the cursor's row count; no matching rows give an empty list, not
      // null.
      final List<AdCoordinate> _result = new ArrayList<AdCoordinate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdCoordinate _item;
        _item = new AdCoordinate();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // The isNull check keeps a stored NULL as null in the Long field instead of turning it
        // into a number.
        if (_cursor.isNull(_cursorIndexOfCreateDate)) {
          _item.createDate = null;
        } else {
          _item.createDate = _cursor.getLong(_cursorIndexOfCreateDate);
        }
        // getString returns null for NULL text columns, which mirrors the bindNull calls in the
        // insert.
        _item.adNum = _cursor.getString(_cursorIndexOfAdNum);
        _item.objectType = _cursor.getString(_cursorIndexOfObjectType);
        _item.coordinateX = _cursor.getFloat(_cursorIndexOfCoordinateX);
        _item.coordinateY = _cursor.getFloat(_cursorIndexOfCoordinateY);
        _item.width = _cursor.getFloat(_cursorIndexOfWidth);
        _item.height = _cursor.getFloat(_cursorIndexOfHeight);
        _item.pageNum = _cursor.getString(_cursorIndexOfPageNum);
        _item.pdfPageNum = _cursor.getString(_cursorIndexOfPdfPageNum);
        _item.pdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
        _item.placement = _cursor.getString(_cursorIndexOfPlacement);
        _item.position = _cursor.getString(_cursorIndexOfPosition);
        _item.searchText = _cursor.getString(_cursorIndexOfSearchText);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.x1 = _cursor.getFloat(_cursorIndexOfX1);
        _item.y1 = _cursor.getFloat(_cursorIndexOfY1);
        _item.x2 = _cursor.getFloat(_cursorIndexOfX2);
        _item.y2 = _cursor.getFloat(_cursorIndexOfY2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

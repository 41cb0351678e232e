/*
 * Implements InteractivePageDao over a RoomDatabase. The constructor builds an insert adapter, a
 * delete-by-id adapter and a reusable page-name delete statement. The write methods run these in a
 * transaction, and the read methods run pooled queries and map each cursor row back into an
 * InteractivePage. The popup list has no column type of its own, so it passes through
 * InteractiveAdTypeConverters as one string column on the way in and out. Slot order and column
 * names must match the interactive_page table and the entity.
 */
package sg.com.selsadex.pdfmodule.classified.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import sg.com.selsadex.pdfmodule.classified.db.model.InteractiveAdTypeConverters;
import sg.com.selsadex.pdfmodule.classified.db.model.InteractivePage;

@SuppressWarnings("unchecked")
public class InteractivePageDao_Impl implements InteractivePageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfInteractivePage;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfInteractivePage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPageName;

  public InteractivePageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInteractivePage = new EntityInsertionAdapter<InteractivePage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign the id when the page's id is 0. OR ABORT turns a key
        // clash into an exception, which rolls back the batch in insertAll.
        return "INSERT OR ABORT INTO `interactive_page`(`id`,`createDate`,`page_name`,`coordinate_x`,`coordinate_y`,`width`,`height`,`content`,`type`,`closable`,`x1`,`y1`,`x2`,`y2`,`interactiveAds`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InteractivePage value) {
        // Slots follow the column list of createQuery: 1 is id, 14 is y2 and 15 is the converted
        // popup list.
        stmt.bindLong(1, value.id);
        if (value.createDate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.createDate);
        }
        if (value.pageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pageName);
        }
        stmt.bindDouble(4, value.coordinateX);
        stmt.bindDouble(5, value.coordinateY);
        stmt.bindDouble(6, value.width);
        stmt.bindDouble(7, value.height);
        if (value.content == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.content);
        }
        if (value.type == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.type);
        }
        if (value.closable == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.closable);
        }
        stmt.bindDouble(11, value.x1);
        stmt.bindDouble(12, value.y1);
        stmt.bindDouble(13, value.x2);
        stmt.bindDouble(14, value.y2);
        // The popup list is stored as one string, whatever the converter returns; a null result is
        // bound as SQL NULL.
        final String _tmp;
        _tmp = InteractiveAdTypeConverters.objectListToString(value.interactiveAds);
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
      }
    };
    this.__deletionAdapterOfInteractivePage = new EntityDeletionOrUpdateAdapter<InteractivePage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `interactive_page` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InteractivePage value) {
        // Only the id is bound, so the row is found by its id alone.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteByPageName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Held in a SharedSQLiteStatement so the compiled DELETE is reused across calls to
        // deleteByPageName.
        final String _query = "DELETE FROM interactive_page WHERE page_name = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<InteractivePage> interactivePages) {
    // The batch is all-or-nothing: an exception skips setTransactionSuccessful, and endTransaction
    // then rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInteractivePage.insert(interactivePages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<InteractivePage> interactivePages) {
    __db.beginTransaction();
    try {
      // Runs the delete once per item inside the one transaction; an empty list deletes nothing.
      __deletionAdapterOfInteractivePage.handleMultiple(interactivePages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPageName(String pageName) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPageName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (pageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pageName);
      }
      // Removes every spot with that page name in one statement, whatever its createDate.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPageName.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM interactive_page";
    // A pooled query with no arguments; the release in finally returns it after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) gives one row, so the 0 fallback only covers an empty cursor.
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
  public List<InteractivePage> findDataOlderThan(long timestamp) {
    final String _sql = "SELECT * FROM interactive_page WHERE createDate < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Rows with a NULL createDate never match, since NULL < timestamp is not true. With
    // getExpiredTimestamp(-30), this returns rows stored more than thirty days before that call.
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up by name, so column order does not matter; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
      final int _cursorIndexOfPageName = _cursor.getColumnIndexOrThrow("page_name");
      final int _cursorIndexOfCoordinateX = _cursor.getColumnIndexOrThrow("coordinate_x");
      final int _cursorIndexOfCoordinateY = _cursor.getColumnIndexOrThrow("coordinate_y");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfClosable = _cursor.getColumnIndexOrThrow("closable");
      final int _cursorIndexOfX1 = _cursor.getColumnIndexOrThrow("x1");
      final int _cursorIndexOfY1 = _cursor.getColumnIndexOrThrow("y1");
      final int _cursorIndexOfX2 = _cursor.getColumnIndexOrThrow("x2");
      final int _cursorIndexOfY2 = _cursor.getColumnIndexOrThrow("y2");
      final int _cursorIndexOfInteractiveAds = _cursor.getColumnIndexOrThrow("interactiveAds");
      // The list is sized to the row count; no matching rows give an empty list.
      final List<InteractivePage> _result = new ArrayList<InteractivePage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InteractivePage _item;
        _item = new InteractivePage();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // The isNull check keeps a stored NULL as null in the Long field instead of turning it
        // into a number.
        if (_cursor.isNull(_cursorIndexOfCreateDate)) {
          _item.createDate = null;
        } else {
          _item.createDate = _cursor.getLong(_cursorIndexOfCreateDate);
        }
        _item.pageName = _cursor.getString(_cursorIndexOfPageName);
        // These floats were bound as doubles, so getFloat returns the stored value exactly.
        _item.coordinateX = _cursor.getFloat(_cursorIndexOfCoordinateX);
        _item.coordinateY = _cursor.getFloat(_cursorIndexOfCoordinateY);
        _item.width = _cursor.getFloat(_cursorIndexOfWidth);
        _item.height = _cursor.getFloat(_cursorIndexOfHeight);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.closable = _cursor.getString(_cursorIndexOfClosable);
        _item.x1 = _cursor.getFloat(_cursorIndexOfX1);
        _item.y1 = _cursor.getFloat(_cursorIndexOfY1);
        _item.x2 = _cursor.getFloat(_cursorIndexOfX2);
        _item.y2 = _cursor.getFloat(_cursorIndexOfY2);
        final String _tmp;
        // The stored string goes back through the converter; what a NULL column yields depends on
        // stringToObjectList.
        _tmp = _cursor.getString(_cursorIndexOfInteractiveAds);
        _item.interactiveAds = InteractiveAdTypeConverters.stringToObjectList(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

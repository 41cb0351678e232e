/*
 * Reads and writes CoverData rows in the cover table. The constructor builds three statements once
 * for reuse: a batch insert that replaces on key conflict, a delete by uid and a delete of every
 * row. Each of these writes runs in its own transaction. The two reads return Flowables that Room
 * runs again whenever cover changes; each run maps the cursor rows back onto CoverData objects
 * through their setters.
 */
package sg.com.selsadex.pdfmodule.data.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import io.reactivex.Flowable;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import sg.com.selsadex.pdfmodule.model.CoverData;

@SuppressWarnings("unchecked")
public class CoverDao_Impl implements CoverDao {
  private final RoomDatabase __db;

  /**
   * Binds all six columns in table order; only insertAll uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCoverData;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCoverData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CoverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE makes a CoverData whose uid matches a stored row overwrite that row instead of
    // failing; a null uid lets SQLite assign the next key.
    this.__insertionAdapterOfCoverData = new EntityInsertionAdapter<CoverData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cover`(`uid`,`pubDate`,`fileRank`,`coverUrl`,`name`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverData value) {
        // Positions 1 to 6 follow the column list in createQuery; a null uid is bound as NULL so
        // that AUTOINCREMENT supplies it.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        // pubDate, coverUrl and name can be bound as NULL here, but their columns are NOT NULL
        // with no default. SQLite therefore rejects such a row, and insertAll rolls back the whole
        // batch.
        if (value.getPubDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPubDate());
        }
        // fileRank and id are primitives, so they are bound on every insert.
        stmt.bindLong(3, value.getFileRank());
        if (value.getCoverUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoverUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    // Matches only by uid; the other fields of the given CoverData play no part.
    this.__deletionAdapterOfCoverData = new EntityDeletionOrUpdateAdapter<CoverData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cover` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverData value) {
        // A null uid binds NULL, and `uid = NULL` is never true in SQL, so such a model deletes
        // nothing.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
      }
    };
    // The compiled DELETE is shared and lent out per call; every acquire in deleteAll must be
    // paired with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cover";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CoverData> data) {
    // One transaction for the whole list: if any row throws, endTransaction runs without
    // setTransactionSuccessful and no row of the batch is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoverData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CoverData model) {
    __db.beginTransaction();
    try {
      // Runs the by-uid DELETE for this one model inside the transaction.
      __deletionAdapterOfCoverData.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally, after endTransaction, so the shared
    // statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<CoverData>> loadAllCover() {
    final String _sql = "SELECT * FROM cover";
    // The query object comes from a pool; it stays held for as long as the Flowable may run and is
    // released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room calls call again after every change to cover and emits the new list; an empty table
    // yields an empty list.
    return RxRoom.createFlowable(__db, new String[]{"cover"}, new Callable<List<CoverData>>() {
      @Override
      public List<CoverData> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name on each run; a missing column throws instead of
          // reading a wrong one.
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfPubDate = _cursor.getColumnIndexOrThrow("pubDate");
          final int _cursorIndexOfFileRank = _cursor.getColumnIndexOrThrow("fileRank");
          final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final List<CoverData> _result = new ArrayList<CoverData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoverData _item;
            _item = new CoverData();
            final Integer _tmpUid;
            // uid is nullable, so a NULL column gives null here rather than the 0 that getInt
            // would return.
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final String _tmpPubDate;
            _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
            _item.setPubDate(_tmpPubDate);
            final int _tmpFileRank;
            _tmpFileRank = _cursor.getInt(_cursorIndexOfFileRank);
            _item.setFileRank(_tmpFileRank);
            final String _tmpCoverUrl;
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            _item.setCoverUrl(_tmpCoverUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every run, including when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the pooled query back only when the Callable is collected, because each re-run of
        // the Flowable reuses it until then.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<CoverData> getCoverById(int id) {
    final String _sql = "SELECT * FROM cover WHERE id = ?";
    // The id is bound once here, and every re-run of the Flowable queries with that same value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createFlowable(__db, new String[]{"cover"}, new Callable<CoverData>() {
      @Override
      public CoverData call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfPubDate = _cursor.getColumnIndexOrThrow("pubDate");
          final int _cursorIndexOfFileRank = _cursor.getColumnIndexOrThrow("fileRank");
          final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final CoverData _result;
          // Only the first matching row is read; id has no unique constraint, so further rows with
          // the same id are skipped.
          if(_cursor.moveToFirst()) {
            _result = new CoverData();
            final Integer _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpPubDate;
            _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
            _result.setPubDate(_tmpPubDate);
            final int _tmpFileRank;
            _tmpFileRank = _cursor.getInt(_cursorIndexOfFileRank);
            _result.setFileRank(_tmpFileRank);
            final String _tmpCoverUrl;
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            _result.setCoverUrl(_tmpCoverUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            // No matching row gives null rather than an empty CoverData.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

/*
 * Provides a Room database with a single table, cover, at schema version 1. createOpenHelper hands
 * SQLite a RoomOpenHelper whose delegate creates or drops that table and records the schema's
 * identity hash. After a migration, the delegate compares the live table with the expected columns
 * and fails on any difference. The invalidation tracker watches cover, so the Flowable queries of
 * CoverDao_Impl run again after each write. coverDao lends out one DAO per database instance,
 * built on first use, and clearAllTables empties the table and then compacts the file.
 */
package sg.com.selsadex.pdfmodule.data.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteOpenHelper.Callback;
import android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.RoomOpenHelper.Delegate;
import android.arch.persistence.room.util.TableInfo;
import android.arch.persistence.room.util.TableInfo.Column;
import android.arch.persistence.room.util.TableInfo.ForeignKey;
import android.arch.persistence.room.util.TableInfo.Index;
import java.lang.IllegalStateException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import sg.com.selsadex.pdfmodule.data.db.dao.CoverDao;
import sg.com.selsadex.pdfmodule.data.db.dao.CoverDao_Impl;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that the unlocked null check in coverDao sees a fully built DAO that another
   * thread wrote.
   */
  private volatile CoverDao _coverDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version; a stored database with a different version goes
    // through migration, and validateMigration then checks the result.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cover` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `pubDate` TEXT NOT NULL, `fileRank` INTEGER NOT NULL, `coverUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `id` INTEGER NOT NULL)");
        // room_master_table keeps this schema's identity hash in row 42; Room reads it back on
        // open and compares it with the hash passed to RoomOpenHelper below, so a changed schema
        // without a new version is caught.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"31ba89f9dd02a70a29d36e8b1e840720\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `cover`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added to the database builder; it is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened handle in the base class and starts change tracking on it before any
        // builder callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of cover: uid is the only nullable column and the only primary-key column
        // (position 1); every other column is NOT NULL with key position 0, as in the CREATE
        // statement above.
        final HashMap<String, TableInfo.Column> _columnsCover = new HashMap<String, TableInfo.Column>(6);
        _columnsCover.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1));
        _columnsCover.put("pubDate", new TableInfo.Column("pubDate", "TEXT", true, 0));
        _columnsCover.put("fileRank", new TableInfo.Column("fileRank", "INTEGER", true, 0));
        _columnsCover.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0));
        _columnsCover.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsCover.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCover = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCover = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCover = new TableInfo("cover", _columnsCover, _foreignKeysCover, _indicesCover);
        final TableInfo _existingCover = TableInfo.read(_db, "cover");
        // Any difference in columns, types, nullability, key, foreign keys or indices stops the
        // open and puts both shapes in the message.
        if (! _infoCover.equals(_existingCover)) {
          throw new IllegalStateException("Migration didn't properly handle cover(sg.com.selsadex.pdfmodule.model.CoverData).\n"
                  + " Expected:\n" + _infoCover + "\n"
                  + " Found:\n" + _existingCover);
        }
      }
    }, "31ba89f9dd02a70a29d36e8b1e840720", "5f533bc7cae8fc070d8f24363709331a");
    // The file name comes from the builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only cover is tracked, so only writes to it re-run observing queries such as the Flowables
    // from CoverDao_Impl.
    return new InvalidationTracker(this, "cover");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cover`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it runs even when the delete fails: a full WAL checkpoint moves the
      // deletions into the main file. VACUUM, which SQLite rejects inside a transaction, then
      // shrinks that file, and the inTransaction check skips it while an outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CoverDao coverDao() {
    // Double-checked locking: once the DAO exists, the lock is skipped; the second check inside
    // synchronized keeps two racing threads from each building one.
    if (_coverDao != null) {
      return _coverDao;
    } else {
      synchronized(this) {
        if(_coverDao == null) {
          _coverDao = new CoverDao_Impl(this);
        }
        return _coverDao;
      }
    }
  }
}

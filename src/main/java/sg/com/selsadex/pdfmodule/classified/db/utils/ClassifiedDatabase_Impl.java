/*
 * Implements ClassifiedDatabase for Room: it creates, drops, validates and clears the
 * ad_coordinate and interactive_page tables, and it lazily builds the two DAOs. createOpenHelper
 * wraps a RoomOpenHelper delegate, and the SQLite helper drives its callbacks when the file is
 * created, opened or upgraded. On open, Room compares the identity hash stored in
 * room_master_table with the one this class passes in, to detect a schema change. Each statement
 * goes through SQLiteInstrumentation when the database object is a framework SQLiteDatabase, and
 * through SupportSQLiteDatabase.execSQL otherwise.
 */
package sg.com.selsadex.pdfmodule.classified.db.utils;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;

import sg.com.selsadex.pdfmodule.classified.db.dao.AdCoordinateDao;
import sg.com.selsadex.pdfmodule.classified.db.dao.AdCoordinateDao_Impl;
import sg.com.selsadex.pdfmodule.classified.db.dao.InteractivePageDao;
import sg.com.selsadex.pdfmodule.classified.db.dao.InteractivePageDao_Impl;

@Instrumented
public class ClassifiedDatabase_Impl extends ClassifiedDatabase {
  /**
   * Volatile, so the double-checked locking in adCoordinateDao hands other threads a fully built
   * DAO.
   */
  private volatile AdCoordinateDao _adCoordinateDao;

  /**
   * Volatile for the same reason, in interactivePageDao.
   */
  private volatile InteractivePageDao _interactivePageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version. The first hash passed at the end must
    // equal the one inserted into room_master_table in createAllTables, or Room treats the stored
    // schema as different.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The (Object) cast lets the instanceof check compile even though SupportSQLiteDatabase
        // and SQLiteDatabase are unrelated types. Each statement runs once, in whichever branch
        // matches.
        if ((Object) _db instanceof SQLiteDatabase) {
          // Column types, NOT NULL flags and the primary key here must agree with the map built in
          // validateMigration, or opening after a migration throws.
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `ad_coordinate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` INTEGER, `adNum` TEXT, `object_type` TEXT, `coordinate_x` REAL NOT NULL, `coordinate_y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `page_num` TEXT, `pdf_page_num` TEXT, `pdf_file_name` TEXT, `placement` TEXT, `position` TEXT, `search_text` TEXT, `date` TEXT, `x1` REAL NOT NULL, `y1` REAL NOT NULL, `x2` REAL NOT NULL, `y2` REAL NOT NULL)");
        }else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_coordinate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` INTEGER, `adNum` TEXT, `object_type` TEXT, `coordinate_x` REAL NOT NULL, `coordinate_y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `page_num` TEXT, `pdf_page_num` TEXT, `pdf_file_name` TEXT, `placement` TEXT, `position` TEXT, `search_text` TEXT, `date` TEXT, `x1` REAL NOT NULL, `y1` REAL NOT NULL, `x2` REAL NOT NULL, `y2` REAL NOT NULL)");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          // interactiveAds is stored as plain TEXT, so a list of ads has to be serialized into one
          // string before it lands in this column.
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `interactive_page` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` INTEGER, `page_name` TEXT, `coordinate_x` REAL NOT NULL, `coordinate_y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `content` TEXT, `type` TEXT, `closable` TEXT, `x1` REAL NOT NULL, `y1` REAL NOT NULL, `x2` REAL NOT NULL, `y2` REAL NOT NULL, `interactiveAds` TEXT)");
        }else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `interactive_page` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` INTEGER, `page_name` TEXT, `coordinate_x` REAL NOT NULL, `coordinate_y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `content` TEXT, `type` TEXT, `closable` TEXT, `x1` REAL NOT NULL, `y1` REAL NOT NULL, `x2` REAL NOT NULL, `y2` REAL NOT NULL, `interactiveAds` TEXT)");
        }
        // room_master_table holds a single row, with id 42, and its hash lets a later open tell
        // whether the stored schema matches this code.
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          // dropAllTables leaves room_master_table in place. After a destructive recreate, INSERT
          // OR REPLACE overwrites the old row instead of adding a second one.
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2cb6379de7ff5d731e217b65153a380b\")");
        }else {
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2cb6379de7ff5d731e217b65153a380b\")");
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when the destructive fallback applies. Only the two entity tables are dropped, and
        // all their rows are lost before createAllTables rebuilds them.
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `ad_coordinate`");
        }else {
          _db.execSQL("DROP TABLE IF EXISTS `ad_coordinate`");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `interactive_page`");
        }else {
          _db.execSQL("DROP TABLE IF EXISTS `interactive_page`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the builder. It may be null, so it is checked
        // before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the invalidation tracker and the user callbacks below
        // work on this open connection.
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
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file after a migration. A mismatch throws, and the message shows both versions.
        // In each Column, the last argument is the primary-key position: 1 for id, and 0 for every
        // column outside the key.
        final HashMap<String, TableInfo.Column> _columnsAdCoordinate = new HashMap<String, TableInfo.Column>(19);
        _columnsAdCoordinate.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdCoordinate.put("createDate", new TableInfo.Column("createDate", "INTEGER", false, 0));
        _columnsAdCoordinate.put("adNum", new TableInfo.Column("adNum", "TEXT", false, 0));
        _columnsAdCoordinate.put("object_type", new TableInfo.Column("object_type", "TEXT", false, 0));
        _columnsAdCoordinate.put("coordinate_x", new TableInfo.Column("coordinate_x", "REAL", true, 0));
        _columnsAdCoordinate.put("coordinate_y", new TableInfo.Column("coordinate_y", "REAL", true, 0));
        _columnsAdCoordinate.put("width", new TableInfo.Column("width", "REAL", true, 0));
        _columnsAdCoordinate.put("height", new TableInfo.Column("height", "REAL", true, 0));
        _columnsAdCoordinate.put("page_num", new TableInfo.Column("page_num", "TEXT", false, 0));
        _columnsAdCoordinate.put("pdf_page_num", new TableInfo.Column("pdf_page_num", "TEXT", false, 0));
        _columnsAdCoordinate.put("pdf_file_name", new TableInfo.Column("pdf_file_name", "TEXT", false, 0));
        _columnsAdCoordinate.put("placement", new TableInfo.Column("placement", "TEXT", false, 0));
        _columnsAdCoordinate.put("position", new TableInfo.Column("position", "TEXT", false, 0));
        _columnsAdCoordinate.put("search_text", new TableInfo.Column("search_text", "TEXT", false, 0));
        _columnsAdCoordinate.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsAdCoordinate.put("x1", new TableInfo.Column("x1", "REAL", true, 0));
        _columnsAdCoordinate.put("y1", new TableInfo.Column("y1", "REAL", true, 0));
        _columnsAdCoordinate.put("x2", new TableInfo.Column("x2", "REAL", true, 0));
        _columnsAdCoordinate.put("y2", new TableInfo.Column("y2", "REAL", true, 0));
        // No foreign keys or indices are expected, so a file whose table has either fails the
        // equals check below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdCoordinate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdCoordinate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdCoordinate = new TableInfo("ad_coordinate", _columnsAdCoordinate, _foreignKeysAdCoordinate, _indicesAdCoordinate);
        final TableInfo _existingAdCoordinate = TableInfo.read(_db, "ad_coordinate");
        // TableInfo.equals compares names, column types, NOT NULL flags and key positions. For
        // example, if a migration left coordinate_x nullable, this throws on open.
        if (! _infoAdCoordinate.equals(_existingAdCoordinate)) {
          throw new IllegalStateException("Migration didn't properly handle ad_coordinate(sg.com.selsadex.pdfmodule.classified.db.model.AdCoordinate).\n"
                  + " Expected:\n" + _infoAdCoordinate + "\n"
                  + " Found:\n" + _existingAdCoordinate);
        }
        // The capacity 15 equals the number of interactive_page columns put below, just as 19 does
        // for ad_coordinate.
        final HashMap<String, TableInfo.Column> _columnsInteractivePage = new HashMap<String, TableInfo.Column>(15);
        _columnsInteractivePage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsInteractivePage.put("createDate", new TableInfo.Column("createDate", "INTEGER", false, 0));
        _columnsInteractivePage.put("page_name", new TableInfo.Column("page_name", "TEXT", false, 0));
        _columnsInteractivePage.put("coordinate_x", new TableInfo.Column("coordinate_x", "REAL", true, 0));
        _columnsInteractivePage.put("coordinate_y", new TableInfo.Column("coordinate_y", "REAL", true, 0));
        _columnsInteractivePage.put("width", new TableInfo.Column("width", "REAL", true, 0));
        _columnsInteractivePage.put("height", new TableInfo.Column("height", "REAL", true, 0));
        _columnsInteractivePage.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsInteractivePage.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsInteractivePage.put("closable", new TableInfo.Column("closable", "TEXT", false, 0));
        _columnsInteractivePage.put("x1", new TableInfo.Column("x1", "REAL", true, 0));
        _columnsInteractivePage.put("y1", new TableInfo.Column("y1", "REAL", true, 0));
        _columnsInteractivePage.put("x2", new TableInfo.Column("x2", "REAL", true, 0));
        _columnsInteractivePage.put("y2", new TableInfo.Column("y2", "REAL", true, 0));
        _columnsInteractivePage.put("interactiveAds", new TableInfo.Column("interactiveAds", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInteractivePage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInteractivePage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInteractivePage = new TableInfo("interactive_page", _columnsInteractivePage, _foreignKeysInteractivePage, _indicesInteractivePage);
        final TableInfo _existingInteractivePage = TableInfo.read(_db, "interactive_page");
        if (! _infoInteractivePage.equals(_existingInteractivePage)) {
          throw new IllegalStateException("Migration didn't properly handle interactive_page(sg.com.selsadex.pdfmodule.classified.db.model.InteractivePage).\n"
                  + " Expected:\n" + _infoInteractivePage + "\n"
                  + " Found:\n" + _existingInteractivePage);
        }
      }
    }, "2cb6379de7ff5d731e217b65153a380b", "71a082b9b73f84c4683c1d1aca43a306");
    // The helper uses the file name from the configuration and the factory chosen on the builder.
    // Table creation and validation happen only through the callback attached here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both tables are listed so that writes to either one can invalidate queries observing it.
    return new InvalidationTracker(this, "ad_coordinate", "interactive_page");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, the checkpoint and VACUUM below block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      if ((Object) _db instanceof SQLiteDatabase) {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `ad_coordinate`");
      }else {
        _db.execSQL("DELETE FROM `ad_coordinate`");
      }
      if ((Object) _db instanceof SQLiteDatabase) {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `interactive_page`");
      }else {
        _db.execSQL("DELETE FROM `interactive_page`");
      }
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even when a delete throws. The checkpoint then
      // copies write-ahead-log pages back into the main file, and closing the cursor releases the
      // query.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when this method is called within runInTransaction.
      if (!_db.inTransaction()) {
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
        }else {
          _db.execSQL("VACUUM");
        }
      }
    }
  }

  @Override
  public AdCoordinateDao adCoordinateDao() {
    // The unlocked read serves the common case where the DAO already exists. The second check
    // inside the lock stops two threads from both building one.
    if (_adCoordinateDao != null) {
      return _adCoordinateDao;
    } else {
      synchronized(this) {
        if(_adCoordinateDao == null) {
          _adCoordinateDao = new AdCoordinateDao_Impl(this);
        }
        return _adCoordinateDao;
      }
    }
  }

  @Override
  public InteractivePageDao interactivePageDao() {
    // Uses the same lazy, locked creation as adCoordinateDao, with its own volatile field.
    if (_interactivePageDao != null) {
      return _interactivePageDao;
    } else {
      synchronized(this) {
        if(_interactivePageDao == null) {
          _interactivePageDao = new InteractivePageDao_Impl(this);
        }
        return _interactivePageDao;
      }
    }
  }
}

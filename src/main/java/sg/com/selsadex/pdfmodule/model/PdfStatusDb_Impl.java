/*
 * Builds the Room database for the single pdf_prop table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, opens and validates the schema, then passes that callback to the
 * configured helper factory. Each SQL statement runs through SQLiteInstrumentation when the handle
 * is a framework SQLiteDatabase, and through plain execSQL otherwise. The invalidation tracker
 * watches pdf_prop, clearAllTables empties it, and pdfPropertyDao lazily creates one shared DAO
 * bound to this database.
 */
package sg.com.selsadex.pdfmodule.model;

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

@Instrumented
public class PdfStatusDb_Impl extends PdfStatusDb {
  /**
   * Volatile so that the unsynchronized null check in pdfPropertyDao sees a DAO fully published by
   * another thread.
   */
  private volatile PdfStatusDao _pdfStatusDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate has version 1. The two hash strings let RoomOpenHelper compare the stored
    // schema identity with the expected one, and the first hash matches the value written to
    // room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The Object cast lets instanceof compile across the unrelated SupportSQLiteDatabase and
        // SQLiteDatabase types, and this one result picks the execution path for all three
        // statements below.
        boolean necessaryParamsAreSupported = (Object) _db instanceof SQLiteDatabase;
        if (!necessaryParamsAreSupported)
          _db.execSQL("CREATE TABLE IF NOT EXISTS `pdf_prop` (`cover` TEXT NOT NULL, `thumbnail` TEXT, `file_rank` INTEGER NOT NULL, `pdfId` INTEGER, `name` TEXT, `section` TEXT, `date` TEXT, `download_id` INTEGER, `status` INTEGER, PRIMARY KEY(`pdfId`))");
        else
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `pdf_prop` (`cover` TEXT NOT NULL, `thumbnail` TEXT, `file_rank` INTEGER NOT NULL, `pdfId` INTEGER, `name` TEXT, `section` TEXT, `date` TEXT, `download_id` INTEGER, `status` INTEGER, PRIMARY KEY(`pdfId`))");

        if (!necessaryParamsAreSupported)
          _db
              .execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
              + "identity_hash TEXT)");
        else
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
              + "identity_hash TEXT)");

        // INSERT OR REPLACE keeps a single row under a fixed id, so running this again overwrites
        // the stored identity instead of adding rows.
        if (!necessaryParamsAreSupported)
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
              + " VALUES(42, \"7671077c20674c99476e1960de285e70\")");
        else
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
              + " VALUES(42, \"7671077c20674c99476e1960de285e70\")");

      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only pdf_prop is dropped, so room_master_table and its identity row stay in place.
        if (!((Object) _db instanceof SQLiteDatabase))
          _db.execSQL("DROP TABLE IF EXISTS `pdf_prop`");
        else
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `pdf_prop`");

      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle on the base class before the invalidation tracker is set up and
        // before the registered callbacks receive it.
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
        // Rebuilds the expected schema. The boolean marks NOT NULL and the trailing number is the
        // primary-key position, so only pdfId has 1 and only cover and file_rank are non-null.
        final HashMap<String, TableInfo.Column> _columnsPdfProp = new HashMap<String, TableInfo.Column>(9);
        _columnsPdfProp.put("cover", new TableInfo.Column("cover", "TEXT", true, 0));
        _columnsPdfProp.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsPdfProp.put("file_rank", new TableInfo.Column("file_rank", "INTEGER", true, 0));
        _columnsPdfProp.put("pdfId", new TableInfo.Column("pdfId", "INTEGER", false, 1));
        _columnsPdfProp.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPdfProp.put("section", new TableInfo.Column("section", "TEXT", false, 0));
        _columnsPdfProp.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsPdfProp.put("download_id", new TableInfo.Column("download_id", "INTEGER", false, 0));
        _columnsPdfProp.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPdfProp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPdfProp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPdfProp = new TableInfo("pdf_prop", _columnsPdfProp, _foreignKeysPdfProp, _indicesPdfProp);
        // Reads the live table's schema. Any mismatch with the expected columns, nullability, keys
        // or indices aborts opening, and the message includes both descriptions.
        final TableInfo _existingPdfProp = TableInfo.read(_db, "pdf_prop");
        if (! _infoPdfProp.equals(_existingPdfProp)) {
          throw new IllegalStateException("Migration didn't properly handle pdf_prop(sg.com.selsadex.pdfmodule.model.Pdf).\n"
                  + " Expected:\n" + _infoPdfProp + "\n"
                  + " Found:\n" + _existingPdfProp);
        }
      }
    }, "7671077c20674c99476e1960de285e70", "14db567845a3519f828b4b01cde44674");
    // The callback is attached to a configuration that carries the context and database name, and
    // the factory from the Room configuration builds the actual helper from it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "pdf_prop");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because the delete, checkpoint and vacuum all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction. The finally block ends it whether or not it was
      // marked successful, so a failure rolls the delete back.
      super.beginTransaction();
      if (!((Object) _db instanceof SQLiteDatabase))
        _db.execSQL("DELETE FROM `pdf_prop`");
      else
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `pdf_prop`");

      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the write-ahead log. VACUUM then runs only when no outer
      // transaction is still open, since SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        if (!((Object) _db instanceof SQLiteDatabase))
          _db.execSQL("VACUUM");
        else
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");

      }
    }
  }

  @Override
  public PdfStatusDao pdfPropertyDao() {
    // Double-checked locking: once the DAO is set, the fast path skips the lock, and the recheck
    // under the lock stops two threads from each building a DAO.
    if (_pdfStatusDao != null) {
      return _pdfStatusDao;
    } else {
      synchronized(this) {
        if(_pdfStatusDao == null) {
          _pdfStatusDao = new PdfStatusDao_Impl(this);
        }
        return _pdfStatusDao;
      }
    }
  }
}

/*
 * Concrete Room database for the acl_endpoint and t_report tables. It builds the SQLite open
 * helper whose delegate creates, drops and validates both tables, and registers the tables for
 * invalidation tracking. It also empties them in one transaction and hands out DAO instances
 * created lazily. RoomOpenHelper drives the delegate: createAllTables on a new file, onOpen on
 * each open, and validateMigration after a migration. The identity hash written into
 * room_master_table must match the one passed to RoomOpenHelper.
 */
package com.calredor.sampleapp.appDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calredor.sampleapp.appDatabase.dao.ACLEndpointDao;
import com.calredor.sampleapp.appDatabase.dao.ACLEndpointDao_Impl;
import com.calredor.sampleapp.appDatabase.dao.ReportDao;
import com.calredor.sampleapp.appDatabase.dao.ReportDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the unlocked null check in aclDao sees an instance fully published by another
  // thread; the same holds for _reportDao.
  private volatile ACLEndpointDao _aCLEndpointDao;

  private volatile ReportDao _reportDao;

  // Wraps the schema delegate in a RoomOpenHelper and builds the helper from the configuration's
  // SQLite factory.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version has to match the database's; a mismatch makes Room treat the schema as needing
    // migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(AppDatabaseConstants.DATABASE_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every acl_endpoint column is NOT NULL TEXT with id as primary key; validateMigration
        // expects exactly this shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `acl_endpoint` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `state` TEXT NOT NULL, `role` TEXT NOT NULL, `type` TEXT NOT NULL, `current_version` TEXT NOT NULL, `new_version` TEXT NOT NULL, `ota_update_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Only id and isDirty are NOT NULL here, so data, fileData, reportTime and reportClass may
        // be stored as null, as a report saved with no file data is.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT, `fileData` TEXT, `reportTime` INTEGER, `isDirty` INTEGER NOT NULL, `reportClass` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This stored hash must equal the first hash passed to RoomOpenHelper below; if the schema
        // changes without both being updated, the identity check fails on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"40d58b7a9681319fa30083396ae830a0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays and its row is
        // overwritten by the next createAllTables through INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `acl_endpoint`");
        _db.execSQL("DROP TABLE IF EXISTS `t_report`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards to callbacks registered on the database builder; the list is null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the invalidation tracker is initialised and before user callbacks run, so
        // both work against the open database.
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
        // Builds the expected columns (name, SQL type, not-null flag, primary-key position) and
        // compares them with what TableInfo.read finds. Any difference, such as a column whose
        // nullability changed, throws with both descriptions.
        final HashMap<String, TableInfo.Column> _columnsAclEndpoint = new HashMap<String, TableInfo.Column>(8);
        _columnsAclEndpoint.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAclEndpoint.put("label", new TableInfo.Column("label", "TEXT", true, 0));
        _columnsAclEndpoint.put("state", new TableInfo.Column("state", "TEXT", true, 0));
        _columnsAclEndpoint.put("role", new TableInfo.Column("role", "TEXT", true, 0));
        _columnsAclEndpoint.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsAclEndpoint.put("current_version", new TableInfo.Column("current_version", "TEXT", true, 0));
        _columnsAclEndpoint.put("new_version", new TableInfo.Column("new_version", "TEXT", true, 0));
        _columnsAclEndpoint.put("ota_update_state", new TableInfo.Column("ota_update_state", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAclEndpoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAclEndpoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAclEndpoint = new TableInfo("acl_endpoint", _columnsAclEndpoint, _foreignKeysAclEndpoint, _indicesAclEndpoint);
        final TableInfo _existingAclEndpoint = TableInfo.read(_db, "acl_endpoint");
        if (! _infoAclEndpoint.equals(_existingAclEndpoint)) {
          throw new IllegalStateException("Migration didn't properly handle acl_endpoint(com.calredor.sampleapp.appDatabase.entities.ACLEndpoint).\n"
                  + " Expected:\n" + _infoAclEndpoint + "\n"
                  + " Found:\n" + _existingAclEndpoint);
        }
        // Same check for t_report; for example, an existing table where isDirty allows null does
        // not match and throws here.
        final HashMap<String, TableInfo.Column> _columnsTReport = new HashMap<String, TableInfo.Column>(6);
        _columnsTReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTReport.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        _columnsTReport.put("fileData", new TableInfo.Column("fileData", "TEXT", false, 0));
        _columnsTReport.put("reportTime", new TableInfo.Column("reportTime", "INTEGER", false, 0));
        _columnsTReport.put("isDirty", new TableInfo.Column("isDirty", "INTEGER", true, 0));
        _columnsTReport.put("reportClass", new TableInfo.Column("reportClass", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTReport = new TableInfo("t_report", _columnsTReport, _foreignKeysTReport, _indicesTReport);
        final TableInfo _existingTReport = TableInfo.read(_db, "t_report");
        if (! _infoTReport.equals(_existingTReport)) {
          throw new IllegalStateException("Migration didn't properly handle t_report(com.calredor.sampleapp.appDatabase.entities.Report).\n"
                  + " Expected:\n" + _infoTReport + "\n"
                  + " Found:\n" + _existingTReport);
        }
      }
    }, "40d58b7a9681319fa30083396ae830a0", "a8d0a1fefb5a4d87f87fd7a3924df61e");
    // Uses the context and file name from the Room configuration; the open callback is what
    // creates or checks the tables.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both tables are registered so that writes to either notify observers of that table.
    return new InvalidationTracker(this, "acl_endpoint","t_report");
  }

  @Override
  public void clearAllTables() {
    // Deletes, checkpoints and vacuums synchronously, so it refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `acl_endpoint`");
      _db.execSQL("DELETE FROM `t_report`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint flushes the deletes into the main file.
      // VACUUM runs only when no outer transaction is still open, since SQLite rejects VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ACLEndpointDao aclDao() {
    // Fast path returns without locking once built; locking on this database makes concurrent
    // first callers share one ACLEndpointDao_Impl.
    if (_aCLEndpointDao != null) {
      return _aCLEndpointDao;
    } else {
      synchronized(this) {
        if(_aCLEndpointDao == null) {
          _aCLEndpointDao = new ACLEndpointDao_Impl(this);
        }
        return _aCLEndpointDao;
      }
    }
  }

  @Override
  public ReportDao reportDao() {
    // Same lazy pattern as aclDao, under the same lock.
    if (_reportDao != null) {
      return _reportDao;
    } else {
      synchronized(this) {
        if(_reportDao == null) {
          _reportDao = new ReportDao_Impl(this);
        }
        return _reportDao;
      }
    }
  }
}

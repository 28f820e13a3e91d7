/*
 * A concrete AppDatabase whose open-helper callbacks define the schema. createOpenHelper wires a
 * version 1 delegate into RoomOpenHelper. On first creation it makes the history and stat_report
 * tables plus room_master_table; after a migration it compares the live schema with an expected
 * map and throws on any difference; on every open it stores the handle and starts the invalidation
 * tracker before user callbacks run. clearAllTables empties both tables in one transaction, then
 * checkpoints and compacts the file. The two DAOs are created lazily on first request and shared
 * after that.
 */
package vn.ralrerio.onecontact.core.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.util.TableInfo;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import vn.ralrerio.onecontact.history.dao.CallHistoryDao;
import vn.ralrerio.onecontact.history.dao.CallHistoryDaoImpl;
import vn.ralrerio.onecontact.history.dao.StatReportDao;
import vn.ralrerio.onecontact.history.dao.StatReportDaoImpl;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  private volatile CallHistoryDao _historyDao;

  private volatile StatReportDao _statReportDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1; RoomOpenHelper compares the identity hash stored in
    // room_master_table with the first hash passed after the delegate and refuses to open on a
    // mismatch.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called when Room drops everything, as in the destructive fallback AppDatabase enables.
        // Neither table has foreign keys (both key sets in validateMigration are empty), so drop
        // order does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `history`");
        _db.execSQL("DROP TABLE IF EXISTS `stat_report`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags must match the map in validateMigration exactly, including
        // the spellings extention, fromIsonline and toIsOnline.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`callId` TEXT NOT NULL, `id` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `accountSid` TEXT, `accountId` INTEGER NOT NULL, `userName` TEXT, `extention` TEXT, `fromNumber` TEXT, `fromIsonline` INTEGER NOT NULL, `fromType` TEXT, `toNumber` TEXT, `toIsOnline` INTEGER NOT NULL, `toType` TEXT, `type` TEXT, `callStatus` TEXT, `isAnswer` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `timeStampStarted` INTEGER NOT NULL, `timeStampEnded` INTEGER NOT NULL, `timeStampAnswer` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isSync` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `displayPhoto` TEXT, `displayName` TEXT, `isCallout` INTEGER NOT NULL, PRIMARY KEY(`callId`))");
        // The column is callID here, not callId as in history. The map in validateMigration uses the same
        // spelling.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stat_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `callID` TEXT, `callBytesReceived` INTEGER NOT NULL, `callPacketsLost` INTEGER NOT NULL, `callPacketsReceived` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same string passed below as the identity hash; a schema
        // change must update both together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4397bf2ce44cfe9878add8613b31f3da\")");
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before internalInitInvalidationTracker and the listener loop run, so both find it already
        // assigned.
        AppDatabase_Impl.this.mDatabase = _db;
        // Prepares the invalidation tracker on this connection before any user callback can touch
        // the tables.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // mCallbacks may be null, and then the loop is skipped.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          // The size is read once, and callbacks run in list order.
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // User callbacks get onCreate only when the database file is first created, not on later
        // opens.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes the name, declared type, NOT NULL flag and primary key position, 0 for
        // none; callId is position 1, the sole key column. The capacity of 27 equals the number of
        // columns.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(27);
        _columnsHistory.put("callId", new TableInfo.Column("callId", "TEXT", true, 1));
        _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsHistory.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0));
        _columnsHistory.put("accountSid", new TableInfo.Column("accountSid", "TEXT", false, 0));
        _columnsHistory.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
        _columnsHistory.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsHistory.put("extention", new TableInfo.Column("extention", "TEXT", false, 0));
        _columnsHistory.put("fromNumber", new TableInfo.Column("fromNumber", "TEXT", false, 0));
        _columnsHistory.put("fromIsonline", new TableInfo.Column("fromIsonline", "INTEGER", true, 0));
        _columnsHistory.put("fromType", new TableInfo.Column("fromType", "TEXT", false, 0));
        _columnsHistory.put("toNumber", new TableInfo.Column("toNumber", "TEXT", false, 0));
        _columnsHistory.put("toIsOnline", new TableInfo.Column("toIsOnline", "INTEGER", true, 0));
        _columnsHistory.put("toType", new TableInfo.Column("toType", "TEXT", false, 0));
        _columnsHistory.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsHistory.put("callStatus", new TableInfo.Column("callStatus", "TEXT", false, 0));
        _columnsHistory.put("isAnswer", new TableInfo.Column("isAnswer", "INTEGER", true, 0));
        _columnsHistory.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsHistory.put("timeStampStarted", new TableInfo.Column("timeStampStarted", "INTEGER", true, 0));
        _columnsHistory.put("timeStampEnded", new TableInfo.Column("timeStampEnded", "INTEGER", true, 0));
        _columnsHistory.put("timeStampAnswer", new TableInfo.Column("timeStampAnswer", "INTEGER", true, 0));
        _columnsHistory.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0));
        _columnsHistory.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", true, 0));
        _columnsHistory.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0));
        _columnsHistory.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsHistory.put("displayPhoto", new TableInfo.Column("displayPhoto", "TEXT", false, 0));
        _columnsHistory.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        _columnsHistory.put("isCallout", new TableInfo.Column("isCallout", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        // TableInfo.read reads the columns, foreign keys and indices of the table as it exists in
        // the file.
        final TableInfo _existingHistory = TableInfo.read(_db, "history");
        // Any difference in a column's name, type, nullability or key position, or an extra or
        // missing column, fails here with both descriptions in the message.
        if (! _infoHistory.equals(_existingHistory)) {
          throw new IllegalStateException("Migration didn't properly handle history(vn.ralrerio.onecontact.db.entity.HistoryDB).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsStatReport = new HashMap<String, TableInfo.Column>(7);
        // Here id is key position 1 and NOT NULL, while callID may be null, matching the CREATE
        // statement.
        _columnsStatReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStatReport.put("callID", new TableInfo.Column("callID", "TEXT", false, 0));
        _columnsStatReport.put("callBytesReceived", new TableInfo.Column("callBytesReceived", "INTEGER", true, 0));
        _columnsStatReport.put("callPacketsLost", new TableInfo.Column("callPacketsLost", "INTEGER", true, 0));
        _columnsStatReport.put("callPacketsReceived", new TableInfo.Column("callPacketsReceived", "INTEGER", true, 0));
        _columnsStatReport.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsStatReport.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatReport = new TableInfo("stat_report", _columnsStatReport, _foreignKeysStatReport, _indicesStatReport);
        final TableInfo _existingStatReport = TableInfo.read(_db, "stat_report");
        if (! _infoStatReport.equals(_existingStatReport)) {
          // stat_report is checked only after history passes, so a mismatched history table hides
          // any stat_report difference.
          throw new IllegalStateException("Migration didn't properly handle stat_report(vn.ralrerio.onecontact.db.entity.StatReportDB).\n"
                  + " Expected:\n" + _infoStatReport + "\n"
                  + " Found:\n" + _existingStatReport);
        }
      }
    }, "4397bf2ce44cfe9878add8613b31f3da", "293f4a338ff4c2a6d95f1e821c1d6161");
    // config.name is the file name given to Room.databaseBuilder, and the callback above receives
    // the create, open and migration events for it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists every table in the schema. A table added in createAllTables must be named here too.
    return new InvalidationTracker(this, "history","stat_report");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together; if either throws, setTransactionSuccessful is skipped and
      // endTransaction rolls them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `history`");
      _db.execSQL("DELETE FROM `stat_report`");
      super.setTransactionSuccessful();
    } finally {
      // This runs even after a failed delete, so the checkpoint and vacuum still follow before the
      // exception propagates.
      super.endTransaction();
      // The checkpoint moves write-ahead log pages into the main file; the returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so while a caller's outer transaction is still
      // open the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CallHistoryDao historyDao() {
    // Double-checked locking: the volatile read skips the lock once the field is set, and the
    // second check under the lock stops two threads from each building a DAO.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new CallHistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public StatReportDao statReportDao() {
    if (_statReportDao != null) {
      return _statReportDao;
    } else {
      // Locks the same monitor as historyDao, so the two lazy creations also serialize with each
      // other.
      synchronized(this) {
        if(_statReportDao == null) {
          _statReportDao = new StatReportDaoImpl(this);
        }
        return _statReportDao;
      }
    }
  }
}

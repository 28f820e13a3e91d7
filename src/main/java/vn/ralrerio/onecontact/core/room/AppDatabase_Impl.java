package vn.ralrerio.onecontact.core.room;

import android.arch.b.a.c_2;
import android.arch.b.b.b.a_2;
import android.arch.b.b.d_2;
import android.arch.b.b.h;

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
  protected c_2 b(android.arch.b.b.a_2 config) {
    final h _openCallback = new h(config, new h.a_2(1) {
      @Override
      public void a(android.arch.b.a.b_2 _db) {
        // IF EXISTS keeps this from failing when a table is absent.
        _db.c("DROP TABLE IF EXISTS `history`");
        _db.c("DROP TABLE IF EXISTS `stat_report`");
      }

      @Override
      public void b(android.arch.b.a.b_2 _db) {
        // Column names, types and NOT NULL flags must match the map in e(_db) exactly, including
        // the spellings extention, fromIsonline and toIsOnline.
        _db.c("CREATE TABLE IF NOT EXISTS `history` (`callId` TEXT NOT NULL, `id` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `accountSid` TEXT, `accountId` INTEGER NOT NULL, `userName` TEXT, `extention` TEXT, `fromNumber` TEXT, `fromIsonline` INTEGER NOT NULL, `fromType` TEXT, `toNumber` TEXT, `toIsOnline` INTEGER NOT NULL, `toType` TEXT, `type` TEXT, `callStatus` TEXT, `isAnswer` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `timeStampStarted` INTEGER NOT NULL, `timeStampEnded` INTEGER NOT NULL, `timeStampAnswer` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isSync` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `displayPhoto` TEXT, `displayName` TEXT, `isCallout` INTEGER NOT NULL, PRIMARY KEY(`callId`))");
        // The column is callID here, not callId as in history. The map in e(_db) uses the same
        // spelling.
        _db.c("CREATE TABLE IF NOT EXISTS `stat_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `callID` TEXT, `callBytesReceived` INTEGER NOT NULL, `callPacketsLost` INTEGER NOT NULL, `callPacketsReceived` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed after the callback, at the end of this
        // constructor call.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4397bf2ce44cfe9878add8613b31f3da\")");
      }

      @Override
      public void c(android.arch.b.a.b_2 _db) {
        // Field a is set before a(_db) and the listener loop run, so both find it already
        // assigned.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.a(_db);
        // c may be null, and then the loop is skipped.
        if (AppDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.c.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void d(android.arch.b.a.b_2 _db) {
        if (AppDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.c.get(_i).a(_db);
          }
        }
      }

      @Override
      protected void e(android.arch.b.a.b_2 _db) {
        // The capacity of 27 matches the 27 columns of history.
        final HashMap<String, a_2.a_3> _columnsHistory = new HashMap<String, a_2.a_3>(27);
        // Each entry mirrors the CREATE TABLE above. The boolean is true exactly for NOT NULL
        // columns, and the last number is 1 only for the PRIMARY KEY column, for example callId:
        // TEXT, true, 1.
        _columnsHistory.put("callId", new a_2.a_3("callId", "TEXT", true, 1));
        _columnsHistory.put("id", new a_2.a_3("id", "INTEGER", true, 0));
        _columnsHistory.put("projectId", new a_2.a_3("projectId", "INTEGER", true, 0));
        _columnsHistory.put("accountSid", new a_2.a_3("accountSid", "TEXT", false, 0));
        _columnsHistory.put("accountId", new a_2.a_3("accountId", "INTEGER", true, 0));
        _columnsHistory.put("userName", new a_2.a_3("userName", "TEXT", false, 0));
        _columnsHistory.put("extention", new a_2.a_3("extention", "TEXT", false, 0));
        _columnsHistory.put("fromNumber", new a_2.a_3("fromNumber", "TEXT", false, 0));
        _columnsHistory.put("fromIsonline", new a_2.a_3("fromIsonline", "INTEGER", true, 0));
        _columnsHistory.put("fromType", new a_2.a_3("fromType", "TEXT", false, 0));
        _columnsHistory.put("toNumber", new a_2.a_3("toNumber", "TEXT", false, 0));
        _columnsHistory.put("toIsOnline", new a_2.a_3("toIsOnline", "INTEGER", true, 0));
        _columnsHistory.put("toType", new a_2.a_3("toType", "TEXT", false, 0));
        _columnsHistory.put("type", new a_2.a_3("type", "TEXT", false, 0));
        _columnsHistory.put("callStatus", new a_2.a_3("callStatus", "TEXT", false, 0));
        _columnsHistory.put("isAnswer", new a_2.a_3("isAnswer", "INTEGER", true, 0));
        _columnsHistory.put("timeStamp", new a_2.a_3("timeStamp", "INTEGER", true, 0));
        _columnsHistory.put("timeStampStarted", new a_2.a_3("timeStampStarted", "INTEGER", true, 0));
        _columnsHistory.put("timeStampEnded", new a_2.a_3("timeStampEnded", "INTEGER", true, 0));
        _columnsHistory.put("timeStampAnswer", new a_2.a_3("timeStampAnswer", "INTEGER", true, 0));
        _columnsHistory.put("dateCreated", new a_2.a_3("dateCreated", "INTEGER", true, 0));
        _columnsHistory.put("dateModified", new a_2.a_3("dateModified", "INTEGER", true, 0));
        _columnsHistory.put("isSync", new a_2.a_3("isSync", "INTEGER", true, 0));
        _columnsHistory.put("duration", new a_2.a_3("duration", "INTEGER", true, 0));
        _columnsHistory.put("displayPhoto", new a_2.a_3("displayPhoto", "TEXT", false, 0));
        _columnsHistory.put("displayName", new a_2.a_3("displayName", "TEXT", false, 0));
        _columnsHistory.put("isCallout", new a_2.a_3("isCallout", "INTEGER", true, 0));
        final HashSet<a_2.b_2> _foreignKeysHistory = new HashSet<a_2.b_2>(0);
        final HashSet<a_2.d_2> _indicesHistory = new HashSet<a_2.d_2>(0);
        final a_2 _infoHistory = new a_2("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final a_2 _existingHistory = a_2.a(_db, "history");
        // Any mismatch between the expected and found table stops the open with
        // IllegalStateException. Its message prints both.
        if (! _infoHistory.equals(_existingHistory)) {
          throw new IllegalStateException("Migration didn't properly handle history(vn.ralrerio.onecontact.db.entity.HistoryDB).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // Seven entries, one per stat_report column. id is the only one marked 1, matching its
        // PRIMARY KEY.
        final HashMap<String, a_2.a_3> _columnsStatReport = new HashMap<String, a_2.a_3>(7);
        _columnsStatReport.put("id", new a_2.a_3("id", "INTEGER", true, 1));
        _columnsStatReport.put("callID", new a_2.a_3("callID", "TEXT", false, 0));
        _columnsStatReport.put("callBytesReceived", new a_2.a_3("callBytesReceived", "INTEGER", true, 0));
        _columnsStatReport.put("callPacketsLost", new a_2.a_3("callPacketsLost", "INTEGER", true, 0));
        _columnsStatReport.put("callPacketsReceived", new a_2.a_3("callPacketsReceived", "INTEGER", true, 0));
        _columnsStatReport.put("timestamp", new a_2.a_3("timestamp", "INTEGER", true, 0));
        _columnsStatReport.put("isSynced", new a_2.a_3("isSynced", "INTEGER", true, 0));
        final HashSet<a_2.b_2> _foreignKeysStatReport = new HashSet<a_2.b_2>(0);
        final HashSet<a_2.d_2> _indicesStatReport = new HashSet<a_2.d_2>(0);
        final a_2 _infoStatReport = new a_2("stat_report", _columnsStatReport, _foreignKeysStatReport, _indicesStatReport);
        final a_2 _existingStatReport = a_2.a(_db, "stat_report");
        if (! _infoStatReport.equals(_existingStatReport)) {
          throw new IllegalStateException("Migration didn't properly handle stat_report(vn.ralrerio.onecontact.db.entity.StatReportDB).\n"
                  + " Expected:\n" + _infoStatReport + "\n"
                  + " Found:\n" + _existingStatReport);
        }
      }
    }, "4397bf2ce44cfe9878add8613b31f3da", "293f4a338ff4c2a6d95f1e821c1d6161");
    final c_2.b_2 _sqliteConfig = c_2.b_2.a(config.b).a(config.c).a(_openCallback).a();
    final android.arch.b.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected d_2 c() {
    // Lists every table in the schema. A table added in b(_db) must be named here too.
    return new d_2(this, "history","stat_report");
  }

  /**
   * Double-checked locking. volatile lets other threads see the fully constructed DAO, and the
   * lock on this ensures only one instance is created.
   */
  @Override
  public CallHistoryDao historyDao() {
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

  /**
   * Same pattern as historyDao.
   */
  @Override
  public StatReportDao statReportDao() {
    if (_statReportDao != null) {
      return _statReportDao;
    } else {
      synchronized(this) {
        if(_statReportDao == null) {
          _statReportDao = new StatReportDaoImpl(this);
        }
        return _statReportDao;
      }
    }
  }
}

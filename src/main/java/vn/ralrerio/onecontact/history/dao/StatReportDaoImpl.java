/*
 * Implements StatReportDao on a RoomDatabase. The constructor builds an insertion adapter and a
 * shared update statement once, and the methods reuse them. insert binds a CallStatsItem to seven
 * columns inside a transaction, getUnsyncedItems turns cursor rows back into items, and markSynced
 * runs the update with a bound id. A row read as unsynced stays that way until markSynced is
 * called with an id at least as large as its own.
 */
package vn.ralrerio.onecontact.history.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.db.entity.CallStatsItem;

/**
 * Data access for the `stat_report` table: call stats are inserted while a call runs and marked
 * synced once uploaded.
 */
public class StatReportDaoImpl implements StatReportDao {
    /**
     * The database that all statements run on; it also begins and ends the transactions.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CallStatsItem> __insertionAdapterOfCallStatsItem;
    private final SharedSQLiteStatement __preparedStmtOfMarkSynced;

    public StatReportDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfCallStatsItem = new EntityInsertionAdapter<CallStatsItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `stat_report`(`id`,`callID`,`callBytesReceived`,`callPacketsLost`,`callPacketsReceived`,`timestamp`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CallStatsItem value) {
                // Parameters are 1-based and follow the column list: id, callID, the three
                // counters, timestamp, isSynced.
                stmt.bindLong(1, value.getId());
                // A null call id is bound as SQL NULL, because bindString rejects null.
                if (value.getCallId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCallId());
                }
                stmt.bindLong(3, value.getBytesReceived());
                stmt.bindLong(4, value.getPacketsLost());
                stmt.bindLong(5, value.getPacketsReceived());
                stmt.bindLong(6, value.getTimestamp());
                // SQLite has no boolean type, so the flag is stored as 1 or 0.
                stmt.bindLong(7, value.isSynced() ? 1 : 0);
            }
        };
        __preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE stat_report SET isSynced = 1 WHERE id <= ?";
            }
        };
    }

    @Override
    public void insert(CallStatsItem item) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCallStatsItem.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CallStatsItem> getUnsyncedItems() {
        // A pooled query object with no arguments; it must be released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stat_report WHERE isSynced = 0 ORDER BY id", 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCallID = _cursor.getColumnIndexOrThrow("callID");
            final int _cursorIndexOfCallBytesReceived = _cursor.getColumnIndexOrThrow("callBytesReceived");
            final int _cursorIndexOfCallPacketsLost = _cursor.getColumnIndexOrThrow("callPacketsLost");
            final int _cursorIndexOfCallPacketsReceived = _cursor.getColumnIndexOrThrow("callPacketsReceived");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfIsSynced = _cursor.getColumnIndexOrThrow("isSynced");
            // Sized from the row count; with no unsynced rows, an empty list is returned, never
            // null.
            final List<CallStatsItem> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The constructor has no id or flag parameters, so both are set right after it.
                final CallStatsItem _item = new CallStatsItem(_cursor.getString(_cursorIndexOfCallID),
                        _cursor.getInt(_cursorIndexOfCallBytesReceived), _cursor.getInt(_cursorIndexOfCallPacketsLost),
                        _cursor.getInt(_cursorIndexOfCallPacketsReceived), _cursor.getLong(_cursorIndexOfTimestamp));
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                // Any non-zero stored value reads as synced.
                _item.setSynced(_cursor.getInt(_cursorIndexOfIsSynced) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when the mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void markSynced(long maxId) {
        // The shared statement is handed out by acquire and must go back through release, which
        // the finally block does.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynced.acquire();
        __db.beginTransaction();
        try {
            // Example: with maxId 7, rows 1 through 7 are set to synced, including ones already
            // synced.
            _stmt.bindLong(1, maxId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, so the statement is free for the next call even
            // after a failure.
            __preparedStmtOfMarkSynced.release(_stmt);
        }
    }
}

/*
 * Reads and writes rows of the `history` table through a Room RoomDatabase. Writes are a
 * single-row INSERT OR REPLACE and a delete of all rows; reads are five SELECT queries that copy
 * all 27 columns back into HistoryDB objects, highest id first. The constructor builds the two
 * reusable write statements once and keeps them in fields. Each read method instead takes a pooled
 * RoomSQLiteQuery, binds its arguments by position, runs it on __db, copies the cursor into a
 * list, then closes the cursor and releases the query. Writes are wrapped in a transaction on
 * __db; the reads open none.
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

import vn.ralrerio.onecontact.db.entity.HistoryDB;

/**
 * Implements CallHistoryDao against one RoomDatabase. Beyond the database and the two statement
 * holders, it keeps nothing in fields between calls, so the result of a call depends only on its
 * arguments and the table contents.
 */
public class CallHistoryDaoImpl implements CallHistoryDao {
    /**
     * Database that runs every statement and query in this class. It also owns the transactions
     * begun and ended in deleteAll and insert.
     */
    private final RoomDatabase __db;
    /**
     * Holds the INSERT OR REPLACE text and the binder that copies one HistoryDB into its 27
     * placeholders. It is built once in the constructor and used by insert.
     */
    private final EntityInsertionAdapter<HistoryDB> __insertionAdapterOfHistoryDB;
    /**
     * Holder for the parameterless DELETE statement. deleteAll acquires it and hands it back on
     * each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Wires both statement holders to the given database. createQuery in each anonymous subclass
     * supplies the SQL text that holder runs; nothing is executed here.
     */
    public CallHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfHistoryDB = new EntityInsertionAdapter<HistoryDB>(__db) {
            @Override
            public String createQuery() {
                // Columns and placeholders are matched by position: 27 names and 27 question
                // marks, and placeholder n receives whatever bind() writes at index n. Adding,
                // removing or reordering a column means changing this list and every index in
                // bind() together. OR REPLACE means an insert that hits a uniqueness or key
                // conflict deletes the existing row and writes the new one instead of failing.
                return "INSERT OR REPLACE INTO `history`(`callId`,`id`,`projectId`,`accountSid`,`accountId`,`userName`,`extention`,`fromNumber`,`fromIsonline`,`fromType`,`toNumber`,`toIsOnline`,`toType`,`type`,`callStatus`,`isAnswer`,`timeStamp`,`timeStampStarted`,`timeStampEnded`,`timeStampAnswer`,`dateCreated`,`dateModified`,`isSync`,`duration`,`displayPhoto`,`displayName`,`isCallout`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryDB value) {
                // The null check comes before bindString so that a missing callId is stored as
                // NULL rather than passed to the string binder. The same pattern repeats for each
                // String column below.
                if (value.getCallId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCallId());
                }
                // id and projectId go straight to bindLong with no null branch. Whatever these
                // getters return is stored as an integer in columns 2 and 3.
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getProjectId());
                if (value.getAccountSid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAccountSid());
                }
                stmt.bindLong(5, value.getAccountId());
                if (value.getUserName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserName());
                }
                if (value.getExtention() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getExtention());
                }
                if (value.getFromNumber() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFromNumber());
                }
                // Booleans are stored as integers: true becomes 1 and false becomes 0. The query
                // methods turn any nonzero value back into true, so 1 reads back as true and 0 as
                // false.
                final int _tmp;
                _tmp = value.isFromIsOnline() ? 1 : 0;
                stmt.bindLong(9, (long) _tmp);
                if (value.getFromType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFromType());
                }
                if (value.getToNumber() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getToNumber());
                }
                // The same 1/0 mapping as fromIsonline, written into placeholder 12 for the
                // toIsOnline column.
                final int _tmp_1;
                _tmp_1 = value.isToIsOnline() ? 1 : 0;
                stmt.bindLong(12, (long) _tmp_1);
                if (value.getToType() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getToType());
                }
                if (value.getType() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getType());
                }
                if (value.getCallStatus() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCallStatus());
                }
                // isAnswer is bound as the number the getter returns, not mapped from a boolean.
                // getMissedCalls selects rows where isAnswer = 0, so only rows stored with exactly
                // 0 count there.
                stmt.bindLong(16, value.getIsAnswer());
                // The six time-related values in placeholders 17 to 22 are written unchanged as
                // longs. The read side reads them back with getLong, so no unit conversion happens
                // in either direction.
                stmt.bindLong(17, value.getTimeStamp());
                stmt.bindLong(18, value.getTimeStampStarted());
                stmt.bindLong(19, value.getTimeStampEnded());
                stmt.bindLong(20, value.getTimeStampAnswer());
                stmt.bindLong(21, value.getDateCreated());
                stmt.bindLong(22, value.getDateModified());
                // The sync flag uses the same 1/0 encoding, in placeholder 23.
                final int _tmp_2;
                _tmp_2 = value.isSync() ? 1 : 0;
                stmt.bindLong(23, (long) _tmp_2);
                // duration goes to placeholder 24 as a long. Queries read it back with getLong and
                // pass it to the HistoryDB constructor.
                stmt.bindLong(24, value.getDuration());
                // displayPhoto and displayName in placeholders 25 and 26 are nullable strings. The
                // read side restores them through setters, not through the constructor.
                if (value.getDisplayPhoto() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getDisplayPhoto());
                }
                if (value.getDisplayName() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getDisplayName());
                }
                // Last placeholder, 27: the isCallout flag as 1 or 0. Its index must stay equal to
                // the number of columns listed in createQuery.
                final int _tmp_3;
                _tmp_3 = value.isCallout() ? 1 : 0;
                stmt.bindLong(27, (long) _tmp_3);
            }
        };
        // Statement with no parameters and fixed text, so the same holder can be reused by each
        // deleteAll call without rebinding anything.
        __preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so running this statement removes every row of the
                // history table.
                final String _query = "DELETE FROM history";
                return _query;
            }
        };
    }

    @Override
    public List<HistoryDB> getHistoryAfterId(int id) {
        final String _sql = "SELECT * FROM history WHERE id > ? ORDER BY id DESC";
        // The second argument is the number of ? placeholders in _sql. Bind indices start at 1 and
        // must stay within that count.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name, so the reads below do not depend on the
            // column order that SELECT * returns. Each lookup throws if its column is absent, so a
            // table lacking any of these 27 names fails before any row is read.
            final int _cursorIndexOfCallId = _cursor.getColumnIndexOrThrow("callId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfAccountSid = _cursor.getColumnIndexOrThrow("accountSid");
            final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfExtention = _cursor.getColumnIndexOrThrow("extention");
            final int _cursorIndexOfFromNumber = _cursor.getColumnIndexOrThrow("fromNumber");
            final int _cursorIndexOfFromIsOnline = _cursor.getColumnIndexOrThrow("fromIsonline");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfToNumber = _cursor.getColumnIndexOrThrow("toNumber");
            final int _cursorIndexOfToIsOnline = _cursor.getColumnIndexOrThrow("toIsOnline");
            final int _cursorIndexOfToType = _cursor.getColumnIndexOrThrow("toType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
            final int _cursorIndexOfIsAnswer = _cursor.getColumnIndexOrThrow("isAnswer");
            final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfTimeStampStarted = _cursor.getColumnIndexOrThrow("timeStampStarted");
            final int _cursorIndexOfTimeStampEnded = _cursor.getColumnIndexOrThrow("timeStampEnded");
            final int _cursorIndexOfTimeStampAnswer = _cursor.getColumnIndexOrThrow("timeStampAnswer");
            final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
            final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("dateModified");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfDisplayPhoto = _cursor.getColumnIndexOrThrow("displayPhoto");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfIsCallout = _cursor.getColumnIndexOrThrow("isCallout");
            // Capacity is preset to the row count. A query that matches nothing returns this empty
            // list.
            final List<HistoryDB> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and tells
            // whether another row exists. The loop adds rows in cursor order.
            while (_cursor.moveToNext()) {
                final String _tmpCallId;
                _tmpCallId = _cursor.getString(_cursorIndexOfCallId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpProjectId;
                _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
                final String _tmpAccountSid;
                _tmpAccountSid = _cursor.getString(_cursorIndexOfAccountSid);
                final int _tmpAccountId;
                _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final String _tmpExtention;
                _tmpExtention = _cursor.getString(_cursorIndexOfExtention);
                final String _tmpFromNumber;
                _tmpFromNumber = _cursor.getString(_cursorIndexOfFromNumber);
                final boolean _tmpFromIsOnline;
                final int _tmp;
                // The stored flag is turned back into a boolean: 0 gives false, any other integer
                // gives true.
                _tmp = _cursor.getInt(_cursorIndexOfFromIsOnline);
                _tmpFromIsOnline = _tmp != 0;
                final String _tmpFromType;
                _tmpFromType = _cursor.getString(_cursorIndexOfFromType);
                final String _tmpToNumber;
                _tmpToNumber = _cursor.getString(_cursorIndexOfToNumber);
                final boolean _tmpToIsOnline;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfToIsOnline);
                _tmpToIsOnline = _tmp_1 != 0;
                final String _tmpToType;
                _tmpToType = _cursor.getString(_cursorIndexOfToType);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpCallStatus;
                _tmpCallStatus = _cursor.getString(_cursorIndexOfCallStatus);
                final int _tmpIsAnswer;
                // isAnswer stays an int here, matching how bind() wrote it, rather than being
                // turned into a boolean like the flag columns.
                _tmpIsAnswer = _cursor.getInt(_cursorIndexOfIsAnswer);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                final long _tmpTimeStampStarted;
                _tmpTimeStampStarted = _cursor.getLong(_cursorIndexOfTimeStampStarted);
                final long _tmpTimeStampEnded;
                _tmpTimeStampEnded = _cursor.getLong(_cursorIndexOfTimeStampEnded);
                final long _tmpTimeStampAnswer;
                _tmpTimeStampAnswer = _cursor.getLong(_cursorIndexOfTimeStampAnswer);
                final long _tmpDateCreated;
                _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean _tmpIsSync;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
                _tmpIsSync = _tmp_2 != 0;
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                final HistoryDB _item;
                // The constructor takes the first 24 columns in table order. displayPhoto,
                // displayName and isCallout are not constructor arguments and are applied through
                // setters right after. A change to the HistoryDB constructor's parameter list has
                // to be mirrored in this argument order.
                _item = new HistoryDB(_tmpCallId,_tmpId,_tmpProjectId,_tmpAccountSid,_tmpAccountId,_tmpUserName,_tmpExtention,_tmpFromNumber,_tmpFromIsOnline,_tmpFromType,_tmpToNumber,_tmpToIsOnline,_tmpToType,_tmpType,_tmpCallStatus,_tmpIsAnswer,_tmpTimeStamp,_tmpTimeStampStarted,_tmpTimeStampEnded,_tmpTimeStampAnswer,_tmpDateCreated,_tmpDateModified,_tmpIsSync,_tmpDuration);
                final String _tmpDisplayPhoto;
                _tmpDisplayPhoto = _cursor.getString(_cursorIndexOfDisplayPhoto);
                _item.setDisplayPhoto(_tmpDisplayPhoto);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final boolean _tmpIsCallout;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsCallout);
                _tmpIsCallout = _tmp_3 != 0;
                // isCallout is read last and set through its setter, mirroring placeholder 27 on
                // the write side.
                _item.setCallout(_tmpIsCallout);
                _result.add(_item);
            }
            // Rows keep the order the database returned them in, which the SQL fixes as descending
            // id.
            return _result;
        } finally {
            // The cursor is closed on every exit, including when a column lookup or a getter
            // throws. _statement.release() follows it on the same paths.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HistoryDB> getHistoryByIdWithLimit(int id, int loadItems) {
        final String _sql = "SELECT * FROM history WHERE id = ? ORDER BY id DESC LIMIT ?";
        // Two placeholders, in SQL order: index 1 is the id compared against, index 2 is the LIMIT
        // value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        // The int loadItems is widened to long for binding; the value itself is unchanged.
        _statement.bindLong(_argIndex, loadItems);
        final Cursor _cursor = __db.query(_statement);
        try {
            // The same by-name column lookup as in getHistoryAfterId. A missing column throws
            // before the result list is created.
            final int _cursorIndexOfCallId = _cursor.getColumnIndexOrThrow("callId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfAccountSid = _cursor.getColumnIndexOrThrow("accountSid");
            final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfExtention = _cursor.getColumnIndexOrThrow("extention");
            final int _cursorIndexOfFromNumber = _cursor.getColumnIndexOrThrow("fromNumber");
            final int _cursorIndexOfFromIsOnline = _cursor.getColumnIndexOrThrow("fromIsonline");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfToNumber = _cursor.getColumnIndexOrThrow("toNumber");
            final int _cursorIndexOfToIsOnline = _cursor.getColumnIndexOrThrow("toIsOnline");
            final int _cursorIndexOfToType = _cursor.getColumnIndexOrThrow("toType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
            final int _cursorIndexOfIsAnswer = _cursor.getColumnIndexOrThrow("isAnswer");
            final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfTimeStampStarted = _cursor.getColumnIndexOrThrow("timeStampStarted");
            final int _cursorIndexOfTimeStampEnded = _cursor.getColumnIndexOrThrow("timeStampEnded");
            final int _cursorIndexOfTimeStampAnswer = _cursor.getColumnIndexOrThrow("timeStampAnswer");
            final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
            final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("dateModified");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfDisplayPhoto = _cursor.getColumnIndexOrThrow("displayPhoto");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfIsCallout = _cursor.getColumnIndexOrThrow("isCallout");
            // The list starts empty, so no match yields an empty list, not null.
            final List<HistoryDB> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpCallId;
                _tmpCallId = _cursor.getString(_cursorIndexOfCallId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpProjectId;
                _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
                final String _tmpAccountSid;
                _tmpAccountSid = _cursor.getString(_cursorIndexOfAccountSid);
                final int _tmpAccountId;
                _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final String _tmpExtention;
                _tmpExtention = _cursor.getString(_cursorIndexOfExtention);
                final String _tmpFromNumber;
                _tmpFromNumber = _cursor.getString(_cursorIndexOfFromNumber);
                final boolean _tmpFromIsOnline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFromIsOnline);
                // A nonzero fromIsonline value maps to true; 0 maps to false.
                _tmpFromIsOnline = _tmp != 0;
                final String _tmpFromType;
                _tmpFromType = _cursor.getString(_cursorIndexOfFromType);
                final String _tmpToNumber;
                _tmpToNumber = _cursor.getString(_cursorIndexOfToNumber);
                final boolean _tmpToIsOnline;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfToIsOnline);
                _tmpToIsOnline = _tmp_1 != 0;
                final String _tmpToType;
                _tmpToType = _cursor.getString(_cursorIndexOfToType);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpCallStatus;
                _tmpCallStatus = _cursor.getString(_cursorIndexOfCallStatus);
                final int _tmpIsAnswer;
                _tmpIsAnswer = _cursor.getInt(_cursorIndexOfIsAnswer);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                final long _tmpTimeStampStarted;
                _tmpTimeStampStarted = _cursor.getLong(_cursorIndexOfTimeStampStarted);
                final long _tmpTimeStampEnded;
                _tmpTimeStampEnded = _cursor.getLong(_cursorIndexOfTimeStampEnded);
                final long _tmpTimeStampAnswer;
                _tmpTimeStampAnswer = _cursor.getLong(_cursorIndexOfTimeStampAnswer);
                final long _tmpDateCreated;
                _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean _tmpIsSync;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
                _tmpIsSync = _tmp_2 != 0;
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                final HistoryDB _item;
                // Same construction as the other queries: 24 constructor arguments in column
                // order, followed by three setters.
                _item = new HistoryDB(_tmpCallId,_tmpId,_tmpProjectId,_tmpAccountSid,_tmpAccountId,_tmpUserName,_tmpExtention,_tmpFromNumber,_tmpFromIsOnline,_tmpFromType,_tmpToNumber,_tmpToIsOnline,_tmpToType,_tmpType,_tmpCallStatus,_tmpIsAnswer,_tmpTimeStamp,_tmpTimeStampStarted,_tmpTimeStampEnded,_tmpTimeStampAnswer,_tmpDateCreated,_tmpDateModified,_tmpIsSync,_tmpDuration);
                final String _tmpDisplayPhoto;
                _tmpDisplayPhoto = _cursor.getString(_cursorIndexOfDisplayPhoto);
                _item.setDisplayPhoto(_tmpDisplayPhoto);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final boolean _tmpIsCallout;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsCallout);
                _tmpIsCallout = _tmp_3 != 0;
                _item.setCallout(_tmpIsCallout);
                _result.add(_item);
            }
            // Returned in descending id order, at most loadItems entries.
            return _result;
        } finally {
            _cursor.close();
            // release() returns the query object to Room's shared pool, so _statement must not be
            // touched after this line.
            _statement.release();
        }
    }

    @Override
    public List<HistoryDB> getHistoryByNumber(String fromNumber, int maxItem) {
        final String _sql = "SELECT * FROM history WHERE fromNumber LIKE ? OR toNumber LIKE ? ORDER BY id DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null argument binds NULL to both LIKE slots. Comparing with NULL yields NULL rather
        // than true, so no row matches and the list comes back empty.
        if (fromNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fromNumber);
        }
        // The same argument is bound a second time, for the toNumber pattern. The SQL has one
        // placeholder for each use, three in total.
        _argIndex = 2;
        if (fromNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fromNumber);
        }
        _argIndex = 3;
        // The row cap goes in the last placeholder, matching the trailing LIMIT ? in _sql.
        _statement.bindLong(_argIndex, maxItem);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are resolved by name once, before the loop, and reused for every row.
            final int _cursorIndexOfCallId = _cursor.getColumnIndexOrThrow("callId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfAccountSid = _cursor.getColumnIndexOrThrow("accountSid");
            final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfExtention = _cursor.getColumnIndexOrThrow("extention");
            final int _cursorIndexOfFromNumber = _cursor.getColumnIndexOrThrow("fromNumber");
            final int _cursorIndexOfFromIsOnline = _cursor.getColumnIndexOrThrow("fromIsonline");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfToNumber = _cursor.getColumnIndexOrThrow("toNumber");
            final int _cursorIndexOfToIsOnline = _cursor.getColumnIndexOrThrow("toIsOnline");
            final int _cursorIndexOfToType = _cursor.getColumnIndexOrThrow("toType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
            final int _cursorIndexOfIsAnswer = _cursor.getColumnIndexOrThrow("isAnswer");
            final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfTimeStampStarted = _cursor.getColumnIndexOrThrow("timeStampStarted");
            final int _cursorIndexOfTimeStampEnded = _cursor.getColumnIndexOrThrow("timeStampEnded");
            final int _cursorIndexOfTimeStampAnswer = _cursor.getColumnIndexOrThrow("timeStampAnswer");
            final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
            final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("dateModified");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfDisplayPhoto = _cursor.getColumnIndexOrThrow("displayPhoto");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfIsCallout = _cursor.getColumnIndexOrThrow("isCallout");
            // Empty when neither number column matches the pattern.
            final List<HistoryDB> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpCallId;
                _tmpCallId = _cursor.getString(_cursorIndexOfCallId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpProjectId;
                _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
                final String _tmpAccountSid;
                _tmpAccountSid = _cursor.getString(_cursorIndexOfAccountSid);
                final int _tmpAccountId;
                _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final String _tmpExtention;
                _tmpExtention = _cursor.getString(_cursorIndexOfExtention);
                final String _tmpFromNumber;
                _tmpFromNumber = _cursor.getString(_cursorIndexOfFromNumber);
                final boolean _tmpFromIsOnline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFromIsOnline);
                // Stored 1/0 flag converted back, with any nonzero value treated as true.
                _tmpFromIsOnline = _tmp != 0;
                final String _tmpFromType;
                _tmpFromType = _cursor.getString(_cursorIndexOfFromType);
                final String _tmpToNumber;
                _tmpToNumber = _cursor.getString(_cursorIndexOfToNumber);
                final boolean _tmpToIsOnline;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfToIsOnline);
                _tmpToIsOnline = _tmp_1 != 0;
                final String _tmpToType;
                _tmpToType = _cursor.getString(_cursorIndexOfToType);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpCallStatus;
                _tmpCallStatus = _cursor.getString(_cursorIndexOfCallStatus);
                final int _tmpIsAnswer;
                _tmpIsAnswer = _cursor.getInt(_cursorIndexOfIsAnswer);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                final long _tmpTimeStampStarted;
                _tmpTimeStampStarted = _cursor.getLong(_cursorIndexOfTimeStampStarted);
                final long _tmpTimeStampEnded;
                _tmpTimeStampEnded = _cursor.getLong(_cursorIndexOfTimeStampEnded);
                final long _tmpTimeStampAnswer;
                _tmpTimeStampAnswer = _cursor.getLong(_cursorIndexOfTimeStampAnswer);
                final long _tmpDateCreated;
                _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean _tmpIsSync;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
                _tmpIsSync = _tmp_2 != 0;
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                final HistoryDB _item;
                // The HistoryDB is built from 24 values and then completed through
                // setDisplayPhoto, setDisplayName and setCallout.
                _item = new HistoryDB(_tmpCallId,_tmpId,_tmpProjectId,_tmpAccountSid,_tmpAccountId,_tmpUserName,_tmpExtention,_tmpFromNumber,_tmpFromIsOnline,_tmpFromType,_tmpToNumber,_tmpToIsOnline,_tmpToType,_tmpType,_tmpCallStatus,_tmpIsAnswer,_tmpTimeStamp,_tmpTimeStampStarted,_tmpTimeStampEnded,_tmpTimeStampAnswer,_tmpDateCreated,_tmpDateModified,_tmpIsSync,_tmpDuration);
                final String _tmpDisplayPhoto;
                _tmpDisplayPhoto = _cursor.getString(_cursorIndexOfDisplayPhoto);
                _item.setDisplayPhoto(_tmpDisplayPhoto);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final boolean _tmpIsCallout;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsCallout);
                _tmpIsCallout = _tmp_3 != 0;
                _item.setCallout(_tmpIsCallout);
                _result.add(_item);
            }
            // Highest id first, at most maxItem entries.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HistoryDB> getHistoryByNumberBeforeId(String fromNumber, int minId, int maxItem) {
        final String _sql = "SELECT * FROM history WHERE (id <= ?) AND (fromNumber LIKE ? OR toNumber LIKE ?) ORDER BY id DESC LIMIT ?";
        // Four placeholders in the order they appear in the SQL: the id bound, the two LIKE
        // patterns, then the limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // minId takes index 1 because the id <= ? condition comes first in the SQL text.
        _statement.bindLong(_argIndex, minId);
        _argIndex = 2;
        // As in getHistoryByNumber, a null pattern binds NULL, no row can satisfy the OR, and the
        // result is empty.
        if (fromNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fromNumber);
        }
        _argIndex = 3;
        if (fromNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fromNumber);
        }
        _argIndex = 4;
        // With maxItem = 0 the LIMIT returns no rows, even when matches exist.
        _statement.bindLong(_argIndex, maxItem);
        final Cursor _cursor = __db.query(_statement);
        try {
            // By-name lookups, so a schema missing any of the 27 columns throws here, inside the
            // try, and the cursor is still closed.
            final int _cursorIndexOfCallId = _cursor.getColumnIndexOrThrow("callId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfAccountSid = _cursor.getColumnIndexOrThrow("accountSid");
            final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfExtention = _cursor.getColumnIndexOrThrow("extention");
            final int _cursorIndexOfFromNumber = _cursor.getColumnIndexOrThrow("fromNumber");
            final int _cursorIndexOfFromIsOnline = _cursor.getColumnIndexOrThrow("fromIsonline");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfToNumber = _cursor.getColumnIndexOrThrow("toNumber");
            final int _cursorIndexOfToIsOnline = _cursor.getColumnIndexOrThrow("toIsOnline");
            final int _cursorIndexOfToType = _cursor.getColumnIndexOrThrow("toType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
            final int _cursorIndexOfIsAnswer = _cursor.getColumnIndexOrThrow("isAnswer");
            final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfTimeStampStarted = _cursor.getColumnIndexOrThrow("timeStampStarted");
            final int _cursorIndexOfTimeStampEnded = _cursor.getColumnIndexOrThrow("timeStampEnded");
            final int _cursorIndexOfTimeStampAnswer = _cursor.getColumnIndexOrThrow("timeStampAnswer");
            final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
            final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("dateModified");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfDisplayPhoto = _cursor.getColumnIndexOrThrow("displayPhoto");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfIsCallout = _cursor.getColumnIndexOrThrow("isCallout");
            // Sized to the cursor's row count; stays empty when nothing is at or below minId.
            final List<HistoryDB> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpCallId;
                _tmpCallId = _cursor.getString(_cursorIndexOfCallId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpProjectId;
                _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
                final String _tmpAccountSid;
                _tmpAccountSid = _cursor.getString(_cursorIndexOfAccountSid);
                final int _tmpAccountId;
                _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final String _tmpExtention;
                _tmpExtention = _cursor.getString(_cursorIndexOfExtention);
                final String _tmpFromNumber;
                _tmpFromNumber = _cursor.getString(_cursorIndexOfFromNumber);
                final boolean _tmpFromIsOnline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFromIsOnline);
                _tmpFromIsOnline = _tmp != 0;
                final String _tmpFromType;
                _tmpFromType = _cursor.getString(_cursorIndexOfFromType);
                final String _tmpToNumber;
                _tmpToNumber = _cursor.getString(_cursorIndexOfToNumber);
                final boolean _tmpToIsOnline;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfToIsOnline);
                _tmpToIsOnline = _tmp_1 != 0;
                final String _tmpToType;
                _tmpToType = _cursor.getString(_cursorIndexOfToType);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpCallStatus;
                _tmpCallStatus = _cursor.getString(_cursorIndexOfCallStatus);
                final int _tmpIsAnswer;
                _tmpIsAnswer = _cursor.getInt(_cursorIndexOfIsAnswer);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                final long _tmpTimeStampStarted;
                _tmpTimeStampStarted = _cursor.getLong(_cursorIndexOfTimeStampStarted);
                final long _tmpTimeStampEnded;
                _tmpTimeStampEnded = _cursor.getLong(_cursorIndexOfTimeStampEnded);
                final long _tmpTimeStampAnswer;
                _tmpTimeStampAnswer = _cursor.getLong(_cursorIndexOfTimeStampAnswer);
                final long _tmpDateCreated;
                _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean _tmpIsSync;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
                _tmpIsSync = _tmp_2 != 0;
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                final HistoryDB _item;
                // Same mapping as the other queries: constructor for the first 24 columns, setters
                // for the last three.
                _item = new HistoryDB(_tmpCallId,_tmpId,_tmpProjectId,_tmpAccountSid,_tmpAccountId,_tmpUserName,_tmpExtention,_tmpFromNumber,_tmpFromIsOnline,_tmpFromType,_tmpToNumber,_tmpToIsOnline,_tmpToType,_tmpType,_tmpCallStatus,_tmpIsAnswer,_tmpTimeStamp,_tmpTimeStampStarted,_tmpTimeStampEnded,_tmpTimeStampAnswer,_tmpDateCreated,_tmpDateModified,_tmpIsSync,_tmpDuration);
                final String _tmpDisplayPhoto;
                _tmpDisplayPhoto = _cursor.getString(_cursorIndexOfDisplayPhoto);
                _item.setDisplayPhoto(_tmpDisplayPhoto);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final boolean _tmpIsCallout;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsCallout);
                _tmpIsCallout = _tmp_3 != 0;
                _item.setCallout(_tmpIsCallout);
                _result.add(_item);
            }
            // Highest id first. The first element's id is at most minId.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        // _stmt is obtained before beginTransaction() and handed back through release(_stmt) in the finally block, so
        // it is returned on every exit, including when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // The transaction begins after the statement is acquired. If beginTransaction itself
        // throws, the finally block is not entered, because the try has not started yet.
        __db.beginTransaction();
        try {
            // setTransactionSuccessful() is reached only when the delete returns normally. If it
            // throws, control goes straight to endTransaction() in the finally block.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits if setTransactionSuccessful ran and rolls back otherwise, so
            // a failed delete leaves all rows in place.
            __db.endTransaction();
            // Hands the statement back to its holder so the next deleteAll can reuse it. This runs
            // after the transaction has ended.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void insert(HistoryDB historyDB) {
        __db.beginTransaction();
        try {
            // The same transaction order as deleteAll: it is marked successful only if the insert
            // returns normally, and ended on every exit.
            __insertionAdapterOfHistoryDB.insert(historyDB);
            __db.setTransactionSuccessful();
        } finally {
            // Commits when the insert returned normally and rolls back otherwise, so a failed
            // insert leaves the table as it was.
            __db.endTransaction();
        }
    }

    @Override
    public List<HistoryDB> getMissedCalls(int id) {
        final String _sql = "SELECT * FROM history WHERE id > ? AND isAnswer = 0 ORDER BY id DESC";
        // One placeholder: the lower id bound. The isAnswer = 0 test is fixed in the SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Resolved by name, like the other queries. A result lacking isAnswer or any other
            // listed column throws here.
            final int _cursorIndexOfCallId = _cursor.getColumnIndexOrThrow("callId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfAccountSid = _cursor.getColumnIndexOrThrow("accountSid");
            final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfExtention = _cursor.getColumnIndexOrThrow("extention");
            final int _cursorIndexOfFromNumber = _cursor.getColumnIndexOrThrow("fromNumber");
            final int _cursorIndexOfFromIsOnline = _cursor.getColumnIndexOrThrow("fromIsonline");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfToNumber = _cursor.getColumnIndexOrThrow("toNumber");
            final int _cursorIndexOfToIsOnline = _cursor.getColumnIndexOrThrow("toIsOnline");
            final int _cursorIndexOfToType = _cursor.getColumnIndexOrThrow("toType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
            final int _cursorIndexOfIsAnswer = _cursor.getColumnIndexOrThrow("isAnswer");
            final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfTimeStampStarted = _cursor.getColumnIndexOrThrow("timeStampStarted");
            final int _cursorIndexOfTimeStampEnded = _cursor.getColumnIndexOrThrow("timeStampEnded");
            final int _cursorIndexOfTimeStampAnswer = _cursor.getColumnIndexOrThrow("timeStampAnswer");
            final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
            final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("dateModified");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfDisplayPhoto = _cursor.getColumnIndexOrThrow("displayPhoto");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfIsCallout = _cursor.getColumnIndexOrThrow("isCallout");
            // Empty list when no unanswered row lies above the given id.
            final List<HistoryDB> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpCallId;
                _tmpCallId = _cursor.getString(_cursorIndexOfCallId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpProjectId;
                _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
                final String _tmpAccountSid;
                _tmpAccountSid = _cursor.getString(_cursorIndexOfAccountSid);
                final int _tmpAccountId;
                _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final String _tmpExtention;
                _tmpExtention = _cursor.getString(_cursorIndexOfExtention);
                final String _tmpFromNumber;
                _tmpFromNumber = _cursor.getString(_cursorIndexOfFromNumber);
                final boolean _tmpFromIsOnline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFromIsOnline);
                _tmpFromIsOnline = _tmp != 0;
                final String _tmpFromType;
                _tmpFromType = _cursor.getString(_cursorIndexOfFromType);
                final String _tmpToNumber;
                _tmpToNumber = _cursor.getString(_cursorIndexOfToNumber);
                final boolean _tmpToIsOnline;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfToIsOnline);
                _tmpToIsOnline = _tmp_1 != 0;
                final String _tmpToType;
                _tmpToType = _cursor.getString(_cursorIndexOfToType);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpCallStatus;
                _tmpCallStatus = _cursor.getString(_cursorIndexOfCallStatus);
                final int _tmpIsAnswer;
                // Every row reaching this point has isAnswer = 0, because the WHERE clause
                // filtered on it.
                _tmpIsAnswer = _cursor.getInt(_cursorIndexOfIsAnswer);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                final long _tmpTimeStampStarted;
                _tmpTimeStampStarted = _cursor.getLong(_cursorIndexOfTimeStampStarted);
                final long _tmpTimeStampEnded;
                _tmpTimeStampEnded = _cursor.getLong(_cursorIndexOfTimeStampEnded);
                final long _tmpTimeStampAnswer;
                _tmpTimeStampAnswer = _cursor.getLong(_cursorIndexOfTimeStampAnswer);
                final long _tmpDateCreated;
                _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean _tmpIsSync;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
                _tmpIsSync = _tmp_2 != 0;
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                final HistoryDB _item;
                // Same construction as the other queries: 24 constructor arguments followed by
                // three setters.
                _item = new HistoryDB(_tmpCallId,_tmpId,_tmpProjectId,_tmpAccountSid,_tmpAccountId,_tmpUserName,_tmpExtention,_tmpFromNumber,_tmpFromIsOnline,_tmpFromType,_tmpToNumber,_tmpToIsOnline,_tmpToType,_tmpType,_tmpCallStatus,_tmpIsAnswer,_tmpTimeStamp,_tmpTimeStampStarted,_tmpTimeStampEnded,_tmpTimeStampAnswer,_tmpDateCreated,_tmpDateModified,_tmpIsSync,_tmpDuration);
                final String _tmpDisplayPhoto;
                _tmpDisplayPhoto = _cursor.getString(_cursorIndexOfDisplayPhoto);
                _item.setDisplayPhoto(_tmpDisplayPhoto);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final boolean _tmpIsCallout;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsCallout);
                _tmpIsCallout = _tmp_3 != 0;
                _item.setCallout(_tmpIsCallout);
                _result.add(_item);
            }
            // Highest id first. Every element has an id greater than the argument and isAnswer
            // equal to 0.
            return _result;
        } finally {
            _cursor.close();
            // Returns the pooled query, as in the other read methods, after the cursor is closed.
            _statement.release();
        }
    }
}

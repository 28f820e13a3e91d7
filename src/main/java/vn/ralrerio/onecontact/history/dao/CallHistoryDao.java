/*
 * Room queries over the history table. Every SELECT orders by descending id, so the newest calls
 * come first, and ids serve as paging cursors.
 */
package vn.ralrerio.onecontact.history.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

import vn.ralrerio.onecontact.db.entity.HistoryDB;

@Dao
public interface CallHistoryDao {
    /**
     * REPLACE overwrites a conflicting row instead of failing, so storing the same fetched call
     * twice is harmless.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistoryDB historyDB);

    @Query("DELETE FROM history")
    void deleteAll();

    @Query("SELECT * FROM history WHERE id > :id ORDER BY id DESC")
    List<HistoryDB> getHistoryAfterId(int id);

    @Query("SELECT * FROM history WHERE id = :id ORDER BY id DESC LIMIT :loadItems")
    List<HistoryDB> getHistoryByIdWithLimit(int id, int loadItems);

    /**
     * The number goes to LIKE exactly as passed, so it matches either side of the call, and
     * wildcards apply only if the caller adds them.
     */
    @Query("SELECT * FROM history WHERE fromNumber LIKE :fromNumber OR toNumber LIKE :fromNumber ORDER BY id DESC LIMIT :maxItem")
    List<HistoryDB> getHistoryByNumber(String fromNumber, int maxItem);

    /**
     * minId is inclusive, so the row at the cursor comes back again unless the caller passes an id
     * below it.
     */
    @Query("SELECT * FROM history WHERE (id <= :minId) AND (fromNumber LIKE :fromNumber OR toNumber LIKE :fromNumber) ORDER BY id DESC LIMIT :maxItem")
    List<HistoryDB> getHistoryByNumberBeforeId(String fromNumber, int minId, int maxItem);

    /**
     * Unanswered rows (isAnswer = 0) that are newer than the given id.
     */
    @Query("SELECT * FROM history WHERE id > :id AND isAnswer = 0 ORDER BY id DESC")
    List<HistoryDB> getMissedCalls(int id);
}

/*
 * Room DAO for pending call stats: rows are inserted, read back in id order while unsynced, and
 * then flagged up to an id bound.
 */
package vn.ralrerio.onecontact.history.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import vn.ralrerio.onecontact.db.entity.CallStatsItem;

@Dao
public interface StatReportDao {
    @Insert
    void insert(CallStatsItem item);

    @Query("SELECT * FROM stat_report WHERE isSynced = 0 ORDER BY id")
    List<CallStatsItem> getUnsyncedItems();

    /**
     * Inclusive bound: every row with an id at or below maxId is flagged.
     */
    @Query("UPDATE stat_report SET isSynced = 1 WHERE id <= :maxId")
    void markSynced(long maxId);
}

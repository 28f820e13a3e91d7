/*
 * Writes and reads the app's Room tables for call history and call stats through AppDatabase and
 * its two DAOs. Every DAO call runs on a separate thread through offMain, which waits for the
 * result, because Room rejects queries on the main thread unless told otherwise.
 */
package vn.ralrerio.onecontact.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.db.entity.CallStatsItem;
import vn.ralrerio.onecontact.db.entity.HistoryDB;

/**
 * The two Room tables, through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp.class)
public class CoreStorageTest {

    /**
     * Each call makes a new single-thread executor and blocks on get(); an exception thrown by
     * work reaches the test wrapped in ExecutionException.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Only the call id, the id and the answer flag vary; the long argument is offset by id so rows
     * differ, e.g. id 2 gives 1700000002.
     */
    private static HistoryDB history(String callId, int id, int isAnswer) {
        return new HistoryDB(callId, id, 1, "sid", 7, "agent", "101", "0912000111", false, "app", "101", true, "ext",
                "call", "ended", isAnswer, 1700000000L + id, 0, 0, 0, 0, 0, true, 30);
    }

    @Test
    public void historyAndStatsRoundTrip() throws Exception {
        final AppDatabase db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // c1 is stored with isAnswer 1 and c2 with 0, and getMissedCalls(0) must return only c2.
        List<HistoryDB> missed = offMain(() -> {
            db.historyDao().insert(history("c1", 1, 1));
            db.historyDao().insert(history("c2", 2, 0));
            return db.historyDao().getMissedCalls(0);
        });
        assertEquals(1, missed.size());
        assertEquals("c2", missed.get(0).getCallId());
        // After id 0, both inserted rows come back.
        assertEquals(2, offMain(() -> db.historyDao().getHistoryAfterId(0)).size());

        List<CallStatsItem> unsynced = offMain(() -> {
            db.statReportDao().insert(new CallStatsItem("c1", 1000, 2, 50, 1700000001L));
            return db.statReportDao().getUnsyncedItems();
        });
        assertEquals(1, unsynced.size());
        assertEquals(1000, unsynced.get(0).getBytesReceived());
        // The generated id of the one stored stats row, which markSynced takes to drop it from the
        // unsynced list.
        final long lastId = unsynced.get(0).getId();
        assertTrue(offMain(() -> {
            db.statReportDao().markSynced(lastId);
            return db.statReportDao().getUnsyncedItems();
        }).isEmpty());
        // deleteAll returns nothing, so the Callable returns null to fit offMain.
        offMain(() -> {
            db.historyDao().deleteAll();
            return null;
        });
        assertTrue(offMain(() -> db.historyDao().getHistoryAfterId(0)).isEmpty());
    }
}

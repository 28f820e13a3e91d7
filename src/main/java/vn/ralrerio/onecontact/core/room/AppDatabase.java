/*
 * A Room database exposing CallHistoryDao and StatReportDao, built once per process by
 * getDatabase.
 */
package vn.ralrerio.onecontact.core.room;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import vn.ralrerio.onecontact.history.dao.CallHistoryDao;
import vn.ralrerio.onecontact.history.dao.StatReportDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract CallHistoryDao historyDao();
    public abstract StatReportDao statReportDao();

    private static AppDatabase instance;

    public static synchronized AppDatabase getDatabase(Context context) {
        if (instance == null) {
            // The first caller's context builds it and later arguments are ignored; with no
            // migrations added, a version change drops and recreates every table, losing their
            // rows.
            instance = Room
                    .databaseBuilder(context, AppDatabase.class, "1contact-plus-db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

}

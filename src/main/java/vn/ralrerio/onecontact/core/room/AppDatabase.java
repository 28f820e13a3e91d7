package vn.ralrerio.onecontact.core.room;

import android.arch.b.b.e_2;
import android.arch.b.b.f_2;
import android.content.Context;

import vn.ralrerio.onecontact.history.dao.CallHistoryDao;
import vn.ralrerio.onecontact.history.dao.StatReportDao;

public abstract class AppDatabase extends f_2 {

    public abstract CallHistoryDao historyDao();
    public abstract StatReportDao statReportDao();

    private static AppDatabase instance;

    /**
     * context is used only on the first call. Later calls return the same instance whatever
     * context is passed, and synchronized keeps the first build to a single thread.
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = e_2
                    .a(context, AppDatabase.class, "1contact-plus-db")
                    .a()
                    .b();
        }
        return instance;
    }

}

/*
 * Shows one page of call history from the Room database, either every call or only the missed
 * ones, chosen by the flag newInstance stores. onViewCreated builds the list, registers for the
 * UPDATE_RECENTS local broadcast and loads from the database. Every later broadcast reloads it.
 * When an access token exists, onViewDidLoad reads the newest stored id off the main thread and
 * asks the server for histories after it. It then inserts the results and broadcasts
 * UPDATE_RECENTS, which reloads every registered page. Database work runs on an AsyncExecutor
 * thread, and results reach the adapter through mainHandler.
 */
package vn.ralrerio.onecontact.ui.main.recent;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.disposables.Disposable;

import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.AsyncExecutor;
import vn.ralrerio.onecontact.core.ContactResolver;
import vn.ralrerio.onecontact.core.PagerItemFragment;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.data.AppAction;
import vn.ralrerio.onecontact.data.HistoryListWrapper;
import vn.ralrerio.onecontact.db.entity.HistoryDB;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;
import vn.ralrerio.onecontact.ui.recent_detail.RecentDetailActivity;

/**
 * One page of the recent calls: all calls, or the missed ones. The calls are kept in Room; the
 * "all" page fetches the ones newer than the newest stored call from the server.
 */
public final class RecentCallsFragment extends PagerItemFragment implements OnRecentItemClickListener {
    private static final String ARG_MISSED_ONLY = "Missed_Only";

    /**
     * Filled by the injection in onCreate. context is used for the broadcasts, the permission
     * check and contact lookups, so it must be set before onViewCreated.
     */
    Context context;
    APIConnector api;
    AppDatabase database;
    SessionManager preferences;

    /**
     * Brings worker-thread results back to the main thread, where the adapter is updated and the
     * fetch is started.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecentAdapter adapter;
    private boolean missedOnly;

    /**
     * Any UPDATE_RECENTS broadcast re-reads the database. It is registered in onViewCreated and
     * removed in onDestroyView, so each view registers it once.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            loadFromDatabase();
        }
    };

    public static RecentCallsFragment newInstance(boolean missedOnly) {
        RecentCallsFragment fragment = new RecentCallsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_MISSED_ONLY, missedOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppComponentHolder.getInstance().inject(this);
        // Missing arguments give the all-calls page.
        missedOnly = getArguments() != null && getArguments().getBoolean(ARG_MISSED_ONLY, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_recent_calls;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        adapter = new RecentAdapter(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, new IntentFilter(AppAction.UPDATE_RECENTS.getAction()));
        loadFromDatabase();
        // Only the all-calls page calls loadIfNeeded. The missed page gets new rows through the
        // broadcast the fetch sends.
        if (!missedOnly) {
            loadIfNeeded();
        }
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewDidLoad() {
        // Without a token nothing is fetched, and the page shows only what is already stored.
        if (!preferences.hasAccessToken()) {
            return;
        }
        new AsyncExecutor().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The first stored row's id is taken as the newest. An empty table gives 0.
                List<HistoryDB> stored = database.historyDao().getHistoryAfterId(0);
                final int newestId = stored.isEmpty() ? 0 : stored.get(0).getId();
                // The API call is started from the main thread, after the read finishes.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchHistories(newestId);
                    }
                });
            }
        });
    }

    private void fetchHistories(int newestId) {
        api.listHitories(newestId, new APIConnector.OnApiCallback<HistoryListWrapper>() {
            @Override
            public void onSubscribed(Disposable d) {
            }

            @Override
            public void onSuccess(final HistoryListWrapper wrapper) {
                // A reply with no data is ignored, as is a failure in onFailed, and the stored
                // list stays as it is.
                if (wrapper == null || wrapper.getData() == null) {
                    return;
                }
                new AsyncExecutor().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are inserted one by one on a worker thread. A single broadcast is
                        // sent after all are stored, so each page reloads once.
                        for (HistoryDB item : wrapper.getData()) {
                            database.historyDao().insert(item);
                        }
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppAction.UPDATE_RECENTS.getAction()));
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    private void loadFromDatabase() {
        new AsyncExecutor().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Both queries are passed 0. When READ_CONTACTS is granted, the rows go through
                // ContactResolver to fill in device contact info. Without the permission the rows
                // keep what was stored.
                List<HistoryDB> histories = missedOnly ? database.historyDao().getMissedCalls(0) : database.historyDao().getHistoryAfterId(0);
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    histories = new ContactResolver(context).fillContactInfo(preferences, histories);
                }
                final List<HistoryDB> result = histories;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.setData(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onHistoryItemClick(View v, String targetPhone) {
        // A row tap calls the given number through MainCallActivity. The info icon opens the
        // detail screen for that call instead.
        startActivity(MainCallActivity.createCallIntent(requireContext(), preferences, targetPhone));
    }

    @Override
    public void onInfoIconClick(View v, HistoryDB item) {
        startActivity(RecentDetailActivity.newIntent(requireContext(), item));
    }
}

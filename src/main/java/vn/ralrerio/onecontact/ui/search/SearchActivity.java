/*
 * Searches as the user types. Each text change cancels the pending search, and afterTextChanged
 * stores the trimmed keyword and schedules searchRunnable 400 ms later, so only a pause in typing
 * starts a search. A search fills device matches at once and clears server rows, then queries the
 * server when logged in. tellNoResult then shows the empty message if the keyword found nothing.
 * Server replies are checked against the current keyword. Rows are String arrays of name, phone
 * and photo, and a tap calls that phone through MainCallActivity.
 */
package vn.ralrerio.onecontact.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseActivity;
import vn.ralrerio.onecontact.core.ContactResolver;
import vn.ralrerio.onecontact.core.ItemClickListener;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.http.Api;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.data.ContactSourceItem;
import vn.ralrerio.onecontact.data.ContactSourceItemListWrapper;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;

/**
 * Finds contacts by name or number as it is typed: the device's own, and when logged in the
 * server's. A result is called on tap.
 */
public final class SearchActivity extends BaseActivity {
    /**
     * Static holder for newIntent, used as SearchActivity.Companion.newIntent(context).
     */
    public static final Companion Companion = new Companion();

    APIConnector httpClient;
    Api api;
    AppDatabase database;
    SessionManager repository;
    Context context;

    /**
     * Created without a Looper, so it runs on the thread that builds the activity, the main one,
     * and searchRunnable touches views there.
     */
    private final Handler handler = new Handler();
    private ContactResolver resolver;
    private SearchResultAdapter adapter;
    /**
     * Starts empty, so a search that runs before any typing finds nothing.
     */
    private String keyword = "";

    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            List<String[]> rows = new ArrayList<>();
            // An empty keyword skips the device query and the server, empties both lists and hides
            // the empty message.
            if (!keyword.isEmpty()) {
                for (DeviceContact contact : resolver.findContactByKeyword(keyword)) {
                    rows.add(new String[]{contact.getName(), contact.getOriginalPhone(), contact.getPhotoUri()});
                }
            }
            adapter.setDeviceRows(rows);
            // Server rows from the previous keyword are cleared at once so they do not sit beside
            // the new device matches while the server is asked.
            adapter.setServerRows(new ArrayList<String[]>());
            if (!keyword.isEmpty() && repository.hasAccessToken()) {
                searchServer(keyword);
            } else {
                tellNoResult();
            }
        }
    };

    public static final class Companion {
        private Companion() {
        }

        public final Intent newIntent(Context context) {
            return new Intent(context, SearchActivity.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppComponentHolder.getInstance().inject(this);
        resolver = new ContactResolver(context);
        adapter = new SearchResultAdapter(new ItemClickListener<String>() {
            @Override
            public void itemClick(View v, String phone) {
                startActivity(MainCallActivity.createCallIntent(SearchActivity.this, repository, phone));
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((EditText) findViewById(R.id.inputSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling here and rescheduling in afterTextChanged restarts the 400 ms wait on
                // every keystroke. Typing "abc" quickly runs a single search, for "abc".
                handler.removeCallbacks(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString().trim();
                handler.postDelayed(searchRunnable, 400);
            }
        });
    }

    private void searchServer(final String query) {
        httpClient.findContactSourceItems(query, new APIConnector.OnApiCallback<ContactSourceItemListWrapper>() {
            @Override
            public void onSubscribed(Disposable d) {
            }

            @Override
            public void onSuccess(ContactSourceItemListWrapper wrapper) {
                // A reply to an older query is dropped.
                if (!query.equals(keyword) || wrapper == null || wrapper.getData() == null) {
                    return;
                }
                List<String[]> rows = new ArrayList<>();
                for (ContactSourceItem item : wrapper.getData()) {
                    rows.add(new String[]{item.getName(), item.getPhone(), null});
                }
                adapter.setServerRows(rows);
                // Called after the server rows are set, so the check covers both device and server
                // results.
                tellNoResult();
            }

            @Override
            public void onFailed(String msg) {
                // A failure still ends the search, and the message is decided from the device
                // results alone.
                tellNoResult();
            }
        });
    }

    /** Says so when a keyword found nothing, once the search is over. */
    private void tellNoResult() {
        findViewById(R.id.tvEmpty).setVisibility(!keyword.isEmpty() && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending search keeps it from running after the activity is destroyed,
        // before the resolver is released.
        handler.removeCallbacks(searchRunnable);
        resolver.destroy();
        super.onDestroy();
    }
}

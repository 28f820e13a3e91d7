/*
 * Shows the calls with one number. newIntent packs the other party's number, the contact name and
 * the avatar into extras, and onCreate reads them back to fill the header and start loading.
 * loadHistories reads up to MAX_ITEMS calls with that number from Room on an io thread.
 * showHistories then adds one HistoryDetailItemView per call on the main thread. The subscription
 * is held in disposables and cleared in onDestroy, so a late result is not delivered after the
 * activity is destroyed.
 */
package vn.ralrerio.onecontact.ui.recent_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseActivity;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.db.entity.HistoryDB;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;
import vn.ralrerio.onecontact.ui.view.ClickableImageView;
import vn.ralrerio.onecontact.ui.view.HistoryDetailItemView;
import vn.ralrerio.onecontact.ui.view.HomeToolbarView;
import vn.ralrerio.onecontact.util.ImageUtil;

/**
 * The calls with one number, opened from a row of the recent calls: who it is, the calls newest
 * first, and a button to call back.
 */
public class RecentDetailActivity extends BaseActivity {

    /**
     * Upper limit on rows, passed to getHistoryByNumber.
     */
    private static final int MAX_ITEMS = 50;

    /**
     * Package-visible so that RecentDetailActivityInjector can set them. The inject call in
     * onCreate must come before loadHistories reads database.
     */
    AppDatabase database;
    APIConnector apiClient;
    SessionManager preferences;
    Context context;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String phone;

    /**
     * The number of the other party: the called number of an outgoing call, else the caller.
     */
    public static Intent newIntent(Context context, HistoryDB item) {
        Intent intent = new Intent(context, RecentDetailActivity.class);
        // Example: a call from A to B gives B when outgoing, and A when incoming.
        intent.putExtra("Phone", item.isOutgoing() ? item.getToPhone() : item.getFromPhone());
        intent.putExtra("Name", item.getContactName());
        intent.putExtra("Avatar", item.getAvatar());
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_recent_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponentHolder.getInstance().inject(this);
        // Can be null, in which case no history loads and the call button does nothing.
        phone = getIntent().getStringExtra("Phone");
        // A null name falls back to the number, both for the title and for the avatar text.
        String name = getIntent().getStringExtra("Name");
        HomeToolbarView toolbar = findViewById(R.id.toolbar);
        toolbar.setIconClickListener(new HomeToolbarView.IconClickListener() {
            @Override
            public void onIconClick(View view) {
            }

            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tvName)).setText(name != null ? name : phone);
        ((TextView) findViewById(R.id.tvPhone)).setText(phone);
        ((ImageView) findViewById(R.id.imgAvatar)).setImageBitmap(
                ImageUtil.loadAvatar(this, getIntent().getStringExtra("Avatar"), name != null ? name : phone));
        ((ClickableImageView) findViewById(R.id.btnCall)).setListener(v -> call());
        loadHistories();
    }

    @Override
    protected void onDestroy() {
        // Disposes of a pending read, so showHistories never runs after destruction.
        disposables.clear();
        super.onDestroy();
    }

    private void loadHistories() {
        if (phone == null) {
            return;
        }
        // A failed read is only printed, and the list stays empty.
        disposables.add(Single.fromCallable(() -> database.historyDao().getHistoryByNumber(phone, MAX_ITEMS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showHistories, Throwable::printStackTrace));
    }

    private void showHistories(List<HistoryDB> histories) {
        LinearLayout list = findViewById(R.id.historyList);
        // Removing the old views first makes a repeat load replace the list rather than add to it.
        list.removeAllViews();
        for (HistoryDB item : histories) {
            HistoryDetailItemView itemView = new HistoryDetailItemView(this);
            itemView.render(item);
            list.addView(itemView);
        }
    }

    private void call() {
        // A null or empty number is ignored instead of starting a call.
        if (phone == null || phone.isEmpty()) {
            return;
        }
        startActivity(MainCallActivity.createCallIntent(this, preferences, phone));
    }
}

/*
 * The view inflates its own layout, finds its four child views and then asks the app component to
 * inject its dependencies. render(HistoryDB) decides the direction by matching the item against
 * the signed-in account through the session manager. render(HistoryDB, boolean) then fills the
 * icon, label, time and duration.
 */
package vn.ralrerio.onecontact.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.data.Account;
import vn.ralrerio.onecontact.db.entity.HistoryDB;
import vn.ralrerio.onecontact.util.DateUtil;

/**
 * One call of a history: its direction (missed when not answered), time and duration. A call made
 * from the signed-in account counts as outgoing.
 */
public class HistoryDetailItemView extends LinearLayout {

    /**
     * Package-private so HistoryDetailItemViewInjector can set it; render(HistoryDB) reads it, so
     * injection has to have set it first.
     */
    SessionManager sessionManager;
    private ImageView imgCallType;
    private TextView tvCallType;
    private TextView tvCallTime;
    private TextView tvCallDuration;

    public HistoryDetailItemView(Context context) {
        super(context);
        init(context);
    }

    public HistoryDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.view_history_detail_item, this);
        imgCallType = findViewById(R.id.imgCallType);
        tvCallType = findViewById(R.id.tvCallType);
        tvCallTime = findViewById(R.id.tvCallTime);
        tvCallDuration = findViewById(R.id.tvCallDuration);
        AppComponentHolder.getInstance().inject(this);
    }

    public void render(HistoryDB item) {
        render(item, Account.isAccountMatch(sessionManager, item));
    }

    public void render(HistoryDB item, boolean outgoing) {
        // A null item leaves whatever the views showed before.
        if (item == null) {
            return;
        }
        // Only status 1 counts as answered. A call that was not answered shows the missed icon
        // either way, but the label differs: unanswered for an outgoing call, missed for an
        // incoming one.
        boolean answered = item.getStatus() == 1;
        if (outgoing) {
            imgCallType.setImageResource(answered ? R.drawable.ic_call_outgoing : R.drawable.ic_call_missed);
            tvCallType.setText(answered ? R.string.history_outgoing_call : R.string.history_unanswered_call);
        } else {
            imgCallType.setImageResource(answered ? R.drawable.ic_call_incoming : R.drawable.ic_call_missed);
            tvCallType.setText(answered ? R.string.history_incoming_call : R.string.history_missed_call);
        }
        // The timestamp is formatted as Unix time with the hour-date pattern, and the duration is
        // cast to int and formatted as seconds.
        tvCallTime.setText(DateUtil.INSTANCE.formatUnixTime(DateUtil.INSTANCE.getHourDateFormat(), item.getTimestamp()));
        tvCallDuration.setText(DateUtil.INSTANCE.formatSeconds((int) item.getDuration()));
    }
}

/*
 * Flattens call history into one row list that mixes date headers and calls, and picks a header or
 * item view holder for each row by its type. setData groups calls by the formatted date of their
 * timestamp, so the input order decides the grouping. It yields one header per day only if calls
 * from the same day sit next to each other.
 */
package vn.ralrerio.onecontact.ui.main.recent;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.db.entity.HistoryDB;
import vn.ralrerio.onecontact.util.DateUtil;

/**
 * Call history rows, with a date header above the first call of each day.
 */
public final class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder to choose the
     * layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final OnRecentItemClickListener listener;
    /**
     * Holds a String for a header and a HistoryDB for a call. getItemViewType and onBindViewHolder
     * tell them apart by that class alone.
     */
    private final List<Object> rows = new ArrayList<>();

    public RecentAdapter(OnRecentItemClickListener listener) {
        this.listener = listener;
    }

    public final void setData(List<HistoryDB> histories) {
        rows.clear();
        String lastDate = null;
        if (histories != null) {
            for (HistoryDB item : histories) {
                String date = DateUtil.INSTANCE.formatUnixTime(DateUtil.INSTANCE.getDateFormat(), item.getTimestamp());
                // Example: three calls formatted as D1, D1, D2 give the rows D1, call, call, D2,
                // call. lastDate starts as null, so the first call always gets a header.
                if (!TextUtils.equals(date, lastDate)) {
                    rows.add(date);
                    lastDate = date;
                }
                rows.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.holder_recent_header, parent, false));
        }
        return new RecentItemViewHolder(inflater.inflate(R.layout.holder_recent_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // The top header gets 0 as the second argument to bind, and any later header gets 1.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind((String) row, position == 0 ? 0 : 1);
        } else {
            ((RecentItemViewHolder) holder).bind((HistoryDB) row, listener);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}

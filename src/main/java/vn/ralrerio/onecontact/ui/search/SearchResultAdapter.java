/*
 * One range of list positions covers two stored lists. Positions below deviceRows.size() read
 * device rows, and the rest read server rows shifted by that size. Each setter replaces only its
 * own list and redraws the whole list, so setting server rows keeps the device rows on screen. A
 * row is a String array read by index: 0 is the name, 1 is the number passed to the listener on a
 * tap, and 2 is a value given with the name to ImageUtil.loadAvatar.
 */
package vn.ralrerio.onecontact.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.ItemClickListener;
import vn.ralrerio.onecontact.util.ImageUtil;

/**
 * Search results, device contacts first, then the server's contacts; each row is a name and the
 * number a tap calls.
 */
public final class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {
    private final ItemClickListener<String> listener;
    private final List<String[]> deviceRows = new ArrayList<>();
    private final List<String[]> serverRows = new ArrayList<>();

    public SearchResultAdapter(ItemClickListener<String> listener) {
        this.listener = listener;
    }

    /**
     * The rows are copied into this adapter's own list, so later changes to the caller's list show
     * only after another call.
     */
    public final void setDeviceRows(List<String[]> rows) {
        deviceRows.clear();
        deviceRows.addAll(rows);
        notifyDataSetChanged();
    }

    public final void setServerRows(List<String[]> rows) {
        serverRows.clear();
        serverRows.addAll(rows);
        notifyDataSetChanged();
    }

    private String[] getRow(int position) {
        // Example: with 3 device rows and 2 server rows, position 4 reads serverRows.get(1).
        return position < deviceRows.size() ? deviceRows.get(position) : serverRows.get(position - deviceRows.size());
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_contact_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        final String[] row = getRow(position);
        ((TextView) holder.itemView.findViewById(R.id.tvSuggestName)).setText(row[0]);
        ((TextView) holder.itemView.findViewById(R.id.tvSuggestPhone)).setText(row[1]);
        ((ImageView) holder.itemView.findViewById(R.id.imgAvatar)).setImageBitmap(ImageUtil.loadAvatar(holder.itemView.getContext(), row[2], row[0]));
        // The listener is set again on every bind because a recycled holder would otherwise call
        // the number of an earlier row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(v, row[1]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceRows.size() + serverRows.size();
    }

    static final class ResultViewHolder extends RecyclerView.ViewHolder {
        ResultViewHolder(View itemView) {
            super(itemView);
        }
    }
}

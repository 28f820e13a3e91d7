/*
 * Binds contact sources to ContactSourceViewHolder rows inflated from holder_device_contact, and
 * passes the constructor's click listener to each row. Pages are appended with setItems. clear
 * must be called before loading a fresh first page, or the new results land after the old ones.
 */
package vn.ralrerio.onecontact.ui.main.injection;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.ItemClickListener;
import vn.ralrerio.onecontact.data.ContactSource;

/**
 * Contact sources of one contact type; each loaded page is appended.
 */
public final class ServerContactListAdapter extends RecyclerView.Adapter<ContactSourceViewHolder> {
    private final ItemClickListener<ContactSource> listener;
    private final List<ContactSource> items = new ArrayList<>();

    public ServerContactListAdapter(ItemClickListener<ContactSource> listener) {
        this.listener = listener;
    }

    /**
     * Appends rather than replaces. With 20 rows held and a page of 10, start is 20 and positions
     * 20 to 29 are reported as inserted, so rows already shown stay in place. A null or empty page
     * changes nothing and sends no notice.
     */
    public final void setItems(List<ContactSource> page) {
        if (page != null && !page.isEmpty()) {
            int start = items.size();
            items.addAll(page);
            notifyItemRangeInserted(start, page.size());
        }
    }

    /**
     * Every position goes away here, so a full-change notice is sent instead of a range.
     */
    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ContactSourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactSourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_device_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactSourceViewHolder holder, int position) {
        holder.render(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Holds device contacts for a RecyclerView and binds each one to a ContactSuggestionViewHolder
 * inflated from holder_contact_suggest, passing on the click listener given to the constructor.
 * setData replaces the whole list each time, so the view only shows the latest set handed in.
 */
package vn.ralrerio.onecontact.ui.main.dial.contact_suggest;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.ItemClickListener;
import vn.ralrerio.onecontact.data.DeviceContact;

/**
 * Device contacts whose number matches what is being dialled.
 */
public final class ContactSuggestAdapter extends RecyclerView.Adapter<ContactSuggestionViewHolder> {
    private final ItemClickListener<DeviceContact> listener;
    /**
     * The adapter's own list: setData copies the caller's rows into it rather than keeping the
     * caller's list.
     */
    private final List<DeviceContact> items = new ArrayList<>();

    public ContactSuggestAdapter(ItemClickListener<DeviceContact> listener) {
        this.listener = listener;
    }

    /**
     * The list is cleared before adding, so a null list empties the suggestions.
     * notifyDataSetChanged redraws every row because old and new rows are not compared.
     */
    public final void setData(List<DeviceContact> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ContactSuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactSuggestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_contact_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactSuggestionViewHolder holder, int position) {
        holder.render(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

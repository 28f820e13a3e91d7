/*
 * Shows a list of DeviceContact rows, each bound by DeviceContactViewHolder with the same click
 * listener. setData replaces the whole list.
 */
package vn.ralrerio.onecontact.ui.main.device;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.data.OnDeviceContactClickListener;

public final class DeviceContactAdapter extends RecyclerView.Adapter<DeviceContactViewHolder> {
    private final OnDeviceContactClickListener listener;
    private final List<DeviceContact> items = new ArrayList<>();

    public DeviceContactAdapter(OnDeviceContactClickListener listener) {
        this.listener = listener;
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show. Null clears the list, and every call redraws all rows through
     * notifyDataSetChanged.
     */
    public final void setData(List<DeviceContact> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public DeviceContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceContactViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(DeviceContactViewHolder holder, int position) {
        holder.render(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

package vn.ralrerio.onecontact.ui.contact_detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.db.entity.HistoryDB;

/**
 * An adapter used to display contact activities in a {@link RecyclerView}.
 */

public final class ContactActivityAdapter extends RecyclerView.Adapter<ContactActivityViewHolder> {
    private final List<HistoryDB> mItems;


    public ContactActivityAdapter(List<? extends HistoryDB> list) {
        this.mItems = (List<HistoryDB>) list;
    }

    @Override
    public int getItemCount() {
        List<HistoryDB> list = this.mItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public ContactActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_contact_activity, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(v, "v");
        return new ContactActivityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContactActivityViewHolder contactActivityViewHolder, int position) {
        Intrinsics.checkParameterIsNotNull(contactActivityViewHolder, "contactActivityViewHolder");
        List<HistoryDB> list = this.mItems;
        contactActivityViewHolder.render(list != null ? list.get(position) : null);
    }
}

package vn.ralrerio.onecontact.ui.contact_detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.db.entity.HistoryDB;

/**
 * An adapter used to display contact activities in a {@link RecyclerView}.
 */

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u000e\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u0004\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH\u0016J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\bH\u0016J\u0018\u0010\r\u001a\u00020\u00022\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\f\u001a\u00020\bH\u0016R\u0016\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lvn/ralrerio/onecontact/ui/contact_detail/ContactActivityAdapter;", "Landroid/support/v7/widget/RecyclerView$Adapter;", "Lvn/ralrerio/onecontact/ui/contact_detail/ContactActivityViewHolder;", "mItems", "", "Lvn/ralrerio/onecontact/db/entity/HistoryDB;", "(Ljava/util/List;)V", "getItemCount", "", "onBindViewHolder", "", "contactActivityViewHolder", "i", "onCreateViewHolder", "viewGroup", "Landroid/view/ViewGroup;", "app_prodRelease"})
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
    public ContactActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_contact_activity, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(v, "v");
        return new ContactActivityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContactActivityViewHolder contactActivityViewHolder, int i) {
        Intrinsics.checkParameterIsNotNull(contactActivityViewHolder, "contactActivityViewHolder");
        List<HistoryDB> list = this.mItems;
        contactActivityViewHolder.render(list != null ? list.get(i) : null);
    }
}

package vn.ralrerio.onecontact.ui.main.injection;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import d.e.b.j;
import d.l;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.AppResources.ViewIds;
import vn.ralrerio.onecontact.core.ItemClickListener;
import vn.ralrerio.onecontact.core.image.ImageLoader;
import vn.ralrerio.onecontact.data.ContactSource;
import vn.ralrerio.onecontact.ui.view.AvenirTextView;
import vn.ralrerio.onecontact.ui.view.swipe_layout.SwipeLayout;

@l(a = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u0004H\u0016J \u0010\r\u001a\u00020\u000b2\b\u0010\u000e\u001a\u0004\u0018\u00010\u00072\u000e\u0010\u000f\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\tR\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\b\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", b = {"Lvn/ralrerio/onecontact/ui/main/contact/server/ContactSourceViewHolder;",
        "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/View$OnClickListener;", "itemView",
        "Landroid/view/View;", "(Landroid/view/View;)V", "mItem", "Lvn/ralrerio/onecontact/data/ContactSource;",
        "mListener", "Lvn/ralrerio/onecontact/core/ItemClickListener;", "onClick", "", "p0", "render", "data", "l",
        "app_prodRelease"})
public final class ContactSourceViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener
{
    private ItemClickListener<ContactSource> listener;
    private ContactSource item;

    public ContactSourceViewHolder(View paramView)
    {
        super(paramView);
        ((SwipeLayout)paramView.findViewById(ViewIds.swipeLayout)).setRightSwipeEnabled(false);
        ((ImageView)paramView.findViewById(ViewIds.imgInfo)).setVisibility(4);
    }

    public final void render(ContactSource paramContactSource, ItemClickListener<ContactSource> paramItemClickListener)
    {
        this.listener = paramItemClickListener;
        this.item = paramContactSource;
        ContactSource localItem = this.item;
        if (localItem != null)
        {
            AvenirTextView localNameView = (AvenirTextView)this.itemView.findViewById(ViewIds.tvContactName);
            localNameView.setText((CharSequence)localItem.getName());
            ((ConstraintLayout)this.itemView.findViewById(ViewIds.topLayout)).setOnClickListener((View.OnClickListener)this);
            ImageView localInfoView = (ImageView)this.itemView.findViewById(ViewIds.imgInfo);
            localInfoView.setImageResource(R.drawable.ic_keyboard_arrow_right);
            localInfoView.setVisibility(0);
            String localAvatarUrl = localItem.getAvatarUrl();
            String localName = localItem.getName();
            if (localName == null) {
                j.a();
            }
            CircleImageView localAvatarView = (CircleImageView)this.itemView.findViewById(ViewIds.imgContactAvatar);
            ImageLoader.loadAvatar((Object)this, localAvatarUrl, localName, (ImageView)localAvatarView);
        }
    }

    @Override
    public void onClick(View paramView)
    {
        if (j.a(paramView, this.itemView.findViewById(ViewIds.topLayout)))
        {
            ItemClickListener<ContactSource> localListener = this.listener;
            if (localListener != null)
            {
                if (paramView == null) {
                    j.a();
                }
                ContactSource localItem = this.item;
                if (localItem == null) {
                    j.a();
                }
                localListener.itemClick(paramView, localItem);
            }
        }
    }
}

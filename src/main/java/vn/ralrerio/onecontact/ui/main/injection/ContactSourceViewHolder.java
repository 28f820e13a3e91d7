package vn.ralrerio.onecontact.ui.main.injection;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.ItemClickListener;
import vn.ralrerio.onecontact.core.image.ImageLoader;
import vn.ralrerio.onecontact.data.ContactSource;
import vn.ralrerio.onecontact.ui.view.AvenirTextView;
import com.daimajia.swipe.SwipeLayout;

public final class ContactSourceViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener
{
    private ItemClickListener<ContactSource> listener;
    private ContactSource item;

    public ContactSourceViewHolder(View paramView)
    {
        super(paramView);
        ((SwipeLayout)paramView.findViewById(R.id.swipeLayout)).setRightSwipeEnabled(false);
        ((ImageView)paramView.findViewById(R.id.imgInfo)).setVisibility(4);
    }

    public final void render(ContactSource paramContactSource, ItemClickListener<ContactSource> paramItemClickListener)
    {
        this.listener = paramItemClickListener;
        this.item = paramContactSource;
        ContactSource localItem = this.item;
        if (localItem != null)
        {
            AvenirTextView localNameView = (AvenirTextView)this.itemView.findViewById(R.id.tvContactName);
            localNameView.setText((CharSequence)localItem.getName());
            ((ConstraintLayout)this.itemView.findViewById(R.id.topLayout)).setOnClickListener((View.OnClickListener)this);
            ImageView localInfoView = (ImageView)this.itemView.findViewById(R.id.imgInfo);
            localInfoView.setImageResource(R.drawable.ic_keyboard_arrow_right);
            localInfoView.setVisibility(0);
            String localAvatarUrl = localItem.getAvatarUrl();
            String localName = localItem.getName();
            if (localName == null) {
                Intrinsics.throwNpe();
            }
            CircleImageView localAvatarView = (CircleImageView)this.itemView.findViewById(R.id.imgContactAvatar);
            ImageLoader.loadAvatar((Object)this, localAvatarUrl, localName, (ImageView)localAvatarView);
        }
    }

    @Override
    public void onClick(View paramView)
    {
        if (Intrinsics.areEqual(paramView, this.itemView.findViewById(R.id.topLayout)))
        {
            ItemClickListener<ContactSource> localListener = this.listener;
            if (localListener != null)
            {
                if (paramView == null) {
                    Intrinsics.throwNpe();
                }
                ContactSource localItem = this.item;
                if (localItem == null) {
                    Intrinsics.throwNpe();
                }
                localListener.itemClick(paramView, localItem);
            }
        }
    }
}

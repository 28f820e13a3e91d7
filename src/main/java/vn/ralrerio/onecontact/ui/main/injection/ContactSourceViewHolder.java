/*
 * Fills one contact source row and reports taps on its top area, with the bound source, to an
 * ItemClickListener. The constructor turns off right swiping and hides the info icon. `render`
 * stores the listener and the source, sets the name, shows the info icon as a right arrow, and
 * loads the avatar from the source's URL together with its name. `onClick` reacts only to the top
 * layout.
 */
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
    /**
     * The listener from the latest `render` call; `onClick` reads it, and a null value makes taps
     * do nothing.
     */
    private ItemClickListener<ContactSource> listener;
    private ContactSource item;

    public ContactSourceViewHolder(View itemView)
    {
        super(itemView);
        ((SwipeLayout)itemView.findViewById(R.id.swipeLayout)).setRightSwipeEnabled(false);
        ((ImageView)itemView.findViewById(R.id.imgInfo)).setVisibility(View.INVISIBLE);
    }

    public final void render(ContactSource source, ItemClickListener<ContactSource> listener)
    {
        this.listener = listener;
        this.item = source;
        // A null source replaces the stored fields but leaves the views as they were. The info
        // icon stays hidden only if no non-null source has ever been bound to the row.
        if (source != null)
        {
            AvenirTextView nameView = this.itemView.findViewById(R.id.tvContactName);
            nameView.setText(source.getName());
            ((ConstraintLayout)this.itemView.findViewById(R.id.topLayout)).setOnClickListener(this);
            ImageView infoView = this.itemView.findViewById(R.id.imgInfo);
            infoView.setImageResource(R.drawable.ic_keyboard_arrow_right);
            infoView.setVisibility(View.VISIBLE);
            String avatarUrl = source.getAvatarUrl();
            String name = source.getName();
            // The name must not be null. A null name throws after the text and click handler are
            // set but before the avatar loads.
            if (name == null) {
                Intrinsics.throwNpe();
            }
            CircleImageView avatarView = this.itemView.findViewById(R.id.imgContactAvatar);
            // The holder itself is passed along with the URL, the name and the target view.
            ImageLoader.loadAvatar(this, avatarUrl, name, avatarView);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Taps on any other view are ignored, although the top layout is the only view that
        // registers this handler.
        if (Intrinsics.areEqual(view, this.itemView.findViewById(R.id.topLayout)))
        {
            ItemClickListener<ContactSource> listener = this.listener;
            if (listener != null)
            {
                if (view == null) {
                    Intrinsics.throwNpe();
                }
                ContactSource source = this.item;
                if (source == null) {
                    Intrinsics.throwNpe();
                }
                listener.itemClick(view, source);
            }
        }
    }
}

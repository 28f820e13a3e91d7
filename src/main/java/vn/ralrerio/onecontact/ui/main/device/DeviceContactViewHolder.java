/*
 * Inflates and fills one row of the device contact list, and routes taps on that row to an
 * OnDeviceContactClickListener. The constructor inflates the layout and turns off right swiping.
 * `render` stores the contact and the listener, shows the name, the original phone and the avatar,
 * and makes the holder the click handler for five child views. `onClick` finds which of those
 * views was tapped, closes the swipe layout, and passes the stored contact or one of its phone
 * numbers on. `onClick` reads the fields that `render` sets, so `render` must run before any tap.
 */
package vn.ralrerio.onecontact.ui.main.device;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import kotlin.jvm.internal.Intrinsics;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.data.OnDeviceContactClickListener;
import vn.ralrerio.onecontact.ui.view.AvenirTextView;
import com.daimajia.swipe.SwipeLayout;
import vn.ralrerio.onecontact.util.ImageUtil;

public final class DeviceContactViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener
{
    /**
     * The contact from the latest `render` call. `onClick` reads it, so a recycled row always acts
     * on its current binding.
     */
    private DeviceContact contact;
    /**
     * The listener from the latest `render` call. When it is null, every tap branch closes the
     * swipe layout and then returns without calling anything.
     */
    private OnDeviceContactClickListener clickListener;

    public DeviceContactViewHolder(ViewGroup parent)
    {
        // `attachToRoot` is false because RecyclerView attaches item views itself; the parent only
        // supplies the context and layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_device_contact, parent, false));
        ButterKnife.bind(this, this.itemView);
        ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).setRightSwipeEnabled(false);
    }

    public final void render(DeviceContact contact, OnDeviceContactClickListener listener)
    {
        this.contact = contact;
        this.clickListener = listener;
        // A null contact still replaces both stored fields, but it leaves the texts, avatar and
        // click handlers from the previous binding in place.
        if (contact != null)
        {
            AvenirTextView nameView = this.itemView.findViewById(R.id.tvContactName);
            nameView.setText(contact.getName());
            AvenirTextView phoneView = this.itemView.findViewById(R.id.tvContactPhone);
            // The row shows the original phone, while a tap on the top area passes `getPhone()`
            // instead.
            phoneView.setText(contact.getOriginalPhone());
            CircleImageView avatarView = this.itemView.findViewById(R.id.imgContactAvatar);
            // The avatar bitmap is built from the contact's note and name.
            avatarView.setImageBitmap(ImageUtil.loadAvatar(this.itemView.getContext(), contact.getNote(), contact.getName()));
            ((ConstraintLayout)this.itemView.findViewById(R.id.topLayout)).setOnClickListener(this);
            ((ImageView)this.itemView.findViewById(R.id.imgInfo)).setOnClickListener(this);
            ((ImageView)this.itemView.findViewById(R.id.btn_call)).setOnClickListener(this);
            ((ImageView)this.itemView.findViewById(R.id.btn_message)).setOnClickListener(this);
            ((ImageView)this.itemView.findViewById(R.id.btn_delete)).setOnClickListener(this);
        }
    }

    // Every action closes the swipe layout before notifying the listener.
    @Override
    public void onClick(View view)
    {
        OnDeviceContactClickListener listener;
        // Each branch compares the tapped view with a child looked up by id. Only the first match
        // is handled, and a view that matches none does nothing.
        if (Intrinsics.areEqual(view, this.itemView.findViewById(R.id.topLayout)))
        {
            ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).close();
            listener = this.clickListener;
            if (listener == null) {
                return;
            }
            if (view == null) {
                Intrinsics.throwNpe();
            }
            // If the phone is null, the check below throws before the listener is called.
            String phone = this.contact.getPhone();
            Intrinsics.checkExpressionValueIsNotNull(phone, "mContact!!.phone");
            listener.onPhoneClick(view, phone);
            return;
        }
        if (Intrinsics.areEqual(view, this.itemView.findViewById(R.id.imgInfo)))
        {
            ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).close();
            listener = this.clickListener;
            if (listener != null)
            {
                DeviceContact contact = this.contact;
                if (contact == null) {
                    Intrinsics.throwNpe();
                }
                // Unlike the other branches, the info action passes the whole row view rather than
                // the tapped view.
                listener.onContactAction(this.itemView, contact);
            }
            return;
        }
        if (Intrinsics.areEqual(view, this.itemView.findViewById(R.id.btn_call)))
        {
            ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).close();
            listener = this.clickListener;
            if (listener == null) {
                return;
            }
            if (view == null) {
                Intrinsics.throwNpe();
            }
            // The call button dials the original phone, the same number the row displays.
            String phone = this.contact.getOriginalPhone();
            Intrinsics.checkExpressionValueIsNotNull(phone, "mContact!!.originalPhone");
            listener.onPhoneClick(view, phone);
            return;
        }
        if (Intrinsics.areEqual(view, this.itemView.findViewById(R.id.btn_message)))
        {
            ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).close();
            listener = this.clickListener;
            if (listener != null)
            {
                if (view == null) {
                    Intrinsics.throwNpe();
                }
                DeviceContact contact = this.contact;
                if (contact == null) {
                    Intrinsics.throwNpe();
                }
                // Messaging and deleting receive the whole contact, not just a phone number.
                listener.onMessageClick(view, contact);
            }
            return;
        }
        if (Intrinsics.areEqual(view, this.itemView.findViewById(R.id.btn_delete)))
        {
            ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).close();
            listener = this.clickListener;
            if (listener != null)
            {
                if (view == null) {
                    Intrinsics.throwNpe();
                }
                DeviceContact contact = this.contact;
                if (contact == null) {
                    Intrinsics.throwNpe();
                }
                listener.onDeleteClick(view, contact);
            }
        }
    }
}

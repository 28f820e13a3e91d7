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
import vn.ralrerio.onecontact.data.Contact;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.data.OnDeviceContactClickListener;
import vn.ralrerio.onecontact.ui.view.AvenirTextView;
import com.daimajia.swipe.SwipeLayout;
import vn.ralrerio.onecontact.util.ImageUtil;

public final class DeviceContactViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener
{
    private DeviceContact contact;
    private OnDeviceContactClickListener clickListener;

    public DeviceContactViewHolder(ViewGroup paramViewGroup)
    {
        super(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.holder_device_contact, paramViewGroup, false));
        ButterKnife.bind(this, this.itemView);
        ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).setRightSwipeEnabled(false);
    }

    public final void render(DeviceContact paramDeviceContact, OnDeviceContactClickListener paramDeviceContactClickListener)
    {
        this.contact = paramDeviceContact;
        this.clickListener = paramDeviceContactClickListener;
        DeviceContact localContact = this.contact;
        if (localContact != null)
        {
            Object localObject = this.itemView.findViewById(R.id.tvContactName);
            ((AvenirTextView)localObject).setText((CharSequence)localContact.getName());
            localObject = this.itemView.findViewById(R.id.tvContactPhone);
            ((AvenirTextView)localObject).setText((CharSequence)localContact.getOriginalPhone());
            CircleImageView localCircleImageView = (CircleImageView)this.itemView.findViewById(R.id.imgContactAvatar);
            View localView = this.itemView;
            localCircleImageView.setImageBitmap(ImageUtil.loadAvatar(localView.getContext(), localContact.getNote(), localContact.getName()));
            ((ConstraintLayout)this.itemView.findViewById(R.id.topLayout)).setOnClickListener((View.OnClickListener)this);
            ((ImageView)this.itemView.findViewById(R.id.imgInfo)).setOnClickListener((View.OnClickListener)this);
            ((ImageView)this.itemView.findViewById(R.id.btn_call)).setOnClickListener((View.OnClickListener)this);
            ((ImageView)this.itemView.findViewById(R.id.btn_message)).setOnClickListener((View.OnClickListener)this);
            ((ImageView)this.itemView.findViewById(R.id.btn_delete)).setOnClickListener((View.OnClickListener)this);
        }
    }

    // Every action closes the swipe layout before notifying the listener.
    @Override
    public void onClick(View paramView)
    {
        OnDeviceContactClickListener localListener;
        if (Intrinsics.areEqual(paramView, this.itemView.findViewById(R.id.topLayout)))
        {
            ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).close();
            localListener = this.clickListener;
            if (localListener == null) {
                return;
            }
            if (paramView == null) {
                Intrinsics.throwNpe();
            }
            String localPhone = this.contact.getPhone();
            Intrinsics.checkExpressionValueIsNotNull(localPhone, "mContact!!.phone");
            localListener.onPhoneClick(paramView, localPhone);
            return;
        }
        if (Intrinsics.areEqual(paramView, this.itemView.findViewById(R.id.imgInfo)))
        {
            ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).close();
            localListener = this.clickListener;
            if (localListener != null)
            {
                View localView = this.itemView;
                DeviceContact localContact = this.contact;
                if (localContact == null) {
                    Intrinsics.throwNpe();
                }
                localListener.onContactAction(localView, (Contact)localContact);
            }
            return;
        }
        if (Intrinsics.areEqual(paramView, this.itemView.findViewById(R.id.btn_call)))
        {
            ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).close();
            localListener = this.clickListener;
            if (localListener == null) {
                return;
            }
            if (paramView == null) {
                Intrinsics.throwNpe();
            }
            String localPhone = this.contact.getOriginalPhone();
            Intrinsics.checkExpressionValueIsNotNull(localPhone, "mContact!!.originalPhone");
            localListener.onPhoneClick(paramView, localPhone);
            return;
        }
        if (Intrinsics.areEqual(paramView, this.itemView.findViewById(R.id.btn_message)))
        {
            ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).close();
            localListener = this.clickListener;
            if (localListener != null)
            {
                if (paramView == null) {
                    Intrinsics.throwNpe();
                }
                DeviceContact localContact = this.contact;
                if (localContact == null) {
                    Intrinsics.throwNpe();
                }
                localListener.onMessageClick(paramView, localContact);
            }
            return;
        }
        if (Intrinsics.areEqual(paramView, this.itemView.findViewById(R.id.btn_delete)))
        {
            ((SwipeLayout)this.itemView.findViewById(R.id.swipeLayout)).close();
            localListener = this.clickListener;
            if (localListener != null)
            {
                if (paramView == null) {
                    Intrinsics.throwNpe();
                }
                DeviceContact localContact = this.contact;
                if (localContact == null) {
                    Intrinsics.throwNpe();
                }
                localListener.onDeleteClick(paramView, localContact);
            }
        }
    }
}

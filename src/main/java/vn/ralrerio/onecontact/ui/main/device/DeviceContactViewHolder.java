package vn.ralrerio.onecontact.ui.main.device;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import d.e.b.j;
import d.l;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.AppResources.ViewIds;
import vn.ralrerio.onecontact.data.Contact;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.data.OnDeviceContactClickListener;
import vn.ralrerio.onecontact.ui.view.AvenirTextView;
import vn.ralrerio.onecontact.ui.view.swipe_layout.SwipeLayout;
import vn.ralrerio.onecontact.util.ImageUtil;

@l(a = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0016J\u0018\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\u000f\u001a\u00020\u00072\b\u0010\u0010\u001a\u0004\u0018\u00010\tR\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011", b = {"Lvn/ralrerio/onecontact/ui/main/contact/device/DeviceContactViewHolder;",
        "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/View$OnClickListener;", "viewGroup",
        "Landroid/view/ViewGroup;", "(Landroid/view/ViewGroup;)V", "mContact",
        "Lvn/ralrerio/onecontact/data/DeviceContact;", "mItemClickListener",
        "Lvn/ralrerio/onecontact/data/OnDeviceContactClickListener;", "onClick", "", "it", "Landroid/view/View;",
        "render", "contact", "listener", "app_prodRelease"})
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
        ((SwipeLayout)this.itemView.findViewById(ViewIds.swipeLayout)).setRightSwipeEnabled(false);
        ((ImageView)this.itemView.findViewById(ViewIds.imgInfo)).setVisibility(4);
    }

    public final void render(DeviceContact paramDeviceContact, OnDeviceContactClickListener paramDeviceContactClickListener)
    {
        this.contact = paramDeviceContact;
        this.clickListener = paramDeviceContactClickListener;
        DeviceContact localContact = this.contact;
        if (localContact != null)
        {
            Object localObject = this.itemView.findViewById(ViewIds.tvContactName);
            ((AvenirTextView)localObject).setText((CharSequence)localContact.getName());
            localObject = this.itemView.findViewById(ViewIds.tvContactPhone);
            ((AvenirTextView)localObject).setText((CharSequence)localContact.getOriginalPhone());
            CircleImageView localCircleImageView = (CircleImageView)this.itemView.findViewById(ViewIds.imgContactAvatar);
            View localView = this.itemView;
            localCircleImageView.setImageBitmap(ImageUtil.loadAvatar(localView.getContext(), localContact.getNote(), localContact.getName()));
            ((ConstraintLayout)this.itemView.findViewById(ViewIds.topLayout)).setOnClickListener((View.OnClickListener)this);
            ((ImageView)this.itemView.findViewById(ViewIds.imgInfo)).setOnClickListener((View.OnClickListener)this);
            ((ImageView)this.itemView.findViewById(ViewIds.btn_call)).setOnClickListener((View.OnClickListener)this);
            ((ImageView)this.itemView.findViewById(ViewIds.btn_message)).setOnClickListener((View.OnClickListener)this);
            ((ImageView)this.itemView.findViewById(ViewIds.btn_delete)).setOnClickListener((View.OnClickListener)this);
        }
    }

    // Every action closes the swipe layout before notifying the listener.
    @Override
    public void onClick(View paramView)
    {
        OnDeviceContactClickListener localListener;
        if (j.a(paramView, this.itemView.findViewById(ViewIds.topLayout)))
        {
            ((SwipeLayout)this.itemView.findViewById(ViewIds.swipeLayout)).close();
            localListener = this.clickListener;
            if (localListener == null) {
                return;
            }
            if (paramView == null) {
                j.a();
            }
            String localPhone = this.contact.getPhone();
            j.a(localPhone, "mContact!!.phone");
            localListener.onPhoneClick(paramView, localPhone);
            return;
        }
        if (j.a(paramView, this.itemView.findViewById(ViewIds.imgInfo)))
        {
            ((SwipeLayout)this.itemView.findViewById(ViewIds.swipeLayout)).close();
            localListener = this.clickListener;
            if (localListener != null)
            {
                View localView = this.itemView;
                DeviceContact localContact = this.contact;
                if (localContact == null) {
                    j.a();
                }
                localListener.onContactAction(localView, (Contact)localContact);
            }
            return;
        }
        if (j.a(paramView, this.itemView.findViewById(ViewIds.btn_call)))
        {
            ((SwipeLayout)this.itemView.findViewById(ViewIds.swipeLayout)).close();
            localListener = this.clickListener;
            if (localListener == null) {
                return;
            }
            if (paramView == null) {
                j.a();
            }
            String localPhone = this.contact.getOriginalPhone();
            j.a(localPhone, "mContact!!.originalPhone");
            localListener.onPhoneClick(paramView, localPhone);
            return;
        }
        if (j.a(paramView, this.itemView.findViewById(ViewIds.btn_message)))
        {
            ((SwipeLayout)this.itemView.findViewById(ViewIds.swipeLayout)).close();
            localListener = this.clickListener;
            if (localListener != null)
            {
                if (paramView == null) {
                    j.a();
                }
                DeviceContact localContact = this.contact;
                if (localContact == null) {
                    j.a();
                }
                localListener.onMessageClick(paramView, localContact);
            }
            return;
        }
        if (j.a(paramView, this.itemView.findViewById(ViewIds.btn_delete)))
        {
            ((SwipeLayout)this.itemView.findViewById(ViewIds.swipeLayout)).close();
            localListener = this.clickListener;
            if (localListener != null)
            {
                if (paramView == null) {
                    j.a();
                }
                DeviceContact localContact = this.contact;
                if (localContact == null) {
                    j.a();
                }
                localListener.onDeleteClick(paramView, localContact);
            }
        }
    }
}

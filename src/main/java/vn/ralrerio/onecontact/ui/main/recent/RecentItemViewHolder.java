/*
 * Binds one call-history row. bind works out the other party from the call's direction, fills the
 * name, phone, direction icon, avatar and time, and sets click handlers that forward to an
 * OnRecentItemClickListener.
 */
package vn.ralrerio.onecontact.ui.main.recent;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.db.entity.HistoryDB;
import vn.ralrerio.onecontact.util.DateUtil;
import vn.ralrerio.onecontact.util.ImageUtil;

public class RecentItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imgAvatar) CircleImageView vImgAvatar;
    @BindView(R.id.name) TextView vName;
    @BindView(R.id.phone) TextView vPhone;
    @BindView(R.id.date) TextView vDate;
    @BindView(R.id.icon) ImageView vIcon;

    @BindView(R.id.iconInfo) ImageView vInfoButton;

    /**
     * item and listener are kept so that clicks, which happen later, report the entry and listener
     * from the latest bind.
     */
    private HistoryDB item;

    private OnRecentItemClickListener listener;

    public RecentItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(HistoryDB item, OnRecentItemClickListener listener){
        this.item = item;
        this.listener = listener;
        String targetPhone = "";
        // A null item leaves the views and click handlers from any earlier bind in place, because
        // nothing here resets them.
        if(this.item != null) {
            // Outgoing calls show the recipient (toPhone) and incoming calls show the caller
            // (fromPhone). That number is also the target when the row is tapped.
            if(item.isOutgoing()){
                // With a contact name, the number goes on its own line. Without one, the number
                // becomes the name and the phone line is set to GONE.
                if(!TextUtils.isEmpty(item.getContactName())){
                    vName.setText(displayName(item.getContactName(), item.getToPhone()));
                    vPhone.setText(item.getToPhone());
                    vPhone.setVisibility(View.VISIBLE);
                }else {
                    vName.setText(item.getToPhone());
                    vPhone.setText("");
                    vPhone.setVisibility(View.GONE);
                }
                // Status 1 picks the green icon, and any other status picks the red one.
                vIcon.setImageResource(item.getStatus()==1? R.drawable.ic_outgoing_call_green: R.drawable.ic_outgoing_call_red);
                targetPhone = item.getToPhone();
            }else {
                if(!TextUtils.isEmpty(item.getContactName())){
                    vName.setText(displayName(item.getContactName(), item.getFromPhone()));
                    vPhone.setText(item.getFromPhone());
                    vPhone.setVisibility(View.VISIBLE);
                }else {
                    vName.setText(item.getFromPhone());
                    vPhone.setText("");
                    vPhone.setVisibility(View.GONE);
                }
                vIcon.setImageResource(item.getStatus()==1? R.drawable.ic_incoming_call_green: R.drawable.ic_incoming_call_red);
                targetPhone = item.getFromPhone();
            }
            vImgAvatar.setImageBitmap(ImageUtil.loadAvatar(itemView.getContext(), item.getAvatar(), item.getContactName()));
            vDate.setText(DateUtil.INSTANCE.formatUnixTime(DateUtil.INSTANCE.getHourFormat(), item.getTimestamp()));
            // Copied into a final local because the lambda below can only capture an effectively
            // final value.
            final String _targetPhone = targetPhone;
            vInfoButton.setOnClickListener(this::onInfoClick);
            // Both handlers are replaced on each non-null bind, so a reused holder reports its
            // current entry.
            itemView.setOnClickListener(view -> onItemClick(_targetPhone, view));
        }
    }


    // Unknown numbers are shown by their phone number instead of the placeholder name
    private String displayName(String name, String phone){
        // Callers pass only non-empty names, so equals is never called on null here.
        return name.equals("Số máy lạ")? phone: name;
    }

    private void onInfoClick(View v){
        // If bind was given a null listener, clicks do nothing.
        if(listener!=null){
            listener.onInfoIconClick(v, item);
        }
    }

    private void onItemClick(String targetPhone, View v){
        if(listener!=null){
            listener.onHistoryItemClick(v, targetPhone);
        }
    }


}

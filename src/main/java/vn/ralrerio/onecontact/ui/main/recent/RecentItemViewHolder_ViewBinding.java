/*
 * Fills RecentItemViewHolder's six view fields from a row view by id and type, and clears them on
 * unbind. Each lookup is required, so a layout that lacks imgAvatar, name, phone, date, icon or
 * iconInfo, or has a view of the wrong type under one of those ids, fails when this object is
 * built rather than later.
 */
package vn.ralrerio.onecontact.ui.main.recent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.ralrerio.onecontact.R;

public class RecentItemViewHolder_ViewBinding implements Unbinder {
  private RecentItemViewHolder target;

  public RecentItemViewHolder_ViewBinding(RecentItemViewHolder target, View source) {
    this.target = target;

    target.vImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'vImgAvatar'", CircleImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    target.vPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'vPhone'", TextView.class);
    target.vDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'vDate'", TextView.class);
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", ImageView.class);
    target.vInfoButton = Utils.findRequiredViewAsType(source, R.id.iconInfo, "field 'vInfoButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read and the field nulled before the views are cleared, so unbind can run only
    // once and a second call throws IllegalStateException.
    RecentItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImgAvatar = null;
    target.vName = null;
    target.vPhone = null;
    target.vDate = null;
    target.vIcon = null;
    target.vInfoButton = null;
  }
}

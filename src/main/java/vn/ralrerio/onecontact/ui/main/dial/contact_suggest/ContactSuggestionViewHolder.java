/*
 * Binds one device contact to a suggestion row. render writes the contact's name and original
 * phone into two text views, sets an avatar bitmap built from the contact's note and name, and
 * attaches a click handler that passes the row view and the contact to an optional listener. The
 * views are looked up on each render call rather than held in fields.
 */
package vn.ralrerio.onecontact.ui.main.dial.contact_suggest;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.jvm.internal.Intrinsics;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.ItemClickListener;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.ui.view.AvenirTextView;
import vn.ralrerio.onecontact.util.ImageUtil;

public final class ContactSuggestionViewHolder extends RecyclerView.ViewHolder {
   public ContactSuggestionViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      ButterKnife.bind(this, itemView);
   }

   /**
    * Call this on every bind. The click handler captures this item, so each call replaces the
    * earlier handler and a recycled row reports its current contact.
    */
   public final void render(final DeviceContact item, final ItemClickListener<DeviceContact> listener) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      View root = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
      AvenirTextView nameView = root.findViewById(R.id.tvSuggestName);
      Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.tvSuggestName");
      nameView.setText(item.getName());
      root = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
      AvenirTextView phoneView = root.findViewById(R.id.tvSuggestPhone);
      Intrinsics.checkExpressionValueIsNotNull(phoneView, "itemView.tvSuggestPhone");
      phoneView.setText(item.getOriginalPhone());
      root = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
      CircleImageView avatarView = root.findViewById(R.id.imgAvatar);
      View avatarRoot = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(avatarRoot, "itemView");
      Context context = avatarRoot.getContext();
      // A new bitmap is set on each bind; ImageUtil works out what it shows from the note and the
      // name.
      Bitmap avatar = ImageUtil.loadAvatar(context, item.getNote(), item.getName());
      avatarView.setImageBitmap(avatar);
      this.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ItemClickListener<DeviceContact> clickListener = listener;
            // A null listener is allowed, and clicks are then ignored.
            if(clickListener != null) {
               Intrinsics.checkExpressionValueIsNotNull(it, "it");
               clickListener.itemClick(it, item);
            }

         }
      });
   }
}

package vn.ralrerio.onecontact.ui.main.dial.contact_suggest;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.ItemClickListener;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.ui.view.AvenirTextView;
import vn.ralrerio.onecontact.util.ImageUtil;

@Metadata(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u000e\u0010\t\u001a\n\u0012\u0004\u0012\u00020\b\u0018\u00010\n\u00a8\u0006\u000b", d2 = {"Lvn/ralrerio/onecontact/ui/main/dial/contact_suggest/ContactSuggestionViewHolder;", "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "render", "", "item", "Lvn/ralrerio/onecontact/data/DeviceContact;", "listener", "Lvn/ralrerio/onecontact/core/ItemClickListener;", "app_prodRelease"})
public final class ContactSuggestionViewHolder extends RecyclerView.ViewHolder {
   public ContactSuggestionViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      ButterKnife.bind(this, itemView);
   }

   public final void render(final DeviceContact item, final ItemClickListener<DeviceContact> listener) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      View root = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
      AvenirTextView nameView = (AvenirTextView)root.findViewById(R.id.tvSuggestName);
      Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.tvSuggestName");
      nameView.setText((CharSequence)item.getName());
      root = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
      AvenirTextView phoneView = (AvenirTextView)root.findViewById(R.id.tvSuggestPhone);
      Intrinsics.checkExpressionValueIsNotNull(phoneView, "itemView.tvSuggestPhone");
      phoneView.setText((CharSequence)item.getDisplayName());
      root = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
      CircleImageView avatarView = (CircleImageView)root.findViewById(R.id.imgAvatar);
      View avatarRoot = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(avatarRoot, "itemView");
      Context context = avatarRoot.getContext();
      Bitmap avatar = ImageUtil.loadAvatar(context, item.getNote(), item.getName());
      avatarView.setImageBitmap(avatar);
      this.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ItemClickListener<DeviceContact> clickListener = listener;
            if(clickListener != null) {
               Intrinsics.checkExpressionValueIsNotNull(it, "it");
               clickListener.itemClick(it, item);
            }

         }
      }));
   }
}

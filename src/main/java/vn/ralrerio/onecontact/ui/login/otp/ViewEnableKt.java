package vn.ralrerio.onecontact.ui.login.otp;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewEnableKt {
   /**
    * A disabled view is dimmed to half opacity. An enabled view is fully opaque.
    */
   public static final void enable(View $receiver, boolean isEnable) {
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      float alpha;
      if (isEnable) {
         $receiver.setEnabled(true);
         alpha = 1.0F;
      } else {
         $receiver.setEnabled(false);
         alpha = 0.5F;
      }

      $receiver.setAlpha(alpha);
   }
}

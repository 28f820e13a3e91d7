/*
 * Toggles a view's enabled state and sets its alpha to match: 1.0 when enabled and 0.5 when
 * disabled, so disabled controls look dimmed.
 */
package vn.ralrerio.onecontact.ui.login.otp;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewEnableKt {
   public static final void enable(View view, boolean isEnable) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      float alpha;
      if (isEnable) {
         view.setEnabled(true);
         alpha = 1.0F;
      } else {
         view.setEnabled(false);
         alpha = 0.5F;
      }

      view.setAlpha(alpha);
   }
}

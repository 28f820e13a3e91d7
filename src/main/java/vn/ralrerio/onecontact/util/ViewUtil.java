/*
 * Singleton view helpers. One sets a view's elevation from a dp value; the other configures an
 * AutoFitEditText as a non-focusable text display with fixed size limits and a bundled font.
 */
package vn.ralrerio.onecontact.util;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.autofit.et.lib.AutoFitEditText;

public final class ViewUtil {
	public static final ViewUtil INSTANCE = new ViewUtil ();
	private ViewUtil () {
	}

	public final void elevate (final View view, final float dp) {
		// The dp value is converted with ImageUtil.dpToPx, so 4dp on a 320 dpi screen gives 8 px.
		ViewCompat.setElevation (view, ImageUtil.dpToPx (view.getContext (), dp));
	}

	public final void setupAutoFitEditText (final AutoFitEditText editText) {
		editText.setEnabled (true);
		// The field stays enabled but cannot gain focus from touch or keys.
		editText.setFocusableInTouchMode (false);
		editText.setFocusable (false);
		editText.setEnableSizeCache (false);
		editText.setMaxHeight (400);
		editText.setMinTextSize (16f);
		final Context context = editText.getContext ();
		// The font is loaded from assets/fonts, and a new Typeface is created on each call.
		editText.setTypeface (ImageUtil.loadTypeface (context.getAssets (), "VIE-HandelGothic Medium.otf"));
	}
}

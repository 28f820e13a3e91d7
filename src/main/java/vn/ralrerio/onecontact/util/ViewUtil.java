package vn.ralrerio.onecontact.util;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.autofit.et.lib.AutoFitEditText;

public final class ViewUtil {
	public static final ViewUtil INSTANCE = new ViewUtil ();
	private ViewUtil () {
	}

	public final void elevate (final View v, final float dp) {
		ViewCompat.setElevation (v, ImageUtil.dpToPx (v.getContext (), dp));
	}

	/**
	 * Enabled but not focusable, so it shows text without taking focus. The font comes from
	 * assets/fonts/ and is reloaded on every call.
	 */
	public final void setupAutoFitEditText (final AutoFitEditText v) {
		v.setEnabled (true);
		v.setFocusableInTouchMode (false);
		v.setFocusable (false);
		v.setEnableSizeCache (false);
		v.setMaxHeight (400);
		v.setMinTextSize (16f);
		final Context context = v.getContext ();
		v.setTypeface (ImageUtil.loadTypeface (context.getAssets (), "VIE-HandelGothic Medium.otf"));
	}
}

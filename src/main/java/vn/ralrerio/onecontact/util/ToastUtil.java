package vn.ralrerio.onecontact.util;

import android.widget.Toast;

import vn.ralrerio.onecontact.core.MainApp;

public final class ToastUtil {
	public static final ToastUtil INSTANCE = new ToastUtil ();
	private ToastUtil () {
	}

	/**
	 * Uses the application context, so MainApp.onCreate must already have run.
	 */
	public final void showToast (final String msg) {
		final MainApp app = MainApp.getInstance ();
		Toast.makeText (app.getApplicationContext (), msg, Toast.LENGTH_SHORT).show ();
	}
}

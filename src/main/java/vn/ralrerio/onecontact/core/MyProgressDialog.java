/*
 * Builds a progress dialog from layout_progressbar with no title and a transparent window, so only
 * the layout's content shows. All setup runs in the constructor, before the dialog can be shown.
 */
package vn.ralrerio.onecontact.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import vn.ralrerio.onecontact.R;

/**
 * Untitled progress dialog showing layout_progressbar; the public constructor always makes it
 * non-cancelable.
 */
public final class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        super(context);
        init(context, false);
    }

    private final void init(Context context, boolean cancelable) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The public constructor always passes false, so neither the back key nor a touch outside
        // dismisses the dialog; the caller must dismiss it.
        setCancelable(cancelable);
        setContentView(R.layout.layout_progressbar);
        if (getWindow() != null) {
            Window window = getWindow();
            if (window == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }
            // A transparent window background leaves only the layout's content visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public Window getWindow() {
        return super.getWindow();
    }
}

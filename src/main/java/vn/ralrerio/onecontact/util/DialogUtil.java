package vn.ralrerio.onecontact.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.b_2;
import android.view.LayoutInflater;
import android.widget.TextView;

import vn.ralrerio.onecontact.R;

public class DialogUtil {

    /**
     * Non-cancelable dialog with two buttons
     */
    public static b_2 showConfirmDialog(Activity activity, String message,
            String positiveLabel, DialogInterface.OnClickListener positiveListener,
            String negativeLabel, DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnDismissListener onDismissListener) {
        // Passes false as isCancelable, so this dialog only differs from showDualButtonDialog in
        // that fixed choice.
        return showDualButtonDialog(
                activity,
                message,
                false,
                positiveLabel,
                positiveListener,
                negativeLabel,
                negativeListener,
                onDismissListener);
    }

    /**
     * Dialog with a single button and a cancel listener
     */
    public static b_2 showCancelableDialog(Activity activity, String message,
            String positiveButtonLabel, boolean isCancelable,
            DialogInterface.OnClickListener clickListener,
            DialogInterface.OnCancelListener cancelListener,
            DialogInterface.OnDismissListener dismissListener) {
        // Single positive button; whether back or outside touches cancel it is left to
        // isCancelable.
        b_2.a_2 builder = new b_2.a_2(activity)
                .b(createDialogView(activity, message))
                .a(positiveButtonLabel, clickListener)
                .a(isCancelable)
                .a(cancelListener)
                .a(dismissListener);
        return builder.b();
    }

    /**
     * Dialog with two buttons
     */
    public static b_2 showDualButtonDialog(Activity activity, String message,
            boolean isCancelable,
            String positiveLabel, DialogInterface.OnClickListener posListener,
            String negativeLabel, DialogInterface.OnClickListener negListener,
            DialogInterface.OnDismissListener dismissListener) {
        b_2.a_2 builder = new b_2.a_2(activity)
                .b(createDialogView(activity, message))
                .a(isCancelable)
                .a(positiveLabel, posListener)
                .b(negativeLabel, negListener)
                .a(dismissListener);

        return builder.b();
    }

    private static TextView createDialogView(Activity activity, String msg) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The root of layout_alert_dialog must be a TextView or this cast throws
        // ClassCastException. With a null parent, the root's own layout parameters are not
        // applied.
        TextView dialogView = (TextView) inflater.inflate(R.layout.layout_alert_dialog, null);
        dialogView.setText(msg);
        return dialogView;
    }

}

/*
 * Builds AlertDialogs whose body is a single inflated TextView showing the message, with one or
 * two buttons and caller-supplied listeners. The confirm variant delegates to the two-button
 * builder with cancelling turned off. Each method returns a created dialog without showing it, so
 * the caller must still call show().
 */
package vn.ralrerio.onecontact.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.TextView;

import vn.ralrerio.onecontact.R;

public class DialogUtil {

    /**
     * Non-cancelable dialog with two buttons
     */
    public static AlertDialog showConfirmDialog(Activity activity, String message,
            String positiveLabel, DialogInterface.OnClickListener positiveListener,
            String negativeLabel, DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnDismissListener onDismissListener) {
        // Passing false means back presses and outside touches cannot close the dialog; only the
        // buttons dismiss it.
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
    public static AlertDialog showCancelableDialog(Activity activity, String message,
            String positiveButtonLabel, boolean isCancelable,
            DialogInterface.OnClickListener clickListener,
            DialogInterface.OnCancelListener cancelListener,
            DialogInterface.OnDismissListener dismissListener) {
        // The cancel listener runs only when isCancelable is true and the user backs out or taps
        // outside. A button press dismisses without cancelling, so only the dismiss listener runs
        // then.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(createDialogView(activity, message))
                .setPositiveButton(positiveButtonLabel, clickListener)
                .setCancelable(isCancelable)
                .setOnCancelListener(cancelListener)
                .setOnDismissListener(dismissListener);
        return builder.create();
    }

    /**
     * Dialog with two buttons
     */
    public static AlertDialog showDualButtonDialog(Activity activity, String message,
            boolean isCancelable,
            String positiveLabel, DialogInterface.OnClickListener posListener,
            String negativeLabel, DialogInterface.OnClickListener negListener,
            DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(createDialogView(activity, message))
                .setCancelable(isCancelable)
                .setPositiveButton(positiveLabel, posListener)
                .setNegativeButton(negativeLabel, negListener)
                .setOnDismissListener(dismissListener);

        return builder.create();
    }

    /**
     * The layout's root must be a TextView or the cast fails. It is inflated with no parent
     * because the dialog supplies its own container.
     */
    private static TextView createDialogView(Activity activity, String msg) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        TextView dialogView = (TextView) inflater.inflate(R.layout.layout_alert_dialog, null);
        dialogView.setText(msg);
        return dialogView;
    }

}

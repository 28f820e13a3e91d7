/*
 * Turns dial-pad events into calls on the attached DialViewListener. Digit keys and clear are
 * passed straight on, and the call button picks one of three outcomes. initialize must run with
 * the fragment's arguments before the call button is used, since isCallTransfer is set only there.
 * sessionManager is filled by the injection in onInitialized. Every event checks getListener for
 * null first, so events that arrive while no view is attached are dropped.
 */
package vn.ralrerio.onecontact.ui.main.dial;

import android.os.Bundle;
import android.text.TextUtils;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;

/**
 * Dial pad logic: keys go to the view, and the call button transfers the running call, calls
 * through the app when logged in, or hands the number to the phone's own dialer.
 */
public final class DialViewModel extends BaseViewModel<DialViewModel.DialViewListener> {
    /**
     * Filled by the injection in onInitialized. onCallBtnClicked reads it only for a non-empty
     * number outside transfer mode.
     */
    public SessionManager sessionManager;
    /**
     * False unless the arguments ask for a transfer; a null Bundle also leaves it false.
     */
    private boolean isCallTransfer;

    public interface DialViewListener extends BaseViewModel.Listener {
        void setPhone(String key);

        void onClearNumber();

        void onPerformCall(String phone);

        void onTransferCall(String phone);

        void onDirectToNativePhoneApp(String phone);
    }

    @Override
    protected void onInitialized() {
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected void onDetach() {
    }

    /**
     * Reads the fragment's arguments; "Is_CallTransfer" turns the call button into a transfer.
     */
    public final void initialize(Bundle args) {
        this.isCallTransfer = args != null && args.getBoolean("Is_CallTransfer", false);
    }

    public final void onNumberClick(String key) {
        DialViewListener listener = getListener();
        if (listener != null) {
            listener.setPhone(key);
        }
    }

    public final void onClearNumber() {
        DialViewListener listener = getListener();
        if (listener != null) {
            listener.onClearNumber();
        }
    }

    public final void onCallBtnClicked(String phone) {
        DialViewListener listener = getListener();
        if (listener == null) {
            return;
        }
        // In transfer mode the number goes to the view even when it is empty, with null turned
        // into "", so the view decides what an empty transfer means. Outside transfer mode an
        // empty or null number does nothing.
        if (isCallTransfer) {
            listener.onTransferCall(phone == null ? "" : phone);
        } else if (!TextUtils.isEmpty(phone)) {
            // With an access token the app places the call itself. Without one, for example when
            // the app is used without an account, the number is handed to the phone's dialer.
            if (sessionManager.hasAccessToken()) {
                listener.onPerformCall(phone);
            } else {
                listener.onDirectToNativePhoneApp(phone);
            }
        }
    }
}

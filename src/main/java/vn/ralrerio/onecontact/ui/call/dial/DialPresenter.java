/*
 * Passes each dial-pad action (digit append, deletion, DTMF send, transfer request and closing)
 * straight to the attached DialView listener with its argument unchanged; no method here keeps
 * state or changes the input.
 */
package vn.ralrerio.onecontact.ui.call.dial;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;

public class DialPresenter extends BaseViewModel<DialPresenter.DialView> {

    /**
     * Package-private so DialPresenterInjector in the same package can assign it.
     */
    SessionManager sessionManager;

    /**
     * Package-private, unlike the other forwarding methods, so only classes in this package can
     * append text.
     */
    void appendDigit(String text) {
        getListener().appendText(text);
    }

    public void sendDtmf(String text) {
        getListener().sendDtmf(text);
    }

    public void requestTransfer(String phone) {
        getListener().requestTransfer(phone);
    }

    /**
     * sessionManager stays null until this injection runs.
     */
    @Override
    protected void onInitialized() {
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected void onDetach() {

    }

    public void closeDial() {
        getListener().closeDial();
    }

    public void deleteDigit() {
        getListener().deleteDigit();
    }

    public interface DialView extends Listener {
        void deleteDigit();

        void closeDial();

        void appendText(String text);

        void sendDtmf(String text);

        void requestTransfer(String phone);
    }
}

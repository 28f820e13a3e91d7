package vn.ralrerio.onecontact.ui.call.dial;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;

public class DialPresenter extends BaseViewModel<DialPresenter.DialView> {

    SessionManager callManager;

    void appendDigit(String text) {
        getListener().appendText(text);
    }

    public void setPhoneNumber(String text) {
        getListener().setText(text);
    }

    public void showDialError(String errorMessage) {
        getListener().showError(errorMessage);
    }

    /**
     * callManager stays null until this injection runs.
     */
    @Override
    protected void onInitialized() {
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected void onDetach() {

    }

    /**
     * Despite its name, this only forwards to the view's makeCall().
     */
    public void unsubscribe() {
        getListener().makeCall();
    }

    public void onHideClick() {
        getListener().hideDial();
    }

    /**
     * Callbacks the presenter sends to its view; every public action above maps to one of them.
     */
    public interface DialView extends Listener {
        void hideDial();

        void makeCall();

        void appendText(String text);

        void setText(String text);

        void showError(String error);
    }
}

package vn.ralrerio.onecontact.ui.login;


import vn.ralrerio.onecontact.core.BaseViewModel;

public final class LoginActivityViewModel extends BaseViewModel<LoginActivityViewModel.LoginActivityListener> {
    @Override
    protected void onDetach() {
    }

    @Override
    protected void onInitialized() {
    }

    public interface LoginActivityListener extends BaseViewModel.Listener {
    }
}

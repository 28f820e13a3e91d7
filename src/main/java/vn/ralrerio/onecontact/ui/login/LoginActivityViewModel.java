package vn.ralrerio.onecontact.ui.login;

import d.l;

import vn.ralrerio.onecontact.core.BaseViewModel;

@l(a = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0007B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0004\u001a\u00020\u0005H\u0014J\b\u0010\u0006\u001a\u00020\u0005H\u0014\u00a8\u0006\b", b = {"Lvn/ralrerio/onecontact/ui/login/LoginActivityViewModel;", "Lvn/ralrerio/onecontact/core/BaseViewModel;", "Lvn/ralrerio/onecontact/ui/login/LoginActivityViewModel$LoginActivityListener;", "()V", "onDetach", "", "onInitialized", "LoginActivityListener", "app_prodRelease"})
public final class LoginActivityViewModel extends BaseViewModel<LoginActivityViewModel.LoginActivityListener> {
    @Override // vn.ralrerio.onecontact.core.BaseViewModel
    protected void onDetach() {
    }

    @Override // vn.ralrerio.onecontact.core.BaseViewModel
    protected void onInitialized() {
    }

    @l(a = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", b = {"Lvn/ralrerio/onecontact/ui/login/LoginActivityViewModel$LoginActivityListener;", "Lvn/ralrerio/onecontact/core/BaseViewModel$Listener;", "app_prodRelease"})
    public interface LoginActivityListener extends BaseViewModel.Listener {
    }
}

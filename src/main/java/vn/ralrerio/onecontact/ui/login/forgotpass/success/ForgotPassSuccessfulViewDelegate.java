package vn.ralrerio.onecontact.ui.login.forgotpass.success;

import d.l;

import vn.ralrerio.onecontact.core.BaseViewModel;

@l(a = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", b = {"Lvn/ralrerio/onecontact/ui/login/forgotpass/success/ForgotPassSuccessfulViewDelegate;",
        "Lvn/ralrerio/onecontact/core/BaseViewModel$Listener;", "app_prodRelease"})
public interface ForgotPassSuccessfulViewDelegate extends BaseViewModel.Listener {

}

/*
 * Adds no callbacks beyond the base view model listener it extends.
 */
package vn.ralrerio.onecontact.ui.login.forgotpass.success;


import vn.ralrerio.onecontact.core.BaseViewModel;

public interface ForgotPassSuccessfulViewDelegate extends BaseViewModel.Listener {

}

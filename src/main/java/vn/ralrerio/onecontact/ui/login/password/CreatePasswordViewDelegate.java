/*
 * Callbacks a view receives from CreatePasswordViewModel: loading state, success, and an error
 * message that may be null.
 */
package vn.ralrerio.onecontact.ui.login.password;

import vn.ralrerio.onecontact.core.BaseViewModel;

public interface CreatePasswordViewDelegate extends BaseViewModel.Listener {
    void showLoading();

    void hideLoading();

    void onPasswordCreated();

    void showError(String error);
}

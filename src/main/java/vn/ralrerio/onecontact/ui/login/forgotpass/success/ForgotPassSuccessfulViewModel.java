/*
 * A view model for the success step that does no work: both BaseViewModel lifecycle hooks are
 * empty.
 */
package vn.ralrerio.onecontact.ui.login.forgotpass.success;

import vn.ralrerio.onecontact.core.BaseViewModel;

public final class ForgotPassSuccessfulViewModel extends BaseViewModel<ForgotPassSuccessfulViewDelegate> {
    @Override
    protected void onInitialized() {
    }

    @Override
    protected void onDetach() {
    }
}

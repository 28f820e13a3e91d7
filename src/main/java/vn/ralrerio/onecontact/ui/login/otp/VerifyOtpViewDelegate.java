/*
 * Callbacks a view receives from VerifyOtpViewModel: loading state, errors, the token from an OTP
 * check and the extension id from an OTP request.
 */
package vn.ralrerio.onecontact.ui.login.otp;

import vn.ralrerio.onecontact.core.BaseViewModel;

public interface VerifyOtpViewDelegate extends BaseViewModel.Listener {
    void showLoading();

    void hideLoading();

    void showError(String error);

    void onResult(boolean isSuccess, String token, String error);

    void onOtpRequested(boolean isSuccess, Integer extId, String error);
}

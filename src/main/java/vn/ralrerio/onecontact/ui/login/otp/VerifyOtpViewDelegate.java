package vn.ralrerio.onecontact.ui.login.otp;

import vn.ralrerio.onecontact.core.BaseViewModel;

public interface VerifyOtpViewDelegate extends BaseViewModel.Listener {
    void showLoading();

    void hideLoading();

    void showError(String error);

    void onResult(boolean isSuccess, String token, String error);

    void onOtpRequested(boolean isSuccess, Integer extId, String error);

    /**
     * Fills the arguments left out by a caller: bit 2 of mask drops the second argument, bit 4
     * the third.
     */
    final class VerifyOtpViewDelegateDefaults {
        private VerifyOtpViewDelegateDefaults() {
        }

        public static void onResult$default(VerifyOtpViewDelegate view, boolean isSuccess, String token, String error, int mask, Object handler) {
            view.onResult(isSuccess, (mask & 2) != 0 ? null : token, (mask & 4) != 0 ? null : error);
        }

        public static void onOtpRequested$default(VerifyOtpViewDelegate view, boolean isSuccess, Integer extId, String error, int mask, Object handler) {
            view.onOtpRequested(isSuccess, (mask & 2) != 0 ? null : extId, (mask & 4) != 0 ? null : error);
        }
    }
}

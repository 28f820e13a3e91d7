package vn.ralrerio.onecontact.ui.login.otp;

import vn.ralrerio.onecontact.core.http.APIConnector;

public final class VerifyOtpBinder {
   // Injects the API connector into the view model.
   public static void setApiConnector(VerifyOtpViewModel viewModel, APIConnector apiConnector) {
      // checkOtp and requestOtp read this field, so set it first.
      viewModel.apiConnector = apiConnector;
   }
}

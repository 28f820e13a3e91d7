package vn.ralrerio.onecontact.ui.login.password;

import vn.ralrerio.onecontact.core.http.APIConnector;

public final class CreatePasswordBinder {
   // Injects the API connector into the view model.
   public static void setApiConnector(CreatePasswordViewModel viewModel, APIConnector apiConnector) {
      // createPassword reads this field, so set it before any request.
      viewModel.apiConnector = apiConnector;
   }
}

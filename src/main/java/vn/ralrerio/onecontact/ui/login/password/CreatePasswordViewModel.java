/*
 * Submits a new password with a token and extension id through APIConnector.updatePassword and
 * reports the outcome to the attached view. The flow shows loading, hands the connector a
 * Function2 callback, then hides loading and calls onPasswordCreated or showError. The response
 * body is never read, so any non-null body counts as success.
 */
package vn.ralrerio.onecontact.ui.login.password;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import okhttp3.ResponseBody;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;

public final class CreatePasswordViewModel extends BaseViewModel<CreatePasswordViewDelegate> {
   /**
    * Must be set, for instance via CreatePasswordBinder.setApiConnector, before createPassword
    * runs; otherwise createPassword throws UninitializedPropertyAccessException.
    */
   public APIConnector apiConnector;

   // Gives the response callback access to the attached view.
   public static final CreatePasswordViewDelegate currentView(CreatePasswordViewModel viewModel) {
      return viewModel.getListener();
   }

   public final void createPassword(String token, int extId, String password) {
      Intrinsics.checkParameterIsNotNull(token, "token");
      Intrinsics.checkParameterIsNotNull(password, "password");
      CreatePasswordViewDelegate view = this.getListener();
      if (view != null) {
         view.showLoading();
      }

      APIConnector connector = this.apiConnector;
      if (connector == null) {
         // This throws, so updatePassword is never called with a null connector.
         Intrinsics.throwUninitializedPropertyAccessException("apiConnector");
      }

      final class CreatePasswordCallback extends Lambda implements Function2 {
         CreatePasswordCallback() {
            super(2);
         }

         @Override
         public Object invoke(Object response, Object errorMsg) {
            onResponse((ResponseBody) response, (String) errorMsg);
            return Unit.INSTANCE;
         }

         public final void onResponse(ResponseBody response, String errorMsg) {
            // The view is read again at response time because it may have detached while the
            // request was pending; if it is gone, the callback returns without doing anything.
            CreatePasswordViewDelegate[] views = {currentView(CreatePasswordViewModel.this)};
            boolean viewPresent = true;
            for (CreatePasswordViewDelegate item : views) {
               if (item == null) {
                  viewPresent = false;
                  break;
               }
            }
            // Nothing to update once the view is gone.
            if (!viewPresent) {
               return;
            }
            ArraysKt.filterNotNull(views);
            CreatePasswordViewDelegate attachedView = currentView(CreatePasswordViewModel.this);
            if (attachedView == null) {
               Intrinsics.throwNpe();
            }
            attachedView.hideLoading();

            ResponseBody[] responses = {response};
            boolean responsePresent = true;
            for (ResponseBody item : responses) {
               if (item == null) {
                  responsePresent = false;
                  break;
               }
            }
            // Success needs only a non-null body; its content is ignored and left unread.
            if (responsePresent) {
               ArraysKt.filterNotNull(responses);
               CreatePasswordViewDelegate successView = CreatePasswordViewModel.currentView(CreatePasswordViewModel.this);
               if (successView == null) {
                  Intrinsics.throwNpe();
               }
               successView.onPasswordCreated();
               return;
            }

            CreatePasswordViewDelegate errorView = CreatePasswordViewModel.currentView(CreatePasswordViewModel.this);
            if (errorView == null) {
               Intrinsics.throwNpe();
            }
            // On failure, a null errorMsg throws NullPointerException here instead of showing an
            // error; this callback has no try/catch because nothing in it throws a checked
            // exception.
            if (errorMsg == null) {
               Intrinsics.throwNpe();
            }
            errorView.showError(errorMsg);
         }
      }

      Function2 callback = new CreatePasswordCallback();
      connector.updatePassword(token, extId, password, callback);
   }

   /**
    * Holds no resources; a pending updatePassword callback is not cancelled.
    */
   @Override
   protected void onDetach() {
   }

   @Override
   protected void onInitialized() {
      AppComponentHolder.getInstance().inject(this);
   }
}

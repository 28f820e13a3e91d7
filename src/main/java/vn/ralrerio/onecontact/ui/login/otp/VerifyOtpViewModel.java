/*
 * Drives the two OTP login steps: requestOtp asks the server to send a code for a phone and
 * extension, and checkOtp submits that code for an extension id. Each call shows loading on the
 * attached view and passes APIConnector a Function2 callback that receives either a response body
 * or an error message. The callback hides loading, parses the JSON body and reports an extension
 * id or a token to the view delegate. apiConnector must be assigned, for instance through
 * VerifyOtpBinder.setApiConnector, before either request method runs.
 */
package vn.ralrerio.onecontact.ui.login.otp;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.util.Logger;

public final class VerifyOtpViewModel extends BaseViewModel<VerifyOtpViewDelegate> {
   /**
    * Public so the binder can set it; while it is null, both request methods throw
    * UninitializedPropertyAccessException.
    */
   public APIConnector apiConnector;

   // Gives the response callbacks access to the attached view.
   public static final VerifyOtpViewDelegate currentView(VerifyOtpViewModel viewModel) {
      return viewModel.getListener();
   }

   /**
    * The outcome arrives asynchronously through the view's onResult or showError, not as a return
    * value.
    */
   public final void checkOtp(int extId, String otp) {
      Intrinsics.checkParameterIsNotNull(otp, "otp");
      VerifyOtpViewDelegate view = this.getListener();
      if (view != null) {
         view.showLoading();
      }

      APIConnector connector = this.apiConnector;
      // This throws, so the connector call below never runs with a null connector.
      if (connector == null) {
         Intrinsics.throwUninitializedPropertyAccessException("apiConnector");
      }

      final class CheckOtpCallback extends Lambda implements Function2 {
         CheckOtpCallback() {
            super(2);
         }

         @Override
         public Object invoke(Object response, Object errorMsg) {
            onResponse((ResponseBody) response, (String) errorMsg);
            return Unit.INSTANCE;
         }

         public final void onResponse(ResponseBody response, String errorMsg) {
            try {
               // The view is looked up again at response time because it may have detached while
               // the request was pending, and every later use reads it afresh.
               VerifyOtpViewDelegate[] views = {VerifyOtpViewModel.currentView(VerifyOtpViewModel.this)};
               boolean viewPresent = true;
               for (VerifyOtpViewDelegate item : views) {
                  if (item == null) {
                     viewPresent = false;
                     break;
                  }
               }
               // Nothing to update once the view is gone.
               if (!viewPresent) {
                  // Returning here drops the result and leaves the body unread, even when the
                  // request succeeded.
                  return;
               }
               ArraysKt.filterNotNull(views);
               VerifyOtpViewDelegate attachedView = VerifyOtpViewModel.currentView(VerifyOtpViewModel.this);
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
               // A null response means the request failed and errorMsg carries the reason; any
               // non-null body is parsed as a reply.
               if (responsePresent) {
                  ArraysKt.filterNotNull(responses);
                  if (response == null) {
                     Intrinsics.throwNpe();
                  }
                  // string() reads the whole body and can throw IOException, and a missing "token"
                  // key makes getString throw JSONException; both reach the catch below.
                  String content = response.string();
                  String token = (new JSONObject(content)).getString("token");
                  boolean tokenMissing;
                  // An empty token, for example {"token": ""}, counts as missing and shows an
                  // error instead of a result.
                  if (token != null && token.length() != 0) {
                     tokenMissing = false;
                  } else {
                     tokenMissing = true;
                  }

                  if (tokenMissing) {
                     VerifyOtpViewDelegate errorView = VerifyOtpViewModel.currentView(VerifyOtpViewModel.this);
                     if (errorView == null) {
                        Intrinsics.throwNpe();
                     }
                     errorView.showError("Lỗi token");
                     return;
                  }

                  Logger.log("VerifyOtpViewModel: verified otp success");
                  VerifyOtpViewDelegate resultView = VerifyOtpViewModel.currentView(VerifyOtpViewModel.this);
                  if (resultView == null) {
                     Intrinsics.throwNpe();
                  }
                  // Success passes the token with a null error message; the failure path below
                  // passes a null token and the connector's errorMsg.
                  resultView.onResult(true, token, null);
                  return;
               }

               VerifyOtpViewDelegate resultView = VerifyOtpViewModel.currentView(VerifyOtpViewModel.this);
               if (resultView == null) {
                  Intrinsics.throwNpe();
               }
               resultView.onResult(false, null, errorMsg);
            } catch (Throwable thrown) {
               // The original Throwable propagates unchanged, so IOException or JSONException
               // leaves the callback as itself rather than wrapped.
               throw this.rethrow(thrown);
            }
         }

         // Rethrows checked exceptions from reading the body without declaring them.
         private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to the erased type parameter is unchecked at runtime, so a checked
            // exception escapes a method that does not declare it; the RuntimeException return
            // type only lets callers write throw.
            throw (T) thrown;
         }
      }

      Function2 callback = new CheckOtpCallback();
      connector.verifyOtp(extId, otp, callback);
   }

   /**
    * The connector takes these arguments in the order ext, phone.
    */
   public final void requestOtp(String phone, String ext) {
      Intrinsics.checkParameterIsNotNull(phone, "phone");
      Intrinsics.checkParameterIsNotNull(ext, "ext");
      VerifyOtpViewDelegate view = this.getListener();
      if (view != null) {
         view.showLoading();
      }

      APIConnector connector = this.apiConnector;
      if (connector == null) {
         Intrinsics.throwUninitializedPropertyAccessException("apiConnector");
      }

      final class RequestOtpCallback extends Lambda implements Function2 {
         RequestOtpCallback() {
            super(2);
         }

         @Override
         public Object invoke(Object response, Object errorMsg) {
            onResponse((ResponseBody) response, (String) errorMsg);
            return Unit.INSTANCE;
         }

         public final void onResponse(ResponseBody response, String errorMsg) {
            try {
               // Unlike checkOtp, a missing view does not stop processing: each view call is
               // null-guarded, so the body is still read and parsed.
               VerifyOtpViewDelegate attachedView = VerifyOtpViewModel.currentView(VerifyOtpViewModel.this);
               if (attachedView != null) {
                  attachedView.hideLoading();
               }

               ResponseBody[] responses = {response};
               boolean responsePresent = true;
               for (ResponseBody item : responses) {
                  if (item == null) {
                     responsePresent = false;
                     break;
                  }
               }
               if (responsePresent) {
                  ArraysKt.filterNotNull(responses);
                  if (response == null) {
                     Intrinsics.throwNpe();
                  }
                  String content = response.string();
                  // getInt throws JSONException when extension_id is absent or not numeric, and
                  // that exception goes through rethrow below.
                  int extId = (new JSONObject(content)).getInt("extension_id");
                  VerifyOtpViewDelegate resultView = VerifyOtpViewModel.currentView(VerifyOtpViewModel.this);
                  if (resultView != null) {
                     resultView.onOtpRequested(true, extId, null);
                  }
                  return;
               }

               VerifyOtpViewDelegate resultView = VerifyOtpViewModel.currentView(VerifyOtpViewModel.this);
               if (resultView != null) {
                  // The id argument is null on failure, with errorMsg giving the reason.
                  resultView.onOtpRequested(false, null, errorMsg);
               }
            } catch (Throwable thrown) {
               throw this.rethrow(thrown);
            }
         }

         // Rethrows checked exceptions from reading the body without declaring them.
         private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
         }
      }

      Function2 callback = new RequestOtpCallback();
      connector.getOtp(ext, phone, callback);
   }

   /**
    * Holds no resources; pending callbacks are not cancelled and rely on their own view checks.
    */
   @Override
   protected void onDetach() {
   }

   @Override
   protected void onInitialized() {
      AppComponentHolder.getInstance().inject(this);
   }
}

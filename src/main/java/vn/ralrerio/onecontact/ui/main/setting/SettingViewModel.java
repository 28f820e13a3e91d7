package vn.ralrerio.onecontact.ui.main.setting;

import android.content.Intent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import vn.ralrerio.onecontact.core.AsyncExecutor;
import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.data.User;

@Metadata(
   d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001!B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\u0016\u001a\u00020\u00172\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019J\r\u0010\u001a\u001a\u00020\u0017H\0\u00a2\u0006\u0002\b\u001bJ\b\u0010\u001c\u001a\u00020\u0017H\u0002J\u0006\u0010\u001d\u001a\u00020\u0017J\u0006\u0010\u001e\u001a\u00020\u0017J\b\u0010\u001f\u001a\u00020\u0017H\u0014J\b\u0010 \u001a\u00020\u0017H\u0014R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001e\u0010\n\u001a\u00020\u000b8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001e\u0010\u0010\u001a\u00020\u00118\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015\u00a8\u0006\"",
   d2 = {"Lvn/ralrerio/onecontact/ui/main/setting/SettingViewModel;", "Lvn/ralrerio/onecontact/core/BaseViewModel;", "Lvn/ralrerio/onecontact/ui/main/setting/SettingViewModel$SettingViewListener;", "()V", "mApiConnector", "Lvn/ralrerio/onecontact/core/http/APIConnector;", "getMApiConnector$app_prodRelease", "()Lvn/ralrerio/onecontact/core/http/APIConnector;", "setMApiConnector$app_prodRelease", "(Lvn/ralrerio/onecontact/core/http/APIConnector;)V", "mRoom", "Lvn/ralrerio/onecontact/core/room/AppDatabase;", "getMRoom$app_prodRelease", "()Lvn/ralrerio/onecontact/core/room/AppDatabase;", "setMRoom$app_prodRelease", "(Lvn/ralrerio/onecontact/core/room/AppDatabase;)V", "mSessionManager", "Lvn/ralrerio/onecontact/core/SessionManager;", "getMSessionManager$app_prodRelease", "()Lvn/ralrerio/onecontact/core/SessionManager;", "setMSessionManager$app_prodRelease", "(Lvn/ralrerio/onecontact/core/SessionManager;)V", "checkDevice", "", "i", "Landroid/content/Intent;", "clearData", "clearData$app_prodRelease", "getProfile", "loadProfile", "logout", "onDetach", "onInitialized", "SettingViewListener", "app_prodRelease"}
)
public final class SettingViewModel extends BaseViewModel<SettingViewModel.SettingViewListener> {
   public SessionManager mSessionManager;
   public APIConnector mApiConnector;
   public AppDatabase mRoom;

   private final void loadProfile() {
      APIConnector apiConnector = this.mApiConnector;
      if(apiConnector == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mApiConnector");
      }

      apiConnector.getProfile((APIConnector.OnApiCallback)(new APIConnector.OnApiCallback<User>() {
         @Override
         public void onSubscribed(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            SettingViewModel.SettingViewListener listener = (SettingViewModel.SettingViewListener)SettingViewModel.this.getView();
            if(listener != null) {
               listener.onDisplayProgress();
            }

            CompositeDisposable disposables = SettingViewModel.this.getProfileListener();
            if(disposables != null) {
               disposables.add(d);
            }

         }

         @Override
         public void onSuccess(User data) {
            SettingViewModel.SettingViewListener listener = (SettingViewModel.SettingViewListener)SettingViewModel.this.getView();
            if(listener != null) {
               listener.onDismissProgress();
               SettingViewModel.this.getMSessionManager().saveUser(data);
               listener.onLoadProfile(data);
            }

         }

         @Override
         public void onFailed(String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            SettingViewModel.SettingViewListener listener = (SettingViewModel.SettingViewListener)SettingViewModel.this.getView();
            if(listener != null) {
               listener.onDismissProgress();
               listener.onDisplayError(msg);
            }

         }
      }));
   }

   public final void checkDevice(Intent i) {
      if(i != null) {
         SettingViewModel.SettingViewListener listener = (SettingViewModel.SettingViewListener)this.getView();
         if(listener != null) {
            listener.onDisplayNotificationSetting(i);
         }
      }

   }

   @Override
   protected void onInitialized() {
      AppComponentHolder.getInstance().inject(this);
   }

   @Override
   protected void onDetach() {
   }

   public final SessionManager getMSessionManager() {
      SessionManager sessionManager = this.mSessionManager;
      if(sessionManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mSessionManager");
      }

      return sessionManager;
   }

   public final AppDatabase getMRoom() {
      AppDatabase room = this.mRoom;
      if(room == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mRoom");
      }

      return room;
   }

   public final void getProfile() {
      this.loadProfile();
   }

   public final void logout() {
      APIConnector apiConnector = this.mApiConnector;
      if(apiConnector == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mApiConnector");
      }

      apiConnector.logout((APIConnector.OnApiCallback)(new APIConnector.OnApiCallback<ResponseBody>() {
         @Override
         public void onSubscribed(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            CompositeDisposable disposables = SettingViewModel.this.getProfileListener();
            if(disposables == null) {
               Intrinsics.throwNpe();
            }

            disposables.add(d);
            SettingViewModel.SettingViewListener listener = (SettingViewModel.SettingViewListener)SettingViewModel.this.getView();
            if(listener != null) {
               listener.onDisplayProgress();
            }

         }

         @Override
         public void onSuccess(ResponseBody data) {
            SettingViewModel.SettingViewListener listener = (SettingViewModel.SettingViewListener)SettingViewModel.this.getView();
            if(listener != null) {
               listener.onDismissProgress();
            }

            if(data != null) {
               SettingViewModel.this.clearData();
               listener = (SettingViewModel.SettingViewListener)SettingViewModel.this.getView();
               if(listener != null) {
                  listener.onLoggedOutSuccessful();
               }
            }

         }

         @Override
         public void onFailed(String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            SettingViewModel.SettingViewListener listener = (SettingViewModel.SettingViewListener)SettingViewModel.this.getView();
            if(listener != null) {
               listener.onDismissProgress();
            }

            listener = (SettingViewModel.SettingViewListener)SettingViewModel.this.getView();
            if(listener != null) {
               listener.onDisplayError(msg);
            }

         }
      }));
   }

   public final void clearData() {
      SessionManager sessionManager = this.mSessionManager;
      if(sessionManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mSessionManager");
      }

      sessionManager.clearSession();
      // The history table is cleared off the calling thread.
      (new AsyncExecutor()).getExecutor().execute((Runnable)(new Runnable() {
         @Override
         public final void run() {
            SettingViewModel.this.getMRoom().historyDao().deleteAll();
         }
      }));
   }

   @Metadata(
      d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\u0012\u0010\u0007\u001a\u00020\u00032\b\u0010\b\u001a\u0004\u0018\u00010\tH&J\b\u0010\n\u001a\u00020\u0003H&J\u0012\u0010\u000b\u001a\u00020\u00032\b\u0010\f\u001a\u0004\u0018\u00010\rH'J\u0012\u0010\u000b\u001a\u00020\u00032\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH&J\b\u0010\u0010\u001a\u00020\u0003H&\u00a8\u0006\u0011",
      d2 = {"Lvn/ralrerio/onecontact/ui/main/setting/SettingViewModel$SettingViewListener;", "Lvn/ralrerio/onecontact/core/BaseViewModel$Listener;", "onDismissProgress", "", "onDisplayError", "errorMessage", "", "onDisplayNotificationSetting", "i", "Landroid/content/Intent;", "onDisplayProgress", "onLoadProfile", "account", "Lvn/ralrerio/onecontact/data/Account;", "user", "Lvn/ralrerio/onecontact/data/User;", "onLoggedOutSuccessful", "app_prodRelease"}
   )
   public interface SettingViewListener extends BaseViewModel.Listener {
      void onDisplayProgress();

      void onDismissProgress();

      void onDisplayError(String errorMessage);

      void onLoadProfile(User user);

      void onDisplayNotificationSetting(Intent i);

      void onLoggedOutSuccessful();
   }
}

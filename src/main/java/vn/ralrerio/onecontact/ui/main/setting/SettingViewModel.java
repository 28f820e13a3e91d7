/*
 * Backs the settings screen: it loads the user's profile, logs out and clears local data, and
 * reports progress, results and errors to an attached listener. Its three dependencies are fields
 * filled through the component holder when the model initialises. Reading any of them throws an
 * uninitialized-property exception if that has not happened. Network calls go through the API
 * connector, whose callbacks first hand over a disposable that is added to the shared composite,
 * then report success or failure. A successful logout clears the saved session and, on a
 * background executor, the history table.
 */
package vn.ralrerio.onecontact.ui.main.setting;

import android.content.Intent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import vn.ralrerio.onecontact.core.AsyncExecutor;
import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.data.User;

public final class SettingViewModel extends BaseViewModel<SettingViewModel.SettingViewListener> {
   public SessionManager mSessionManager;
   public APIConnector mApiConnector;
   public AppDatabase mRoom;

   /**
    * Shows progress on subscribe. On success it stores the returned user in the session manager
    * before handing it to the listener.
    */
   private final void loadProfile() {
      APIConnector apiConnector = this.mApiConnector;
      if(apiConnector == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mApiConnector");
      }

      apiConnector.getProfile(new APIConnector.OnApiCallback<User>() {
         @Override
         public void onSubscribed(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            SettingViewModel.SettingViewListener listener = SettingViewModel.this.getListener();
            if(listener != null) {
               listener.onDisplayProgress();
            }

            CompositeDisposable disposables = SettingViewModel.this.getCompositeDisposable();
            if(disposables != null) {
               disposables.add(d);
            }

         }

         @Override
         public void onSuccess(User data) {
            SettingViewModel.SettingViewListener listener = SettingViewModel.this.getListener();
            if(listener != null) {
               listener.onDismissProgress();
               // Saving sits inside the listener check, so with no listener attached the fetched
               // profile is neither stored nor shown.
               SettingViewModel.this.getMSessionManager().saveUser(data);
               listener.onLoadProfile(data);
            }

         }

         @Override
         public void onFailed(String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            SettingViewModel.SettingViewListener listener = SettingViewModel.this.getListener();
            if(listener != null) {
               listener.onDismissProgress();
               listener.onDisplayError(msg);
            }

         }
      });
   }

   /**
    * A null intent is ignored. Otherwise the intent goes to the listener for display, if a
    * listener is attached.
    */
   public final void checkDevice(Intent i) {
      if(i != null) {
         SettingViewModel.SettingViewListener listener = this.getListener();
         if(listener != null) {
            listener.onDisplayNotificationSetting(i);
         }
      }

   }

   @Override
   protected void onInitialized() {
      // Fills mSessionManager, mApiConnector and mRoom. getProfile, logout and clearData need this
      // to have run.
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

      apiConnector.logout(new APIConnector.OnApiCallback<ResponseBody>() {
         @Override
         public void onSubscribed(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            // Unlike loadProfile, this adds the disposable before showing progress. A missing
            // composite throws a null-pointer exception here instead of being skipped.
            CompositeDisposable disposables = SettingViewModel.this.getCompositeDisposable();
            if(disposables == null) {
               Intrinsics.throwNpe();
            }

            disposables.add(d);
            SettingViewModel.SettingViewListener listener = SettingViewModel.this.getListener();
            if(listener != null) {
               listener.onDisplayProgress();
            }

         }

         @Override
         public void onSuccess(ResponseBody data) {
            SettingViewModel.SettingViewListener listener = SettingViewModel.this.getListener();
            if(listener != null) {
               listener.onDismissProgress();
            }

            // A null body still dismisses progress but leaves the session in place and sends no
            // logout event. Only a non-null body clears data and then notifies the listener.
            if(data != null) {
               SettingViewModel.this.clearData();
               listener = SettingViewModel.this.getListener();
               if(listener != null) {
                  listener.onLoggedOutSuccessful();
               }
            }

         }

         @Override
         public void onFailed(String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            SettingViewModel.SettingViewListener listener = SettingViewModel.this.getListener();
            if(listener != null) {
               listener.onDismissProgress();
            }

            listener = SettingViewModel.this.getListener();
            if(listener != null) {
               listener.onDisplayError(msg);
            }

         }
      });
   }

   /**
    * Clears the session at once, then deletes history rows on another thread, so callers cannot
    * assume history is empty when this returns.
    */
   public final void clearData() {
      SessionManager sessionManager = this.mSessionManager;
      if(sessionManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mSessionManager");
      }

      sessionManager.clearSession();
      // The history table is cleared off the calling thread.
      (new AsyncExecutor()).getExecutor().execute(new Runnable() {
         @Override
         public final void run() {
            // The database is fetched through getMRoom inside the task, so if the field was never
            // filled, the exception is thrown on the worker thread, not the caller's.
            SettingViewModel.this.getMRoom().historyDao().deleteAll();
         }
      });
   }

   /**
    * Callbacks the screen implements. Every call site checks the listener for null, so a detached
    * screen simply misses events.
    */
   public interface SettingViewListener extends BaseViewModel.Listener {
      void onDisplayProgress();

      void onDismissProgress();

      void onDisplayError(String errorMessage);

      void onLoadProfile(User user);

      void onDisplayNotificationSetting(Intent i);

      void onLoggedOutSuccessful();
   }
}

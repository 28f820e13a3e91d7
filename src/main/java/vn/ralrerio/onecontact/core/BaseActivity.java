/*
 * Gives every screen activity a shared base: onCreate inflates the layout from getLayoutId, binds
 * views, has the app component inject the session manager and database, and then listens on the
 * local broadcast bus for the session-timeout action. When that action arrives, the session is
 * cleared, the history table is emptied on a background executor, the connector logs out and the
 * login screen starts. Subclasses also get progress and message dialogs, a lock-screen bypass and
 * a view lookup cache.
 */
package vn.ralrerio.onecontact.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import java.util.HashMap;

import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.data.AppAction;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.service.MilatroConnector;
import vn.ralrerio.onecontact.ui.login.LoginActivity;
import vn.ralrerio.onecontact.util.DialogUtil;

public abstract class BaseActivity
        extends AppCompatActivity {
    /**
     * Reacts only to the session-timeout action and ignores a null or different intent; each live
     * instance registers its own receiver, so each one runs this sequence.
     */
    private final BroadcastReceiver timeoutObserver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), AppAction.SESSTION_TIMEOUT.getAction())) {
                BaseActivity.this.getMSesstionManager().clearSession();
                // The delete runs off the main thread, where Room refuses database access by
                // default, so the login screen may start before the history table is empty.
                new AsyncExecutor().getExecutor().execute(new Runnable(){

                    @Override
                    public final void run() {
                        BaseActivity.this.getMDb().historyDao().deleteAll();
                    }
                });
                MilatroConnector.getInstance(BaseActivity.this).logout();
                BaseActivity.this.startActivity(LoginActivity.LoginIntentFactory.newIntent(BaseActivity.this, true));
            }
        }
    };
    /**
     * Set through the injector setters; the timeout receiver relies on this field and on mDb.
     */
    public SessionManager mSesstionManager;
    public AppDatabase mDb;
    private MyProgressDialog mProgressDialog;
    private HashMap viewCache;

    protected abstract int getLayoutId();

    public final SessionManager getMSesstionManager() {
        return this.mSesstionManager;
    }

    public final AppDatabase getMDb() {
        return this.mDb;
    }

    private final void observeSesstionTimeout() {
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(this.timeoutObserver, new IntentFilter(AppAction.SESSTION_TIMEOUT.getAction()));
    }

    /**
     * Lets the window show over the lock screen, dismiss the keyguard, turn the screen on and keep
     * it on; onCreate does not call it, so a subclass must.
     */
    protected void setupByPassLock() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds the dialog once and reuses it; a call while it is already showing does nothing.
     */
    public final void displayProgressDialog() {
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new MyProgressDialog(this);
        }
        if (!this.mProgressDialog.isShowing()) {
            this.mProgressDialog.show();
        }
    }

    public final void dismissProgressDialog() {
        if (this.mProgressDialog != null) {
            if (this.mProgressDialog.isShowing()) {
                this.mProgressDialog.dismiss();
            }
        }
    }

    public final void displayError(String msg, boolean cancelable, String buttonPositive, DialogInterface.OnClickListener positiveClick) {
        this.displayDialog(msg, cancelable, buttonPositive, positiveClick, null, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before ButterKnife.bind looks up views in it, and injection
        // precedes registering the receiver, whose callback uses the injected fields.
        this.setContentView(this.getLayoutId());
        // White pairs with the light status bar flag so the icons are drawn dark.
        this.setStatusBarColor(Color.WHITE);
        ButterKnife.bind(this);
        AppComponentHolder.getInstance().inject(this);
        this.observeSesstionTimeout();
    }

    /**
     * An empty or null negative label gives a one-button dialog that honours cancelable; any other
     * label gives a two-button confirm dialog, which is not passed cancelable.
     */
    public final void displayDialog(String msg, boolean cancelable, String buttonPositive, DialogInterface.OnClickListener positiveClick, String buttonNegative, DialogInterface.OnClickListener negativeClick) {
        if (TextUtils.isEmpty(buttonNegative)) {
            DialogUtil.showCancelableDialog(this, msg, buttonPositive, cancelable, positiveClick, null, null).show();
        } else {
            DialogUtil.showConfirmDialog(this, msg, buttonPositive, positiveClick, buttonNegative, negativeClick, null).show();
        }
    }

    public final void setStatusBarColor(int color) {
        Window window = this.getWindow();
        View view = window.getDecorView();
        // Replaces the decor view's other system UI flags with the light status bar flag alone.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(color);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate on the same application-context manager, so a
        // destroyed activity stops reacting to timeouts.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(this.timeoutObserver);
        super.onDestroy();
    }

    /**
     * Checks the cache, then the activity's views; a miss stores null, which reads as a miss
     * again, so the next call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

}

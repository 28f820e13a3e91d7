/*
 * Hosts a call screen and drives it through a CallPresenter. onCreate creates and initializes the
 * presenter, hands it the launch intent and asks it to show the call screen; when runtime
 * permissions are required, it first waits for the record-audio permission. The CallView methods
 * implemented here either swap in an incoming or outgoing call fragment or finish the activity.
 * Launch intents carry a bundle under "Milatro_Bundle" with CALL_TYPE 1 for incoming or 2 for
 * outgoing, the number under "agent_id" and, for incoming calls only, a "call_id".
 */
package vn.ralrerio.onecontact.ui.call;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import runtime.permissions.helper.PermissionCallback;
import runtime.permissions.helper.PermissionHelper;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseActivity;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.ui.call.incoming.IncomingCallFragment;
import vn.ralrerio.onecontact.ui.call.outgoing.OutgoingCallFragment;
import vn.ralrerio.onecontact.util.AppSettings;

public class MainCallActivity extends BaseActivity implements CallPresenter.CallView {

    private CallPresenter callPresenter;

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Results go back to PermissionHelper, which issued the request in ensureRecordPermission.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Exit button of the rationale dialog: leaves the call screen without showing a call.
     */
    private void onPermissionDenied(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Grant button of the rationale dialog: asks again, so another denial reopens the dialog
     * through onDenied.
     */
    private void onGrantPermissionClicked(DialogInterface dialog, int which) {
        ensureRecordPermission();
    }

    // Requests the record-audio permission if missing; returns whether it is already granted
    private boolean ensureRecordPermission() {
        if (!PermissionHelper.isGranted("android.permission.RECORD_AUDIO")) {
            // If the user grants the permission later, onGranted shows the call screen that
            // onCreate skipped. A denial shows the rationale dialog instead.
            PermissionHelper.request(this, "android.permission.RECORD_AUDIO", new PermissionCallback() {
                @Override
                public void onGranted() {
                    callPresenter.showCallScreen();
                }

                @Override
                public void onDenied() {
                    showPermissionRationale();
                }
            });
            return false;
        }
        return true;
    }

    private void showPermissionRationale() {
        // Offers two choices: ask for the permission again, or exit the call screen.
        displayDialog(
                getString(R.string.milatro_permission_required),
                false,
                getString(R.string.action_grant_call_permission),
                this::onGrantPermissionClicked,
                getString(R.string.action_exit),
                this::onPermissionDenied
        );
    }

    /**
     * Stores CALL_TYPE 2 and the dialled number under agent_id. createIncomingIntent uses the same
     * keys with CALL_TYPE 1.
     */
    public static final Intent createOutgoingIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, MainCallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CALL_TYPE", 2);
        bundle.putString("agent_id", phoneNumber);
        intent.putExtra("Milatro_Bundle", bundle);
        return intent;
    }

    /**
     * An app call while signed in; the phone's own dialer otherwise.
     */
    public static Intent createCallIntent(Context context, SessionManager session, String phoneNumber) {
        return session.hasAccessToken() ? createOutgoingIntent(context, phoneNumber)
                : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    }

    // Create intent to pass to activity if in incoming state
    public static final Intent createIncomingIntent(Context context, String number, String callId) {
        Intent intent = new Intent(context, MainCallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CALL_TYPE", 1);
        bundle.putString("call_id", callId);
        bundle.putString("agent_id", number);
        intent.putExtra("Milatro_Bundle", bundle);
        return intent;
    }

    // Display incoming call UI
    @Override
    public void showIncomingCall(Bundle bundle) {
        // Incoming calls also turn the status bar blue before the fragment is swapped in.
        setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.mBlue));
        // replace drops any call fragment already in frameContent. commitAllowingStateLoss lets
        // the swap go through even after the activity state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
                .replace(
                        R.id.frameContent,
                        IncomingCallFragment.newInstance(bundle),
                        IncomingCallFragment.class.getSimpleName())
                .addToBackStack("Call_BackStack")
                .commitAllowingStateLoss();
    }

    @Override
    public void showOutgoingCall(Bundle bundle) {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
                .replace(
                        R.id.frameContent,
                        OutgoingCallFragment.newInstance(bundle),
                        OutgoingCallFragment.class.getSimpleName())
                .addToBackStack("Call_BackStack")
                .commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main_call;
    }

    @Override
    protected void setupByPassLock() {
        super.setupByPassLock();
        // Android paints a custom status bar colour only when the window has this flag, so this
        // lets the colour change in showIncomingCall take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on the call screen
    }

    public void setCallResult(int resultCode) {
        setResult(resultCode);
    }

    // Starting point for call Activity life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lock-bypass window setup runs before super.onCreate. The presenter must be
        // initialized with this view and given the intent before showCallScreen is called, whether
        // here or from the permission callback.
        setupByPassLock();
        super.onCreate(savedInstanceState);
        callPresenter = new CallPresenter();
        callPresenter.initialize(this);
        callPresenter.loadArguments(getIntent());
        // Without record access, the method stops here; the screen is shown later from the
        // permission callback.
        if (AppSettings.INSTANCE.requiresRuntimePermissions()) {
            if (!ensureRecordPermission()) {
                return;
            }
        }
        callPresenter.showCallScreen();
    }

    @Override
    protected void onDestroy() {
        // Pairs with callPresenter.initialize(this) in onCreate.
        callPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void closeCallScreen() {
        // Without a call of a known type there is nothing to show.
        finish();
    }
}

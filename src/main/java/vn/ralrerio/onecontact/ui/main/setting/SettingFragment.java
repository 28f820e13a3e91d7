/*
 * Drives the settings tab through a SettingViewModel created in onViewCreated, acting as its
 * listener for progress, errors, the profile and logout. The logout button is labelled and wired
 * once, from MainActivity's logged-in state when the view is created. When logged in it asks for
 * confirmation and then has the view model log out; otherwise it opens the login screen.
 * onLoggedOutSuccessful also logs out of MilatroConnector before leaving for login. The view model
 * is detached in onDestroyView and created again with each new view.
 */
package vn.ralrerio.onecontact.ui.main.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.PagerItemFragment;
import vn.ralrerio.onecontact.core.service.MilatroConnector;
import vn.ralrerio.onecontact.data.User;
import vn.ralrerio.onecontact.ui.login.LoginActivity;
import vn.ralrerio.onecontact.ui.main.MainActivity;

/**
 * Settings tab: the profile, the phone's notification settings for the app, and log out (or log
 * in, for someone using the app without an account).
 */
public final class SettingFragment extends PagerItemFragment implements SettingViewModel.SettingViewListener {
    private SettingViewModel viewModel;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_menu_setting;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewModel = new SettingViewModel();
        viewModel.initialize(this);
        // Read once: the button's label and click action keep this value for the life of the view.
        final boolean loggedIn = ((MainActivity) requireActivity()).isLoggedIn();
        TextView btnLogout = view.findViewById(R.id.btn_logout);
        btnLogout.setText(loggedIn ? R.string.action_logout : R.string.action_login);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loggedIn) {
                    confirmLogout();
                } else {
                    openLogin();
                }
            }
        });
        view.findViewById(R.id.btn_notification_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent points at the system settings page for this app's own package. The
                // view model decides whether to use it, and it comes back through
                // onDisplayNotificationSetting to be started.
                viewModel.checkDevice(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireContext().getPackageName(), null)));
            }
        });
    }

    @Override
    public void onViewDidLoad() {
        // The profile is fetched only when logged in, so the name and extension views stay as laid
        // out otherwise.
        if (((MainActivity) requireActivity()).isLoggedIn()) {
            viewModel.getProfile();
        }
    }

    @Override
    public void onDestroyView() {
        viewModel.detach();
        super.onDestroyView();
    }

    private void confirmLogout() {
        displayConfirmLogout(getString(R.string.msg_confirm_logout), true, getString(R.string.action_logout),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button logs out; the cancel button is given no action.
                        viewModel.logout();
                    }
                }, getString(R.string.action_cancel), null);
    }

    private void openLogin() {
        startActivity(LoginActivity.LoginIntentFactory.newIntent(requireContext(), false));
        // Finishing removes the main screen after the login screen starts, so the two are not both
        // kept.
        requireActivity().finish();
    }

    @Override
    public void onDisplayProgress() {
        displayProgressDialog();
    }

    @Override
    public void onDismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onDisplayError(String errorMessage) {
        displayError(errorMessage, true, getString(android.R.string.ok), null);
    }

    @Override
    public void onLoadProfile(User user) {
        View view = getView();
        // The profile can arrive after the view is gone; a null view or a null user is skipped.
        if (view == null || user == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tvName)).setText(user.getName());
        ((TextView) view.findViewById(R.id.tvExtension)).setText(user.getExtension());
    }

    @Override
    public void onDisplayNotificationSetting(Intent i) {
        startActivity(i);
    }

    @Override
    public void onLoggedOutSuccessful() {
        // The connector logs out before the login screen opens and this activity finishes.
        MilatroConnector.getInstance(requireActivity()).logout();
        openLogin();
    }
}

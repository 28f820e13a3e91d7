/*
 * Lets the step fragments share one ForgotPassData through createData and getData, and move the
 * sheet with next, back and navigateToLogin.
 */
package vn.ralrerio.onecontact.ui.login.forgotpass;

import vn.ralrerio.onecontact.data.ForgotPassData;

/**
 * Implemented by the forgot-password sheet; each step fragment reaches it as its parent.
 */
public interface ForgotPassNavigateDelegate {
    void createData(String phone, String extension);

    ForgotPassData getData();

    void next();

    void back();

    void navigateToLogin();
}

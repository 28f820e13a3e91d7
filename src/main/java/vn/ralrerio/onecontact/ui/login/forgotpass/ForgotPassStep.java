/*
 * Each step carries an index equal to its declared position, FILL_INFO at 0 through SUCCESS at 3,
 * and getIndex returns it.
 */
package vn.ralrerio.onecontact.ui.login.forgotpass;

/**
 * Steps of the forgot-password sheet, in the order they are shown.
 */
public enum ForgotPassStep {
    FILL_INFO(0),
    OTP(1),
    CREATE_NEW_PASS(2),
    SUCCESS(3);

    private final int index;

    ForgotPassStep(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

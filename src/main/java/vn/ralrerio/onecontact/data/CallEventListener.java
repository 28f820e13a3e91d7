/*
 * Callbacks from the in-call dial and transfer panels back to the call screen.
 */
package vn.ralrerio.onecontact.data;

public interface CallEventListener {

    void onDtmfRequested(String digits);

    void onTransferRequested(String phone);

    void onDialClosed();

    void onTransferClosed();
}

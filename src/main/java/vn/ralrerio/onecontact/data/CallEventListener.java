package vn.ralrerio.onecontact.data;

/**
 * MainCallFragment implements these callbacks to close its dial and transfer panels.
 */
public interface CallEventListener {

    void onPhoneChanged(String phone);

    void onTransferCanceled(String tag);

    void onDialClosed();

    void onTransferClosed();
}

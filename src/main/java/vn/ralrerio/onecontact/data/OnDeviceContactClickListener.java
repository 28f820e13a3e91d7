/*
 * Callbacks raised by a device contact row, each given the clicked view; phone taps pass only the
 * number, the other actions pass a contact object.
 */
package vn.ralrerio.onecontact.data;

import android.view.View;

/**
 * Actions on a row of the device contact list.
 */
public interface OnDeviceContactClickListener {
    void onPhoneClick(View v, String phone);

    void onContactAction(View v, Contact contact);

    void onMessageClick(View v, DeviceContact contact);

    void onDeleteClick(View v, DeviceContact contact);
}

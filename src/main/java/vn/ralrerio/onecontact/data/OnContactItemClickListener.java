/*
 * Receives taps on contact views, with either a phone number or the contact.
 */
package vn.ralrerio.onecontact.data;

import android.view.View;

public interface OnContactItemClickListener {
  void onContactClick(View v, String targetPhone);

  void onDisplayContactInfo(View v, IContact contact);
}

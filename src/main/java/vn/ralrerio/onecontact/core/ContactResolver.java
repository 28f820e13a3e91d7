/*
 * Looks up contacts in the Android contacts provider by phone number, name or contact id, and
 * turns each result row into a DeviceContact. Each query builds a filter URI or a selection, runs
 * it through the context's ContentResolver, and passes the cursor to convertToPojo, which reads
 * the columns, adds normalized name and phone forms from PhoneUtil, and closes the cursor. Numbers
 * go through encodeNumber first, which strips '#' when AppSettings says so, formats for region
 * "VN" and URI-encodes the result. fillContactInfo uses the same lookup to copy the first match's
 * name and note onto history records. After destroy clears the context, getResolver returns null
 * and every lookup finds nothing.
 */
package vn.ralrerio.onecontact.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;
import vn.ralrerio.onecontact.data.Account;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.db.entity.HistoryDB;
import vn.ralrerio.onecontact.util.AppSettings;
import vn.ralrerio.onecontact.util.Logger;
import vn.ralrerio.onecontact.util.PhoneUtil;

public final class ContactResolver {
	private Context context;

	public ContactResolver (final Context context) {
		this.context = context;
	}

	/**
	 * Builds one DeviceContact per row, from the first row to the last. A null or empty cursor
	 * gives an empty list. The cursor is closed here in every case, so callers must not use it
	 * afterwards.
	 */
	private final List<DeviceContact> convertToPojo (final Cursor cursor) {
		final ArrayList<DeviceContact> result = new ArrayList<> ();
		if (cursor != null && cursor.moveToFirst ()) {
			do {
				long contactId;
				try {
					// The same converter reads cursors from different content URIs, so the id
					// column may be "contact_id" or, failing that, "_id".
					contactId = cursor.getLong (cursor.getColumnIndexOrThrow ("contact_id"));
				} catch (Exception e) {
					// Some android, Contact.Id has another name. _ID
					contactId = cursor.getLong (cursor.getColumnIndexOrThrow ("_id"));
				}
				final String name = cursor.getString (cursor.getColumnIndexOrThrow ("display_name"));
				String phoneNumber;
				try {
					// The number column is read as "number", with "data1" as the fallback.
					phoneNumber = cursor.getString (cursor.getColumnIndexOrThrow ("number"));
				} catch (Exception e) {
					// Some android, Phone number has another name. data1
					phoneNumber = cursor.getString (cursor.getColumnIndexOrThrow ("data1"));
				}
				final String photoURL = cursor.getString (cursor.getColumnIndexOrThrow ("photo_uri"));
				Logger.log("contact_id:" + contactId);
				Logger.log("contact_name:" + name);
				Logger.log("contact_phone:" + phoneNumber);
				Logger.log("contact_photo:" + photoURL);

				String nameNoAccent = PhoneUtil.removeAccents(name);
				DeviceContact contact = new DeviceContact (contactId);
				contact.setName (name);
				contact.setPhone (phoneNumber);
				// Stores two derived forms of the phone. For "+84 912 345 678", phoneNoSpace is
				// "+84912345678" and shortPhone is "912345678": the "+84" is stripped and then the
				// whitespace is removed.
				contact.setPhoneNoSpace(PhoneUtil.removeSpaces(phoneNumber));
				contact.setTimestamp(0L);
				contact.setShortPhone(PhoneUtil.removeAnyCountryPrefix(phoneNumber));
				contact.setNameNoAccent(nameNoAccent);
				contact.setPhotoUri(photoURL);

				result.add(contact);
			} while (cursor.moveToNext ());
		}
		if (cursor != null) {
			cursor.close ();
		}
		return result;
	}

	private final ContentResolver getResolver () {
		final Context context = this.context;
        return context != null ? context.getContentResolver() : null;
	}

	/**
	 * A null number gives "". If formatNumber cannot format the string for "VN" and returns null,
	 * the unformatted string is used instead. Uri.encode then escapes characters such as spaces
	 * and '+', so the value can be used as a path segment.
	 */
	private final String encodeNumber (final String number) {
		if (number != null) {
			String encodeString = number;
			if (AppSettings.INSTANCE.isHashIgnored ()) {
				encodeString = StringsKt.replace(number, "#", "", false);
			}
			final String numberString = PhoneNumberUtils.formatNumber(encodeString, "VN");
			String formatted;
			if (numberString != null) {
				formatted = numberString;
			} else {
				formatted = encodeString;
			}
			return Uri.encode(formatted);
		}
		return "";
	}

	private final List<DeviceContact> findContactByName (final String name) {
		// The name is passed through the same encodeNumber step as phone numbers. That step
		// removes '#' when hashes are ignored and applies number formatting.
		final Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, this.encodeNumber(name));
		final ContentResolver resolver = this.getResolver ();
		return this.convertToPojo (resolver != null ? resolver.query(uri, null, null, null, null) : null);
	}

	private final Cursor executeQuery (final String key) {
		// A null or blank key returns a null cursor without querying, and convertToPojo turns that
		// into an empty list.
		final boolean blank = key == null || StringsKt.isBlank(key);
		Cursor cursor = null;
		if (blank) {
			return null;
		}
		final String encodeNumber = this.encodeNumber(key);
		final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, this.encodeNumber(key));
		final String selection = "number LIKE ?";
		final ContentResolver resolver = this.getResolver ();
		if (resolver != null) {
			// The LIKE argument wraps the encoded key in '%', so a row matches when its number
			// column contains that encoded form anywhere.
			cursor = resolver.query(uri, null, selection, new String[] { "%" + encodeNumber + "%" }, null);
		}
		return cursor;
	}

	public final List<DeviceContact> findContactByID (final long id) {
		final ContentResolver resolver = this.getResolver ();
		// Queries phone data rows for one contact id, so a contact with several numbers gives
		// several entries.
		return this.convertToPojo(resolver != null ? resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { String.valueOf(id) }, null) : null);
	}

	public final List<DeviceContact> findContactByKeyword (final String keyword) {
		// A digits-only keyword is searched as a phone number; anything else, including '+' or
		// '#', goes to the name filter. An empty keyword counts as digits-only and ends in an
		// empty list.
		return TextUtils.isDigitsOnly(keyword) ? this.searchByPhone(keyword) : this.findContactByName(keyword);
	}

	/**
	 * Does nothing unless the session has an account. Otherwise, for each item it sets the account
	 * flag and picks the VPBX or hotline number. It strips the prefix, skips results shorter than
	 * 7 characters, and copies the first match's name and note. For example, "0912345678" becomes
	 * "912345678" and is looked up, while "0123" becomes "123" and is skipped. The same list is
	 * returned, modified in place.
	 */
	public final List<HistoryDB> fillContactInfo (final SessionManager sessionManager, final List<? extends HistoryDB> histories) {
		if (sessionManager.getAccount() != null) {
			for (HistoryDB item : histories) {
				item.setAccount(Account.isAccountMatch(sessionManager, item));
				String phone = item.isVpbx() ? item.getVpbxNumber() : item.getHotlineNumber();
				String shortPhone = PhoneUtil.removeAnyCountryPrefix(phone);
				if (shortPhone.length() < 7)
					continue;
				final String encodedNumber = this.encodeNumber(shortPhone);
				final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodedNumber);
				final String selection = "number LIKE ?";
				final ContentResolver resolver = this.getResolver ();
				DeviceContact contact = null;
				final List<DeviceContact> contacts = this.convertToPojo(resolver != null ? resolver.query(uri, null, selection, new String[] { "%" + encodedNumber + "%" }, null) : null);
				if (!contacts.isEmpty()) {
					contact = contacts.get(0);
				}
				if(contact!=null) {
					item.setContactName(contact.getName());
					item.setContactNote(contact.getNote());
				}
			}
			return (List<HistoryDB>) histories;
		}
		return (List<HistoryDB>) histories;
	}

	/**
	 * Drops the context so later queries see a null resolver.
	 */
	public final void destroy() {
		this.context = null;
	}

	public final List<DeviceContact> searchByPhone(final String phone) {
		// When hashes are ignored, a number that starts with '#' returns an empty list without a
		// query.
		if (AppSettings.INSTANCE.isHashIgnored() && StringsKt.startsWith(phone, "#", false)) {
			return new ArrayList<DeviceContact>();
		}
		return this.convertToPojo(this.executeQuery(phone));
	}

	public final DeviceContact findContactByPhone(final String phone) {
		// Numbers shorter than 7 characters return null without a query. Otherwise the first
		// matching row is returned.
		if (phone.length() < 7) {
			return null;
		}
		final List<DeviceContact> contacts = this.convertToPojo(this.executeQuery(phone));
		if (!contacts.isEmpty()) {
			return contacts.get(0);
		}
		return null;
	}
}

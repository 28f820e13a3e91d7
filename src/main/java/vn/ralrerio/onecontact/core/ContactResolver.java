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
	 * A null cursor gives an empty list. The cursor is always closed after reading, so callers
	 * must not reuse it.
	 */
	private final List<DeviceContact> convertToPojo (final Cursor c) {
		final ArrayList<DeviceContact> result = new ArrayList<> ();
		if (c != null && c.moveToFirst ()) {
			do {
				long contactId;
				try {
					// getColumnIndexOrThrow throws IllegalArgumentException when the column is
					// absent, which triggers the fallback.
					contactId = c.getLong (c.getColumnIndexOrThrow ("contact_id"));
				} catch (Exception e) {
					// Some android, Contact.Id has another name. _ID
					final int columnIndexOrThrow = c.getColumnIndexOrThrow ("_id");
					contactId = c.getLong (columnIndexOrThrow);
				}
				final String name = c.getString (c.getColumnIndexOrThrow ("display_name"));
				String phoneNumber;
				try {
					phoneNumber = c.getString (c.getColumnIndexOrThrow ("number"));
				} catch (Exception e2) {
					// Some android, Phone number has another name. data1
					final int columnIndexOrThrow2 = c.getColumnIndexOrThrow ("data1");
					phoneNumber = c.getString (columnIndexOrThrow2);
				}
				final String photoURL = c.getString (c.getColumnIndexOrThrow ("photo_uri"));
				Logger.log("contact_id:" + contactId);
				Logger.log("contact_name:" + name);
				Logger.log("contact_phone:" + phoneNumber);
				Logger.log("contact_photo:" + photoURL);

				String nameNoAccent = PhoneUtil.removeAccents(name);
				DeviceContact contact = new DeviceContact (contactId);
				contact.setName (name);
				contact.setPhone (phoneNumber);
				contact.setPhoneNoSpace(PhoneUtil.removeSpaces(phoneNumber));
				contact.setTimestamp(0L);
				// Short phone has the prefix and all whitespace removed: "+84 912 345" becomes
				// "912345".
				contact.setShortPhone(PhoneUtil.removeAnyCountryPrefix(phoneNumber));
				contact.setNameNoAccent(nameNoAccent);
				contact.setPhotoUri(photoURL);

				result.add(contact);
			} while (c.moveToNext ());
		}
		if (c != null) {
			c.close ();
		}
		return (List<DeviceContact>)result;
	}

	/**
	 * Returns null after destroy(); callers then skip the query and get an empty list.
	 */
	private final ContentResolver getResolver () {
		final Context context = this.context;
        return context != null ? context.getContentResolver() : null;
	}

	/**
	 * A null input gives "". The result is URI-encoded so it can serve as a path segment of the
	 * filter URI.
	 */
	private final String encodeNumber (final String s) {
		if (s != null) {
			String encodeString = s;
			if (AppSettings.INSTANCE.isHashIgnored ()) {
				encodeString = StringsKt.replace(s, "#", "", false);
			}
			// Formats with Vietnam as the region; if formatting returns null, the unformatted
			// string is used.
			final String numberString = PhoneNumberUtils.formatNumber(encodeString, "VN");
			String string;
			if (numberString != null) {
				string = numberString;
			} else {
				string = encodeString;
			}
			final String encode = Uri.encode(string);
			return encode;
		}
		return "";
	}

	private final List<DeviceContact> findContactByName (final String name) {
		// The Phone filter URI matches display names as well as numbers.
		final Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, this.encodeNumber(name));
		final ContentResolver resolver = this.getResolver ();
		return this.convertToPojo (resolver != null ? resolver.query(uri, (String[])null, (String)null, (String[])null, (String)null) : null);
	}

	private final Cursor executeQuery (final String key) {
		final CharSequence value = (CharSequence)key;
		// A null or blank key makes no query; the caller gets an empty list.
		final boolean blank = value == null || StringsKt.isBlank(value);
		Cursor cursor = null;
		if (blank) {
			return null;
		}
		final String encodeNumber = this.encodeNumber(key);
		final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, this.encodeNumber(key));
		final String selection = "number LIKE ?";
		final ContentResolver resolver = this.getResolver ();
		if (resolver != null) {
			cursor = resolver.query(uri, (String[])null, selection, new String[] { "%" + encodeNumber + "%" }, (String)null);
		}
		return cursor;
	}

	public final List<DeviceContact> findContactByID (final long id) {
		final ContentResolver resolver = this.getResolver ();
		return this.convertToPojo(resolver != null ? resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, (String[])null, "contact_id = ?", new String[] { String.valueOf(id) }, (String)null) : null);
	}

	public final List<DeviceContact> findContactByKeyword (final String keyword) {
		// An empty keyword counts as digits-only, so it goes to searchByPhone and returns an empty
		// list.
		return TextUtils.isDigitsOnly((CharSequence)keyword) ? this.searchByPhone(keyword) : this.findContactByName(keyword);
	}

	/**
	 * Without a signed-in account the list is returned unchanged. Otherwise items are updated in
	 * place and the same list is returned.
	 */
	public final List<HistoryDB> fillContactInfo (final SessionManager sessionManager, final List<? extends HistoryDB> histories) {
		if (sessionManager.getAccount() != null) {
			for (HistoryDB item : histories) {
				item.setAccount(Account.isAccountMatch(sessionManager, item));
				String phone = item.isVpbx() ? item.getVpbxNumber() : item.getHotlineNumber();
				String phone1 = PhoneUtil.removeAnyCountryPrefix(phone);
				// Numbers under 7 chars after prefix removal are not looked up, which avoids broad
				// matches on short strings.
				if (phone1.length() < 7)
					continue;
				final String encodeNumberBuilder = this.encodeNumber(phone1);
				final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, this.encodeNumber(phone1));
				final String selection = "number LIKE ?";
				final ContentResolver resolver = this.getResolver ();
				DeviceContact contact = null;
				final List<DeviceContact> contacts = this.convertToPojo(resolver != null ? resolver.query(uri, (String[])null, selection, new String[] { "%" + encodeNumberBuilder + "%" }, (String)null) : null);
				if (!contacts.isEmpty()) {
					// When several contacts match, only the first row is used.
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

	public final void destroy() {
		this.context = null;
	}

	public final List<DeviceContact> searchByPhone(final String phone) {
		// With hash-ignore on, a "#"-prefixed input returns an empty list without a query.
		if (AppSettings.INSTANCE.isHashIgnored() && StringsKt.startsWith(phone, "#", false)) {
			return (List<DeviceContact>)new ArrayList<DeviceContact>();
		}
		return this.convertToPojo(this.executeQuery(phone));
	}

	public final DeviceContact findContactByPhone(final String phone) {
		// Under 7 chars returns null with no lookup. A null phone throws.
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

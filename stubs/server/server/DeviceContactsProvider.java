/*
 * Stands in for the phone's contacts provider (Android's ContactsContract, authority com.android.contacts),
 * which Robolectric does not have. A test registers it with
 * Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY).
 * It keeps raw contacts with their name and phone data rows in memory (one contact per raw contact) and
 * serves what the app asks of it: inserts into RawContacts and Data; queries of Phone (all of them, by a
 * selection "column = ?", or by the filter at the end of the URI, which matches the start of a name's words
 * or of a number) and of PhoneLookup (the numbers equal to the one in the URI; like Android's, a lookup
 * takes no selection); deletes of RawContacts by a selection "column = ?".
 */
package server;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceContactsProvider extends ContentProvider {
    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    private static final int PHONES = 3;
    private static final int PHONES_FILTER = 4;
    private static final int PHONE_LOOKUP = 5;
    private static final String[] PHONE_COLUMNS = {"_id", "contact_id", "raw_contact_id", "display_name", "data1", "data2",
            "photo_uri", "mimetype"};
    private static final String[] LOOKUP_COLUMNS = {"_id", "display_name", "number", "type", "photo_uri"};
    private static final Pattern EQUALS_ARG = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    /** Raw contact id to its display name. */
    private final Map<Long, String> names = new LinkedHashMap<>();
    /** Phone data rows: _id, raw_contact_id, number, type. */
    private final List<Object[]> phones = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        String authority = ContactsContract.AUTHORITY;
        matcher.addURI(authority, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(authority, "data", DATA);
        matcher.addURI(authority, "data/phones", PHONES);
        matcher.addURI(authority, "data/phones/filter/*", PHONES_FILTER);
        matcher.addURI(authority, "phone_lookup/*", PHONE_LOOKUP);
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        switch (matcher.match(uri)) {
            case RAW_CONTACTS:
                names.put(id, null);
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
            case DATA:
                long rawId = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
                if (!names.containsKey(rawId)) {
                    throw new IllegalArgumentException("No raw contact " + rawId);
                }
                String mimetype = values.getAsString(ContactsContract.Data.MIMETYPE);
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    names.put(rawId, values.getAsString(StructuredName.DISPLAY_NAME));
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    phones.add(new Object[]{id, rawId, values.getAsString(Phone.NUMBER), values.getAsInteger(Phone.TYPE)});
                } else {
                    throw new IllegalArgumentException("Unsupported mimetype " + mimetype);
                }
                notifyChange();
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = matcher.match(uri);
        List<Object[]> rows = new ArrayList<>();
        String[] columns = match == PHONE_LOOKUP ? LOOKUP_COLUMNS : PHONE_COLUMNS;
        for (Object[] phone : phones) {
            String number = (String) phone[2];
            String name = names.get(phone[1]);
            if (match == PHONE_LOOKUP) {
                if (PhoneNumberUtils.compare(number, uri.getLastPathSegment())) {
                    rows.add(new Object[]{phone[1], name, number, phone[3], null});
                }
            } else if (match == PHONES || (match == PHONES_FILTER && matchesFilter(name, number, uri.getLastPathSegment()))) {
                rows.add(new Object[]{phone[0], phone[1], phone[1], name, number, phone[3], null, Phone.CONTENT_ITEM_TYPE});
            } else if (match != PHONES_FILTER) {
                throw new IllegalArgumentException("Unsupported URI " + uri);
            }
        }
        if (match != PHONE_LOOKUP) {
            rows = select(rows, columns, selection, selectionArgs);
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            final int index = indexOf(columns, order[0]);
            Comparator<Object[]> comparator = (a, b) -> String.valueOf(a[index]).compareToIgnoreCase(String.valueOf(b[index]));
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
        }
        String[] shown = projection != null ? projection : columns;
        MatrixCursor cursor = new MatrixCursor(shown);
        for (Object[] row : rows) {
            Object[] values = new Object[shown.length];
            for (int i = 0; i < shown.length; i++) {
                values[i] = row[indexOf(columns, shown[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (matcher.match(uri) != RAW_CONTACTS) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }
        String[] columns = {"_id", "contact_id"};
        List<Object[]> rows = new ArrayList<>();
        for (Long id : names.keySet()) {
            rows.add(new Object[]{id, id});
        }
        int count = 0;
        for (Object[] row : select(rows, columns, selection, selectionArgs)) {
            names.remove(row[0]);
            for (Iterator<Object[]> it = phones.iterator(); it.hasNext(); ) {
                if (it.next()[1].equals(row[0])) {
                    it.remove();
                }
            }
            count++;
        }
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
    }

    private static int indexOf(String[] columns, String column) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(column)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No such column: " + column);
    }

    /** Keeps the rows that a selection "column = ?" takes; a null selection takes them all. */
    private static List<Object[]> select(List<Object[]> rows, String[] columns, String selection, String[] args) {
        if (selection == null) {
            return rows;
        }
        Matcher m = EQUALS_ARG.matcher(selection);
        if (!m.matches()) {
            throw new IllegalArgumentException("Unsupported selection: " + selection);
        }
        int index = indexOf(columns, m.group(1));
        List<Object[]> taken = new ArrayList<>();
        for (Object[] row : rows) {
            if (String.valueOf(row[index]).equals(args[0])) {
                taken.add(row);
            }
        }
        return taken;
    }

    /** As Android's phone filter: the name or one of its words starts with the filter, or the number with its digits. */
    private static boolean matchesFilter(String name, String number, String filter) {
        String key = fold(filter);
        if (name != null && !key.isEmpty()) {
            for (String word : (fold(name) + " " + fold(name).replace(" ", "")).split(" ")) {
                if (word.startsWith(key.replace(" ", ""))) {
                    return true;
                }
            }
        }
        String digits = filter.replaceAll("[^0-9]", "");
        return !digits.isEmpty() && number.replaceAll("[^0-9]", "").startsWith(digits);
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D')
                .toLowerCase(Locale.ROOT).trim();
    }
}

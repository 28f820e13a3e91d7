/*
 * Normalizes phone numbers and names for matching. It strips Vietnam prefixes ("+84", "084", "84")
 * or a leading zero, removes whitespace, and removes diacritics from names. normalizeByMode picks
 * one prefix removal by mode constant and always ends with removeWhitespace.
 */
package vn.ralrerio.onecontact.util;

import android.text.TextUtils;

import java.text.Normalizer;

public class PhoneUtil {
    /**
     * Mode values are only compared for equality. An unknown mode only removes whitespace.
     */
    public static int MODE_REMOVE_ZERO = 0x12;
    public static int MODE_REMOVE_84 = 0x24;
    public static int MODE_REMOVE_BOTH = 0x46;

    public static String normalizeByMode(int removeMode, String phone) {
        String normalized = phone;
        if (removeMode == MODE_REMOVE_ZERO)
            normalized = removeLeadingZero(normalized);
        else if (removeMode == MODE_REMOVE_84)
            normalized = removeCountryCode(phone);
        else if (removeMode == MODE_REMOVE_BOTH)
            normalized = removeAnyCountryPrefix(phone);

        return removeWhitespace(normalized);
    }

    public static String removeCountryCode(String number) {
        if (TextUtils.isEmpty(number)) return "";

        String prefix = number;

        // The three checks run one after another, so more than one can apply. "+84841234" becomes
        // "841234" and then "1234". A null or empty number gives "".
        if (prefix.startsWith("+84")) {
            prefix = number.replaceFirst("\\+84", "");
        }

        if (prefix.startsWith("084")) {
            prefix = prefix.replaceFirst("084", "");
        }

        if (prefix.startsWith("84")) {
            prefix = prefix.replaceFirst("84", "");
        }

        return prefix;
    }

    public static String removeLeadingZero(String number) {
        if (TextUtils.isEmpty(number)) return "";

        String prefix = number;

        if (prefix.startsWith("0")) {
            // For "0912" this gives "912".
            prefix = prefix.replaceFirst("0", "");
        }

        return prefix;
    }

    public static String removeAccents(String name) {
        // NFD splits accented letters into a base letter plus combining marks, and the marks are
        // then dropped as non-ASCII, so "Nguyễn" gives "Nguyen". A letter with no decomposition,
        // such as "Đ", is dropped entirely, so "Đức" gives "uc".
        String decomposed = Normalizer.normalize(name, Normalizer.Form.NFD);
        return decomposed.replaceAll("[^\\p{ASCII}]", "");
    }

    public static String getAfterLastUnderscore(String name) {
        if (name.contains("_")) {
            // Keeps the text after the last underscore, so "a_b_c" gives "c". Text without an
            // underscore is returned unchanged.
            return name.substring(name.lastIndexOf("_") + 1, name.length());
        }
        return name;
    }

    public static String removeAnyCountryPrefix(String phone) {
        // regex form of "+84", used with replaceFirst
        final String MOBILE_PREFIX = "\\+84";
        final String HOME_COUNTRY_CODE = "84";
        final String LOCAL_CODE = "0";
        String newNumber = phone;

        // Removes at most one prefix, checked in the order "+84", "84", "0". So "84912" gives
        // "912", and "+840912" gives "0912". Whitespace is removed only afterwards, so a prefix
        // after leading spaces is not found: " 0912" gives "0912".
        if (newNumber.startsWith("+84") || newNumber.startsWith(HOME_COUNTRY_CODE) || newNumber.startsWith(LOCAL_CODE)) {
            String prefix = "";

            if (newNumber.startsWith("+84")) {
                prefix = MOBILE_PREFIX;
            } else if (newNumber.startsWith(HOME_COUNTRY_CODE)) {
                prefix = HOME_COUNTRY_CODE;
            } else if (newNumber.startsWith("0")) {
                prefix = "0";
            }

            // replaceFirst takes a regex, which is why the "+84" case uses the escaped
            // MOBILE_PREFIX.
            newNumber = newNumber.replaceFirst(prefix, "");
        }

        newNumber = removeWhitespace(newNumber);
        return newNumber;
    }

    public static String removeSpaces(String text) {
        if (TextUtils.isEmpty(text)) return "";
        // Removes only ' ' characters; removeWhitespace also removes tabs and newlines. A null or
        // empty text gives "".
        return text.replace(" ", "");
    }

    public static String removeWhitespace(String text) {
        if (TextUtils.isEmpty(text)) return "";
        return text.replaceAll("\\s+", "");
    }
}

/*
 * Formats and parses dates and durations for display, using a Vietnamese locale and a fixed GMT+7
 * zone. Timestamps come in as Unix seconds and become a Date by multiplying by 1000. Zero or
 * negative timestamps give an empty or caller-chosen string instead of a date. The formatters are
 * static and shared, and several methods set a time zone on the formatter they are given, which
 * then stays set for later callers.
 */
package vn.ralrerio.onecontact.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateUtils;

import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {
    /**
     * Declared before the formatter fields because their initializers call
     * INSTANCE.getDefaultLocale(). Static fields initialize in source order, so moving this below
     * them would leave INSTANCE null while they are set up.
     */
    public static final DateUtil INSTANCE = new DateUtil();
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat DATE_FORMAT_STANDARD = new SimpleDateFormat("dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat DAY_DATE_FORMAT = new SimpleDateFormat("EEEE - dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat DAY_COMMA_DATE_FORMAT = new SimpleDateFormat("EEEE, dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm aa", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat DURATION_FORMAT = new SimpleDateFormat("mm:ss", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("hh:mm aa", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat HOUR_DATE_FORMAT = new SimpleDateFormat("hh:mm aa - dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static String TIMEZONE_GMT = "GMT";
    private static final String DURATION_STRING_HOUR_FORMAT = "%02d : %02d : %02d";
    private static final String DURATION_STRING_MINUTE_FORMAT = "00: %02d : %02d";
    /**
     * A custom fixed offset with no daylight saving. getDefaultTimeZone resolves it again on every
     * call.
     */
    private static String TIMEZONE_GMT_VN = "GMT+7";
    private static final String UNKNOWN_DATE = "---";
    private static String NO_VALUE = "";
    private static SimpleDateFormat CALL_CREATED_FORMAT = new SimpleDateFormat("HH:mm aa", INSTANCE.getDefaultLocale());
    private static SimpleDateFormat DATE_ONLY_FORMAT = new SimpleDateFormat("dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static SimpleDateFormat TIME_DATE_SHORT_FORMAT = new SimpleDateFormat("HH:mm, dd/MM", INSTANCE.getDefaultLocale());
    private static SimpleDateFormat UNIX_FILE_FORMAT = new SimpleDateFormat("yyMMdd-HHmm", INSTANCE.getDefaultLocale());

    private DateUtil() {
    }

    /**
     * Builds a new vi-VN Locale on each call. It decides the weekday names for the EEEE patterns
     * and the text for the aa marker.
     */
    public final Locale getDefaultLocale() {
        return new Locale("vi", "VN");
    }

    public final TimeZone getDefaultTimeZone() {
        TimeZone timeZone = TimeZone.getTimeZone(TIMEZONE_GMT_VN);
        Intrinsics.checkExpressionValueIsNotNull(timeZone, "TimeZone.getTimeZone(TIMEZONE_GMT_VN)");
        return timeZone;
    }

    /** Parses the string with the formatter; falls back to the current date on failure. */
    public final Date parseDate(String datestr, SimpleDateFormat simpleDateFormat) {
        Date date;
        Intrinsics.checkParameterIsNotNull(simpleDateFormat, "formatter");
        try {
            // Sets GMT+7 on the caller's formatter before parsing, so the text is read as
            // Vietnamese local time. The zone stays on that formatter afterwards.
            simpleDateFormat.setTimeZone(getDefaultTimeZone());
            date = simpleDateFormat.parse(datestr);
            Intrinsics.checkExpressionValueIsNotNull(date, "formatter.parse(datestr)");
        } catch (ParseException e) {
            // Unparseable text yields the current time, so a caller gets a valid Date even for a
            // bad string.
            date = new Date();
        }
        return date;
    }

    public final SimpleDateFormat getHourFormat() {
        return HOUR_FORMAT;
    }

    public final SimpleDateFormat getHourDateFormat() {
        return HOUR_DATE_FORMAT;
    }

    public final long currentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Positive for past times; a pastMillis later than the clock gives a negative result.
     */
    public final long getDiffInMillisFromNow(long pastMillis) {
        return currentMillis() - pastMillis;
    }

    public final String format(long unix, SimpleDateFormat simpleDateFormat) {
        Intrinsics.checkParameterIsNotNull(simpleDateFormat, "formatter");
        // Zero or negative unix gives an empty string; otherwise unix is read as seconds and shown
        // in GMT+7.
        return formatUnixOrDefault(unix, simpleDateFormat, "");
    }

    @SuppressLint("DefaultLocale")
    public final String formatSeconds(int totalSeconds) {
        String format;
        // Example: 3725 seconds gives seconds 5 and minutes 62. Minutes reach 60, so hours is 1
        // and the output is "01 : 02 : 05". By contrast, 125 seconds gives "00: 02 : 05", since
        // the two patterns space their colons differently.
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;
        if (minutes >= 60) {
            int hours = minutes / 60;
            String pattern = DURATION_STRING_HOUR_FORMAT;
            Object[] args = {Integer.valueOf(hours), Integer.valueOf(minutes % 60), Integer.valueOf(seconds)};
            format = String.format(pattern, Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        } else {
            String pattern = DURATION_STRING_MINUTE_FORMAT;
            Object[] args = {Integer.valueOf(minutes), Integer.valueOf(seconds)};
            format = String.format(pattern, Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        }
        return format;
    }

    public final String formatUnixOrDefault(long unix, SimpleDateFormat simpleDateFormat, String errorMessage) {
        Intrinsics.checkParameterIsNotNull(simpleDateFormat, "formatter");
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        // Zero or negative seconds mean there is no date: the caller's fallback text is returned,
        // or an empty string when that text is empty.
        if (unix <= 0) {
            return TextUtils.isEmpty(errorMessage) ? "" : errorMessage;
        }
        // Sets the passed formatter's zone to GMT+7 before formatting, and the zone stays set on
        // it.
        simpleDateFormat.setTimeZone(getDefaultTimeZone());
        String format = simpleDateFormat.format(getDate(unix));
        Intrinsics.checkExpressionValueIsNotNull(format, "formatter.format(getDate(unix))");
        return format;
    }

    /**
     * Unlike formatUnixOrDefault, this sets no time zone, so output uses whatever zone the
     * formatter last had, which is GMT+7 if a method of this class set it. Zero or negative
     * seconds return an empty string.
     */
    public final String formatUnixTime(SimpleDateFormat simpleDateFormat, long unix) {
        Intrinsics.checkParameterIsNotNull(simpleDateFormat, "format");
        if (unix <= 0) {
            return NO_VALUE;
        }
        String format = simpleDateFormat.format(new Date(unix * 1000L));
        Intrinsics.checkExpressionValueIsNotNull(format, "format.format(Date(unix * 1000L))");
        return format;
    }

    public final SimpleDateFormat getDateFormat() {
        return DATE_FORMAT_STANDARD;
    }

    /**
     * Converts Unix seconds to a Date; for example, 1 becomes 1000 ms after the epoch.
     */
    public final Date getDate(long unix) {
        return new Date(unix * 1000L);
    }

    /**
     * Example: 3,725,000 ms is over an hour, so it returns "1:" plus the result for 125,000 ms,
     * which is "02:05", giving "1:02:05". The hour part is not zero-padded.
     */
    public final String formatMillisDuration(long millis) {
        // The pattern holds minutes and seconds; a call of an hour or more gets its hours in front.
        if (millis >= DateUtils.HOUR_IN_MILLIS)
            return (millis / DateUtils.HOUR_IN_MILLIS) + ":" + formatMillisDuration(millis % DateUtils.HOUR_IN_MILLIS);
        SimpleDateFormat simpleDateFormat = DURATION_FORMAT;
        // The Date is treated as a span from the epoch. Formatting it in GMT makes its minutes and
        // seconds equal the duration's own, whereas a zone whose offset is not a whole number of
        // hours would shift the minutes.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(TIMEZONE_GMT));
        String format = simpleDateFormat.format(new Date(millis));
        Intrinsics.checkExpressionValueIsNotNull(format, "format.format(Date(millis))");
        return format;
    }
}

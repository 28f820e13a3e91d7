package vn.ralrerio.onecontact.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import d.e.b.y;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@d.l(a = "\0b\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0010\n\u0002\u0010\u000e\n\u0002\b\u001c\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0010\u0011\n\u0002\b\b\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0015\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b\u000b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010A\u001a\u00020\u00152\u0006\u0010B\u001a\u000206H\u0007J\u001e\u0010C\u001a\u0002062\u0006\u0010D\u001a\u00020E2\u0006\u0010F\u001a\u00020E2\u0006\u0010G\u001a\u00020EJ\u001a\u0010H\u001a\u00020\u00152\u0006\u0010H\u001a\u00020\u00042\b\b\u0002\u0010I\u001a\u000206H\u0007J\u0016\u0010H\u001a\u00020\u00152\u0006\u0010I\u001a\u0002062\u0006\u0010J\u001a\u00020\u0004J\u001e\u0010H\u001a\u00020\u00152\u0006\u0010I\u001a\u0002062\u0006\u0010J\u001a\u00020\u00042\u0006\u0010K\u001a\u00020\u0015J\u001b\u0010L\u001a\n\u0012\u0004\u0012\u00020\u0015\u0018\u00010M2\u0006\u0010N\u001a\u000206\u00a2\u0006\u0002\u0010OJ\u000e\u0010P\u001a\u00020\u00152\u0006\u0010I\u001a\u000206J\u000e\u0010Q\u001a\u00020\u00152\u0006\u0010R\u001a\u000206J\u0016\u0010Q\u001a\u00020\u00152\u0006\u0010S\u001a\u0002062\u0006\u0010T\u001a\u000206J\u000e\u0010U\u001a\u00020V2\u0006\u0010I\u001a\u000206J\u000e\u0010W\u001a\u00020X2\u0006\u0010Y\u001a\u00020VJ\u000e\u0010Z\u001a\u0002062\u0006\u0010[\u001a\u000206J\u000e\u0010\\\u001a\u0002062\u0006\u0010[\u001a\u000206J\u0010\u0010]\u001a\u00020\u00152\u0006\u0010^\u001a\u00020EH\u0007J\u000e\u0010_\u001a\u00020\u00152\u0006\u0010I\u001a\u000206J\u0016\u0010`\u001a\u00020a2\u0006\u0010b\u001a\u0002062\u0006\u0010c\u001a\u000206J\u000e\u0010d\u001a\u00020a2\u0006\u0010R\u001a\u000206J\u000e\u0010e\u001a\u00020a2\u0006\u0010f\u001a\u00020VJ\u000e\u0010g\u001a\u00020a2\u0006\u0010I\u001a\u000206J\u0018\u0010h\u001a\u00020V2\b\u0010i\u001a\u0004\u0018\u00010\u00152\u0006\u0010J\u001a\u00020\u0004J\u000e\u0010j\u001a\u00020\u00152\u0006\u0010N\u001a\u000206J\u0010\u0010k\u001a\u00020\u00152\u0006\u0010^\u001a\u00020EH\u0007R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0011\u0010\u0007\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006R\u0011\u0010\t\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u0006R\u0011\u0010\u000b\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u0006R\u0011\u0010\r\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u0006R\u000e\u0010\u000f\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0010\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0006R\u0011\u0010\u0012\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0006R\u0014\u0010\u0014\u001a\u00020\u0015X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017R\u0014\u0010\u0018\u001a\u00020\u0015X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\u0017R\u001a\u0010\u001a\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0006\"\u0004\b\u001c\u0010\u001dR\u001a\u0010\u001e\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u0006\"\u0004\b \u0010\u001dR\u001a\u0010!\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010\u0006\"\u0004\b#\u0010\u001dR\u001a\u0010$\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\u0006\"\u0004\b&\u0010\u001dR\u001a\u0010'\u001a\u00020\u0015X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010\u0017\"\u0004\b)\u0010*R\u0014\u0010+\u001a\u00020\u0015X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b,\u0010\u0017R\u0014\u0010-\u001a\u00020\u0015X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b.\u0010\u0017R\u0014\u0010/\u001a\u00020\u0015X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b0\u0010\u0017R\u0011\u00101\u001a\u0002028F\u00a2\u0006\u0006\u001a\u0004\b3\u00104R\u0011\u00105\u001a\u0002068F\u00a2\u0006\u0006\u001a\u0004\b7\u00108R\u0011\u00109\u001a\u00020:8F\u00a2\u0006\u0006\u001a\u0004\b;\u0010<R\u0011\u0010=\u001a\u00020>8F\u00a2\u0006\u0006\u001a\u0004\b?\u0010@\u00a8\u0006l", b = {"Lvn/ralrerio/onecontact/util/DateUtil;", "", "()V", "CALL_CREATED_FORMAT", "Ljava/text/SimpleDateFormat;", "getCALL_CREATED_FORMAT", "()Ljava/text/SimpleDateFormat;", "CALL_DATE_CREATED_FORMAT", "getCALL_DATE_CREATED_FORMAT", "CALL_DATE_CREATE_FULL_FORMAT", "getCALL_DATE_CREATE_FULL_FORMAT", "CALL_DURATION_FORMAT", "getCALL_DURATION_FORMAT", "DATE_FORMAT", "getDATE_FORMAT", "DATE_FORMAT_STANDARD", "DATE_OF_MONTH_FORMAT", "getDATE_OF_MONTH_FORMAT", "DATE_OF_MONTH_REVERSED_FORMAT", "getDATE_OF_MONTH_REVERSED_FORMAT", "DURATION_STRING_HOUR_FORMAT", "", "getDURATION_STRING_HOUR_FORMAT", "()Ljava/lang/String;", "DURATION_STRING_MINUTE_FORMAT", "getDURATION_STRING_MINUTE_FORMAT", "FT_DATE", "getFT_DATE", "setFT_DATE", "(Ljava/text/SimpleDateFormat;)V", "FT_DATE_TIME", "getFT_DATE_TIME", "setFT_DATE_TIME", "FT_HOUR", "getFT_HOUR", "setFT_HOUR", "FT_ORDEr_CODE", "getFT_ORDEr_CODE", "setFT_ORDEr_CODE", "NO_VALUE", "getNO_VALUE", "setNO_VALUE", "(Ljava/lang/String;)V", "TIMEZONE_GMT", "getTIMEZONE_GMT", "TIMEZONE_GMT_VN", "getTIMEZONE_GMT_VN", "UNKNOWN_DATE", "getUNKNOWN_DATE", "calendar", "Ljava/util/Calendar;", "getCalendar", "()Ljava/util/Calendar;", "currentMillis", "", "getCurrentMillis", "()J", "defaultLocale", "Ljava/util/Locale;", "getDefaultLocale", "()Ljava/util/Locale;", "defaultTimeZone", "Ljava/util/TimeZone;", "getDefaultTimeZone", "()Ljava/util/TimeZone;", "calculateDifference", "timeInMillis", "convertToUnix", "dateOfMonth", "", "month", "year", "format", "unix", "formatter", "errorMessage", "getBirthdayArray", "", "timestamp", "(J)[Ljava/lang/String;", "getCallDate", "getCallTime", "millis", "currentTime", "startTime", "getDate", "Ljava/util/Date;", "getDateFields", "", "date", "getDiffInMillisFromNow", "pastMillis", "getDiffInUnixFromNow", "getDurationStr", "sec", "getTimePast", "isSameDay", "", "unix1", "unix2", "isToday", "isTomorrow", "d", "isYesterdayOrDateBefore", "parse", "datestr", "parseStandardDate", "secToTime", "app_prodRelease"})
public final class DateUtil {
    public static final DateUtil INSTANCE = new DateUtil();
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat DATE_FORMAT_STANDARD = new SimpleDateFormat("dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat DAY_DATE_FORMAT = new SimpleDateFormat("EEEE - dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat DAY_COMMA_DATE_FORMAT = new SimpleDateFormat("EEEE, dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm aa", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat DURATION_FORMAT = new SimpleDateFormat("mm:ss", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("hh:mm aa", INSTANCE.getDefaultLocale());
    private static final SimpleDateFormat HOUR_DATE_FORMAT = new SimpleDateFormat("HH:mm aa - dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static String TIMEZONE_GMT = "GMT";
    private static final String DURATION_STRING_HOUR_FORMAT = "%02d : %02d : %02d";
    private static final String DURATION_STRING_MINUTE_FORMAT = "00: %02d : %02d";
    private static String TIMEZONE_GMT_VN = "GMT+7";
    private static final String UNKNOWN_DATE = "---";
    private static String NO_VALUE = "";
    private static SimpleDateFormat CALL_CREATED_FORMAT = new SimpleDateFormat("HH:mm aa", INSTANCE.getDefaultLocale());
    private static SimpleDateFormat DATE_ONLY_FORMAT = new SimpleDateFormat("dd/MM/yyyy", INSTANCE.getDefaultLocale());
    private static SimpleDateFormat TIME_DATE_SHORT_FORMAT = new SimpleDateFormat("HH:mm, dd/MM", INSTANCE.getDefaultLocale());
    private static SimpleDateFormat UNIX_FILE_FORMAT = new SimpleDateFormat("yyMMdd-HHmm", INSTANCE.getDefaultLocale());

    private DateUtil() {
    }

    public final Locale getDefaultLocale() {
        return new Locale("vi_VN");
    }

    public final TimeZone getDefaultTimeZone() {
        TimeZone timeZone = TimeZone.getTimeZone(TIMEZONE_GMT_VN);
        d.e.b.j.a(timeZone, "TimeZone.getTimeZone(TIMEZONE_GMT_VN)");
        return timeZone;
    }

    /** Parses the string with the formatter; falls back to the current date on failure. */
    public final Date parseDate(String datestr, SimpleDateFormat simpleDateFormat) {
        Date date;
        d.e.b.j.b(simpleDateFormat, "formatter");
        try {
            simpleDateFormat.setTimeZone(getDefaultTimeZone());
            date = simpleDateFormat.parse(datestr);
            d.e.b.j.a(date, "formatter.parse(datestr)");
        } catch (ParseException e) {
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

    public final long getDiffInMillisFromNow(long pastMillis) {
        return currentMillis() - pastMillis;
    }

    public final String format(long unix, SimpleDateFormat simpleDateFormat) {
        d.e.b.j.b(simpleDateFormat, "formatter");
        return formatUnixOrDefault(unix, simpleDateFormat, "");
    }

    @SuppressLint("DefaultLocale")
    public final String formatSeconds(int totalSeconds) {
        String format;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;
        if (minutes >= 60) {
            int hours = minutes / 60;
            y stringCompanion = y.a;
            String pattern = DURATION_STRING_HOUR_FORMAT;
            Object[] args = {Integer.valueOf(hours), Integer.valueOf(minutes % 60), Integer.valueOf(seconds)};
            format = String.format(pattern, Arrays.copyOf(args, args.length));
            d.e.b.j.a(format, "java.lang.String.format(format, *args)");
        } else {
            y stringCompanion = y.a;
            String pattern = DURATION_STRING_MINUTE_FORMAT;
            Object[] args = {Integer.valueOf(minutes), Integer.valueOf(seconds)};
            format = String.format(pattern, Arrays.copyOf(args, args.length));
            d.e.b.j.a(format, "java.lang.String.format(format, *args)");
        }
        return format;
    }

    public final String formatUnixOrDefault(long unix, SimpleDateFormat simpleDateFormat, String errorMessage) {
        d.e.b.j.b(simpleDateFormat, "formatter");
        d.e.b.j.b(errorMessage, "errorMessage");
        if (unix <= 0) {
            return TextUtils.isEmpty(errorMessage) ? "" : errorMessage;
        }
        simpleDateFormat.setTimeZone(getDefaultTimeZone());
        String format = simpleDateFormat.format(getDate(unix));
        d.e.b.j.a((Object) format, "formatter.format(getDate(unix))");
        return format;
    }

    public final String formatUnixTime(SimpleDateFormat simpleDateFormat, long unix) {
        d.e.b.j.b(simpleDateFormat, "format");
        if (unix <= 0) {
            return NO_VALUE;
        }
        String format = simpleDateFormat.format(new Date(unix * 1000L));
        d.e.b.j.a(format, "format.format(Date(unix * 1000L))");
        return format;
    }

    public final SimpleDateFormat getDateFormat() {
        return DATE_FORMAT_STANDARD;
    }

    public final Date getDate(long unix) {
        return new Date(unix * ((long) 1000));
    }

    public final String formatMillisDuration(long millis) {
        SimpleDateFormat simpleDateFormat = DURATION_FORMAT;
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(TIMEZONE_GMT));
        String format = simpleDateFormat.format(new Date(millis));
        d.e.b.j.a(format, "format.format(Date(millis))");
        return format;
    }
}

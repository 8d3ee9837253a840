// Stand-in for the rbase library's DateTimeUitl (sic): date arithmetic on "year-month-day" text,
// and server timestamps (seconds, as text) written as dates.
package com.rayhahah.rbase.utils.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUitl {

    /**
     * Whether at least 18 full years lie between the two dates, the later one first (for example
     * today "2024-5-1" and a birthday "2006-05-01" give true). Months and days may be written with
     * or without a leading zero. Text that is not such a date gives false.
     */
    public static boolean getDistanceDay(String later, String earlier) {
        Calendar to = parse(later);
        Calendar from = parse(earlier);
        if (to == null || from == null) {
            return false;
        }
        from.add(Calendar.YEAR, 18);
        return !from.after(to);
    }

    /** The time written in the pattern (e.g. "2025-06-06 08:00", "yyyy-MM-dd HH:mm") in Unix seconds; 0 for other text. */
    public static long toTimeInteger(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Calendar parse(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            int year = Integer.parseInt(parts[0].trim());
            int month = Integer.parseInt(parts[1].trim());
            int day = Integer.parseInt(parts[2].trim());
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setLenient(true);
            calendar.set(year, month - 1, day);
            return calendar;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "yyyy-MM-dd" of a timestamp in seconds. */
    public static String getTime(String seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /** "yyyy-MM-dd" of a timestamp in seconds. */
    public static String getStrYear(String seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /** "yyyy-MM-dd HH:mm" of a timestamp in seconds. */
    public static String getTimePoint(String seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    /** "yyyy-MM-dd HH:mm:ss" of a timestamp in seconds. */
    public static String dateToTime(String seconds) {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    /** "yyyy-MM-dd HH:mm" of a timestamp in seconds. */
    public static String timedate(String seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    /**
     * How long ago a timestamp in seconds was: "刚刚", "N分钟前", "N小时前", "N天前", or its date
     * ("yyyy-MM-dd") when a month or more; "" for text that is not a number.
     */
    public static String getStandardDate(String seconds) {
        long ago;
        try {
            ago = System.currentTimeMillis() / 1000 - Long.parseLong(seconds.trim());
        } catch (RuntimeException e) {
            return "";
        }
        if (ago < 60) return "刚刚";
        if (ago < 3600) return ago / 60 + "分钟前";
        if (ago < 86400) return ago / 3600 + "小时前";
        if (ago < 30 * 86400L) return ago / 86400 + "天前";
        return format("yyyy-MM-dd", seconds);
    }

    /** "MM-dd HH:mm" of a timestamp in seconds. */
    public static String getStrMoneyTime(String seconds) {
        return format("MM-dd HH:mm", seconds);
    }

    private static String format(String pattern, String seconds) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (RuntimeException e) {
            return "";
        }
    }
}

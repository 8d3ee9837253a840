/*
 * Formats server timestamps given in seconds, in the device's default time zone.
 */
package com.garteren.ysy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Unix timestamps (seconds) from the server as dates.
 */
public class DateTimeUitl {

    /**
     * The value is multiplied by 1000 because Date takes milliseconds; a new formatter per call
     * means no SimpleDateFormat state is shared between threads.
     */
    public static String stampToTime(long stamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(stamp * 1000L));
    }

    public static String stampToTimes(long stamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(stamp * 1000L));
    }
}

/*
 * Holds static helpers that many screens use: string checks, MD5 hex, the version name, a soft
 * keyboard toggle, clickable agreement titles, dp conversion, star sign and weekday from a date,
 * number formatting, Chinese numerals, and the recorder and folder helpers for voice. Helpers
 * without a Context parameter read the application context through MyApp.getAppContext().
 */
package com.garteren.ysy.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garteren.ysy.app.MyApp;
import com.garteren.ysy.module.home.WebviewH5Activity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Utils {
    /**
     * The pages that callService's two clickable titles open, passed to WebviewH5Activity as the
     * "H5flag" extra.
     */
    private static final String USER_AGREEMENT = "http://m.app.example/h5/user-agreement.html";
    private static final String PRIVACY_POLICY = "http://m.app.example/h5/secret-protect.html";

    private Utils() {
    }

    /**
     * null, "" and the text "null" count as empty.
     */
    public static boolean isNullString(String s) {
        // Whitespace-only text counts as empty, but " null " with spaces around it does not,
        // because only the exact text "null" is matched.
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    /**
     * 32-character lower-case MD5 of the text's UTF-8 bytes.
     */
    public static String encrypt32(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, so 16 bytes give 32 characters; b & 0xff turns
                // a negative byte into 0 to 255, so -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    public static String getVerName() {
        Context context = MyApp.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version string rather than an exception.
            return "";
        }
    }

    /**
     * Shows the soft keyboard for the view when it is hidden, hides it when it is shown.
     */
    public static void showOrHide(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The result of the hide call decides the toggle: when it reports nothing hidden, the
        // keyboard is requested for the view.
        if (!imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Puts the text into the view with 《用户协议》 and 《隐私政策》 opening their pages.
     */
    public static void callService(Context context, String text, TextView textView) {
        SpannableString span = new SpannableString(text);
        link(context, span, text, "《用户协议》", USER_AGREEMENT);
        link(context, span, text, "《隐私政策》", PRIVACY_POLICY);
        textView.setText(span);
        // Without LinkMovementMethod the clickable spans would not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void link(final Context context, SpannableString span, String text, String name, final String url) {
        // Every occurrence of the title is linked, because the search restarts after the end of
        // each match; a title missing from the text adds no span.
        for (int i = text.indexOf(name); i >= 0; i = text.indexOf(name, i + name.length())) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, WebviewH5Activity.class);
                    intent.putExtra("H5flag", url);
                    context.startActivity(intent);
                }
            }, i, i + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * dp to pixels on this device's screen.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5, giving 28.
        return (int) (dp * MyApp.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The star sign (e.g. "双子") of a date "yyyy-MM-dd" (or "MM-dd"); "" when it has no month and day.
     */
    public static String getStar(String date) {
        // Splitting on runs of non-digits makes the last two numbers the month and the day, so
        // "1990-06-15" and "06-15" both give 6 and 15.
        String[] parts = date == null ? new String[0] : date.trim().split("\\D+");
        if (parts.length < 2) {
            return "";
        }
        try {
            int month = Integer.parseInt(parts[parts.length - 2]);
            int day = Integer.parseInt(parts[parts.length - 1]);
            String[] signs = {"摩羯", "水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯"};
            // firstDays[month - 1] is the first day of the month's later sign. June 15 is before
            // 22, so it gives signs[5], "双子". December 25 is not before 22, so it gives signs[12],
            // the second "摩羯"; that is why signs has 13 entries.
            int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
            // This range check keeps month 0 or 13 from indexing outside the arrays.
            if (month < 1 || month > 12) {
                return "";
            }
            return day < firstDays[month - 1] ? signs[month - 1] : signs[month];
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * A number without a fraction when it is whole ("12"), else with up to two decimals ("12.5").
     */
    public static String formatNumber(double number) {
        // Uses the default locale's decimal separator; 12.0 gives "12" and 3.14159 gives "3.14".
        return new java.text.DecimalFormat("0.##").format(number);
    }

    /** A whole number from 0 to 99 in Chinese numerals ("2" gives "二", "12" gives "十二"); other text as it is. */
    public static String toChinese(String number) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        int n;
        try {
            n = Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return number;
        }
        if (n < 0 || n > 99) return number;
        if (n < 10) return digits[n];
        // A tens digit of 1 is dropped: 12 gives "十二", 10 gives "十", 20 gives "二十" and 35 gives
        // "三十五".
        return (n / 10 == 1 ? "" : digits[n / 10]) + "十" + (n % 10 == 0 ? "" : digits[n % 10]);
    }

    /** The voice recorder of the screens that record (AMR files). */
    public static MediaRecorderUtilsAmr getRecorderUtilsAmr(Context context) {
        // Returns a new recorder on each call; the caller still has to call init before
        // startRecord.
        return new MediaRecorderUtilsAmr(context);
    }

    /** The app's own folder of this name (e.g. "ysy/voice"), created when missing. */
    public static String getPath(Context context, String dir) {
        java.io.File base = context.getExternalFilesDir(null);
        // Falls back to internal storage when the external files folder is unavailable; a nested
        // name such as "ysy/voice" creates each level.
        java.io.File path = new java.io.File(base != null ? base : context.getFilesDir(), dir);
        path.mkdirs();
        return path.getAbsolutePath();
    }

    /**
     * dp to pixels on the context's screen.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The day of the week of a date, Monday 1 to Sunday 7.
     */
    public static int getWeekOfDate(java.util.Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers Sunday 1 to Saturday 7, in the default time zone; subtracting 1 makes
        // Sunday 0, which is then turned into 7.
        int day = calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /**
     * The name of the day of the week of a date, as the check-in strip labels it ("周一" to "周日").
     */
    public static String getWeekOfDate_Sign(java.util.Date date) {
        // The index getWeekOfDate - 1 maps Monday 1 to "周一" and Sunday 7 to "周日".
        return new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"}[getWeekOfDate(date) - 1];
    }

    /**
     * A number with one decimal ("24.0").
     */
    public static String format1Number(float number) {
        // Always shows exactly one decimal, rounded half-even: 24 gives "24.0" and 3.14f gives
        // "3.1".
        return new java.text.DecimalFormat("0.0").format(number);
    }
}

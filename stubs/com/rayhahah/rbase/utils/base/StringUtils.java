// Stand-in for the rbase library's StringUtils: the text checks the app makes on user input.
package com.rayhahah.rbase.utils.base;

public class StringUtils {

    /**
     * The password rule the callers show ("6 or more characters, digits and letters mixed"): at
     * least 6 characters, only ASCII letters and digits, with at least one of each.
     */
    public static boolean strIsLetterOrNumer(String str) {
        if (str == null || str.length() < 6) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            } else {
                return false;
            }
        }
        return hasLetter && hasDigit;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isLegalPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}

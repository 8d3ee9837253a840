// Stand-in for utilcode 1.x's StringUtils: text checks.
package com.blankj.utilcode.utils;

public class StringUtils {

    /** True for null and for text of length 0. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}

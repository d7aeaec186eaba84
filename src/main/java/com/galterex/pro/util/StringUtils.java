/*
 * Null-safe emptiness checks for character sequences.
 */
package com.galterex.pro.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        // Only null or zero length counts as empty; a string of spaces is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}

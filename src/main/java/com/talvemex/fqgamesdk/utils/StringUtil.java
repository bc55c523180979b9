/*
 * True for null, empty or whitespace-only text, so "  " counts as empty.
 */
package com.talvemex.fqgamesdk.utils;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}

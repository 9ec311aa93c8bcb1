/*
 * Null-tolerant string checks: isEmpty also counts the literal text "null" as empty, and
 * objToString never returns null.
 */
package com.lordenia.zy.thirteen.utils;

public class StringUtils {

    /**
     * True for null, "" and "null": callers often pass x + "" for a value that may be null.
     * Whitespace is not trimmed.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /** The object's text, or "" for null. */
    public static String objToString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}

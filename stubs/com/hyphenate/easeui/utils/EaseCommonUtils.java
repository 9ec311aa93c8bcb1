/** Stand-in for EaseUI's common utilities: the contact's initial letter, from the pinyin of a Chinese name. */
package com.hyphenate.easeui.utils;

import android.icu.text.Transliterator;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    private static Transliterator toLatin;

    /** Sets "A".."Z" from the nickname (or the username when it has none), "#" for anything else. */
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNickname();
        if (name == null || name.trim().isEmpty()) {
            name = user.getUsername();
        }
        user.setInitialLetter(initialLetter(name));
    }

    private static String initialLetter(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        String first = name.trim().substring(0, 1);
        if (Character.UnicodeScript.of(first.codePointAt(0)) == Character.UnicodeScript.HAN) {
            first = latin().transliterate(first).trim();
        }
        char c = first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static synchronized Transliterator latin() {
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin;
    }
}

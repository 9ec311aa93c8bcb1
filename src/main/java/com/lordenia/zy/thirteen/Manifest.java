/*
 * Holds permission name strings as compile-time constants in a nested class, so other code can
 * reference them instead of retyping literals.
 */
package com.lordenia.zy.thirteen;

public final class Manifest
{
    public static final class permission
    {
        public static final String MIPUSH_RECEIVE = "com.lordenia.zy.thirteen.permission.MIPUSH_RECEIVE";
        public static final String CHAT_PANEL = "com.lordenia.zy.thirteen.permission.CHAT_PANEL";
        /**
         * Unlike the two constants above, this value does not begin with the package name.
         */
        public static final String thirteen = "getui.permission.GetuiService.com.thirteen.zy.thirteen";
    }
}

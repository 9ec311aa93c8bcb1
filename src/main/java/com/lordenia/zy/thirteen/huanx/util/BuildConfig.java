package com.lordenia.zy.thirteen.huanx.util;

public class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.hyphenate.chatuidemo";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 39;
    public static final String VERSION_NAME = "3.3.2";
}

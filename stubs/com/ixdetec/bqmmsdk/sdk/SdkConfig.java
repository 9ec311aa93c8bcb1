/** Stand-in for the BQMM emoji SDK's configuration: the app id set by BQMM.initConfig. */
package com.ixdetec.bqmmsdk.sdk;

public class SdkConfig {

    private static String appId;

    static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}

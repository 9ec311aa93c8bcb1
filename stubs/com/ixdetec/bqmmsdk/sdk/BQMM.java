/** Stand-in for the BQMM emoji SDK's entry point; it only keeps the app's configuration. */
package com.ixdetec.bqmmsdk.sdk;

import android.content.Context;

public class BQMM {

    private static final BQMM instance = new BQMM();

    public static BQMM getInstance() {
        return instance;
    }

    public void initConfig(Context context, String appId, String appSecret) {
        // The context and appSecret are ignored.
        SdkConfig.setAppId(appId);
    }
}

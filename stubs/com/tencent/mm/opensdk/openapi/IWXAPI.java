/** Stand-in for the WeChat OpenSDK's API handle. */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Reads the answer WeChat started the app's entry screen with and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

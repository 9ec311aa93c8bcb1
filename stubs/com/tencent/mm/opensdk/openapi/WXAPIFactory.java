/**
 * Stand-in for the WeChat OpenSDK's factory. No payment is ever made from here: sendReq hands the
 * request over (true) and nothing else happens; no WeChat answers. WeChat's answer reaches the app
 * when WeChat starts its entry screen: handleIntent reads the error code WeChat put in that intent
 * ("_wxapi_baseresp_errcode", as the SDK names it) and, when there is none, answers as cancelled
 * (-2). Only a test that starts the entry screen with code 0 makes a payment answer as paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // This stub always answers true; the SDK's sendReq answers false when it cannot
                // hand the request to WeChat.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null) {
                    return false;
                }
                // Every non-null intent becomes a payment answer here; the SDK builds the answer
                // type named in the intent and returns false for other intents.
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

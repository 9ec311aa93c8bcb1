/*
 * Receives WeChat's payment result: the SDK's handleIntent parses the launching intent and calls
 * onResp, which rebroadcasts the result code under com.send.pay and closes the screen. onNewIntent
 * runs the same parse when a running instance is reused.
 */
package com.lordenia.zy.thirteen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付完成后打开这个界面，把结果以广播 com.send.pay 发给等待的界面
 * （会员、钻石、心动币充值），flag 是微信的结果码（"0" 成功）。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信APP_ID
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent();
        intent.setAction("com.send.pay");
        intent.putExtra("flag", resp.errCode + "");
        sendBroadcast(intent);
        // The screen closes after a single result, so it does not stay on the back stack.
        finish();
    }
}

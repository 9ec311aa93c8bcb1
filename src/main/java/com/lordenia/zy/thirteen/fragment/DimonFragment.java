/*
 * Shows the user's diamond balance and the recharge options, and starts a recharge through Alipay
 * or WeChat Pay. Two GET requests fill the balance text and the option grid. The lower recharge
 * button opens a pay popup whose listener posts an order for the chosen option and hands the
 * server's reply to the matching payment SDK. Alipay results come back through mHandler and
 * refresh the balance; a "com.send.pay" broadcast also refreshes it. A second broadcast switches
 * which recharge button is shown. The option id and price are read from static fields on
 * ConnectionIP at click time.
 */
package com.lordenia.zy.thirteen.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;
import com.lordenia.zy.thirteen.adapter.GridDimonAdapter;
import com.lordenia.zy.thirteen.bean.DimonChongBean;
import com.lordenia.zy.thirteen.bean.FriendInfoBean;
import com.lordenia.zy.thirteen.bean.PayResults;
import com.lordenia.zy.thirteen.bean.WeiPayBean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.http.ConnectionIP;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowPayPopWindow;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DimonFragment extends BaseFragment {

    @Bind(R.id.lr_dimon)
    LinearLayout lrDimon;
    @Bind(R.id.my_dimon)
    TextView myDimon;
    @Bind(R.id.grid_dimonType)
    MyGridView dimonType;
    @Bind(R.id.jinCoin)
    ImageView jinCoin;
    @Bind(R.id.chongzhi_btn)
    ImageView chongzhiBtn;
    @Bind(R.id.chongzhi_down_btn)
    ImageView chongzhiDownbtn;
    @Bind(R.id.consult_kefu)
    TextView consultKefu;
    @Bind(R.id.tv_activity2)
    LinearLayout tvActivity2;

    /**
     * Kept so the pay listener can dismiss the popup. It is replaced on every click of the lower
     * recharge button.
     */
    private ShowPayPopWindow payPopWindow;// 充值窗口
    /**
     * Last parsed server replies. bean1 feeds the grid adapter, and bean is replaced on every
     * balance refresh.
     */
    private DimonChongBean bean1;
    private FriendInfoBean bean;
    /**
     * Held in fields so onDestroyView can unregister exactly the receivers that initView
     * registered.
     */
    private MyBroadCastReceiver yBroadCastReceiver;
    private MyBroadCastReceiver1 yBroadCastReceiver1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dimon, container, false);
        // After this call the @Bind fields are non-null until ButterKnife.unbind in onDestroyView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // Each receiver is unregistered only if it is set, and its field is then nulled. A second
        // pass therefore skips it, since unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (yBroadCastReceiver != null) {
            getActivity().unregisterReceiver(yBroadCastReceiver);
            yBroadCastReceiver = null;
        }
        if (yBroadCastReceiver1 != null) {
            getActivity().unregisterReceiver(yBroadCastReceiver1);
            yBroadCastReceiver1 = null;
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView() {
        // orderWei calls api.sendReq, so this must have run before a WeChat order is placed.
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);
        yBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.receive.chong");
        // Both registrations are paired with the unregister calls in onDestroyView.
        getActivity().registerReceiver(yBroadCastReceiver, intentFilter);

        yBroadCastReceiver1 = new MyBroadCastReceiver1();
        IntentFilter intentFilter1 = new IntentFilter("com.send.pay");
        getActivity().registerReceiver(yBroadCastReceiver1, intentFilter1);
    }

    @OnClick({R.id.chongzhi_btn, R.id.chongzhi_down_btn, R.id.consult_kefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chongzhi_btn:
                // The upper button only warns that no recharge type has been chosen. Payment is
                // started only from the lower button.
                Utils.ToastMessage(getActivity(), "还未选择充值种类!");
                break;
            case R.id.chongzhi_down_btn:
                // The popup shows the current price, and its clicks go to onClickListener, which
                // picks the payment channel.
                payPopWindow = new ShowPayPopWindow(getActivity(), "" + ConnectionIP.currDimonPrice, onClickListener);
                payPopWindow.showPopupWindow(lrDimon);
                break;
            case R.id.consult_kefu:
                // A stored "sex" of "1" opens chat with service_account_a; any other value opens
                // service_account_b.
                if (PreferencesUtils.getString(getActivity().getApplicationContext(), "sex").equals("1")) {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", "service_account_a").putExtra("nick", "十三官方客服"));
                } else {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", "service_account_b").putExtra("nick", "十三官方客服"));
                }
                break;
        }
    }

    @Override
    protected void initData() {
        getMyDimon();
        getDimonType();
    }

    // 获取钻石
    private void getMyDimon() {
        // The user id, encrypted, travels as the request sign. If encryption throws, the sign
        // stays empty and the request is still sent.
        String mUserId = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String userSign = "";
        try {
            userSign = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            HttpClient.get(getActivity(), false, "http://api.sample.example/v12/get-user-infos/" + mUserId, null, userSign, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Cancellation is recognised only by an exact match on the exception's
                    // toString. Any other failure shows the unstable-network toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Only code "200" updates the view; other codes are ignored without a
                        // message. A body that is not JSON or has no "code" throws JSONException,
                        // which logs the user out.
                        if (object.getString("code").equals("200")) {
                            bean = new Gson().fromJson(content, FriendInfoBean.class);
                            // String.valueOf makes setText show the number as text instead of
                            // treating an int as a resource id.
                            String myDimons = String.valueOf(bean.getData().getDiamonds());
                            myDimon.setText(myDimons);
                        }
                    } catch (JSONException e) {
                        Utils.logout(getActivity());
                        e.printStackTrace();
                        Utils.ToastMessage(getActivity(), "获取信息失败，请重新登录");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取钻石充值类别
    private void getDimonType() {
        String mUserId = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String userSign = "";
        try {
            userSign = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            // Same sign and error handling as getMyDimon, but the result fills the option grid.
            HttpClient.get(getActivity(), false, "http://api.sample.example/v13/ios-diamonds-recharges", null, userSign, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("200")) {
                            bean1 = new Gson().fromJson(content, DimonChongBean.class);
                            // A new adapter is built from the whole bean on each load, replacing
                            // the grid's previous contents.
                            GridDimonAdapter gda = new GridDimonAdapter(getActivity(), bean1);
                            dimonType.setAdapter(gda);
                        }
                    } catch (JSONException e) {
                        Utils.logout(getActivity());
                        e.printStackTrace();
                        Utils.ToastMessage(getActivity(), "获取信息失败，请重新登录");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed first, so it closes whichever channel is chosen.
            payPopWindow.dismiss();
            String money = ConnectionIP.currDimonPrice + "";
            if (money.equals("")) return;
            // Builds a character class of the China-locale currency symbol, comma, whitespace and
            // dot, and strips those characters from the price string before it is parsed.
            String replaceable = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
            String cleanString = money.toString().replaceAll(replaceable, "");
            BigDecimal moneyQian = new BigDecimal(cleanString);
            int m = Integer.valueOf(moneyQian.toString()).intValue();
            // A click on the lr_ali view chooses Alipay. Any other view wired to this listener
            // chooses WeChat.
            if (v.getId() == R.id.lr_ali) {
                orderZhi();
            } else {
                orderWei();
            }
        }
    };

    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by payV2.
                    PayResults payResult = new PayResults((Map<String, String>) msg.obj);
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.e("33", "支付结果:" + resultStatus);
                    // Only status "9000" counts as success and reloads the balance. Every other
                    // status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "恭喜，充值成功！", Toast.LENGTH_SHORT).show();
                        getMyDimon();
                    } else {
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    // 支付宝下单
    private void orderZhi() {
        String mUserId = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String userSign = "";
        try {
            userSign = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            Map<String, String> params = new HashMap<>();
            // channelType names the payment route. The option id travels only inside signData,
            // which is the sort_id map serialised to JSON and then encrypted.
            params.put("channelType", "aldiamonds");
            Map<String, String> para = new HashMap<>();
            para.put("sort_id", ConnectionIP.currDimonType + "");
            Gson g = new Gson();
            String json = g.toJson(para);
            // If this encryption throws, the outer catch swallows it and no order request is sent.
            String signDate = Utils.encryptByPublicKey(json);
            params.put("signData", signDate);
            HttpClient.post(getActivity(), false, "http://api.sample.example/v14/android-pays", params, userSign, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(content);
                        if (object.get("code").toString().equals("200")) {
                            // The "response" field is passed unchanged to payV2 as the order
                            // string.
                            final String str = object.get("response").toString();
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the payment flow ends, so it runs on a
                                    // new thread rather than the handler's thread. The true
                                    // argument asks the SDK to show its loading indicator.
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(str, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            // On a non-200 code the server's "response" text is shown as the
                            // error.
                            Utils.ToastMessage(getActivity(), object.get("response").toString());
                        }
                    } catch (JSONException e) {
                        // Parse errors here are only printed. Unlike the GET handlers, they do not
                        // log the user out.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 第三方api
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Set in initView and null before it runs.
     */
    private IWXAPI api;

    // 微信下单
    private void orderWei() {
        String mUserId = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String userSign = "";
        try {
            userSign = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("channelType", "wxdiamonds");
            Map<String, String> para = new HashMap<>();
            para.put("sort_id", ConnectionIP.currDimonType + "");
            Gson g = new Gson();
            String json = g.toJson(para);
            String signDate = Utils.encryptByPublicKey(json);
            params.put("signData", signDate);
            HttpClient.post(getActivity(), false, "http://api.sample.example/v14/android-pays", params, userSign, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33", "weixin" + content);
                    Utils.printLog("myContent:" + content);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(content);
                        if (object.get("code").toString().equals("200")) {
                            // The timestamp is taken on the device, in whole seconds, not supplied
                            // by the server.
                            long time = System.currentTimeMillis() / 1000;
                            String weiTime = String.valueOf(time);
                            WeiPayBean bean = new Gson().fromJson(content, WeiPayBean.class);
                            final PayReq req = new PayReq();
                            req.appId = bean.getData().getAppid();
                            req.partnerId = bean.getData().getMch_id();
                            req.prepayId = bean.getData().getPrepay_id();
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = bean.getData().getNonce_str();
                            req.timeStamp = weiTime;
                            // Fields are joined as key=value pairs in ascending key order (appid,
                            // noncestr, package, partnerid, prepayid, timestamp) with the key
                            // appended last. The upper-cased MD5 of that string becomes req.sign,
                            // so any req field changed after this point would no longer match the
                            // signature.
                            String result1 = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue +
                                    "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp;
                            String SignTemp = result1 + "&key=YOUR_WECHAT_PAY_KEY";
                            String mdResult = md5(SignTemp).toUpperCase();
                            req.sign = mdResult;
                            // The request is handed to the WeChat app; no result is read back in
                            // this method.
                            api.sendReq(req);
                        } else {
                            // On a non-200 code this route shows the "message" field, while
                            // orderZhi shows "response".
                            Utils.ToastMessage(getActivity(), object.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 签名
    public static String md5(String string) {
        String result = "";
        // Null or empty input returns "" without hashing.
        if (!TextUtils.isEmpty(string)) {
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so the digest depends on it for
                // non-ASCII input.
                byte[] bytes = md5.digest(string.getBytes());
                for (byte b : bytes) {
                    // Masking with 0xff stops negative bytes from sign-extending into eight hex
                    // digits, and single digits get a leading zero. For example, byte -1 gives
                    // "ff" and 0x0a gives "a", padded to "0a". The result is 32 lowercase hex
                    // characters.
                    String temp = Integer.toHexString(b & 0xff);
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    result += temp;
                }
            } catch (NoSuchAlgorithmException e) {
                // If MD5 is unavailable the exception is thrown by getInstance before any byte is
                // added, so "" is returned.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 充值成功后调取信息
     */
    public class MyBroadCastReceiver1 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every "com.send.pay" broadcast reloads the balance from the server; the intent's
            // extras are ignored.
            getMyDimon();

        }
    }

    /**
     * 监听是否在获取钻石界面
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Flag "0" shows the upper button, which only warns, hides the lower one and sets a 36
            // px top margin on tvActivity2. Any other flag does the opposite with a 24 px margin;
            // setMargins takes raw pixels.
            if (intent.getStringExtra("flag").equals("0")) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvActivity2.getLayoutParams();
                params.setMargins(0, 36, 0, 0);
                tvActivity2.setLayoutParams(params);
                chongzhiDownbtn.setVisibility(View.GONE);
                chongzhiBtn.setVisibility(View.VISIBLE);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvActivity2.getLayoutParams();
                params.setMargins(0, 24, 0, 0);
                tvActivity2.setLayoutParams(params);
                chongzhiDownbtn.setVisibility(View.VISIBLE);
                chongzhiBtn.setVisibility(View.GONE);
            }
        }
    }
}

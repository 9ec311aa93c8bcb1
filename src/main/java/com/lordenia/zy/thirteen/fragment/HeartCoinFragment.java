/*
 * Shows the user's heart-coin balance and recharge options, and starts an Alipay or WeChat Pay
 * purchase for the selected option. initView sets up the WeChat API and two broadcast receivers:
 * one switches which recharge button is visible, the other reloads the balance. getHeatCoin
 * fetches the balance and option list and is called from initData, the second receiver and a
 * successful Alipay payment. The pay popup's click listener routes to orderZhi or orderWei. Both
 * post the selected ConnectionIP.currHeartType to the same pay endpoint. Alipay results come back
 * through mHandler on the thread that created the fragment. The receivers are removed before the
 * views are unbound in onDestroyView.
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
import com.lordenia.zy.thirteen.adapter.GridHeartAdapter;
import com.lordenia.zy.thirteen.bean.CoinBean;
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

public class HeartCoinFragment extends BaseFragment {
    @Bind(R.id.heartCoin)
    ImageView heartCoin;
    @Bind(R.id.type_coin)
    TextView typeCoin;
    @Bind(R.id.tv_activity1)
    TextView tvActivity1;
    @Bind(R.id.tv_activity2)
    LinearLayout tvActivity2;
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
    /**
     * Replaced on every chongzhi_down_btn click. onClickListener dismisses it, which works because
     * that listener is only reachable from inside this popup.
     */
    private ShowPayPopWindow payPopWindow;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信id
    //微信支付工具
    private IWXAPI api;
    /**
     * Kept as fields so onDestroyView can unregister exactly the instances registered in initView.
     * Setting them to null prevents a second unregister.
     */
    private MyBroadCastReceiver yBroadCastReceiver;
    private MyBroadCastReceiver2 yBroadCastReceiver2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dimon, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Receivers are unregistered before ButterKnife.unbind clears the view fields. Otherwise a
     * late broadcast to MyBroadCastReceiver would touch tvActivity2 or the buttons after they were
     * set to null.
     */
    @Override
    public void onDestroyView() {
        if (yBroadCastReceiver != null) {
            getActivity().unregisterReceiver(yBroadCastReceiver);
            yBroadCastReceiver = null;
        }
        if (yBroadCastReceiver2 != null) {
            getActivity().unregisterReceiver(yBroadCastReceiver2);
            yBroadCastReceiver2 = null;
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView() {
        // The app must be registered with the WeChat SDK before api.sendReq in orderWei can hand a
        // PayReq to WeChat.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        heartCoin.setVisibility(View.GONE);
        jinCoin.setVisibility(View.VISIBLE);
        typeCoin.setText("心动币");
        tvActivity1.setVisibility(View.INVISIBLE);
        tvActivity2.setVisibility(View.INVISIBLE);
        //切换充值按钮状态
        yBroadCastReceiver = new MyBroadCastReceiver();
        // Broadcasts for this action are expected to carry a string extra "flag", which
        // MyBroadCastReceiver reads to pick the button layout.
        IntentFilter intentFilter = new IntentFilter("com.receive.chongAdd");
        getActivity().registerReceiver(yBroadCastReceiver, intentFilter);
        //充值刷新数据
        yBroadCastReceiver2 = new MyBroadCastReceiver2();
        IntentFilter intentFilter2 = new IntentFilter("com.send.pay");
        getActivity().registerReceiver(yBroadCastReceiver2, intentFilter2);
    }

    /**
     * chongzhi_btn only shows a toast, while chongzhi_down_btn opens the real payment popup.
     * MyBroadCastReceiver keeps exactly one of the two visible.
     */
    @OnClick({R.id.chongzhi_btn, R.id.chongzhi_down_btn, R.id.consult_kefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chongzhi_btn:
                Utils.ToastMessage(getActivity(), "还未选择充值种类!");
                break;
            case R.id.chongzhi_down_btn:
                // The popup receives the current price as a string and this fragment's
                // onClickListener. It is anchored to lrDimon, so it appears relative to that
                // block.
                payPopWindow = new ShowPayPopWindow(getActivity(), ConnectionIP.currHeartPrice + "", onClickListener);
                payPopWindow.showPopupWindow(lrDimon);
                break;
            case R.id.consult_kefu:
                //客服
                if (PreferencesUtils.getString(getActivity().getApplicationContext(), "sex").equals("1")) {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", "f0lr").putExtra("nick", "十三官方客服"));
                } else {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", "admin_shisanye").putExtra("nick", "十三官方客服"));
                }
                break;
        }
    }


    /**
     * Toggles between two layouts of the recharge area. A flag of "0" shows chongzhiBtn with a 36
     * px top margin on tvActivity2. Any other flag shows chongzhiDownbtn with a 24 px margin.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("flag").equals("0")) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        tvActivity2.getLayoutParams();
                // setMargins takes pixels, not dp, so the visible gap changes with screen density.
                layoutParams.setMargins(0, 36, 0, 0);//4个参数按顺序分别是左上右下

                tvActivity2.setLayoutParams(layoutParams);
                chongzhiDownbtn.setVisibility(View.GONE);
                chongzhiBtn.setVisibility(View.VISIBLE);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        tvActivity2.getLayoutParams();
                layoutParams.setMargins(0, 24, 0, 0);//4个参数按顺序分别是左上右下

                tvActivity2.setLayoutParams(layoutParams);
                chongzhiDownbtn.setVisibility(View.VISIBLE);
                chongzhiBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any broadcast with the "com.send.pay" action reloads the balance and the options grid. The
     * intent's extras are ignored.
     */
    public class MyBroadCastReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getHeatCoin();
        }
    }

    @Override
    protected void initData() {
        getHeatCoin();
    }

    /**
     * The user id from preferences is encrypted into a header key sent with the GET request. On
     * success the response becomes a CoinBean that fills both the balance text and the options
     * grid.
     */
    private void getHeatCoin() {
        final String mUserId = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey = "";
        try {
            // If encryption throws, the exception is swallowed and the request is still sent with
            // hKey at its initial value.
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {
        }

        try {
            HttpClient.get(getActivity(), true, "http://app.appserver.example/v14/coin-recharge-sorts/coin", null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is recognised only by the exception's exact toString text.
                    // Any other failure, including an IOException with a different message, shows
                    // the retry toast.
                    if (e.toString().equals("java.io.IOException: Canceled"))
                        Utils.ToastMessage(getActivity(), "取消了");
                    else
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33", "ddwd:" + content);
                    Utils.printLog("myContent:" + content);
                    Gson gson = new Gson();
                    // A new GridHeartAdapter is built on each call, so a refresh replaces the
                    // whole options grid rather than updating it.
                    CoinBean bean = gson.fromJson(content, CoinBean.class);
                    myDimon.setText(bean.getCoin() + "");
                    GridHeartAdapter gda = new GridHeartAdapter(getActivity(), bean);
                    dimonType.setAdapter(gda);
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    /*******************************充值**********************************/
    View.OnClickListener onClickListener = new View.OnClickListener() {//充值回调

        @Override
        public void onClick(View view) {

            // Dismissed first, so the popup closes whichever channel is chosen and even if the
            // order request later fails.
            payPopWindow.dismiss();
            String amountText = ConnectionIP.currHeartPrice + "";

            if (!amountText.equals("")) {

                //格式化数字生成Integer
                String replaceable = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
                String cleanString = amountText.toString().replaceAll(replaceable, "");
                Integer.valueOf(new BigDecimal(cleanString).toString()).intValue();
                int id = view.getId();

                // Only the lr_ali view leads to Alipay. Every other view that triggers this
                // listener leads to WeChat Pay.
                if (id == R.id.lr_ali) {
                    orderZhi();
                } else {
                    orderWei();
                }
            }
        }
    };

    /**
     * Posts an Alipay order for the selected coin option. The server's order string is then passed
     * to the Alipay SDK on a background thread, and the result is reported to mHandler.
     */
    private void orderZhi() {
        final String mUserId = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {
        }

        try {

            Map<String, String> map = new HashMap<String, String>();
            map.put("channelType", "alcoin");
            Map<String, String> map1 = new HashMap<String, String>();
            // The option id travels as JSON encrypted into signData. For example, currHeartType 3
            // becomes {"sort_id":"3"} before encryption.
            map1.put("sort_id", ConnectionIP.currHeartType + "");
            Gson gson = new Gson();
            map.put("signData", Utils.encryptByPublicKey(gson.toJson(map1)));
            HttpClient.post(getActivity(), false, "http://app.appserver.example/v14/android-pays", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled"))
                        Utils.ToastMessage(getActivity(), "取消了");
                    else
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    try {
                        JSONObject object = new JSONObject(content);
                        // The code is compared through toString, so a numeric 200 and the string
                        // "200" both count as success.
                        if (object.get("code").toString().equals("200")) {
                            final String response = object.get("response").toString();
                            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                            // thread instead of the network callback's thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {

                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(response, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    // what = 1 must match case 1 in mHandler. Any other value
                                    // would fall through to default and be ignored.
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            // On a non-200 code the server's "response" field is shown as the
                            // error text.
                            Utils.ToastMessage(getActivity(), object.get("response").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Posts a WeChat Pay order through the same endpoint with channelType "wxcoin". It then builds
     * and signs a PayReq from the returned prepay data and passes it to the WeChat app.
     */
    private void orderWei() {
        final String mUserId = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {
        }
        try {

            Map<String, String> map = new HashMap<String, String>();
            map.put("channelType", "wxcoin");
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("sort_id", ConnectionIP.currHeartType + "");
            Gson gson = new Gson();
            map.put("signData", Utils.encryptByPublicKey(gson.toJson(map1)));
            HttpClient.post(getActivity(), false, "http://app.appserver.example/v14/android-pays", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled"))
                        Utils.ToastMessage(getActivity(), "取消了");
                    else
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33", "weixin" + content);
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.get("code").toString().equals("200")) {
                            // WeChat expects the timestamp in seconds. For example, 1700000000123
                            // ms divided by 1000 gives 1700000000.
                            long cuTime = System.currentTimeMillis() / 1000;
                            final String timestamp = String.valueOf(cuTime);

                            Gson gson = new Gson();
                            WeiPayBean bean = gson.fromJson(content, WeiPayBean.class);
                            PayReq req = new PayReq();
                            req.appId = bean.getData().getAppid();//应用ID
                            req.partnerId = bean.getData().getMch_id();//商户号
                            req.prepayId = bean.getData().getPrepay_id();//预支付交易会话ID
                            req.packageValue = "Sign=WXPay";//扩展字段
                            req.nonceStr = bean.getData().getNonce_str();//随机字符串
                            req.timeStamp = timestamp;//时间戳
                            //签名
                            String result = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp;
                            String SignTemp = result + "&key=YOUR_WXPAY_API_KEY";
                            String mdResult = md5(SignTemp).toUpperCase();
                            req.sign = mdResult;

                            api.sendReq(req);
                        } else {
                            // The error text comes from the "message" field here, unlike orderZhi,
                            // which shows "response".
                            Utils.ToastMessage(getActivity(), object.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The Handler is bound to the looper of the thread that creates the fragment. This lets
     * handleMessage show toasts and reload data there, even though the payment thread sent the
     * message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResults payResult = new PayResults((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供
                    // 的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.e("33", "支付结果:" + resultStatus);
                    // 判断resultStatus 为“9000”则代表 支付成功，具体状态码代表的意义可参考API
                    // 文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "恭喜，充值成功！", Toast.LENGTH_SHORT).show();
                        // Reloads the balance and options after a reported success, the same way a
                        // "com.send.pay" broadcast does.
                        getHeatCoin();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Returns the lowercase hex MD5 of the string's bytes. An empty or null string gives "", and
     * so does a missing MD5 algorithm.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the signature depends on that
            // encoding for any non-ASCII text.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255. For example, byte -16
                // becomes 240, which is "f0", and byte 5 becomes "5", which is padded to "05", so
                // 16 bytes always give 32 characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}

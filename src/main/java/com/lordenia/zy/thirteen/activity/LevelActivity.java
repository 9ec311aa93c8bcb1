/*
 * Displays membership levels as a looping carousel and lets the user buy a higher level with
 * Alipay or WeChat Pay. initData wires adapters to shared lists that getInfo clears and refills
 * from the server, after which the user's current level is selected. Selecting a page updates the
 * icon strip, the privilege grid and currentBean. The bottom bar opens a payment popup whose
 * listener calls orderZhi or orderWei. Both payment paths end by calling getInfo again: Alipay
 * through mHandler, and WeChat through the "com.send.pay" broadcast that MyBroadCastReceiver
 * listens for.
 */
package com.lordenia.zy.thirteen.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;
import com.lordenia.zy.thirteen.adapter.GridHyAdapter;
import com.lordenia.zy.thirteen.adapter.HYViewPagerAdapter;
import com.lordenia.zy.thirteen.bean.PayResults;
import com.lordenia.zy.thirteen.bean.VipBean;
import com.lordenia.zy.thirteen.bean.WeiPayBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowPayPopWindow;
import com.lordenia.zy.thirteen.ui.viewpager.UltraViewPager;
import com.lordenia.zy.thirteen.ui.viewpager.transformer.UltraScaleTransformer;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员等级列表
 */

public class LevelActivity extends BaseFragmentActivity {
    @Bind(R.id.levelup_lay)
    RelativeLayout levelUpLay;
    @Bind(R.id.ultra_viewpager)
    UltraViewPager ultraViewPager;
    @Bind(R.id.grid_quanx)
    MyGridView gridQuanx;
    @Bind(R.id.iv_13)
    ImageView iv13;
    @Bind(R.id.tv_bottom)
    TextView tvBottom;
    @Bind(R.id.tv_endtime)
    TextView tvEndtime;
    @Bind(R.id.lr_bottom)
    LinearLayout lrBottom;
    @Bind(R.id.lr_m)
    LinearLayout lrM;
    /**
     * Replaced in getInfo by an adapter built with the user's level, so this first instance only
     * serves while data is loading.
     */
    private HYViewPagerAdapter adapter;
    /**
     * memList and imgList are filled together by index in getInfo, so member i is shown with icon
     * i in setViewBottom.
     */
    private List<VipBean.DataBean.MemberBean> memList;
    private List<VipBean.DataBean.VipIconBean> imgList;
    /**
     * The privilege grid adapter holds this same list object, so it is refilled in place and never
     * reassigned.
     */
    private List<VipBean.DataBean.MemberBean.MemberShipBean> shipList;
    private GridHyAdapter gridHyAdapter;
    private ShowPayPopWindow payPopWindow;
    private MyBroadCastReceiver yBroadCastReceiver;
    /**
     * Updated on every page selection and compared with currentItemId to decide whether an upgrade
     * may be offered.
     */
    private int index = 0;//记录当前的下标

    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信APP_ID

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResults payResult = new PayResults((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.e("33", "支付结果:" + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(LevelActivity.this, "恭喜，充值成功！", Toast.LENGTH_SHORT).show();
                        // Reloads the level data so that the new membership and its end date
                        // appear without reopening the screen.
                        getInfo();
                    } else {
                        Toast.makeText(LevelActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared by both rows of the payment popup, so the clicked view's id decides the channel.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Closed before any early return so the popup never stays open over the payment flow.
            payPopWindow.dismiss();
            String gmoney = currentBean.getPrePrice() + ""; //钱
            if (gmoney.equals("")) {
                return;
            }
            // 获取格式化工具
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
            // 将格式化工具的货币转化为人民币
            String money = numberFormat.getCurrency().getSymbol(Locale.CHINA);

            String value = gmoney.toString();
            // 因为格式化的货币有小数点和货币的标志(RMB)，所以在进行类型转化之前要把这些去掉
            String format = String.format("[%s, \\s.]", money);
            String digString = value.replaceAll(format, "");
            // 创建一个大数字，获取其值
            BigDecimal bigDecimal = new BigDecimal(digString);
            Integer integer = Integer.valueOf(bigDecimal.toString());
            // 支付宝
            if (v.getId() == R.id.lr_ali) {
                // The Alipay row goes to orderZhi; any other view id in the popup goes to WeChat
                // Pay.
                orderZhi();
            } else {
                orderWei();
            }
        }

    };

    //微信支付所用监听
    public class MyBroadCastReceiver extends BroadcastReceiver {
        public void onReceive(Context paramContext, Intent paramIntent) {
            getInfo();
        }


    }

    @Override
    public void setRes() {
        // The layout id is handed to the base class through res rather than set here.
        res = R.layout.activity_level;
        //初始化支付功能
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    public void initView() {
        // Must run before any bound view field is touched below.
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("会员入会");

        iv13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A stored "sex" of "1" opens the female support chat; any other value opens the
                // male one.
                if (PreferencesUtils.getString(getApplicationContext(), "sex").equals("1")) {
                    startActivity(new Intent(LevelActivity.this, ChatActivity.class).putExtra("userId", "support_f").putExtra("nick","十三女生官方客服号"));
                }else {
                    startActivity(new Intent(LevelActivity.this, ChatActivity.class).putExtra("userId", "support_m").putExtra("nick", "十三男生官方客服号"));
                }
            }
        });
        lrBottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // currentBean stays null until getInfo succeeds or a page is selected, so early
                // taps are refused.
                if (currentBean == null) {
                    showToastMsg("数据正在处理中，请您稍后重试~");
                    return;
                }
                // Members at sort_id 5 are sent to support instead of the payment popup.
                if (currentBean.getSort_id() == 5) {
                    showToastMsg("您可以去咨询客服去升级该会员");
                    return;
                }
                Log.e("33", "您的等级:" + currentItemId);
                // A paying member whose level index is at or above the selected page already has
                // it. For example, with currentItemId 2, page 1 is refused and page 3 opens the
                // popup. With currentItemId 0 the popup always opens.
                if (currentItemId != 0 && currentItemId >= index) {
                    showToastMsg("您已拥有此会员的相关权益，无需再升级了");
                } else {
                    // The popup shows the selected level's price and routes both channel clicks to
                    // onClickListener.
                    payPopWindow = new ShowPayPopWindow(activity, currentBean.getPrePrice() + "", onClickListener);
                    payPopWindow.showPopupWindow(levelUpLay);
                }


            }
        });

        gridQuanx.setFocusable(false);

        yBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.send.pay");
        registerReceiver(yBroadCastReceiver, intentFilter);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the receiver would leak past the
        // activity.
        unregisterReceiver(yBroadCastReceiver);
    }

    @Override
    public void initData() {
        imgList = new ArrayList<>();
        memList = new ArrayList<>();
        shipList = new ArrayList<>();
        // Stays hidden until getInfo has data, since memList is empty at this point.
        ultraViewPager.setVisibility(View.INVISIBLE);
        gridHyAdapter = new GridHyAdapter(activity, shipList);
        gridQuanx.setAdapter(gridHyAdapter);

        adapter = new HYViewPagerAdapter(0, activity, memList, ultraViewPager);
        ultraViewPager.setAdapter(adapter);

        //设置滑动模式，风格
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager.setMultiScreen(0.6f);
        ultraViewPager.setItemRatio(1.0d);
        //设置滑动效果
        ultraViewPager.setPageTransformer(false, new UltraScaleTransformer());
        //设置无限循环
        ultraViewPager.setInfiniteLoop(true);

        // Page selection updates the icon strip, the privilege grid, currentBean and the bottom
        // label.
        ultraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = ultraViewPager.getCurrentItem();
                Log.e("33", "当前页面:" + index);
                // Guards against selection events that arrive while the lists are empty, such as
                // during a reload.
                if (imgList.size() > 0) {
                    setViewBottom(ultraViewPager.getCurrentItem());
                    shipList.clear();
                    // Refilling the same list the grid adapter holds is what lets
                    // notifyDataSetChanged show the new privileges.
                    shipList.addAll(memList.get(ultraViewPager.getCurrentItem()).getMemberShip());
                    gridHyAdapter.notifyDataSetChanged();
                    currentBean = memList.get(ultraViewPager.getCurrentItem());
                }
                // A stored groupid of "0", written by getInfo for non-members, leaves the bottom
                // label at "升级会员"; otherwise the label shows the current level only on that
                // level's page.
                if (!PreferencesUtils.getString(getApplicationContext(), "groupid").equals("0")) {
                    if (currentItemId == ultraViewPager.getCurrentItem()) {
                        tvBottom.setText("您当前为" + currentName);
                        tvEndtime.setVisibility(View.VISIBLE);
                    } else {
                        tvBottom.setText("升级会员");
                        tvEndtime.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getInfo();
    }

    //动态加载下面的会员图 big_vipIcon small_vipIcon
    private void setViewBottom(int pos) {
        // Skips rebuilding once the activity is finishing, since Glide loads are tied to the
        // activity.
        if (isFinishing()) {
            return;
        }
        // Rebuilds the whole strip each call: one inflated row per icon, with the big icon at pos
        // and small icons elsewhere.
        lrM.removeAllViews();
        for (int i = 0; i < imgList.size(); i++) {
            LinearLayout lr = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.iv_hy, null);
            ImageView tv = (ImageView) lr.findViewById(R.id.iv);
            if (i == pos) { //选中
                Glide.with(activity).load(imgList.get(i).getBig_vipIcon())
                        .placeholder(R.mipmap.img_def)
                        .error(R.mipmap.img_error)
                        .into(tv);
            } else {//没有选中
                Glide.with(activity).load(imgList.get(i).getSmall_vipIcon())
                        .placeholder(R.mipmap.img_def)
                        .error(R.mipmap.img_error)
                        .into(tv);
            }
            lrM.addView(lr);
        }
    }

    /**
     * Name of the user's current level, shown on the bottom bar when its page is selected.
     */
    private String currentName = "";
    /**
     * Carousel index of the user's level, derived in getInfo from user_level.
     */
    private int currentItemId = 0;//当前会员处于第几个等级

    private void getInfo() {
        // Cleared first so repeated reloads after payment, a broadcast or an activity result do
        // not duplicate entries.
        memList.clear();
        imgList.clear();
        String mUserId = PreferencesUtils.getString(this, "user_id");
        String key = "";
        try {
            // If encryption throws, key stays empty and the request is still sent.
            key = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {

        }
        try {
            HttpClient.get(activity, true, "http://app.vipclub.example/v14/vip-recharge-sorts/wxvip", null, key, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is told apart from a network failure by its exception text.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else {
                        showToastMsg("请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("zyContent:" + content);
                    Log.e("33", "ddadwd:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // The code is compared as a string, so both a numeric and a quoted 200
                        // match.
                        if (object.getString("code").equals("200")) {
                            VipBean bean = new Gson().fromJson(content, VipBean.class);
                            // The loop runs over the member count and takes the vip_icon entry at
                            // the same index for each member.
                            for (int i = 0; i < bean.getData().getMember().size(); i++) {
                                memList.add(bean.getData().getMember().get(i));
                                imgList.add(bean.getData().getVip_icon().get(i));
                            }
                            // A new adapter is built because the user's level is a constructor
                            // argument.
                            adapter = new HYViewPagerAdapter(bean.getData().getUser_level(), activity, memList, ultraViewPager);
                            ultraViewPager.setAdapter(adapter);
                            gridHyAdapter.notifyDataSetChanged();
                            ultraViewPager.setVisibility(View.VISIBLE);
                            int currentGrouID = bean.getData().getUser_level();
                            // Saved so that onPageSelected can tell non-members, with groupid "0",
                            // from members.
                            PreferencesUtils.putString(getApplicationContext(), "groupid", currentGrouID + "");
                            // user_level maps to a page index by subtracting 2, and 0 maps to page
                            // 0. For example, level 3 selects page 1, and level 0 selects page 0
                            // but then shows "升级会员" below.
                            currentItemId = currentGrouID - 2;
                            if (currentGrouID == 0) {
                                currentItemId = 0;
                            }
                            ultraViewPager.setCurrentItem(currentItemId);
                            setViewBottom(currentItemId);
                            // Sets the selection directly, since setCurrentItem may not fire
                            // onPageSelected when the page is unchanged.
                            currentBean = memList.get(currentItemId);
                            // An empty deadline hides the end-date line; otherwise it shows
                            // "有效期至：" followed by the date.
                            if (StringUtils.isEmpty(bean.getData().getVip_deadline())) {
                                Log.e("33", "会员状态1:" + bean.getData().getVip_deadline());
                                tvEndtime.setVisibility(View.GONE);
                            } else {
                                Log.e("33", "会员状态2:" + bean.getData().getVip_deadline());
                                tvEndtime.setVisibility(View.VISIBLE);
                                tvEndtime.setText("有效期至：" + bean.getData().getVip_deadline());
                            }

                            currentName = bean.getData().getMember().get(currentItemId).getMember_name();
                            tvBottom.setText("您当前为" + currentName);
                            // Non-members keep the upgrade prompt even though page 0's name was
                            // just set.
                            if (currentGrouID == 0) {
                                tvBottom.setText("升级会员");
                                tvEndtime.setVisibility(View.GONE);
                            }
                        } else {
                            showToastMsg(object.getString("message"));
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


    private VipBean.DataBean.MemberBean currentBean;

    /**
     * 唤醒支付宝
     */


    private void orderZhi() {
        // The user id is encrypted and sent as the request key, just as in getInfo, and a failure
        // there leaves it empty.
        String mUserId = PreferencesUtils.getString(getApplicationContext(), "user_id");

        String key2 = "";
        try {
            key2 = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {

        }
        try {
            Map<String, String> map = new HashMap<>();
            // "alwxvip" selects the Alipay channel, and the level to buy travels encrypted as
            // {"sort_id": …} JSON in signData.
            map.put("channelType", "alwxvip");
            Map<String, String> map1 = new HashMap<>();
            map1.put("sort_id", currentBean.getSort_id() + "");
            Gson g = new Gson();
            map.put("signData", Utils.encryptByPublicKey(g.toJson(map1)));
            HttpClient.post(this, false, "http://app.vipclub.example/v14/android-pays", map, key2, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(LevelActivity.this, "取消了");
                    } else {
                        Utils.ToastMessage(LevelActivity.this, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The "response" value is passed unchanged to the Alipay SDK as its order
                        // string.
                        Object result = jsonObject.get("response");
                        final String str = result.toString();
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(LevelActivity.this);
                                // payV2 blocks until the user leaves the payment page, which is
                                // why it runs on its own thread and the result map goes back
                                // through mHandler.
                                Map<String, String> result = alipay.payV2(str, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);

                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     */

    private void orderWei() {
        String mUserId = PreferencesUtils.getString(getApplicationContext(), "user_id");

        String key2 = "";
        try {
            key2 = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {

        }
        try {
            Map<String, String> map = new HashMap<>();
            // Same request as orderZhi except for the "wxwxvip" channel, and the reply carries the
            // fields for a WeChat PayReq.
            map.put("channelType", "wxwxvip");
            Map<String, String> map1 = new HashMap<>();
            map1.put("sort_id", currentBean.getSort_id() + "");
            Gson g = new Gson();
            map.put("signData", Utils.encryptByPublicKey(g.toJson(map1)));
            HttpClient.post(this, false, "http://app.vipclub.example/v14/android-pays", map, key2, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(LevelActivity.this, "取消了");
                    } else {
                        Utils.ToastMessage(LevelActivity.this, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33", "微信支付回调:" + content);
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        String code = object.get("code").toString();
                        if (code.equals("200")) {
                            /**
                             * 启动微信支付的sdk
                             */
                            long timess = (System.currentTimeMillis()) / 1000;
                            // Seconds since the epoch as a string; for example, 12345 ms gives
                            // "12".
                            String timestamp = String.valueOf(timess);

                            final WeiPayBean bean = new Gson().fromJson(content, WeiPayBean.class);
                            PayReq req = new PayReq();
                            req.appId = bean.getData().getAppid();
                            req.partnerId = bean.getData().getMch_id();
                            req.prepayId = bean.getData().getPrepay_id();
                            // The "package" field takes the fixed value "Sign=WXPay".
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = bean.getData().getNonce_str();
                            req.timeStamp = timestamp;

                            // The signed fields are joined in ascending key order as key=value
                            // pairs with "&", and the sign string must list the same values that
                            // are set on req.
                            String result = "appid=" + req.appId + "&"
                                    + "noncestr=" + req.nonceStr + "&"
                                    + "package=" + req.packageValue + "&"
                                    + "partnerid=" + req.partnerId + "&"
                                    + "prepayid=" + req.prepayId + "&"
                                    + "timestamp=" + req.timeStamp;

                            String SignTemp = result + "&key=" + "YOUR_WECHAT_PAY_KEY";
                            //将Key添加到stringA，末尾组成stringSignTemp；
                            String mdResult = md5(SignTemp).toUpperCase();
                            req.sign = mdResult;

                            //mdResult就是签名
                            api.sendReq(req);
                        } else {
                            Utils.ToastMessage(LevelActivity.this, "回调错误！");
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


    /**
     * Returns the lowercase hex MD5 of the string, or "" for null or empty input.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns negative bytes into 0–255; for example, -1 becomes "ff"
                // instead of a sign-extended value.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    // Pads single-digit values so each byte gives two characters; for example, 10
                    // becomes "0a".
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, and the caller then gets "".
        return "";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 1 with resultCode 12 triggers the reload, which is delayed by 300 ms on
        // a new main-thread Handler.
        if (requestCode == 1 && resultCode == 12) {//刷新状态
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getInfo();
                }
            }, 300);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

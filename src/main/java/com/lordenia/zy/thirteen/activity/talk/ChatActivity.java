/*
 * Runs the chat screen for one user and adds a diamond shop: gift sending and diamond recharge
 * through Alipay or WeChat Pay. onCreate starts a fixed chain. getDimonType loads the recharge
 * tiers, then calls getGift, which loads the gift list and only then adds the chat fragment, while
 * getMyDimon caches the diamond balance in preferences. Two permission-guarded broadcast receivers
 * drive the rest: one sends a gift and refreshes the balance, the other opens a payment popup
 * whose click starts an Alipay or WeChat order. Alipay results come back to the main thread
 * through mHandler, and a reported success refreshes the balance again.
 */
package com.lordenia.zy.thirteen.activity.talk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.DimonChongBean;
import com.hyphenate.easeui.utils.DimonTypeBean;
import com.hyphenate.easeui.utils.GiftBean;
import com.hyphenate.easeui.utils.selectGift;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordenia.zy.thirteen.Manifest;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.FriendInfoBean;
import com.lordenia.zy.thirteen.bean.PayResults;
import com.lordenia.zy.thirteen.bean.WeiPayBean;
import com.lordenia.zy.thirteen.common.HXBaseActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.fragment.ChatFragment;
import com.lordenia.zy.thirteen.runtimepermissions.PermissionsManager;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowPayPopWindow;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 *
 */
public class ChatActivity extends HXBaseActivity {
	/**
	 * Static reference to the live instance; set in onCreate and cleared in onDestroy, so it is
	 * null whenever no chat screen exists.
	 */
	public static ChatActivity activityInstance;
	/**
	 * Stays null until getGift adds or finds the fragment, so back presses do nothing before both
	 * network calls have succeeded.
	 */
	private EaseChatFragment chatFragment;
	String toChatUsername;
	private FrameLayout container;
	private ShowPayPopWindow payPopWindow;
	/**
	 * Set together by MyBroadCastReceiver2 and read later by the popup click and the order
	 * methods; dimontype is sent as the tier's sort_id and price is only parsed and shown.
	 */
	private String dimontype, price;
	/**
	 * WeChat API handle created and registered in onCreate; orderWei needs it to hand the signed
	 * PayReq to WeChat.
	 */
	private IWXAPI api;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy, so each lives
	 * exactly as long as the activity.
	 */
	private MyBroadCastReceiver yBroadCastReceiver;
	private MyBroadCastReceiver2 yBroadCastReceiver2;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.em_activity_chat);
		container = (FrameLayout) findViewById(R.id.container);
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将该app注册到微信
		api.registerApp(APP_ID);
		activityInstance = this;
		// 聊天人或群id
		toChatUsername = getIntent().getExtras().getString("userId");

		// The chat fragment appears only after getDimonType succeeds and its getGift call returns
		// a non-empty list, because the gift panel reads selectGift's static lists.
		getDimonType();
		getMyDimon();
		yBroadCastReceiver = new MyBroadCastReceiver();
		// Only this app holds the permission, so no other app can send a gift or a purchase here.
		IntentFilter intentFilter = new IntentFilter("com.start.send");
		registerReceiver(yBroadCastReceiver, intentFilter, Manifest.permission.CHAT_PANEL, null);

		yBroadCastReceiver2 = new MyBroadCastReceiver2();
		IntentFilter intentFilter2 = new IntentFilter("com.send.dimon");
		registerReceiver(yBroadCastReceiver2, intentFilter2, Manifest.permission.CHAT_PANEL, null);
	}

	/**
	 * Handles "com.start.send": takes the gift id extra and posts it to the server for the current
	 * chat partner.
	 */
	public class MyBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String giftid = intent.getStringExtra("giftid");
			snedGift(giftid);

		}
	}
	/**
	 * Handles "com.send.dimon": stores the chosen tier and price in fields before opening the
	 * popup, because the click listener reads them later.
	 */
	public class MyBroadCastReceiver2 extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			dimontype = intent.getStringExtra("type");
			price = intent.getStringExtra("price");
			snedChong();

		}
	}
	/**
	 * Fetches the user's profile and caches the diamond count under "my_dimons"; it broadcasts
	 * nothing, unlike getMyDimonAdd.
	 */
	private void getMyDimon() {
		final String mUserId = PreferencesUtils.getString(this.getApplicationContext(), "user_id");
		String mKey = "";
		// If encryption throws, mKey stays empty and the request is still sent with that value.
		try {
			mKey = Utils.encryptByPublicKey(mUserId);
		} catch (Exception e) {
		}

		try {
			HttpClient.get(this, false, "http://api.example/v12/get-user-infos/" + mUserId, null, mKey,
					new HttpResponseHandler() {

						@Override
						public void onFailure(Request request, IOException e) {
							// Cancellation is recognised by matching the exception's text exactly,
							// so any other message wording falls through to the unstable-network
							// toast.
							if (e.toString().equals("java.io.IOException: Canceled")){
								Utils.ToastMessage(ChatActivity.this,"取消了");
							} else {
								Utils.ToastMessage(ChatActivity.this,"网络不稳，请重试");
							}
							Utils.printLog("zyrequest:" + request + ",e:" + e);
						}

						@Override
						public void onSuccess(String content) {
							Utils.printLog("content:" + content);
							try {
								JSONObject jsonObject1 = new JSONObject(content);
								String code = jsonObject1.getString("code");
								if (code.equals("200")) {
									Gson gs = new Gson();
									FriendInfoBean fb = gs.fromJson(content, FriendInfoBean.class);
									// The balance is stored as text, so a count of 120 is saved as
									// "120".
									String dimon = String.valueOf(fb.getData().getDiamonds());
									PreferencesUtils.putString(ChatActivity.this.getApplicationContext(), "my_dimons", dimon);
								}

							} catch (JSONException e) {
								// A response that is not parseable JSON, or lacks a "code" field,
								// logs the user out instead of retrying.
								Utils.logout(ChatActivity.this);
								e.printStackTrace();
								Utils.ToastMessage(ChatActivity.this, "获取信息失败，请重新登录");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Same request as getMyDimon, but after saving the new balance it broadcasts
	 * "com.sendgift.resuccess" so listeners can redraw the balance after a gift.
	 */
	private void getMyDimonAdd() {
		final String mUserId = PreferencesUtils.getString(this.getApplicationContext(), "user_id");
		String mKey = "";
		try {
			mKey = Utils.encryptByPublicKey(mUserId);
		} catch (Exception e) {
		}

		try {
			HttpClient.get(this, false, "http://api.example/v12/get-user-infos/" + mUserId, null, mKey,
					new HttpResponseHandler() {

						@Override
						public void onFailure(Request request, IOException e) {
							if (e.toString().equals("java.io.IOException: Canceled")){
								Utils.ToastMessage(ChatActivity.this,"取消了");
							} else {
								Utils.ToastMessage(ChatActivity.this,"网络不稳，请重试");
							}
							Utils.printLog("zyrequest:" + request + ",e:" + e);
						}

						@Override
						public void onSuccess(String content) {
							Utils.printLog("content:" + content);
							try {
								JSONObject jsonObject1 = new JSONObject(content);
								String code = jsonObject1.getString("code");
								if (code.equals("200")) {
									Gson gs = new Gson();
									FriendInfoBean fb = gs.fromJson(content, FriendInfoBean.class);
									String dimon = String.valueOf(fb.getData().getDiamonds());
									PreferencesUtils.putString(ChatActivity.this.getApplicationContext(), "my_dimons", dimon);
									// Sent only after the balance is saved, so a receiver that
									// reads "my_dimons" sees the updated value.
									Intent intent = new Intent();
									intent.setAction("com.sendgift.resuccess");
									ChatActivity.this.sendBroadcast(intent);

								}

							} catch (JSONException e) {
								Utils.logout(ChatActivity.this);
								e.printStackTrace();
								Utils.ToastMessage(ChatActivity.this, "获取信息失败，请重新登录");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取礼物
	 */
	private void getGift() {
		// The gift list is fetched only from getDimonType's success path, so the recharge tiers
		// are always in place before the gifts are.
		final String mUserId = PreferencesUtils.getString(this.getApplicationContext(), "user_id");
		String mKey = "";
		try {
			mKey = Utils.encryptByPublicKey(mUserId);
		} catch (Exception e) {

		}
		try {
			HttpClient.get(this, false, "http://api.example/v13/gifts-lists", null, mKey,
					new HttpResponseHandler() {

						@Override
						public void onFailure(Request request, IOException e) {
							if (e.toString().equals("java.io.IOException: Canceled")){
								Utils.ToastMessage(ChatActivity.this,"取消了");
							} else {
								Utils.ToastMessage(ChatActivity.this,"网络不稳，请重试");
							}
							Utils.printLog("zyrequest:" + request + ",e:" + e);
						}

						@Override
						public void onSuccess(String content) {
							try {
								JSONObject jsonObject1 = new JSONObject(content);
								String data = jsonObject1.getString("data");
								JSONArray headerData = new JSONArray(data);
								// An empty gift array skips both storing the list and creating the
								// fragment, which leaves the screen without a chat view.
								if (headerData.length() > 0) {
									ArrayList<GiftBean> gift = new ArrayList<GiftBean>();

									for (int i = 0; i < headerData.length(); i++) {
										GiftBean gt = new GiftBean();
										gt.setGifts_id(headerData.getJSONObject(i).getInt("gifts_id"));
										gt.setImgurl(headerData.getJSONObject(i).getString("imgurl"));
										gt.setName(headerData.getJSONObject(i).getString("name"));
										gt.setPrice(headerData.getJSONObject(i).getString("price"));
										gift.add(gt);

									}

									// Publishes the list through the static selectGift.gt field,
									// where other code can read it without a reference to this
									// activity.
									selectGift.gt = gift;

									// Reuses a fragment already in the container, as after a
									// configuration change, so a second one is never stacked on
									// top.
									chatFragment = (EaseChatFragment) ChatActivity.this.getSupportFragmentManager().findFragmentById(R.id.container);
									// The response can arrive after the user has left; the
									// isFinishing check stops a fragment transaction on a closing
									// activity.
									if (chatFragment == null && !isFinishing()) {
										chatFragment = new ChatFragment();
										chatFragment.setArguments(ChatActivity.this.getIntent().getExtras());
										ChatActivity.this.getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();;
									}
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
	 * 送礼
	 */
	private void snedGift(String giftid) {
		// Posts one gift to the current chat partner; the server charges it, and the result is
		// announced by broadcast rather than returned.
		final String mUserId = PreferencesUtils.getString(this.getApplicationContext(), "user_id");
		String mKey = "";
		try {
			mKey = Utils.encryptByPublicKey(mUserId);
		} catch (Exception e) {

		}
		try {
			Map<String,String> c = new HashMap<String,String>();


			c.put("gifts_id", giftid);
			c.put("is_returnable", "1");

			// The recipient goes in the query string while the gift fields go in the form body
			// built above.
			HttpClient.post(this, true, "http://api.example/v13/gifts-lists?username="+toChatUsername, c, mKey,
					new HttpResponseHandler() {

						@Override
						public void onFailure(Request request, IOException e) {
							if (e.toString().equals("java.io.IOException: Canceled")){
								Utils.ToastMessage(ChatActivity.this,"取消了");
							} else {
								Utils.ToastMessage(ChatActivity.this,"网络不稳，请重试");
							}
							Utils.printLog("zyrequest:" + request + ",e:" + e);
						}

						@Override
						public void onSuccess(String content) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// On success the balance refresh and the success broadcast start
								// together; "com.sendgift.success" is sent before the refreshed
								// balance arrives.
								if(jsonObject.get("code").toString().equals("200")){
									getMyDimonAdd();

									Intent inten = new Intent();
									inten.setAction("com.sendgift.success");
									ChatActivity.this.sendBroadcast(inten);

								} else {

									// Any non-200 code asks listeners to open the recharge dialog
									// and shows the server's "data" text as the reason.
									Intent intn = new Intent();
									intn.setAction("com.open.chongdialog");
									ChatActivity.this.sendBroadcast(intn);
									Utils.ToastMessage(ChatActivity.this,jsonObject.get("data").toString());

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
	 * Loads the diamond recharge tiers; on code "200" it copies them into DimonTypeBean objects,
	 * stores them in selectGift.dt, and then calls getGift.
	 */
	private void getDimonType() {
		String mUserId = PreferencesUtils.getString(this.getApplicationContext(), "user_id");
		String mKey = "";
		try {
			mKey = Utils.encryptByPublicKey(mUserId);
		} catch (Exception e) {
		}

		try {
			HttpClient.get(this, false, "http://api.example/v13/ios-diamonds-recharges", null, mKey,
					new HttpResponseHandler() {

						@Override
						public void onFailure(Request request, IOException e) {
							if (e.toString().equals("java.io.IOException: Canceled")){
								Utils.ToastMessage(ChatActivity.this,"取消了");
							} else {
								Utils.ToastMessage(ChatActivity.this,"网络不稳，请重试");
							}
							Utils.printLog("zyrequest:" + request + ",e:" + e);
						}

						@Override
						public void onSuccess(String content) {
							Utils.printLog("content:" + content);

							try {
								JSONObject jsonObject1 = new JSONObject(content);
								String code = jsonObject1.getString("code");
								if (code.equals("200")) {
									Gson gs = new Gson();

									DimonChongBean chong = gs.fromJson(content, DimonChongBean.class);

									// 钻石充值

									ArrayList<DimonTypeBean> dimon = new ArrayList<DimonTypeBean>();
									ArrayList<DimonChongBean.dimonItem> dimonitem = new ArrayList<DimonChongBean.dimonItem>();

									// Each server item becomes one DimonTypeBean, copying
									// diamonds, giveaway, sort_id and price unchanged and in the
									// same order.
									for (int i = 0;i < chong.getData().size();i++){
										DimonTypeBean dtbs = new DimonTypeBean();
										dtbs.setDiamonds(chong.getData().get(i).getDiamonds());
										dtbs.setGiveaway(chong.getData().get(i).getGiveaway());
										dtbs.setSort_id(chong.getData().get(i).getSort_id());
										dtbs.setPrice(chong.getData().get(i).getPrice());
										dimon.add(dtbs);
									}
									selectGift.dt = dimon;
									// Chaining here, not in onCreate, makes the gift request wait
									// for the tiers; a failed tier request means gifts are never
									// loaded.
									getGift();
								}

							} catch (JSONException e) {
								Utils.logout(ChatActivity.this);
								e.printStackTrace();
								Utils.ToastMessage(ChatActivity.this, "获取信息失败，请重新登录");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the payment popup anchored on the container, with the price from the last
	 * "com.send.dimon" broadcast.
	 */
	private void snedChong(){
		String jinbi = price;
		payPopWindow = new ShowPayPopWindow(ChatActivity.this, ""+jinbi, onClickListener); 
		payPopWindow.showPopupWindow(container);
	}
	/**
	 * Shared click handler for both pay buttons: it closes the popup, parses the price, then picks
	 * a channel by the clicked view's id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener(){  
		public void onClick(View v){ 
			payPopWindow.dismiss();
			String busnimoney = ""+price;
			if(!busnimoney.equals("")){
				// Builds a regex character class holding the China-locale currency symbol, comma,
				// space, whitespace and period; every such character is removed.
				String replaceable1 = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA)
						.getCurrency().getSymbol(Locale.CHINA));
				String cleanString15 = busnimoney.toString().replaceAll(replaceable1, "");
				// For example, a price of "1,000" becomes "1000" after stripping, then BigDecimal
				// gives "1000" and Integer.valueOf gives 1000.
				BigDecimal parsed = new BigDecimal(cleanString15);
				String formatted = parsed.toString();
				int my_money = Integer.valueOf(formatted);

				// Only the lr_ali view goes to Alipay; any other clicked view goes to WeChat.
				if(v.getId() == R.id.lr_ali){
					orderZhi();
				} else {
					orderWei();
				}
			}
		}
	};  
	/**
	 * 支付宝充值
	 */
	private void orderZhi(){
		// Creates an Alipay order for the selected tier. The server returns an order string, which
		// is passed to the Alipay SDK on a worker thread.
		String mUserId = PreferencesUtils.getString(this.getApplicationContext(), "user_id");
		String mKey = "";
		try {
			mKey = Utils.encryptByPublicKey(mUserId);
		} catch (Exception e) {
		}

		try {
			Map<String,String> c = new HashMap<String,String>();
			c.put("channelType", "aldiamonds");
			Map<String,String> cs = new HashMap<String,String>();
			cs.put("sort_id", dimontype+"");
			Gson g = new Gson();
			// The tier is sent as JSON {"sort_id": ...} encrypted with the same public-key helper
			// used for mKey; if this throws, the outer catch skips the request.
			c.put("signData", Utils.encryptByPublicKey(g.toJson(cs)));

			HttpClient.post(this, false, "http://api.example/v14/android-pays", c, mKey,
					new HttpResponseHandler() {

						@Override
						public void onFailure(Request request, IOException e) {
							if (e.toString().equals("java.io.IOException: Canceled")){
								Utils.ToastMessage(ChatActivity.this,"取消了");
							} else {
								Utils.ToastMessage(ChatActivity.this,"网络不稳，请重试");
							}
							Utils.printLog("zyrequest:" + request + ",e:" + e);
						}

						@Override
						public void onSuccess(String content) {

							try {
								JSONObject jsonObject = new JSONObject(content);
								// The whole "response" value is the signed order string that payV2
								// expects.
								final String ordeString = jsonObject.get("response").toString();
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										// payV2 blocks until the Alipay flow ends, which is why it
										// runs on its own thread and hands the result back through
										// mHandler.
										PayTask alipay = new PayTask(ChatActivity.this);
										Map<String, String> result = alipay.payV2(ordeString, true);

										Message msg = new Message();
										// what = 1 is the only case mHandler acts on; any other
										// value is ignored.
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
	 * 微信充值
	 */
	private void orderWei(){
		// Creates a WeChat Pay order for the selected tier and builds and signs the PayReq in the
		// app from the prepay fields the server returns.
		String mUserId = PreferencesUtils.getString(this.getApplicationContext(), "user_id");
		String mKey = "";
		try {
			mKey = Utils.encryptByPublicKey(mUserId);
		} catch (Exception e) {
		}

		try {
			Map<String,String> c = new HashMap<String,String>();
			c.put("channelType", "wxdiamonds");
			Map<String,String> cs = new HashMap<String,String>();
			cs.put("sort_id", dimontype+"");
			Gson g = new Gson();

			c.put("signData", Utils.encryptByPublicKey(g.toJson(cs)));

			HttpClient.post(this, false, "http://api.example/v14/android-pays", c, mKey,
					new HttpResponseHandler() {

						@Override
						public void onFailure(Request request, IOException e) {
							if (e.toString().equals("java.io.IOException: Canceled")){
								Utils.ToastMessage(ChatActivity.this,"取消了");
							} else {
								Utils.ToastMessage(ChatActivity.this,"网络不稳，请重试");
							}
							Utils.printLog("zyrequest:" + request + ",e:" + e);
						}

						@Override
						public void onSuccess(String content) {
							Log.e("33", "weixin"+content);
							Utils.printLog("myContent:" + content);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);
								// Only code "200" builds a request; any other code shows the
								// callback-error toast and does not open WeChat.
								if(jsonObject.get("code").toString().equals("200")){
									// WeChat's timeStamp is in seconds, so the milliseconds are
									// divided by 1000.
									long timestamp_ = System.currentTimeMillis() / 1000;
									String timestamp = String.valueOf(timestamp_);
									Gson gs = new Gson();
									WeiPayBean pb = gs.fromJson(content, WeiPayBean.class);

									PayReq req = new PayReq();
									req.appId = pb.getData().getAppid();
									req.partnerId = pb.getData().getMch_id();
									req.prepayId = pb.getData().getPrepay_id();
									req.packageValue = "Sign=WXPay";
									req.nonceStr = pb.getData().getNonce_str();
									req.timeStamp = timestamp;
									// The fields are joined in ascending key order (appid,
									// noncestr, package, partnerid, prepayid, timestamp), because
									// WeChat Pay's MD5 signing scheme signs the key-sorted
									// parameter string.
									String result = "appid="+req.appId+"&noncestr="+req.nonceStr+"&package="+req.packageValue+"&partnerid="+req.partnerId+"&prepayid="+req.prepayId+"&timestamp="+req.timeStamp;


									String partner_key = "YOUR_WECHAT_PARTNER_KEY";
									String SignTemp = result+"&key="+partner_key;
									// WeChat Pay expects the MD5 signature as uppercase hex, so
									// the lowercase result of md5 is converted.
									String mdResult = (md5(SignTemp)).toUpperCase();
									req.sign = mdResult;
									// Hands the request to the WeChat app; this code reads no
									// payment result back.
									api.sendReq(req);   
								} else {
									Utils.ToastMessage(ChatActivity.this, "回调错误！");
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

	// md5
	public static String md5(String string) {  
		// Empty or null input returns an empty string without hashing.
		if (TextUtils.isEmpty(string)) {  
			return "";  
		}  
		MessageDigest md5 = null;  
		try {  
			md5 = MessageDigest.getInstance("MD5");  
			// getBytes uses the platform default charset, which on Android is UTF-8.
			byte[] bytes = md5.digest(string.getBytes());  
			String result = "";  
			for (byte b : bytes) {  
				// Masking with 0xff turns a negative byte into its unsigned value, so byte -1
				// becomes "ff", and padding turns 0x0A's "a" into "0a", keeping 32 hex characters.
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
		// Reached only when MD5 is unavailable, and then it returns an empty string.
		return "";  
	}  
	/**
	 * handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Created on the main thread as a field, so this runs on the main looper and can show
			// toasts and start requests.
			switch (msg.what) {
			case 1: {
				@SuppressWarnings("unused")
				PayResults payResult = new PayResults((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				Log.e("33", "支付结果:"+resultStatus);
				// Alipay's status "9000" is the only value treated as success; every other status
				// shows the failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(ChatActivity.this, "恭喜，充值成功！", Toast.LENGTH_SHORT).show();
					// Reloads the balance into "my_dimons" without the broadcast that
					// getMyDimonAdd sends.
					getMyDimon();
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					Toast.makeText(ChatActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the two registrations in onCreate; leaving either registered would leak this
		// activity.
		unregisterReceiver(yBroadCastReceiver);
		unregisterReceiver(yBroadCastReceiver2);
		activityInstance = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 点击notification bar进入聊天页面，保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// The same partner keeps this screen; a different partner finishes it and starts a new
		// one, so only one chat screen exists at a time.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Back presses go only to the fragment, and nothing happens while it has not been created
		// yet.
		if (chatFragment != null) {
			chatFragment.onBackPressed();
		}
	}

	/**
	 * Returns the partner id read from the launching intent's "userId" extra in onCreate.
	 */
	public String getToChatUsername(){
		return toChatUsername;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Passes runtime-permission results to the shared PermissionsManager so its pending
		// requests get their answers.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
}

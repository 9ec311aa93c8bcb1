/*
 * Runs the launch screen: it asks the server for the current app version, then plays a splash
 * animation, shows an optional opening ad with a countdown, and finally sends the user to the
 * guide pages, the main screen, the gesture-password screen or the login screen. Control flows
 * from onCreate to upApk, then either an update dialog or openApp, then adver one second later,
 * and ends in inApp. Most failure branches fall through to the next step instead of stopping.
 * curVersion, pswFlag and second are shared between these steps: upApk reads curVersion, openApp
 * sets pswFlag for inApp, and second drives the countdown runnable that inApp and onDestroy
 * cancel.
 */
package com.lordenia.zy.thirteen.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.login_register.Login;
import com.lordenia.zy.thirteen.activity.login_register.PswLoginActivity;
import com.lordenia.zy.thirteen.bean.AdverBean;
import com.lordenia.zy.thirteen.bean.VersionBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.ui.viewpager.UltraViewPager;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;
import com.lordenia.zy.thirteen.utils.download.AppInnerDownLoder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends FragmentActivity {
	private UltraViewPager ultraViewPager;
	private GalleryPagerAdapter adapter;
	private ImageView img;
	private Activity activity;
	private Button btnHome;
	/**
	 * Guide page drawables; the length sets the pager's page count and the last index at which
	 * btnHome acts.
	 */
	private int[] images = {R.mipmap.new_feature_1, R.mipmap.new_feature_2,
			R.mipmap.new_feature_3 };
	/**
	 * Set in openApp from the stored "shoushi_psw" value; inApp opens the main screen directly
	 * only when it is null or "0".
	 */
	private String pswFlag="";
	/**
	 * Compared by exact string equality with the server's version, so any difference in format
	 * counts as a newer version.
	 */
	private String curVersion="";
	private TextView tv_ad;
	private ImageView iv_ad;
	private JSONObject json;
	/**
	 * Countdown start in seconds, matching the initial "跳过 3s" label; the runnable decrements it
	 * once per second.
	 */
	private int second=3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 21 and up the layout draws under a transparent status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		// When the launcher starts this activity while the task already holds other activities,
		// finishing here brings back the existing task instead of rerunning the splash flow.
		if (!isTaskRoot()) {
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		setContentView(R.layout.activity_splash);
		activity=this;
		img = (ImageView) findViewById(R.id.guideImage);
		tv_ad= (TextView) findViewById(R.id.tv_ad);
		iv_ad= (ImageView) findViewById(R.id.iv_ad);
		tv_ad.setText("跳过 3s");
		// A failure to read the version name is swallowed, which leaves curVersion empty.
		try {
			curVersion = Utils.getVersionName(activity);
			PreferencesUtils.putString(getApplicationContext(),"app_version",curVersion);
		} catch (Exception e){
		}
		// The version check decides when openApp runs, either directly or after an update dialog.
		upApk();

	}
	/**
	 * Loads pswFlag before anything else can reach inApp, starts the splash animation and wires
	 * the skip label to inApp. After 1000 ms it hides the splash image and requests the ad.
	 */
	private void openApp(){
		pswFlag = PreferencesUtils.getString(getApplicationContext(), "shoushi_psw");
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.spla);
		img.startAnimation(animation);
		tv_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inApp();
			}
		});
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				img.setVisibility(View.GONE);
				adver();
			}
		}, 1000);
	}
	/**
	 * Shows the guide pager. btnHome only acts on the last page: with three images, that is index
	 * 2. It then stores first-time-use as false, so later launches skip the guide and go to Login.
	 */
	private void initGuideGallery() {
		AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fadein);
		btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ultraViewPager.getCurrentItem() == images.length - 1) {
					PreferencesUtils.putBoolean(activity, "first-time-use", false);
					startActivity(new Intent(activity, Login.class));
					finish();
				}
			}
		});
		ultraViewPager = (UltraViewPager) findViewById(R.id.pager);
		ultraViewPager.setVisibility(View.VISIBLE);
		ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
		adapter = new GalleryPagerAdapter();
		ultraViewPager.setAdapter(adapter);
		ultraViewPager.setInfiniteRatio(100);
	}
	/**
	 * Builds a fresh ImageView for each page. Because instantiateItem returns the view itself as
	 * the page key, isViewFromObject can compare by identity.
	 */
	private class GalleryPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView item = new ImageView(activity);
			item.setScaleType(ImageView.ScaleType.CENTER_CROP);
			item.setImageResource(images[position]);
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}
	}

	/**
	 * Uses the account endpoint with username, password and cid when no openid is stored, and
	 * otherwise the third-party endpoint with cid and openid. An empty cid is sent as "". The
	 * response is only logged, and inApp does not wait for it.
	 */
	private void login_in(){
		String cid = PreferencesUtils.getString(getApplicationContext(), "cid");
		String psw = PreferencesUtils.getString(getApplicationContext(), "user_psw");
		String openid = PreferencesUtils.getString(getApplicationContext(), "openid");
		if (StringUtils.isEmpty(cid)){
			cid="";
		}
		String registers_url;
		Map<String, String> map = new HashMap<String, String>();
		if (StringUtils.isEmpty(openid)){
			registers_url = "https://api.appserver.example/v13/registers";
			map.put("username", PreferencesUtils.getString(getApplicationContext(), "username"));
			map.put("password", psw);
			map.put("cid", cid);
		}else {
			registers_url = "https://api.appserver.example/v12/third-party-registers/1";
			map.put("cid", cid);
			map.put("openid", openid);
		}
		try {
			HttpClient.get(activity, false, registers_url, map, "",new HttpResponseHandler() {
				@Override
				public void onFailure(Request request, IOException e) {
					Utils.printLog("zyrequest:"+request+",e:"+e);
				}

				@Override
				public void onSuccess(String content) {
					Log.i("zycontent","success");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * With isUp 0 the dialog can be dismissed, and dismissing it continues into openApp. Any other
	 * value makes it non-dismissable, so the download area is the only way out.
	 */
	private void showUpdateDialog(String newVersion,String updateInfo,int isUp,final String appName,final String url){
		final AlertDialog update_dia = new AlertDialog.Builder(this,R.style.AlertDialog).create();
		if(isUp==0){
			update_dia.setCanceledOnTouchOutside(true);
			update_dia.setCancelable(true);
			// Declining an optional update goes on into the app.
			update_dia.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					openApp();
				}
			});
		}else {
			update_dia.setCanceledOnTouchOutside(false);
			update_dia.setCancelable(false);
		}
		// The custom layout is installed on the dialog window after show(), replacing the
		// builder's default content.
		update_dia.show();
		Window window = update_dia.getWindow();
		window.setContentView(R.layout.dia_update);
		LinearLayout update_layout=(LinearLayout) window.findViewById(R.id.update_layout);
		final TextView new_vesion=(TextView) window.findViewById(R.id.tv_new_version);
		final TextView new_des=(TextView) window.findViewById(R.id.tv_new_des);
		new_vesion.setText(newVersion);
		new_des.setText(updateInfo);
		update_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the cancel listener first keeps cancel() from also running openApp when
				// the user accepts the update.
				update_dia.setOnCancelListener(null);
				update_dia.cancel();
				// If the system download provider is disabled, its settings page opens instead of
				// a download starting.
				if(!canDownloadState()){
					showDownloadSetting();
				}else{
					AppInnerDownLoder.downLoadApk(activity, url,appName);
				}
			}
		});
	}
	/**
	 * Traced outcomes: a code of "200" with is_force_update 2 goes straight to openApp. Otherwise
	 * a version equal to curVersion also goes to openApp, and any other version shows the dialog,
	 * passing is_force_update as isUp. Any other code shows the server message and then calls
	 * openApp, as do parse errors and network failures.
	 */
	private void upApk(){
		String APK_version_url= "https://api.appserver.example/v12/app-version-control";
		try {
			HttpClient.get(activity, false, APK_version_url,null, "",new HttpResponseHandler() {
				@Override
				public void onFailure(Request request, IOException e) {
					openApp();
				}
				@Override
				public void onSuccess(String myContent) {
					Log.e("33","版本更新:"+myContent);
					Utils.printLog("myContent:"+myContent);
					try {
						JSONObject object = new JSONObject(myContent);
						String code=object.get("code").toString();
						if("200".equals(code)){
							VersionBean verbean=new Gson().fromJson(myContent, VersionBean.class);
							if(verbean.getData().getIs_force_update()==2){
								openApp();
							}else if((curVersion).equals(verbean.getData().getVersion())){
								openApp();
							}else{
								showUpdateDialog(verbean.getData().getVersion(), verbean.getData().getUpdate_info(),
										verbean.getData().getIs_force_update(),verbean.getData().getApp_name(),verbean.getData().getUrl()
								);

							}
						}else{
							Utils.ToastMessage(activity, object.get("message").toString());
							openApp();
						}
					} catch (Exception e) {
						Log.e("33","异常1"+e.toString());
						e.printStackTrace();
						openApp();
					}
				}
			});
		} catch (Exception e) {
			Log.e("33","异常2"+e.toString());
			e.printStackTrace();
		}
	}
	/**
	 * 强制更新
	 * @param newVersion 新版本号
	 * @param appName 应用名称
	 * @param downLoadUrl 下载地址
	 */
	private void forceUpdate(String newVersion,final String appName, final String downLoadUrl,String updateinfo,int isUp){
		// Cancel by back press and by touching outside are both disabled, so only the dialog's own
		// buttons close it.
		final android.app.AlertDialog update_dia = new android.app.AlertDialog.Builder(activity,R.style.AlertDialog).create();
		update_dia.setCanceledOnTouchOutside(false);
		update_dia.setCancelable(false);
		update_dia.show();
		Window window = update_dia.getWindow();
		window.setContentView(R.layout.dialog_location);
		TextView msgDia=(TextView) window.findViewById(R.id.no_location);
		TextView yssDia=(TextView) window.findViewById(R.id.location);
		TextView noDia=(TextView) window.findViewById(R.id.cancel);
		msgDia.setText("您的版本:V "+curVersion+" 最新版本:V "+newVersion+"\n为了更好的为您服务，请下载新版本哟！\n（温馨提示：版本升级请在WiFi等网络环境下进行）\n"+updateinfo);
		// isUp 0 shows the cancel button and 1 hides it. Any other value leaves the visibility set
		// by the layout.
		if(isUp==0){
			noDia.setVisibility(View.VISIBLE);
		}else if(isUp==1){
			noDia.setVisibility(View.GONE);
		}
		noDia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling continues the normal launch flow.
				update_dia.cancel();
				openApp();
			}
		});
		yssDia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!canDownloadState()){
					showDownloadSetting();
				}else{
					AppInnerDownLoder.downLoadApk(activity, downLoadUrl,appName);
				}
			}
		});
	}
	/**
	 * 打开系统下载管理
	 */
	private void showDownloadSetting() {
		// Opens the app details page of the system download provider so the user can re-enable it.
		// If no activity resolves the intent, nothing happens.
		String packageName = "com.android.providers.downloads";
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + packageName));
		if (intentAvailable(intent)) {
			startActivity(intent);
		}
	}

	//判断是否有可处理该Intent的Activity
	private boolean intentAvailable(Intent intent) {
		PackageManager packageManager = getPackageManager();
		// MATCH_DEFAULT_ONLY limits the query to activities that startActivity could pick for this
		// implicit intent.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	/**
	 * getApplicationEnabledSetting returns 2, 3 or 4 for COMPONENT_ENABLED_STATE_DISABLED,
	 * DISABLED_USER and DISABLED_UNTIL_USED, and each of these gives false. Default or enabled
	 * gives true. Any exception, such as the package not existing, leaves false.
	 */
	private boolean canDownloadState() {
		boolean result = false;
		try {
			String str ="com.android.providers.downloads";
			int ss = getPackageManager().getApplicationEnabledSetting(str);
			if (ss == 2 || ss == 3 || ss == 4)
				return result;
			result = true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	/**
	 * On code "200" it shows the ad image and skip label and starts the countdown. Tapping the ad
	 * runs inApp first, so the next screen is already started and the web view opens on top of it.
	 * A non-200 code, a parse error or a network failure goes straight to inApp.
	 */
	private void adver(){
		try {
			HttpClient.get(activity, false, "http://api.appserver.example/v11/open-before-advs",null, "",new HttpResponseHandler() {
				@Override
				public void onFailure(Request request, IOException e) {
					Utils.printLog("zyrequest:"+request+",e:"+e);
					inApp();
				}
				@Override
				public void onSuccess(String myContent) {
					Utils.printLog("myContent:"+myContent);
					try {
						String code=new JSONObject(myContent).get("code").toString();
						if("200".equals(code)) {
							tv_ad.setVisibility(View.VISIBLE);
							iv_ad.setVisibility(View.VISIBLE);
							final AdverBean bean=new Gson().fromJson(myContent, AdverBean.class);
							iv_ad.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									inApp();
									startActivity(new Intent(activity,WebViewActivity.class).putExtra("tag","adver").putExtra("web", bean.getData().getOpenUrl()));
								}
							});
							Glide.with(activity).load(bean.getData().getContent()).error(R.mipmap.img_def).into(iv_ad);
							// The first tick fires one second after the ad appears.
							handler.postDelayed(runnable, 1000);
						}else {
							inApp();
						}
					} catch (Exception e) {
						e.printStackTrace();
						inApp();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	Handler handler = new Handler();
	/**
	 * Starting from 3, the label shows "2s" and then "1s", and on the third tick second reaches 0
	 * and inApp runs. That gives about three seconds in total. Each non-final tick reposts itself.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			second--;
			tv_ad.setText("跳过 " + second + "s");
			if (second == 0) {
				inApp();
			} else {
				handler.postDelayed(this, 1000);
			}

		}

	};

	/**
	 * Cancelling the countdown first stops a pending tick from calling inApp a second time after a
	 * skip or ad tap.
	 */
	private void inApp(){
		handler.removeCallbacks(runnable);
		tv_ad.setVisibility(View.GONE);
		iv_ad.setVisibility(View.GONE);
		boolean isFristNlanuchApp = PreferencesUtils.getBoolean(activity, "first-time-use", true);
		File file = new File(AppInnerDownLoder.SD_FOLDER);
		// A stored apkstatic of 1 together with a missing AppInnerDownLoder.SD_FOLDER leads to a
		// logout and a re-login notice. This branch starts no other screen here. Both branches
		// reset the flag to 0, so it takes effect only once.
		if (PreferencesUtils.getInt(activity, "apkstatic", 0) ==1 && !file.exists()) {
			PreferencesUtils.putInt(activity, "apkstatic", 0);
			Utils.logout(activity);
			Utils.ToastMessage(activity, "版本更新后请重新登录");
		} else{
			PreferencesUtils.putInt(activity, "apkstatic", 0);
			if (isFristNlanuchApp) {
				initGuideGallery();
			} else {
				// For a logged-in user, login_in refreshes the server registration in the
				// background. The chat conversations and groups are loaded before MainActivity
				// opens.
				if (HuanXHelper.getInstance().isLoggedIn()){
					login_in();
					if(pswFlag==null){
						EMClient.getInstance().chatManager().loadAllConversations();
						EMClient.getInstance().groupManager().loadAllGroups();
						startActivity(new Intent(activity,MainActivity.class));
					}else{
						if(pswFlag.equals("0")){
							EMClient.getInstance().chatManager().loadAllConversations();
							EMClient.getInstance().groupManager().loadAllGroups();
							startActivity(new Intent(activity,MainActivity.class));
						}else{
							startActivity(new Intent(activity,PswLoginActivity.class));
						}
					}
				} else{
					startActivity(new Intent(activity,Login.class));
				}
				// The finish is delayed 300 ms after starting the next screen. The guide branch
				// does not finish, because the user stays on the pager.
				Handler handlerSc = new Handler();
				handlerSc.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 300);
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending countdown tick so it cannot run inApp against a destroyed activity.
		handler.removeCallbacks(runnable);
	}
}

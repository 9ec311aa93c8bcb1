/*
 * Application subclass that sets up the SDKs and turns incoming push payloads into system
 * notifications. onCreate builds the crash handler, a static Handler, the location service, the
 * chat helper and the notification manager. Other code passes a Message to sendMessage, and the
 * handler hands its String to getMsgDel. getMsgDel parses the JSON, picks a target screen from
 * push_type and calls showIntentActivityNotify, which posts a notification with a fresh id. Shared
 * static state links it to BaseFragmentActivity, which stores the latest activity in baseActivity.
 */
package com.lordenia.zy.thirteen.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.DetailRecordActivity;
import com.lordenia.zy.thirteen.activity.DetailWRecordActivity;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.activity.SysMessageActivity;
import com.lordenia.zy.thirteen.activity.TrendsDetail;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.activity.talk.NewFriendsMsgActivity;
import com.lordenia.zy.thirteen.event.UpDataCountEvent;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.service.LocationService;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppContext extends MultiDexApplication {

    /**
     * Set by the constructor, so once the system creates the application this points at that
     * instance.
     */
    private static AppContext app;
    /**
     * Static so sendMessage can reach it without an instance; it stays null until onCreate runs.
     */
    private static GetuiHandler getuiHandler;
    /**
     * Written by BaseFragmentActivity.onCreate; while it is null, push messages are dropped by the
     * handler.
     */
    public static FragmentActivity baseActivity;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    /**
     * Raised by one before each notification, so the first id posted is 11 and each later one is
     * one higher.
     */
    private int notifyId = 10;
    private static final String TAG = AppContext.class.getSimpleName();
    public static final String SMSKEY = "YOUR_SMS_APP_KEY";
    public static final String SMSSECR = "YOUR_SMS_APP_SECRET";
    public static Map<String, Long> map;
    /**
     * Holds the most recent push JSON string handed to getMsgDel.
     */
    public static String onNetmsg = "";

    public static String currentUserNick = "";

    {   //各个平台的配置
        // Runs in the instance initializer, so the share platforms are configured during
        // construction, before onCreate.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

    }

    public LocationService locationService;


    /**
     * Normally returns the instance the constructor stored; it only constructs one itself when no
     * application object exists yet.
     */
    public static synchronized AppContext getInstance() {
        if (app == null) {
            app = new AppContext();
        }
        return app;
    }

    public AppContext() {
        app = this;
    }

    /**
     * Precondition: onCreate must already have run, since getuiHandler is null before that.
     */
    public static void sendMessage(Message msg) {
        getuiHandler.sendMessage(msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Turns off the share library's thread pool before UMShareAPI.get initialises it.
        QueuedWork.isUseThreadPool = false;
        UMShareAPI.get(this);

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so handleMessage and notification posting run there.
        if (getuiHandler == null)
            getuiHandler = new GetuiHandler();
        // Public field so other code can reach the location service through the application
        // instance.
        locationService = new LocationService(getApplicationContext());
        HuanXHelper.getInstance().init(this);
        // Must run before any push is shown, because showIntentActivityNotify uses
        // mNotificationManager.
        initNoService();

        BQMM.getInstance().initConfig(getApplicationContext(), "YOUR_BQMM_APP_ID", "YOUR_BQMM_APP_SECRET");
    }


    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        Log.e(TAG, "onTerminate");
        // Clears the stored preferences and kills the process as well as logging.
        exitApp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Order matters: preferences are cleared and activities finished before System.exit ends the
     * process.
     */
    public void exitApp() {
        Log.d(TAG, "exitApp");
        PreferencesUtils.sharedPreferencesClear(this);
        AppManager.getAppManager().finishAllActivity();
        System.exit(0);
    }

    /**
     * Dispatches on push_type, and every branch reads push_content and push_title. A missing key
     * throws JSONException, which is caught below, so no notification and no count event are
     * posted.
     */
    private void getMsgDel(String onNetmsg) {
        try {
            JSONObject jsonObject = new JSONObject(onNetmsg);
            String callbackType = jsonObject.getString("push_type");
            if (callbackType.equals("SSCOMM_AD_WEB")) {
                Intent intent = new Intent(this, WebViewActivity.class);
                // Concatenating with "" turns any JSON value, a number or an explicit null
                // included, into a string extra.
                intent.putExtra("title", "" + jsonObject.get("push_webTitle"));
                intent.putExtra("web", "" + jsonObject.get("push_webUrl"));
                intent.putExtra("tag", "notice");
                showIntentActivityNotify(jsonObject.getString("push_content"), jsonObject.getString("push_title"), intent);
            } else if (callbackType.equals("SSCOMM_NOTICE")) {
                Intent intent = new Intent(this, NewFriendsMsgActivity.class);
                showIntentActivityNotify(jsonObject.getString("push_content"), jsonObject.getString("push_title"), intent);
            } else if (callbackType.equals("SSCOMM_NEWSCOMMENT_DETAIL")) {
                Intent intent = new Intent(this, TrendsDetail.class);
                intent.putExtra("wid", "" + jsonObject.get("push_post_id"));
                showIntentActivityNotify(jsonObject.getString("push_content"), jsonObject.getString("push_title"), intent);
            } else if (callbackType.equals("SSCOMM_FANS")) {
                Intent intent = new Intent(this, SysMessageActivity.class);
                showIntentActivityNotify(jsonObject.getString("push_content"), jsonObject.getString("push_title"), intent);
            } else if (callbackType.equals("SSCOMM_LOGINOUT")) {

            } else if (callbackType.equals("SSCOMM_SUPER_FLOP")) {
                // No target intent, so the notification shows without a content intent and tapping
                // it opens nothing.
                showIntentActivityNotify(jsonObject.getString("push_content"), jsonObject.getString("push_title"), null);
            } else if (callbackType.equals("SSCOMM_FANS_THREAD_DETAIL")) {
                Intent intent = new Intent(this, TrendsDetail.class);
                intent.putExtra("wid", "" + jsonObject.get("push_post_id"));
                showIntentActivityNotify(jsonObject.getString("push_content"), jsonObject.getString("push_title"), intent);
            } else if (callbackType.equals("SSCOMM_CHAT")) {
                // The com.enter.chat broadcast goes out right away, whether or not the user taps
                // the notification.
                Intent intentaction = new Intent();
                intentaction.setAction("com.enter.chat");
                sendBroadcast(intentaction);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("from_intent", "1");
                showIntentActivityNotify(jsonObject.getString("push_content"), jsonObject.getString("push_title"), intent);
            } else if (callbackType.equals("SSCOMM_SAVEME")) {
                Intent intent = null;
                // A stored sex of "0" opens DetailRecordActivity with index 2; any other value
                // opens DetailWRecordActivity.
                if (PreferencesUtils.getString(getApplicationContext(), "sex").equals("0")) {
                    intent = new Intent(this, DetailRecordActivity.class);
                    intent.putExtra("index", 2);
                } else {
                    intent = new Intent(this, DetailWRecordActivity.class);
                }
                showIntentActivityNotify(jsonObject.getString("push_content"), jsonObject.getString("push_title"), intent);
            }
            // Posted for every parsed push_type, including SSCOMM_LOGINOUT and unknown types, so
            // listeners can refresh counts.
            UpDataCountEvent event = new UpDataCountEvent();
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            // Malformed or incomplete payloads end here after the stack trace and are otherwise
            // ignored.
            e.printStackTrace();
        }
    }


    private void initNoService() {
        mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Builds a new Builder on each call; mBuilder keeps only the latest one, which cancelNotion
     * uses as a flag.
     */
    private void showIntentActivityNotify(String text, String title, Intent intent) {
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setAutoCancel(true)
                .setContentTitle(title)
                        // 在小屏幕手机上的通知标题栏内容
                .setContentText(text)
                .setPriority(Notification.PRIORITY_DEFAULT)
                        //用户是否可清除通知
                .setOngoing(false)
                .setDefaults(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_SHOW_LIGHTS)
                        //立即显示
                .setWhen(System.currentTimeMillis())
                .setTicker("点击跳转")
                        //显示在小屏幕上的图标
                .setSmallIcon(R.mipmap.icon);
        // 没有跳转目标时只显示通知
        if (intent != null) {
            // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity when it is already on top
            // instead of stacking a copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The request code is notifyId before the increment, so each notification gets its own
            // PendingIntent. FLAG_UPDATE_CURRENT therefore does not overwrite the extras of
            // earlier notifications.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
        }
        // Incrementing before notify gives each notification a new id, so a new push never
        // replaces an earlier one.
        notifyId++;
        mNotificationManager.notify(notifyId, mBuilder.build());
    }


    public void cancelNotion() {
        // Cancels nothing unless a notification was built in this process; once one was, every
        // notification of this app is cleared.
        if (mBuilder != null)
            mNotificationManager.cancelAll();
    }

    /**
     * Only what == 0 is handled, with msg.obj expected to be the push JSON String; a non-String
     * obj throws ClassCastException.
     */
    private class GetuiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Drops the push while no BaseFragmentActivity has been created.
                    if (baseActivity != null) {
                        onNetmsg = (String) msg.obj;
                        getMsgDel(onNetmsg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}

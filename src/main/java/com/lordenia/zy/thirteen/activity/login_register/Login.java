/*
 * Runs the entry screen, which offers registration, password login, or sign-in through QQ, WEIXIN
 * or SINA using UMShareAPI. Each creation clears the cached profile keys in preferences, sets up
 * Getui push (asking for permissions first when needed) and restores any pending third-party auth.
 * A finished platform auth passes its profile map to login_in, which queries the server by openid.
 * On code 200 the response is copied into preferences and setHuanx signs in to the chat server,
 * then opens MainActivity and finishes all tracked activities. On code 201 the platform profile is
 * forwarded to PerfectInfo_other. The one progress dialog opens when auth starts, and the later
 * steps close it.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.bean.LoginInfoBean;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.common.AppManager;
import com.lordenia.zy.thirteen.db.HuanXDBManager;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.service.GetuiIntentService;
import com.lordenia.zy.thirteen.service.GetuiPushService;
import com.lordenia.zy.thirteen.ui.CustomProgressDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends FragmentActivity {

    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.iv_wc)
    ImageView ivWc;
    @Bind(R.id.iv_wb)
    ImageView ivWb;


    /**
     * Set to this in onCreate so the anonymous listeners can use the activity as a Context. It is
     * null before onCreate runs.
     */
    private Activity activity;

    /**
     * Profile values taken from the platform map in login_in. They are kept as fields because the
     * HTTP callback reads openid later, and on code 201 it forwards all five values to
     * PerfectInfo_other.
     */
    private String openid;
    private String nick;
    private String avter;
    private String sex;
    private String address;

    /**
     * Created in onCreate and shown or closed only through SocializeUtils.safeShowDialog and
     * safeCloseDialog, which all three login stages share.
     */
    private CustomProgressDialog dialog;

    /**
     * Listener for the three platform buttons. onComplete leaves the dialog open on purpose,
     * because the server round trip in login_in, or the chat login in setHuanx, closes it
     * afterwards.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // login_in compares this string with "QQ" and "WEIXIN"; any other platform takes the
            // branch that reads "location" and "uid".
            login_in(platform.toString(), data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Utils.ToastMessage(activity, t.getMessage());
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Utils.ToastMessage(activity, "取消了");
            SocializeUtils.safeCloseDialog(dialog);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registering with AppManager lets finishAllActivity in setHuanx close this screen once
        // chat login succeeds.
        AppManager.getAppManager().addActivity(this);

        // Must follow setContentView, because the binder looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        activity = this;
        // Window.setStatusBarColor only exists from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            // Lay the content out behind the status bar.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // Make the status bar transparent.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setGetui();
        dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        // Hands the saved state, written in onSaveInstanceState, to UMShareAPI so an auth that
        // spanned activity recreation can report back. Unlike authListener, a completed result
        // here only closes the dialog and does not call login_in.
        UMShareAPI.get(Login.this).fetchAuthResultWithBundle(Login.this, savedInstanceState, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                SocializeUtils.safeShowDialog(dialog);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Utils.ToastMessage(activity, "登录失败");
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Utils.ToastMessage(activity, "取消了");
                SocializeUtils.safeCloseDialog(dialog);
            }
        });
        // Runs on every creation, after the listeners are set up, so opening this screen always
        // starts from an empty cached profile.
        initInfo();
    }

    /**
     * Registration and password login open their own screens. The three platform icons all request
     * the platform profile with the shared authListener, so only the SHARE_MEDIA value differs
     * between them.
     */
    @OnClick({R.id.tv_register, R.id.tv_login, R.id.iv_wc, R.id.iv_qq, R.id.iv_wb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                Intent intent = new Intent(this, RegisterOrForget.class);
                startActivity(intent);
                break;
            case R.id.tv_login:
                startActivity(new Intent(this, Login_in.class));
                break;
            case R.id.iv_wc:
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_qq:
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.iv_wb:
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                break;
        }
    }

    /**
     * 第三方授权回调相关
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI, which the platform auth flow needs before it can call
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the auth state that fetchAuthResultWithBundle reads back in onCreate.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /*
    初始化数据
     */
    private void initInfo() {
        // "shoushi_psw" and "is_marry" become "0", "s_psw" becomes "-1", the two renzheng ints
        // become 0, and the other listed keys become empty. Keys that login_in writes but this
        // method does not list, such as user_num, cellphone, JOB, QQ or wechat, keep their
        // previous values.
        PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");
        PreferencesUtils.putString(getApplicationContext(), "s_psw", "-1");
        PreferencesUtils.putString(getApplicationContext(), "avatar", "");
        PreferencesUtils.putString(getApplicationContext(), "user_id", "");
        PreferencesUtils.putString(getApplicationContext(), "email", "");
        PreferencesUtils.putString(getApplicationContext(), "username", "");
        PreferencesUtils.putString(getApplicationContext(), "user_psw", "");

        PreferencesUtils.putString(getApplicationContext(), "openid", "");
        PreferencesUtils.putString(getApplicationContext(), "sex", "");
        PreferencesUtils.putString(getApplicationContext(), "groupid", "");
        PreferencesUtils.putString(getApplicationContext(), "cid", "");

        PreferencesUtils.putString(getApplicationContext(), "nickname", "");
        PreferencesUtils.putString(getApplicationContext(), "address", "");
        PreferencesUtils.putString(getApplicationContext(), "weight", "");
        PreferencesUtils.putString(getApplicationContext(), "height", "");
        PreferencesUtils.putString(getApplicationContext(), "age", "");
        PreferencesUtils.putString(getApplicationContext(), "birthdate", "");
        PreferencesUtils.putString(getApplicationContext(), "is_marry", "0");
        PreferencesUtils.putString(getApplicationContext(), "self_introduction", "");
        PreferencesUtils.putString(getApplicationContext(), "photos", "");
        PreferencesUtils.putString(getApplicationContext(), "mark", "");
        PreferencesUtils.putString(getApplicationContext(), "make_friend", "");
        PreferencesUtils.putInt(getApplicationContext(), "renzheng", 0);
        PreferencesUtils.putInt(getApplicationContext(), "wx_renzheng", 0);
    }
    private String getCid(){
        // Getui client id for this device. login_in sends it as cid only when StringUtils reports
        // it non-empty.
        return PushManager.getInstance().getClientid(this);
    }

    //第三方登录
    private void login_in(String type, Map<String, String> data) {
        // QQ and WEIXIN use the same map keys. For both, address joins province and city with a
        // space, so "A" and "B" give "A B", and missing keys give "null null" because Map.get
        // returns null. The else branch reads a single "location" value and uses "uid" as the
        // openid.
        if (type.equals("QQ")) {
            avter = data.get("profile_image_url");
            nick = data.get("screen_name");
            sex = data.get("gender");
            address = data.get("province") + " " + data.get("city");
            openid = data.get("openid");
        } else if (type.equals("WEIXIN")) {
            avter = data.get("profile_image_url");
            nick = data.get("screen_name");
            sex = data.get("gender");
            address = data.get("province") + " " + data.get("city");
            openid = data.get("openid");
        } else {
            avter = data.get("profile_image_url");
            nick = data.get("screen_name");
            sex = data.get("gender");
            address = data.get("location");
            openid = data.get("uid");
        }

        // Anything thrown while building or sending the request lands in the catch below, which
        // closes the dialog so it is not left spinning.
        try {
            Map<String, String> map = new HashMap<>();
            // When getCid is empty, the request carries no cid key at all, only openid.
            if(!StringUtils.isEmpty(getCid())){
                map.put("cid", getCid());
            }
            map.put("openid", openid);
            Utils.printLog("map:" + map);
            HttpClient.get(activity, false, "http://api.example/v12/third-party-registers/1", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    SocializeUtils.safeCloseDialog(dialog);
                    // An IOException whose message is "Canceled" prints as exactly this string,
                    // which is how a cancelled request is told apart from a network failure and
                    // given the cancel toast instead of the retry toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "网络不稳，请重试");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    // 响应中含有聊天账号密码，不写入日志
                    Log.e("33","groupId: response received");

                    Utils.printLog("content: response received");
                    try {
                        JSONObject object = new JSONObject(content);
                        // Reading "code" through get().toString() makes a numeric 200 and a string
                        // "200" compare the same. A response without "code" throws JSONException,
                        // which the catch below only prints.
                        String code = object.get("code").toString();
                        if ("200".equals(code)) {
                            LoginInfoBean bean = new Gson().fromJson(content, LoginInfoBean.class);
                            String mUsername = bean.getData().getUsername();
                            String mPassword = bean.getData().getNone();
                            String mNickname = bean.getData().getNickname();
                            String mAvatar = bean.getData().getAvatar();

                            // Reads the previous s_psw before writing it back, so an existing
                            // value survives and a missing one becomes "-1".
                            String shoushi_psw = PreferencesUtils.getString(getApplicationContext(), "s_psw");
                            PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");
                            PreferencesUtils.putString(getApplicationContext(), "s_psw", shoushi_psw == null ? "-1" : shoushi_psw);
                            PreferencesUtils.putString(getApplicationContext(), "avatar", bean.getData().getAvatar());
                            // Appending "" stores the value's string form, so numeric fields are
                            // saved as text and a null object is saved as "null".
                            PreferencesUtils.putString(getApplicationContext(), "user_id", bean.getData().getUser_id() + "");
                            PreferencesUtils.putString(getApplicationContext(), "user_num", bean.getData().getThirteen_platform_number() + "");
                            PreferencesUtils.putString(getApplicationContext(), "email", StringUtils.objToString(bean.getData().getEmail()));
                            PreferencesUtils.putString(getApplicationContext(), "username", bean.getData().getUsername());
                            PreferencesUtils.putString(getApplicationContext(), "cellphone", bean.getData().getCellphone());
                            PreferencesUtils.putString(getApplicationContext(), "user_psw", "");

                            PreferencesUtils.putString(getApplicationContext(), "openid", openid);
                            PreferencesUtils.putString(getApplicationContext(), "sex", bean.getData().getSex());
                            PreferencesUtils.putString(getApplicationContext(), "groupid", bean.getData().getGroupid());
                            PreferencesUtils.putString(getApplicationContext(), "cid", bean.getData().getCid());

                            PreferencesUtils.putString(getApplicationContext(), "nickname", bean.getData().getNickname());
                            // The "address" key gets the server's Area_one, or "" when that is
                            // null, not the platform address gathered in login_in.
                            PreferencesUtils.putString(getApplicationContext(), "address", bean.getData().getArea_one() ==null ?  "":"" + bean.getData().getArea_one());
                            PreferencesUtils.putString(getApplicationContext(), "weight", bean.getData().getWeight() + "");
                            PreferencesUtils.putString(getApplicationContext(), "height", bean.getData().getHeight() + "");
                            // The age is computed from the birthdate text by Utils.getAge and
                            // stored alongside the raw birthdate.
                            PreferencesUtils.putString(getApplicationContext(), "age", Utils.getAge("" + bean.getData().getBirthdate()));
                            PreferencesUtils.putString(getApplicationContext(), "birthdate", bean.getData().getBirthdate() + "");
                            PreferencesUtils.putString(getApplicationContext(), "is_marry", bean.getData().getIs_marry() == null ? "0" :"" + bean.getData().getIs_marry());
                            PreferencesUtils.putString(getApplicationContext(), "self_introduction", bean.getData().getSignature() == null ? "" : "" + bean.getData().getSignature());
                            // Lists and objects are stored as Gson JSON text, so whoever reads
                            // photos, mark, make_friend or hobby must parse them back.
                            String photosJson = new Gson().toJson(bean.getData().getPhotos());
                            PreferencesUtils.putString(getApplicationContext(), "photos", photosJson);
                            PreferencesUtils.putString(getApplicationContext(), "mark", new Gson().toJson(bean.getData().getMark()));
                            PreferencesUtils.putString(getApplicationContext(), "make_friend", new Gson().toJson(bean.getData().getMake_friend()));
                            PreferencesUtils.putString(getApplicationContext(), "JOB", bean.getData().getJob());
                            PreferencesUtils.putString(getApplicationContext(), "school", bean.getData().getEducation());
                            PreferencesUtils.putString(getApplicationContext(), "getMoney", bean.getData().getAnnual_salary());
                            PreferencesUtils.putString(getApplicationContext(), "QQ", bean.getData().getQq());
                            PreferencesUtils.putString(getApplicationContext(), "hobby", new Gson().toJson(bean.getData().getHobby()));
                            PreferencesUtils.putString(getApplicationContext(), "glamorous", bean.getData().getGlamorous() + "");
                            PreferencesUtils.putString(getApplicationContext(), "weima", bean.getData().getWeima());
                            PreferencesUtils.putString(getApplicationContext(), "wechat", bean.getData().getWechat());
                            // The username and getNone value from the response are the chat
                            // credentials. The dialog stays open until setHuanx finishes.
                            setHuanx(bean.getData().getUsername(), bean.getData().getNone());
                        } else if ("201".equals(code)) {
                            SocializeUtils.safeCloseDialog(dialog);
                            Intent intent = new Intent(activity, PerfectInfo_other.class);
                            intent.putExtra("avter", avter);
                            intent.putExtra("nick", nick);
                            intent.putExtra("sex", sex);
                            intent.putExtra("address", address);
                            intent.putExtra("openid", openid);
                            startActivity(intent);
                        } else {
                            SocializeUtils.safeCloseDialog(dialog);
                            // Any other code shows the server's message. A missing "message" key
                            // throws JSONException, which goes to the catch below.
                            Utils.ToastMessage(activity, object.get("message").toString());
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            SocializeUtils.safeCloseDialog(dialog);
            e.printStackTrace();
        }
    }

    private void setHuanx(String currentUsername, String currentPassword) {
        //先关闭数据库
        HuanXDBManager.getInstance().closeDB();
        // Sets the helper's current user before the chat login, so helper state already matches
        // the account being signed in.
        HuanXHelper.getInstance().setCurrentUserName(currentUsername);
        // 调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // 登陆成功，加载群组和会话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // A failed push nickname update is only logged and does not stop the move to the
                // main screen.
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        AppContext.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // Skips closing the dialog when the activity is already finishing.
                if (!activity.isFinishing()) {
                    SocializeUtils.safeCloseDialog(dialog);
                }
                HuanXHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                // 进入主页面
                startActivity(new Intent(activity, MainActivity.class));
                // Runs after startActivity and closes every activity registered with AppManager,
                // including this login screen.
                AppManager.getAppManager().finishAllActivity();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // Moves to the UI thread before touching the dialog and the Toast. The login error
                // message is appended to the Login_failed string.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SocializeUtils.safeCloseDialog(dialog);
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }

    private boolean isGetuiServiceRunning = true;
    /**
     * 个推
     */
    private Class userPushService = GetuiPushService.class;

    /**
     * Checks the two permissions Getui uses, and either asks for them or initializes push straight
     * away. The intent service is registered in both cases.
     */
    private void setGetui() {
        // 个推SDK初始化
        PackageManager pkgManager = getPackageManager();
        // 读写 sd card 权限
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // read phone state 权限
        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // && binds tighter than ||, so the request happens when the device is on API 23 or later
        // and lacks storage, or whenever phone state is missing. For example, API 22 without phone
        // state still calls requestPermission.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }

        // 注册接收推送消息的 intentService
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to
     * requestPermission.
     */
    private static final int REQUEST_PERMISSION = 0;

    private void requestPermission() {
        // Both permissions are asked for in one call, so a full answer has two entries in
        // grantResults.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Push is initialized whether both permissions were granted or not, so denying them
            // does not block push setup. Other request codes go to super.
            if ((grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            } else {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        // Clears notifications through AppContext every time this screen comes to the front.
        super.onResume();
        //清除所有通知栏通知
        AppContext.getInstance().cancelNotion();
    }
}

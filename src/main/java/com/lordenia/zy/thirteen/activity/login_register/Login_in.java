/*
 * Signs a user in with a phone number and password, or through a QQ, WeChat or Weibo account, then
 * logs the same user into the Hyphenate chat server before opening the main screen. Password login
 * sends the typed credentials to the server, while third-party login first takes the profile map
 * from Umeng's authListener and sends only its openid. When the server answers with code 200, both
 * paths copy the account fields from LoginInfoBean into PreferencesUtils and then call setHuanx.
 * setHuanx runs EMClient.login, and only its success starts MainActivity and finishes every
 * activity that AppManager tracks. Code 201 on the third-party path opens PerfectInfo_other
 * instead.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.bean.LoginInfoBean;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.common.AppManager;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.db.HuanXDBManager;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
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

/**
 * 登陆
 */
public class Login_in extends BaseFragmentActivity {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.edt_user)
    EditText edtUser;
    @Bind(R.id.edt_pwd)
    EditText edtPwd;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_forget)
    TextView tvForget;
    /**
     * Used by the lr_user and lr_psw rows to show the keyboard and by onTouchEvent to hide it.
     */
    private InputMethodManager imm;
    /**
     * Only two values are used: 1 when both fields hold at least one character and 0 otherwise.
     * EdtListener sets it, and it gates just the keyboard Done action, not the tv_login button.
     */
    private int loginFlg = 0;//登陆按钮的状态
    /**
     * Profile data from the third-party account, filled by login_in and sent to PerfectInfo_other
     * when the server replies 201.
     */
    private String avter, nick, sex, address, openid;
    /**
     * Progress dialog for the third-party flow; the password flow uses Utils.showProgress instead,
     * and setHuanx closes both.
     */
    private CustomProgressDialog dialog;

    @Override
    public void setRes() {
        // Sets the layout id held in the inherited res field.
        res = R.layout.activity_login_in;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);//绑定Butterknife
        // Hides the title bar inherited from the base activity, because this screen supplies its
        // own back button.
        titleLayout.setVisibility(View.GONE);

        //软键盘弹出时平移窗口内容
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 输入法管理器


        // Lets the keyboard's Done key submit, but only when loginFlg says both fields are filled.
        edtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {//点击键盘上的完成键登陆
                    if (loginFlg == 1) {
                        login();
                    }

                }
                // Returning false leaves the action unconsumed, so the default handling of Done
                // still runs after login() starts.
                return false;
            }
        });
        edtPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any Delete key press clears the whole password rather than one character: "abc"
                // followed by Delete becomes "", not "ab". Returning false then lets the default
                // delete run on the already empty field.
                if (keyCode == KeyEvent.KEYCODE_DEL &&
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    edtPwd.setText("");
                    return false;
                }
                return false;
            }
        });

    }

    @Override
    public void initData() {
        // Pre-fills the phone number only when the chat helper still knows a user; the "cellphone"
        // value comes from an earlier successful login() or login_in().
        if (HuanXHelper.getInstance().getCurrentUsernName() != null) {
            edtUser.setText(PreferencesUtils.getString(getApplicationContext(), "cellphone"));
        }

        //监听输入内容
        edtPwd.addTextChangedListener(new EdtListener());
        // Each field gets its own watcher instance, but both instances test both fields, so a
        // change in either one updates loginFlg.
        edtUser.addTextChangedListener(new EdtListener());


        //自定义加载进度条
        dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);

        //获取QQ等 address,  openid
        UMShareAPI.get(this).fetchAuthResultWithBundle(this, savedInstanceState, new UMAuthListener() {
            // Receives the authorization result that Umeng hands back through savedInstanceState;
            // this listener only manages the dialog and shows toasts.
            @Override
            public void onStart(SHARE_MEDIA platform) {
                SocializeUtils.safeShowDialog(dialog);
            }

            // A completed result here only closes the dialog; it does not call login_in, so no
            // server login follows from this path.
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                SocializeUtils.safeCloseDialog(dialog);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                Utils.ToastMessage(activity, "登录失败");
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                Utils.ToastMessage(activity, "取消了");
                SocializeUtils.safeCloseDialog(dialog);
            }
        });

    }

    /**
     * Each view id maps to one action. The three icon ids start a Umeng profile fetch whose result
     * reaches authListener.
     */
    @OnClick({R.id.back, R.id.tv_login, R.id.lr_user, R.id.lr_psw, R.id.tv_forget, R.id.iv_qq, R.id.iv_wc, R.id.iv_wb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // 返回
                finish();
                break;
            // Calls login() without checking loginFlg; login() repeats the empty-field check
            // itself, on trimmed text.
            case R.id.tv_login:
                //登陆
                login();
                break;
            case R.id.iv_wc:
                // getPlatformInfo first authorizes and then returns the WeChat user profile, which
                // authListener.onComplete passes on to login_in as "WEIXIN".
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);

                break;
            case R.id.iv_qq:
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.iv_wb:
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                break;
            // The rows around each field forward taps to the field: they focus it, open the
            // keyboard and put the cursor after the existing text.
            case R.id.lr_user:
                // 输入手机号
                edtUser.requestFocus();//获取焦点
                imm.showSoftInput(edtUser, 0);// 显示软键盘
                // Moves the cursor to the end, so with "13800" typed the cursor sits at index 5.
                edtUser.setSelection(edtUser.getText().length());//设置光标位置
                break;
            case R.id.lr_psw:
                // 输入密码
                edtPwd.requestFocus();//获取焦点
                imm.showSoftInput(edtPwd, 0);// 显示软键盘
                edtPwd.setSelection(edtPwd.getText().length());//设置光标位置
                break;
            case R.id.tv_forget:
                // 忘记密码
                Intent intent = new Intent(this, ForgetPswActivity.class);
                // Only opens ForgetPswActivity; this screen stays on the back stack.
                startActivity(intent);
                break;
        }
    }


    /**
     * 点击非编辑框区域键盘消失
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity's onTouchEvent only sees touches that no child view consumed, so a tap on
        // empty space hides the keyboard while taps on the fields do not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {

                // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly rather
                // than implicitly.
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the annotated views after the base onCreate; initView also calls bind, so the same
        // fields are bound against the same layout.
        ButterKnife.bind(this);//绑定Butterknife
    }

    /**
     * Recomputes loginFlg after each edit. For example, user "138" with an empty password gives 0,
     * and typing one password character gives 1.
     */
    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses untrimmed length, so a password of only spaces sets loginFlg to 1, while
            // login() still rejects it after trim.
            if (edtPwd.getText().toString().length() > 0 &&
                    edtUser.getText().toString().length() > 0) {
                //改变登陆按钮的(可点击/不可点击)状态
                loginFlg = 1;

            } else {
                loginFlg = 0;
            }
        }
    }

    /**
     * 登陆
     */
    private void login() {
        // The stored device cid is sent with the request; a missing or empty value becomes "" so
        // the parameter is always present.
        String cid = PreferencesUtils.getString(getApplicationContext(), "cid");
        if (StringUtils.isEmpty(cid)) {
            cid = "";
        }

        // Trimmed emptiness check, so "  " counts as empty and only a toast is shown.
        if (edtUser.getText().toString().trim().length() == 0 || edtPwd.getText().toString().trim().length() == 0) {
            showToastMsg("请输入账号和密码");
            return;
        }

        try {
            // Both username and password are trimmed before sending, so " 138 " is sent as "138".
            Map<String, String> map = new HashMap<>();
            map.put("username", edtUser.getText().toString().trim());
            map.put("password", edtPwd.getText().toString().trim());
            map.put("cid", cid);

            // The progress indicator stays up on a 200 reply until setHuanx's chat login succeeds
            // or fails; failures and non-200 replies dismiss it here.
            Utils.showProgress(activity);
            HttpClient.get(activity, false, "https://api.datingapp.example/v13/registers", map, "", new HttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    Log.e("33", "uuu");
                    Utils.printLog("content received");
                    try {
                        JSONObject object = new JSONObject(content);
                        // The code is compared as text, so both a numeric 200 and the string "200"
                        // in the JSON match the success branch.
                        String code = object.get("code").toString();
                        if ("200".equals(code)) {
                            Gson gson = new Gson();
                            LoginInfoBean bean = gson.fromJson(content, LoginInfoBean.class);
                            // The stored gesture value is read before it is written back, so it
                            // survives the login; if it was absent it becomes "-1". shoushi_psw,
                            // however, is reset to "0" on each login.
                            String shoushi = PreferencesUtils.getString(getApplicationContext(), "s_psw");
                            PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");//是否取消了手势密码
                            PreferencesUtils.putString(getApplicationContext(), "s_psw", shoushi == null ? "-1" : shoushi);
                            PreferencesUtils.putString(getApplicationContext(), "avatar", bean.getData().getAvatar());
                            PreferencesUtils.putString(getApplicationContext(), "user_id", "" + bean.getData().getUser_id());
                            PreferencesUtils.putString(getApplicationContext(), "user_num", "" + bean.getData().getThirteen_platform_number());
                            PreferencesUtils.putString(getApplicationContext(), "email", StringUtils.objToString(bean.getData().getEmail()));
                            PreferencesUtils.putString(getApplicationContext(), "username", bean.getData().getUsername());
                            PreferencesUtils.putString(getApplicationContext(), "cellphone", bean.getData().getCellphone());
                            // Stores the trimmed password typed here; login_in stores "" under
                            // this key instead.
                            PreferencesUtils.putString(getApplicationContext(), "user_psw", edtPwd.getText().toString().trim());
                            PreferencesUtils.putString(getApplicationContext(), "sex", bean.getData().getSex());
                            PreferencesUtils.putString(getApplicationContext(), "groupid", bean.getData().getGroupid());
                            PreferencesUtils.putString(getApplicationContext(), "cid", bean.getData().getCid());
                            PreferencesUtils.putString(getApplicationContext(), "nickname", bean.getData().getNickname());
                            // A missing area is stored as ""; otherwise "+ """ turns the value
                            // into text.
                            PreferencesUtils.putString(getApplicationContext(), "address", (bean.getData().getArea_one() == null ? "" : bean.getData().getArea_one() + ""));
                            PreferencesUtils.putString(getApplicationContext(), "weight", bean.getData().getWeight() + "");
                            PreferencesUtils.putString(getApplicationContext(), "height", bean.getData().getHeight() + "");
                            // age is computed by Utils.getAge from the birthdate text. If the
                            // getter returned a null object, "+ """ would pass the text "null".
                            PreferencesUtils.putString(getApplicationContext(), "age", Utils.getAge(bean.getData().getBirthdate() + ""));
                            PreferencesUtils.putString(getApplicationContext(), "birthdate", bean.getData().getBirthdate() + "");
                            PreferencesUtils.putString(getApplicationContext(), "is_marry", bean.getData().getIs_marry() == null ? "0" : bean.getData().getIs_marry() + "");
                            PreferencesUtils.putString(getApplicationContext(), "self_introduction", bean.getData().getSignature() == null ? "" : bean.getData().getSignature() + "");
                            // List-like fields such as photos, mark, make_friend and hobby are
                            // stored as Gson JSON strings, so readers must parse them back with
                            // Gson.
                            String str = gson.toJson(bean.getData().getPhotos());
                            PreferencesUtils.putString(getApplicationContext(), "photos", str);
                            PreferencesUtils.putString(getApplicationContext(), "mark", gson.toJson(bean.getData().getMark()));
                            PreferencesUtils.putString(getApplicationContext(), "make_friend", gson.toJson(bean.getData().getMake_friend()));
                            PreferencesUtils.putString(getApplicationContext(), "JOB", bean.getData().getJob());
                            PreferencesUtils.putString(getApplicationContext(), "school", bean.getData().getEducation());
                            PreferencesUtils.putString(getApplicationContext(), "getMoney", bean.getData().getAnnual_salary());
                            PreferencesUtils.putString(getApplicationContext(), "QQ", bean.getData().getQq());
                            PreferencesUtils.putString(getApplicationContext(), "hobby", gson.toJson(bean.getData().getHobby()));
                            PreferencesUtils.putString(getApplicationContext(), "glamorous", bean.getData().getGlamorous() + "");
                            PreferencesUtils.putString(getApplicationContext(), "weima", bean.getData().getWeima());
                            PreferencesUtils.putString(getApplicationContext(), "wechat", bean.getData().getWechat());
                            PreferencesUtils.putString(getApplicationContext(), "diamonds", String.valueOf(bean.getData().getDiamonds()));
                            // Hands over the server username and the getNone() value as the chat
                            // login credentials. The screen only changes when that chat login
                            // succeeds.
                            setHuanx(bean.getData().getUsername(), bean.getData().getNone());
                        } else {
                            // Any code other than 200 dismisses the progress indicator and shows
                            // the server's message field.
                            Utils.dismissProgress();
                            showToastMsg(object.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is recognized by the exact text of the exception, an
                    // IOException with message "Canceled"; any other failure gets the
                    // unstable-network toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else
                        showToastMsg("网络不稳，请重试");


                    // The progress indicator is dismissed on both kinds of failure, after the
                    // toast.
                    Utils.dismissProgress();
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches the chat layer to the given user. It closes the chat DB held by HuanXDBManager and
     * records the user name in HuanXHelper before calling EMClient.login, so the helper already
     * knows the user when the login callbacks run.
     */
    private void setHuanx(final String currentUsername, String currentPassword) {
        //关闭DB
        HuanXDBManager.getInstance().closeDB();

        // 保存用户名
        HuanXHelper.getInstance().setCurrentUserName(currentUsername);
        // 调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loads groups and conversations into the SDK's memory before the main screen
                // opens, so the chat lists have data when they first show.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                // 更新当前用户的nickname
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(AppContext.currentUserNick.trim());
                // A failed push-nickname update is only logged; the login still goes on.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // Dismisses both progress indicators only while this activity is still alive,
                // because dismissing after finish could touch a dialog whose window is gone.
                if (!Login_in.this.isFinishing()) {
                    SocializeUtils.safeCloseDialog(dialog);
                    //关闭进度条
                    Utils.dismissProgress();
                }
                // 获取用户信息
                HuanXHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                // Starts MainActivity before finishing every tracked activity, so the app is not
                // left without a screen in between.
                startActivity(new Intent(activity, MainActivity.class));
                // 关闭所有activity
                AppManager.getAppManager().finishAllActivity();

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(final int code, final String message) {
                // Moves the dialog dismissal and the toast onto the UI thread, whatever thread the
                // SDK uses for this callback; the toast appends the server message to the
                // Login_failed string.
                runOnUiThread(new Runnable() {
                    public void run() {
                        SocializeUtils.safeCloseDialog(dialog);
                        //关闭进度条
                        Utils.dismissProgress();
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Shared listener for the QQ, WeChat and Weibo icons: it shows the dialog when authorization
     * starts, forwards a completed profile to login_in, and closes the dialog on error or cancel.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("33","kjkj");
            // The platform is passed by its enum name ("QQ", "WEIXIN" or "SINA"), which login_in
            // compares as text.
            login_in(share_media.toString(), map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Utils.ToastMessage(activity, throwable.getMessage());
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Utils.ToastMessage(activity, "取消了");
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    /**
     * Copies profile fields from the platform's user map into the activity fields, then asks the
     * server whether the openid belongs to an account.
     */
    private void login_in(String share_media, Map<String, String> map) {
        Log.e("33", "r1111");

        // QQ and WeChat use the same map keys, province and city; any other platform, in practice
        // SINA from the Weibo icon, uses "location" and "uid".
        if (share_media.equals("QQ")) {
            avter = map.get("profile_image_url");
            nick = map.get("screen_name");
            sex = map.get("gender");
            address = (String) map.get("province") + " " + (String) map.get("city");
            openid = map.get("openid");

        } else if (share_media.equals("WEIXIN")) {
            avter = map.get("profile_image_url");
            nick = map.get("screen_name");
            sex = map.get("gender");
            address = (String) map.get("province") + " " + (String) map.get("city");
            openid = map.get("openid");
        } else {
            // If a key is missing, map.get returns null; in the QQ and WeChat address
            // concatenation such a value appears as the text "null", for example "null Beijing".
            avter = map.get("profile_image_url");
            nick = map.get("screen_name");
            sex = map.get("gender");
            address = map.get("location");
            openid = map.get("uid");

        }
        Log.e("33", "r2222");


        try {
            Map<String, String> params = new HashMap<>();
            // cid is added only when getCid() is non-empty, unlike login(), which always sends it.
            if (!StringUtils.isEmpty(getCid())) {
                params.put("cid", getCid());
            }
            // openid is always put, even when the map lacked it and it is null.
            params.put("openid", openid);
            Utils.printLog("map:" + params);
            HttpClient.get(activity, false, "http://api.datingapp.example/v12/third-party-registers/1", params, "", new HttpResponseHandler() {

                @Override
                public void onSuccess(final String content) {
                    Log.e("33", "登陆顺利111");
                    // The dialog is closed as soon as any reply arrives. On 200 the chat login
                    // then runs without it, and setHuanx's later close call has nothing left to
                    // close.
                    SocializeUtils.safeCloseDialog(dialog);
                    Log.e("33", "t111");
                    Utils.printLog("content received");
                    Log.e("33", "t222");
                    try {
                        Log.e("33", "登陆顺利41");
                        JSONObject object = new JSONObject(content);
                        String code = object.get("code").toString();
                        Log.e("33", "登陆顺利42:" + code);
                        if ("200".equals(code)) {
                            Log.e("33", "d1");
                            Gson gson = new Gson();
                            // The 200 branch writes almost the same preference keys as login(),
                            // but it does not write glamorous or diamonds.
                            LoginInfoBean bean = gson.fromJson(content, LoginInfoBean.class);
                            String shoushi = PreferencesUtils.getString(getApplicationContext(), "s_psw");
                            Log.e("33", "a2");

                            PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");//是否取消了手势密码
                            PreferencesUtils.putString(getApplicationContext(), "s_psw", shoushi == null ? "-1" : shoushi);
                            PreferencesUtils.putString(getApplicationContext(), "avatar", bean.getData().getAvatar());
                            PreferencesUtils.putString(getApplicationContext(), "user_id", "" + bean.getData().getUser_id());
                            PreferencesUtils.putString(getApplicationContext(), "user_num", "" + bean.getData().getThirteen_platform_number());
                            PreferencesUtils.putString(getApplicationContext(), "email", StringUtils.objToString(bean.getData().getEmail()));
                            PreferencesUtils.putString(getApplicationContext(), "username", bean.getData().getUsername());
                            PreferencesUtils.putString(getApplicationContext(), "cellphone", bean.getData().getCellphone());
                            // A third-party account has no local password, so user_psw is cleared
                            // and the openid is stored instead.
                            PreferencesUtils.putString(getApplicationContext(), "user_psw", "");
                            PreferencesUtils.putString(getApplicationContext(), "openid", openid);
                            Log.e("33", "a3");

                            PreferencesUtils.putString(getApplicationContext(), "sex", bean.getData().getSex());
                            Log.e("33", "a11");
                            PreferencesUtils.putString(getApplicationContext(), "groupid", bean.getData().getGroupid());
                            PreferencesUtils.putString(getApplicationContext(), "cid", bean.getData().getCid());
                            PreferencesUtils.putString(getApplicationContext(), "nickname", bean.getData().getNickname());
                            PreferencesUtils.putString(getApplicationContext(), "address", (bean.getData().getArea_one() == null ? "" : bean.getData().getArea_one() + ""));
                            Log.e("33", "a12");
                            PreferencesUtils.putString(getApplicationContext(), "weight", bean.getData().getWeight() + "");
                            Log.e("33", "a10");

                            PreferencesUtils.putString(getApplicationContext(), "height", bean.getData().getHeight() + "");
                            Log.e("33", "a9");

                            PreferencesUtils.putString(getApplicationContext(), "age", Utils.getAge(bean.getData().getBirthdate() + ""));
                            Log.e("33", "a8");
                            PreferencesUtils.putString(getApplicationContext(), "birthdate", bean.getData().getBirthdate() + "");
                            Log.e("33", "a7");
                            PreferencesUtils.putString(getApplicationContext(), "is_marry", bean.getData().getIs_marry() == null ? "0" : bean.getData().getIs_marry() + "");
                            Log.e("33", "a6");
                            PreferencesUtils.putString(getApplicationContext(), "self_introduction", bean.getData().getSignature() == null ? "" : bean.getData().getSignature() + "");
                            Log.e("33", "a5");
                            String str = gson.toJson(bean.getData().getPhotos());
                            Log.e("33", "a4");
                            PreferencesUtils.putString(getApplicationContext(), "photos", str);
                            PreferencesUtils.putString(getApplicationContext(), "mark", gson.toJson(bean.getData().getMark()));
                            PreferencesUtils.putString(getApplicationContext(), "make_friend", gson.toJson(bean.getData().getMake_friend()));
                            Log.e("33", "a1");
                            PreferencesUtils.putString(getApplicationContext(), "JOB", bean.getData().getJob());
                            PreferencesUtils.putString(getApplicationContext(), "school", bean.getData().getEducation());
                            PreferencesUtils.putString(getApplicationContext(), "getMoney", bean.getData().getAnnual_salary());
                            PreferencesUtils.putString(getApplicationContext(), "QQ", bean.getData().getQq());
                            PreferencesUtils.putString(getApplicationContext(), "hobby", gson.toJson(bean.getData().getHobby()));
                            PreferencesUtils.putString(getApplicationContext(), "weima", bean.getData().getWeima());
                            PreferencesUtils.putString(getApplicationContext(), "wechat", bean.getData().getWechat());
                            Log.e("33", "f1");

                            // Same chat handoff as the password path: the server's username and
                            // getNone() value become the chat credentials.
                            setHuanx(bean.getData().getUsername(), bean.getData().getNone());
                            Log.e("33", "f2");


                        } else if ("201".equals(code)) {
                            // Code 201 opens PerfectInfo_other and passes it the avatar, nickname,
                            // gender, address and openid taken from the platform, for the user to
                            // complete.
                            Log.e("33", "d2");
                            SocializeUtils.safeCloseDialog(dialog);
                            Intent intent = new Intent(activity, PerfectInfo_other.class);
                            intent.putExtra("avter", avter);
                            intent.putExtra("nick", nick);
                            intent.putExtra("sex", sex);
                            intent.putExtra("address", address);
                            intent.putExtra("openid", openid);
                            startActivity(intent);
                        } else {
                            Log.e("33", "f3");
                            SocializeUtils.safeCloseDialog(dialog);
                            // Any other code shows the server's message; no preferences are
                            // written.
                            Utils.ToastMessage(activity, object.get("message").toString());
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, and the dialog was already closed at
                        // the top of onSuccess.
                        Log.e("33", "异常输出6:" + e.toString());

                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Request request, IOException e) {
                    Log.e("33", "登陆失败666");
                    SocializeUtils.safeCloseDialog(dialog);

                    // Same cancellation test as in login(), matched on the exception's text.
                    if (e.toString().equals("java.io.IOException: Canceled"))
                        Utils.ToastMessage(activity, "取消了");
                    else
                        Utils.ToastMessage(activity, "网络不稳，请重试");

                    Utils.printLog("request:" + request + ",e:" + e);
                }
            });
        } catch (Exception e) {
            Log.e("33", "异常输出5:" + e.toString());
            // A synchronous exception while building or sending the request closes the dialog that
            // authListener.onStart opened.
            SocializeUtils.safeCloseDialog(dialog);
            e.printStackTrace();
        }
    }

}

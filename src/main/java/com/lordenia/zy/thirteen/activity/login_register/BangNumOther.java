/*
 * Checks the typed phone, then posts it with the extras from the previous step as a third-party
 * registration. On success it stores the returned account in preferences and logs in to the chat
 * SDK with the returned username. Only after the chat login succeeds does it open MainActivity and
 * finish every activity AppManager tracks; a failed login keeps the user here with a toast.
 * progressShow is shared between the dialog's cancel listener and the login error callback.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of a third-party sign-up: binds a phone to the account that PerfectInfo_other filled
 * in (extras header_img, nick, sex, age = birth date, openid), registers it with
 * POST v12/third-party-registers, then logs in to the chat service and opens MainActivity.
 */
public class BangNumOther extends BaseFragmentActivity {

    private EditText edtPhone;
    private String headerImg;
    private String nick;
    private String sex;
    private String birthdate;
    private String openid;
    /**
     * True while the login dialog is up and not cancelled; a cancel turns off the failure toast.
     */
    private boolean progressShow;

    @Override
    public void setRes() {
        res = R.layout.activity_bang_num_other;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("绑定手机号");
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        TextView tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                register();
            }
        });
    }

    @Override
    public void initData() {
        headerImg = getIntent().getStringExtra("header_img");
        nick = getIntent().getStringExtra("nick");
        sex = getIntent().getStringExtra("sex");
        birthdate = getIntent().getStringExtra("age");
        openid = getIntent().getStringExtra("openid");
    }

    private void register() {
        final String phone = edtPhone.getText().toString().trim();
        // Checks run in this order: empty input, then RegisterOrForget.isPhone's format rule;
        // either failure stops before any request.
        if (phone.length() == 0) {
            showToastMsg("手机号码不能为空");
            return;
        } else if (!RegisterOrForget.isPhone(phone)) {
            showToastMsg("请输入正确的手机号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", phone);
        // As for a phone sign-up (PerfectInfo), the phone is the account name.
        map.put("username", phone);
        map.put("birthdate", birthdate);
        map.put("nickname", nick);
        map.put("address", "");
        // A null avatar is sent as an empty string; the other extras go as they came, null
        // included.
        map.put("avatar", headerImg == null ? "" : headerImg);
        map.put("sex", sex);
        // cid is sent only when getCid returns a non-empty value.
        if (!StringUtils.isEmpty(getCid())) {
            map.put("cid", getCid());
        }
        map.put("openId", openid);
        // An empty key is passed, since no user_id is stored yet for this account.
        HttpClient.post(activity, true, "https://app.service.example/v12/third-party-registers", map, "",
                new HttpResponseHandler() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (e.toString().equals("java.io.IOException: Canceled")) {
                            showToastMsg("取消了");
                        } else {
                            showToastMsg("网络不稳，请重试");
                        }
                        Utils.printLog("request:" + request + ",e:" + e);
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject object = new JSONObject(content);
                            // The code is compared as text, so a numeric 200 and a string "200"
                            // both count.
                            if ("200".equals(object.get("code").toString())) {
                                LoginInfoBean bean = new Gson().fromJson(content, LoginInfoBean.class);
                                saveUser(bean);
                                LoginInfoBean.DataBean data = bean.getData();
                                // The response's username and getNone value serve as the chat
                                // login name and password.
                                setHuanxLogin(data.getUsername(), data.getNone(), data.getNickname(), data.getAvatar());
                            } else {
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** The same preferences PerfectInfo_other keeps for a new third-party account. */
    private void saveUser(LoginInfoBean bean) {
        LoginInfoBean.DataBean data = bean.getData();
        Gson gson = new Gson();
        // Reads the old s_psw before writing it back: a stored value is kept and a missing one
        // becomes "-1"; shoushi_psw is reset to "0" either way.
        String shoushi = PreferencesUtils.getString(getApplicationContext(), "s_psw");
        PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");
        PreferencesUtils.putString(getApplicationContext(), "s_psw", shoushi == null ? "-1" : shoushi);
        PreferencesUtils.putString(getApplicationContext(), "avatar", data.getAvatar());
        PreferencesUtils.putString(getApplicationContext(), "user_id", data.getUser_id() + "");
        PreferencesUtils.putString(getApplicationContext(), "user_num", data.getThirteen_platform_number() + "");
        PreferencesUtils.putString(getApplicationContext(), "email", StringUtils.objToString(data.getEmail()));
        PreferencesUtils.putString(getApplicationContext(), "username", data.getUsername());
        PreferencesUtils.putString(getApplicationContext(), "cellphone", data.getCellphone());
        // Stored empty for this account, with openid kept in its own entry.
        PreferencesUtils.putString(getApplicationContext(), "user_psw", "");
        PreferencesUtils.putString(getApplicationContext(), "openid", openid);
        PreferencesUtils.putString(getApplicationContext(), "sex", data.getSex());
        PreferencesUtils.putString(getApplicationContext(), "groupid", data.getGroupid());
        PreferencesUtils.putString(getApplicationContext(), "cid", data.getCid());
        PreferencesUtils.putString(getApplicationContext(), "nickname", data.getNickname());
        // Nullable fields get defaults (area "", is_marry "0", signature ""), while list fields
        // are stored as JSON text.
        PreferencesUtils.putString(getApplicationContext(), "address", data.getArea_one() == null ? "" : data.getArea_one() + "");
        PreferencesUtils.putString(getApplicationContext(), "weight", data.getWeight() + "");
        PreferencesUtils.putString(getApplicationContext(), "height", data.getHeight() + "");
        // age is derived from birthdate through Utils.getAge, so both entries come from the same
        // value.
        PreferencesUtils.putString(getApplicationContext(), "age", Utils.getAge(data.getBirthdate() + ""));
        PreferencesUtils.putString(getApplicationContext(), "birthdate", data.getBirthdate() + "");
        PreferencesUtils.putString(getApplicationContext(), "is_marry", data.getIs_marry() == null ? "0" : data.getIs_marry() + "");
        PreferencesUtils.putString(getApplicationContext(), "self_introduction", data.getSignature() == null ? "" : data.getSignature() + "");
        PreferencesUtils.putString(getApplicationContext(), "photos", gson.toJson(data.getPhotos()));
        PreferencesUtils.putString(getApplicationContext(), "mark", gson.toJson(data.getMark()));
        PreferencesUtils.putString(getApplicationContext(), "make_friend", gson.toJson(data.getMake_friend()));
        PreferencesUtils.putString(getApplicationContext(), "JOB", data.getJob());
        PreferencesUtils.putString(getApplicationContext(), "school", data.getEducation());
        PreferencesUtils.putString(getApplicationContext(), "getMoney", data.getAnnual_salary());
        PreferencesUtils.putString(getApplicationContext(), "QQ", data.getQq());
        PreferencesUtils.putString(getApplicationContext(), "hobby", gson.toJson(data.getHobby()));
        PreferencesUtils.putString(getApplicationContext(), "glamorous", data.getGlamorous() + "");
        PreferencesUtils.putString(getApplicationContext(), "weima", data.getWeima());
        PreferencesUtils.putString(getApplicationContext(), "wechat", data.getWechat());
    }

    //环信登录
    private void setHuanxLogin(final String currentUsername, final String currentPassword, final String nickname, final String avatar) {
        progressShow = true;
        final ProgressDialog pd = new ProgressDialog(this, R.style.AlertDialog);
        // A tap outside does not close the dialog; back can still cancel it, which clears
        // progressShow.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();

        // Done before login, so the chat user name is already set when the callbacks run.
        HuanXDBManager.getInstance().closeDB();
        HuanXHelper.getInstance().setCurrentUserName(currentUsername);
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Moved to the UI thread because the work touches the dialog and starts an
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        // A failed push-nickname update is only logged, and the sign-up still goes
                        // on.
                        boolean updatenick = EMClient.getInstance().pushManager()
                                .updatePushNickname(AppContext.currentUserNick.trim());
                        if (!updatenick) {
                            Log.e("BangNumOther", "update current user nick fail");
                        }
                        // Dismisses only while the activity is alive and the dialog is still
                        // showing, e.g. not already cancelled.
                        if (!activity.isFinishing() && pd.isShowing()) {
                            pd.dismiss();
                        }
                        HuanXHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                        HuanXHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(nickname);
                        HuanXHelper.getInstance().getUserProfileManager().uploadUserAvatar(avatar);
                        // MainActivity is started before the tracked activities are finished; it
                        // chooses its tabs from the "sex" value saveUser stored.
                        startActivity(new Intent(activity, MainActivity.class));
                        AppManager.getAppManager().finishAllActivity();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed on every error, but the toast shows only if the
                        // user did not cancel.
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        if (progressShow) {
                            Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}

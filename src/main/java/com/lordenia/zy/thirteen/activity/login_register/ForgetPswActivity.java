/*
 * Lets a user who has forgotten the password set a new one for a phone number. send() checks the
 * fields locally and stops at the first failed check, so only one toast shows. resetPsw() runs
 * only after every check passes and posts the phone and new password. The JSON "code" of the reply
 * decides the outcome. setRes, initView and initData are hooks of the base class, and setRes only
 * names the layout.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码: phone and a new password (twice), sent to POST v10/logins. On code 200 the screen
 * closes back to the login screen with a toast; any other code shows the server's message.
 */
public class ForgetPswActivity extends BaseFragmentActivity {

    private EditText edtPhone;
    private EditText edtPwd;
    private EditText edtPwd2;

    @Override
    public void setRes() {
        res = R.layout.activity_forget_psw;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("忘记密码");
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtPwd = (EditText) findViewById(R.id.edt_pwd);
        edtPwd2 = (EditText) findViewById(R.id.edt_pwd2);
        TextView tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                send();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * The checks run in a fixed order: empty phone, then phone format, then password length, then
     * the confirmation.
     */
    private void send() {
        // Both entries are trimmed, so "  abc123 " counts as six characters and the spaces never
        // reach the server.
        String phone = edtPhone.getText().toString().trim();
        String pwd = edtPwd.getText().toString().trim();
        if (phone.length() == 0) {
            showToastMsg("手机号码不能为空");
        } else if (!RegisterOrForget.isPhone(phone)) {
            showToastMsg("请输入正确的手机号");
        } else if (pwd.length() < 6 || pwd.length() > 15) {
            showToastMsg("请设置6~15位密码");
        } else if (!pwd.equals(edtPwd2.getText().toString().trim())) {
            showToastMsg("两次输入密码不一致");
        } else {
            resetPsw(phone, pwd);
        }
    }

    private void resetPsw(String phone, String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", phone);
        // As on registration, the plain password goes under the *_hash key.
        map.put("password_hash", pwd);
        HttpClient.post(activity, true, "http://api.datingapp.example/v10/logins", map, "",
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject object = new JSONObject(content);
                            // The code is compared through toString(), so a numeric 200 and a
                            // string "200" both match. A missing "code" key throws JSONException
                            // instead.
                            if ("200".equals(object.get("code").toString())) {
                                Utils.ToastMessage(getApplicationContext(), "密码重置成功，请重新登录");
                                finish();
                            } else {
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON, or that has no code or message, is
                            // only printed. The user sees no message and the screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        // Cancellation is recognised only by the exact string form of the
                        // exception. Any other wording falls through to the generic network toast.
                        if (e.toString().equals("java.io.IOException: Canceled")) {
                            showToastMsg("取消了");
                        } else {
                            showToastMsg("网络不稳，请重试");
                        }
                        Utils.printLog("request:" + request + ",e:" + e);
                    }
                });
    }
}

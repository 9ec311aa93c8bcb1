/*
 * First step of registration. next() checks the phone and the twice-entered password locally.
 * checkPhone() then asks the server whether the number is free. Only a reply code of 200 moves on,
 * opening the next screen with both values as extras. This screen is not finished, so going back
 * returns to it with the fields still filled.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第一步: phone and password (twice). The server says whether the phone is still free
 * (GET v14/cellphone-useds/{phone}, code 200 = free); then PerfectInfo takes over with the
 * extras "phone" and "pwd".
 */
public class RegisterOrForget extends BaseFragmentActivity {

    private EditText edtPhone;
    private EditText edtPwd;
    private EditText edtPwd2;

    @Override
    public void setRes() {
        res = R.layout.activity_register_or_forget;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("注册");
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtPwd = (EditText) findViewById(R.id.edt_pwd);
        edtPwd2 = (EditText) findViewById(R.id.edt_pwd2);
        TextView tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                next();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void next() {
        // Declared final and trimmed, so the values handed to checkPhone, and from there into the
        // extras, carry no surrounding spaces.
        final String phone = edtPhone.getText().toString().trim();
        final String pwd = edtPwd.getText().toString().trim();
        // Each failed check shows one toast and stops. The server is contacted only when all four
        // checks pass.
        if (phone.length() == 0) {
            showToastMsg("手机号码不能为空");
        } else if (!isPhone(phone)) {
            showToastMsg("请输入正确的手机号");
        } else if (pwd.length() < 6 || pwd.length() > 15) {
            showToastMsg("请设置6~15位密码");
        } else if (!pwd.equals(edtPwd2.getText().toString().trim())) {
            showToastMsg("两次输入密码不一致");
        } else {
            checkPhone(phone, pwd);
        }
    }

    /** 11 digits starting with 1, as a mainland mobile number. */
    static boolean isPhone(String phone) {
        // matches() needs the whole string to fit: "13800138000" passes, while "23800138000" and a
        // 12-digit number fail. In Java's default mode \d means ASCII 0-9 only, so full-width
        // digits are rejected.
        return phone.matches("1\\d{10}");
    }

    /** Asks the server whether the phone is already registered. */
    private void checkPhone(final String phone, final String pwd) {
        // The phone is appended straight into the path. This is only reached after isPhone passed,
        // so it holds nothing but eleven digits.
        HttpClient.get(activity, true, "http://api.datingapp.example/v14/cellphone-useds/" + phone, null, "",
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject object = new JSONObject(content);
                            // On 200 the password travels on only as an intent extra. It is not
                            // sent to the server at this step.
                            if ("200".equals(object.get("code").toString())) {
                                startActivity(new Intent(activity, PerfectInfo.class)
                                        .putExtra("phone", phone)
                                        .putExtra("pwd", pwd));
                            } else {
                                // Any other code leaves the user on this screen with the server's
                                // text, free to change the number and try again.
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException e) {
                            // Malformed replies are only printed, and the user gets no feedback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A cancelled call is detected by the exception's string form. Any other
                        // failure gets the generic retry toast, and both cases are logged.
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

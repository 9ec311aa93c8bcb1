/*
 * Binds a phone number to the logged-in account. bang() checks the number locally, then sends it
 * as the only field of a PATCH to the account whose id comes from the "user_id" preference. An
 * encrypted form of that same id goes along as the key. The number is stored locally only after
 * the server answers 200.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号, from the account info while no phone is shown there: the number is bound to the
 * account (PATCH v8/user2s/{user_id}, BANG_NUM) and kept as the preference "cellphone".
 */
public class BangNumActivity extends BaseFragmentActivity {

    private EditText edtPhone;

    @Override
    public void setRes() {
        res = R.layout.activity_bang_num;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("绑定手机号");
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        TextView tvBang = (TextView) findViewById(R.id.tv_bang);
        tvBang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                bang();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void bang() {
        final String phone = edtPhone.getText().toString().trim();
        // Each failed check shows a toast and returns, so no request is made.
        if (phone.length() == 0) {
            showToastMsg("手机号码不能为空");
            return;
        } else if (!phone.matches("1\\d{10}")) {
            showToastMsg("请输入正确的手机号");
            return;
        }
        // The same stored id is used both in the request path and, encrypted, as the key.
        String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String hKey = "";
        try {
            // Encryption errors are swallowed, and the request is sent anyway with hKey still as
            // initialised.
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", phone);
        HttpClient.patch(activity, true, "https://app.backend.example/v8/user2s/" + uid, map, hKey,
                new HttpResponseHandler() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (e.toString().equals("java.io.IOException: Canceled")) {
                            showToastMsg("取消了");
                        } else {
                            // Network failures here show a different wording from the login
                            // screens. Cancellation is recognised by the exception's string form.
                            showToastMsg("请检查网络");
                        }
                        Utils.printLog("request:" + request + ",e:" + e);
                    }

                    @Override
                    public void onSuccess(String content) {
                        Utils.printLog("zyContent:" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getString("code").equals("200")) {
                                // The preference is written only after the server confirms, so the
                                // local number changes only when the binding succeeded.
                                PreferencesUtils.putString(getApplicationContext(), "cellphone", phone);
                                showToastMsg("绑定成功");
                                finish();
                            } else {
                                showToastMsg(object.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Unparsable replies are only printed. The screen stays open and shows
                            // no message.
                            e.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Screen for changing the account password. initView binds the three inputs and sets the header,
 * and the send click validates the new password before changeP sends the old and new values to the
 * server. changeP reads the stored user id and encrypts it with Utils.encryptByPublicKey into the
 * key passed to HttpClient.post. A JSON reply whose code is "200" resets the stored gesture
 * preference and logs the user out. Any other code shows the server's message as a toast.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.text.ClearEditText;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePswActivity extends BaseFragmentActivity {


    @Bind(R.id.edt_old)
    ClearEditText edtOld;
    @Bind(R.id.edt_new)
    ClearEditText edtNew;
    @Bind(R.id.edt_new2)
    ClearEditText edtNew2;

    private String pswStr = "";

    @Override
    public void setRes() {
        res = R.layout.activity_change_psw;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("修改密码");
    }

    @Override
    public void initData() {

    }


    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        // Length is measured after trimming, so "  abc123  " counts as 6 and passes, while 5
        // characters or 16 and more show the length toast.
        int pswLen = edtNew.getText().toString().trim().length();
        if(pswLen>=6 && pswLen<=15){
            // The match check compares the raw text of both fields with spaces included, while
            // only the trimmed new value is sent.
            if(!edtNew.getText().toString().equals(edtNew2.getText().toString())){
                showToastMsg("两次输入密码不一致");
            }else{
                changeP();
            }

        }else{
            showToastMsg("请设置6~15位密码");
        }

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the keyboard and drops focus from all three
        // inputs, then falls through to normal touch handling.
        hideSoftKeyboard();
        edtOld.clearFocus();
        edtNew.clearFocus();
        edtNew2.clearFocus();
        return super.onTouchEvent(event);
    }
    private void changeP(){
        String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");

        // If encryption throws, the exception is swallowed and hKey keeps its initial value, so
        // the request is still sent.
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e1) {
        }
        try {
            Map<String, String> map = new HashMap<>();

            map.put("new_password_hash", edtNew.getText().toString().trim());
            // The old password is not checked locally; the server decides whether it is correct.
            map.put("old_password_hash", edtOld.getText().toString().trim());
            HttpClient.post(activity, true, "https://app.example/v13/change-user-infos", map, hKey, new HttpResponseHandler()
            {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is recognised only by an exact match on the exception's
                    // toString; any other IOException text is reported as a network problem.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "请检查网络");
                    }

                    Utils.printLog("request:" + request + ",e:" + e);
                }
                @Override
                public void onSuccess(String content) {
                    Utils.printLog("zyContent:" + content);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(content);
                        // code is compared as a string. If code or message is missing, getString
                        // throws a JSONException that is only printed, so the user sees no toast.
                        if (object.getString("code").equals("200")) {
                            Utils.ToastMessage(activity, "修改成功，请重新登录");
                            PreferencesUtils.putString(getApplicationContext(),"shoushi_psw","0");//直接清除手势密码中继
                            Utils.logout(activity);
                        } else {
                            Utils.ToastMessage(activity, object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Lets the signed-in user report another user by choosing one of three reasons and sending a
 * complaint to the server. The reported user's id arrives as the intent extra "uid". The three
 * rows act as a single-choice group whose chosen label is kept in jub_ctx, and the send button
 * calls juUser only once that label is non-empty. juUser posts the reason and both user ids, and a
 * reply with code 200 shows the server's message and closes the screen.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class JubaoUserActivity extends BaseFragmentActivity {


    @Bind(R.id.tv_1)
    TextView tv1;
    @Bind(R.id.iv_1)
    ImageView iv1;
    @Bind(R.id.tv_2)
    TextView tv2;
    @Bind(R.id.iv_2)
    ImageView iv2;
    @Bind(R.id.tv_3)
    TextView tv3;
    @Bind(R.id.iv_3)
    ImageView iv3;
    private String toUid;
    /**
     * Trimmed label of the selected reason row; empty means nothing has been chosen yet, which
     * blocks sending.
     */
    private String jub_ctx;

    @Override
    public void setRes() {
        res = R.layout.activity_jubao_user;
    }

    @Override
    public void initView() {
        // Fills the @Bind view fields; initData and onViewClicked read iv1 to iv3 and tv1 to tv3,
        // so this must run before them.
        ButterKnife.bind(this);
        title.setText("举报");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        toUid = getIntent().getStringExtra("uid");
        // finish does not stop this method, so the reset below still runs even when the id is
        // missing.
        if (StringUtils.isEmpty(toUid)) {
            showToastMsg("未获取举报人的编号，请重试");
            finish();
        }
        jub_ctx = "";
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
    }


    @OnClick({R.id.lr_1, R.id.lr_2, R.id.lr_3, R.id.tv_send})
    public void onViewClicked(View view) {
        // Tapping a row shows only that row's check mark and copies its label. For example,
        // tapping lr_2 makes iv2 visible, hides iv1 and iv3, and sets jub_ctx to tv2's trimmed
        // text.
        switch (view.getId()) {
            case R.id.lr_1:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                jub_ctx = tv1.getText().toString().trim();

                break;
            case R.id.lr_2:
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                jub_ctx = tv2.getText().toString().trim();

                break;
            case R.id.lr_3:
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.VISIBLE);
                jub_ctx = tv3.getText().toString().trim();

                break;
            case R.id.tv_send:

                if (StringUtils.isEmpty(jub_ctx)) {
                    showToastMsg("请选择举报模块");
                } else {
                    juUser();
                }


                break;
        }
    }

    private void juUser() {
        String mUserId = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String hKey = "";
        // If encrypting the user id throws, the error is swallowed and the request is sent with an
        // empty key.
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }

        try {
            Map<String, String> map = new HashMap<>();
            map.put("type", jub_ctx);
            map.put("plaintiff_id", mUserId);
            map.put("defendant_id", toUid);
            HttpClient.post(activity, true, "http://app.service.example/v10/complaints", map, hKey, new HttpResponseHandler() {


                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is recognised only by this exact exception text; any other
                    // failure is reported as an unstable network.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");

                    } else {
                        Utils.ToastMessage(activity, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);

                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(content);
                        // The code is compared as a string, so a numeric 200 and the text "200"
                        // both count as success. Any other code shows the server's message and
                        // keeps the screen open.
                        if (object.get("code").toString().equals("200")) {
                            Utils.ToastMessage(activity, object.getString("message"));
                            activity.finish();


                        } else {
                            Utils.ToastMessage(activity, object.getString("message"));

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
}

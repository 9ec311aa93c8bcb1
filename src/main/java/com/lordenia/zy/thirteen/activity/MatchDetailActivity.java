/*
 * Reads the uid extra, fetches that user's CP profile and fills in the avatar, the name with a sex
 * icon, a short age, height and weight line, the area and the wished-for CP. The chat button does
 * anything only after a successful fetch has set username, which is passed to ChatActivity as
 * userId.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 匹配详情: the user the CP match found ("uid", from MatchActivity), as a match sees them (GET
 * v13/app-cp-profiles?uid=), with a way to start chatting.
 */
public class MatchDetailActivity extends BaseFragmentActivity {
    private CircleImageView ivAvatar;
    private TextView tvName;
    private TextView tvDes;
    private TextView tvAddress;
    private TextView tvHope;
    private TextView tvChat;
    /**
     * Empty until the profile loads; the chat tap checks it, so tapping early does nothing.
     */
    private String username = "";

    @Override
    public void setRes() {
        res = R.layout.activity_match_detail;
    }

    @Override
    public void initView() {
        title.setText("匹配详情");
        back.setVisibility(View.VISIBLE);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvHope = (TextView) findViewById(R.id.tv_hope);
        tvChat = (TextView) findViewById(R.id.tv_chat);
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(username)) {
                    startActivity(new Intent(activity, ChatActivity.class).putExtra("userId", username));
                }
            }
        });
    }

    @Override
    public void initData() {
        getInfo(getIntent().getStringExtra("uid"));
    }

    private void getInfo(String uid) {
        // Stays empty if encrypting the stored user_id throws, and the request then goes out with
        // an empty key.
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(PreferencesUtils.getString(getApplicationContext(), "user_id"));
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            // The uid goes as a request parameter and hKey as the key argument; the handler
            // methods receive the outcome.
            HttpClient.get(activity, false, "https://app.matchsite.example/v13/app-cp-profiles", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is told apart from other failures only by the exception's
                    // text.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else {
                        showToastMsg("网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Only code "200" counts as success, and any other code shows the server's
                        // message; org.json checks the code, then Gson parses the same text again
                        // to read the data object.
                        if (object.getString("code").equals("200")) {
                            JsonObject data = new Gson().fromJson(content, JsonObject.class).getAsJsonObject("data");
                            username = data.get("username").getAsString();
                            Glide.with(activity).load(data.get("avatar").getAsString()).error(R.mipmap.default_header).into(ivAvatar);
                            // Sex "0" shows the man icon, and any other value shows the woman
                            // icon.
                            Drawable sexD = getResources().getDrawable(data.get("sex").getAsString().equals("0")
                                    ? R.mipmap.post_man : R.mipmap.post_woman);
                            // setCompoundDrawables draws nothing without bounds, so they are set
                            // to the drawable's minimum size.
                            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
                            tvName.setCompoundDrawables(null, null, sexD, null);
                            tvName.setText(data.get("nickname").getAsString());
                            // As the match history writes it: "25岁·166cm·50kg", leaving out what is unknown.
                            String des = "";
                            // Example: age "25", height "", weight "50" gives "25岁·50kg"; with
                            // only an age, "25岁·" is built and the trailing dot is cut below.
                            if (!StringUtils.isEmpty(data.get("age").getAsString())) {
                                des = des + data.get("age").getAsString() + "岁·";
                            }
                            if (!StringUtils.isEmpty(data.get("height").getAsString())) {
                                des = des + data.get("height").getAsString() + "cm·";
                            }
                            if (!StringUtils.isEmpty(data.get("weight").getAsString())) {
                                des = des + data.get("weight").getAsString() + "kg";
                            }
                            // Drops one trailing "·", left when the last present field is age or
                            // height, e.g. "25岁·166cm·" becomes "25岁·166cm".
                            tvDes.setText(des.endsWith("·") ? des.substring(0, des.length() - 1) : des);
                            tvAddress.setText("工作生活在：" + data.get("area").getAsString());
                            String hope = data.get("hope_cp_like").getAsString();
                            // An empty hope_cp_like shows the default text instead.
                            tvHope.setText("TA希望的CP：" + (StringUtils.isEmpty(hope) ? "能聊的来就行" : hope));
                        } else {
                            showToastMsg(object.getString("message"));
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

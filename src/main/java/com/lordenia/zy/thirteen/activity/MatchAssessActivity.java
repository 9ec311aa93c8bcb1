/*
 * Lets the user rate another user by picking stars, checking tags and writing text, then posts
 * that review. initData copies the other user's details from the launching intent into fields and
 * the header views, then calls getInfo, whose success callback inflates one CheckBox per returned
 * tag into lrM. The rating listener keeps star and levelStr in step. The send click runs setTrend,
 * which checks the text and the tags joined by addTag, and posts them with the encrypted local
 * user id. On a "200" code it returns pos and levelStr to the caller and finishes.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.TagLayout1;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchAssessActivity extends BaseFragmentActivity {
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_des)
    TextView tvDes;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_pi)
    TextView tv_pi;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.lr_m)
    TagLayout1 lrM;
    @Bind(R.id.edt_input)
    EditText edtInput;
    @Bind(R.id.lr_edt)
    LinearLayout lrEdt;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.scroll)
    ScrollView scroll;
    /**
     * Rebuilt from scratch on each addTag call, so it only ever holds the current checked tags.
     */
    private List<String> tagList;

    /**
     * The default of 3 stars pairs with the default levelStr, the same pair the rating listener
     * sets for 3 stars, so an untouched bar still sends a consistent review.
     */
    private int star = 3;
    /**
     * Read from the "bean_pos" extra and handed back unchanged as "match_pos" so the caller can
     * find the rated item.
     */
    private int pos = 0;
    /**
     * Filled from the "uid" extra and sent as to_user_id.
     */
    private String yoId = "";
    private String des = "";
    private String headerStr = "";
    private String areaStr = "";
    /**
     * Returned to the caller as "match_data" after a successful post.
     */
    private String levelStr = "中评";//中评
    private String sexStr = "";
    private String name = "";

    @Override
    public void setRes() {
        res = R.layout.activity_match_assess;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        title.setText("评价");
        back.setVisibility(View.VISIBLE);
        // The listener runs on every layout pass of the window's root view, for example when the
        // keyboard appears. Whenever Utils.isSoftShowing reports the keyboard as shown, the input
        // loses focus.
        scroll.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Utils.isSoftShowing(activity)) {
                    edtInput.clearFocus();
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so 3.5 becomes 3. Writing the value back makes the bar show
                // whole stars only.
                star = (int) rating;
                ratingBar.setRating(star);
                // Stars 1 and 2 share one levelStr, 4 and 5 share another, and 3 gets the middle
                // one.
                if (star == 1) {
                    tv_pi.setText("很差");
                    levelStr = "差评";//差评
                } else if (star == 2) {
                    tv_pi.setText("较差");
                    levelStr = "差评";//差评
                } else if (star == 3) {
                    tv_pi.setText("还行");
                    levelStr = "中评";//中评
                } else if (star == 4) {
                    tv_pi.setText("不错");
                    levelStr = "好评";//好评
                } else if (star == 5) {
                    tv_pi.setText("很棒");
                    levelStr = "好评";//好评
                } else {
                    tv_pi.setText("很差");
                }
            }
        });
    }

    @Override
    public void initData() {
        pos = getIntent().getIntExtra("bean_pos", 0);
        yoId = getIntent().getStringExtra("uid");
        headerStr = getIntent().getStringExtra("header");
        areaStr = getIntent().getStringExtra("area");
        des = getIntent().getStringExtra("des");
        sexStr = getIntent().getStringExtra("sexStr");
        name = getIntent().getStringExtra("name");
        getInfo();

        Drawable drawable;
        // The launching intent must carry "sexStr", since equals is called on it directly. "0"
        // selects the man icon and any other value selects the woman icon.
        if(sexStr.equals("0")){
            drawable = getResources().getDrawable(R.mipmap.post_man);
        }else{
            drawable = getResources().getDrawable(R.mipmap.post_woman);
        }

        // setCompoundDrawables draws with the bounds already set on the drawable, so without this
        // call the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvName.setCompoundDrawables(null,null,drawable,null);

        tvName.setText(name);
        tvAddress.setText("工作生活在：" + areaStr);
        tvDes.setText(des);
        Glide.with(activity).load(headerStr).error(R.mipmap.default_error).into(ivAvatar);
    }

    /**
     * Both send and back are routed here, but only the send id starts a post.
     */
    @OnClick({R.id.tv_send, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                setTrend();
                break;
        }
    }

    private void setTrend() {
        // Checks run in order, trimmed text first and then tags. Only when both are non-empty does
        // any request get built.
        if (edtInput.getText().toString().trim().equals("")) {
            showToastMsg("评论内容不能为空");
        } else if (addTag().equals("")) {
            showToastMsg("请选择标签");
        } else {
            String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
            String hKey = "";
            try {
                // If encryption throws, the exception is swallowed, hKey keeps its initial value
                // and the post still goes out.
                hKey = Utils.encryptByPublicKey(uid);
            } catch (Exception e) {
            }

            try {
                Map<String, String> map = new HashMap<>();
                map.put("to_user_id", yoId);
                map.put("content", edtInput.getText().toString().trim());
                // The star count is sent as its decimal string, for example "4".
                map.put("star_count", star + "");
                // addTag is called a second time here and re-reads the checkboxes, so it yields
                // the same string the validation just checked.
                map.put("mark", addTag());

                Utils.printLog("map:" + map);
                HttpClient.post(activity, true, "https://api.matchapp.example/v13/app-cp-comments", map, hKey, new HttpResponseHandler() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A cancelled call is recognised by the exact text of the exception; any
                        // other failure gets the network toast.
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
                        try {
                            JSONObject object = new JSONObject(content);
                            // The code is compared as a string. A missing "code" or "message" key
                            // throws JSONException, which is only printed, so the screen then
                            // stays open with no toast.
                            if (object.getString("code").equals("200")) {
                                Intent intent = new Intent();
                                intent.putExtra("match_pos", pos);
                                intent.putExtra("match_data", levelStr);
                                setResult(RESULT_OK, intent);
                                finish();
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

    /**
     * Collects the text of every checked child of lrM in order and joins them with "&". With
     * children A, B, C and A and C checked, the loop builds "A&C&" and the result is "A&C". With
     * none checked it returns "". Every child of lrM must be a CheckBox, or the cast throws.
     */
    private String addTag() {
        String str = "";
        tagList = new ArrayList<>();
        for (int i = 0; i < lrM.getChildCount(); i++) {
            CheckBox tv = (CheckBox) lrM.getChildAt(i);
            if (tv.isChecked()) {
                tagList.add(tv.getText().toString());
            }
        }

        for (int j = 0; j < tagList.size(); j++) {
            str = str + tagList.get(j) + "&";
        }

        // The substring drops the trailing "&" left by the loop.
        return StringUtils.isEmpty(str) ? "" : str.substring(0, str.length() - 1);
    }

    private void getInfo() {
        String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("sex", sexStr);
            // The request sends sexStr as "sex". The tag list shown therefore depends on the value
            // passed in by the caller.
            HttpClient.get(activity, false, "https://api.matchapp.example/v13/app-cp-comments/1", map, hKey, new HttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // "data" must be an array of strings. An empty array adds no tags, and
                        // then setTrend will always ask the user to pick a tag.
                        JSONArray array = object.getJSONArray("data");
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each tag view is inflated without a parent and then attached to
                                // lrM by addView, in the server's order.
                                CheckBox tv = (CheckBox)LayoutInflater.from(activity).inflate(R.layout.tag_cb, null);
                                tv.setText(array.getString(i));
                                lrM.addView(tv);
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    // Same cancel check as in setTrend, but with a different message for other
                    // network failures.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

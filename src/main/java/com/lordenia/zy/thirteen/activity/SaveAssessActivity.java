/*
 * Screen for rating another user: it loads that user's profile and selectable labels, then lets
 * the viewer pick stars, tick labels, write text and post the comment. initData calls getInfo with
 * the intent's "uid". The reply fills the header, stores the rated user's id in yoId and inflates
 * one CheckBox per label into lrM. Sending goes from onViewClicked to setTrend, which validates
 * the input and posts star, yoId, the text, the intent's "saveme_id" and addTag's joined labels.
 * On a 200 reply it returns RESULT_OK to the caller, and yoId stays empty until getInfo's reply
 * has arrived.
 */
package com.lordenia.zy.thirteen.activity;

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

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.SaveAssessBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SaveAssessActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_time)
    TextView tvTime;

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
    @Bind(R.id.tv_pi)
    TextView tv_pi;
    @Bind(R.id.scroll)
    ScrollView scroll;
    /**
     * Texts of the checked labels; every addTag call replaces it with a new list.
     */
    private List<String> tagList;
    /**
     * Star count sent as "level". It stays at 3 until the rating bar reports a change.
     */
    private int star = 3;
    /**
     * Rated user's id, taken from getInfo's reply. If setTrend runs before that reply arrives,
     * to_userid is sent empty.
     */
    private String yoId = "";

    @Override
    public void setRes() {
        res = R.layout.activity_save_assess;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        // Runs on every layout pass of the whole window; whenever Utils.isSoftShowing reports the
        // keyboard as open, the input loses focus.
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
                // The float rating is truncated to whole stars and the bar is snapped to it, so
                // 3.5 becomes 3 and shows "还行". A rating of 0 hits the default case, showing the
                // same text as 1 while star stays 0.
                star = (int) rating;
                ratingBar.setRating(star);
                switch (star) {
                    case 1:
                        tv_pi.setText("很差");
                        break;
                    case 2:
                        tv_pi.setText("较差");
                        break;
                    case 3:
                        tv_pi.setText("还行");
                        break;
                    case 4:
                        tv_pi.setText("不错");
                        break;
                    case 5:
                        tv_pi.setText("很棒");
                        break;
                    default:
                        tv_pi.setText("很差");
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        getInfo(getIntent().getStringExtra("uid"));
    }

    @OnClick({R.id.lr_edt, R.id.tv_send})
    public void onViewClicked(View view) {
        // Only tv_send triggers an action; a click on lr_edt reaches this switch but matches no
        // case.
        switch (view.getId()) {
            case R.id.tv_send:
                setTrend();
                break;
        }
    }

    private void getInfo(String uid) {
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
            // the request is still sent, with an empty key
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("id", uid);
            // GET request carrying the uid as "id", with the encrypted uid passed as the key
            // argument.
            HttpClient.get(activity, false, "http://app.service.example/v10/judges", map, hKey,
                    new HttpResponseHandler() {

                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Cancellation is recognised only by the exact exception text; any
                            // other IOException shows the network message.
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
                            try {
                                JSONObject object = new JSONObject(content);
                                // A code of "202" produces no change and no message. "200" fills
                                // the screen, and any other code shows the reply's "message".
                                if (!object.get("code").toString().equals("202")) {
                                    if (object.get("code").toString().equals("200")) {
                                        // Gson parses the whole reply again into SaveAssessBean;
                                        // the JSONObject above is used only for code and message.
                                        SaveAssessBean bean = new Gson().fromJson(content, SaveAssessBean.class);
                                        Picasso.with(activity).load(bean.getData().getUserInfo().getAvatar())
                                                .error(R.mipmap.img_error).placeholder(R.mipmap.img_def).into(ivAvatar);
                                        tvAddress.setText(bean.getData().getUserInfo().getAddress());
                                        // Kept for setTrend, which sends it as "to_userid".
                                        yoId = bean.getData().getUserInfo().getUser_id();
                                        Drawable myDrawable;
                                        // Sex "0" selects post_man, and any other value selects
                                        // post_woman.
                                        if (bean.getData().getUserInfo().getSex().equals("0")) {
                                            myDrawable = getResources().getDrawable(R.mipmap.post_man);
                                        } else {
                                            myDrawable = getResources().getDrawable(R.mipmap.post_woman);
                                        }
                                        // setCompoundDrawables draws nothing for a drawable
                                        // without bounds, so the bounds are set to its minimum
                                        // size first.
                                        myDrawable.setBounds(0, 0, myDrawable.getMinimumWidth(), myDrawable.getMinimumHeight());
                                        tvName.setCompoundDrawables(null, null, myDrawable, null);
                                        tvName.setText(bean.getData().getUserInfo().getNickname());
                                        tvTime.setText(Utils.getAge(bean.getData().getUserInfo().getBirthdate()));
                                        // One CheckBox is inflated from tag_cb per label and
                                        // appended to lrM. addTag later casts every child of lrM
                                        // back to CheckBox, so lrM must hold only these.
                                        for (int i = 0; i < bean.getData().getLabel().size(); i++) {
                                            CheckBox cb = (CheckBox) LayoutInflater.from(activity).inflate(R.layout.tag_cb, null);
                                            cb.setText(bean.getData().getLabel().get(i).getLabel());
                                            lrM.addView(cb);
                                        }
                                    } else {
                                        Utils.ToastMessage(activity, object.getString("message"));
                                    }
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

    private void setTrend() {
        // Checks run in order: empty trimmed text first, then no checked label. The request is
        // built only when both pass.
        if (edtInput.getText().toString().trim().equals("")) {
            showToastMsg("评论内容不能为空");
        } else if (addTag().equals("")) {
            showToastMsg("请选择标签");
        } else {
            String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
            try {
                Map<String, String> map = new HashMap<>();
                map.put("saveme_id", getIntent().getStringExtra("saveme_id"));
                map.put("created_id", uid);
                map.put("to_userid", yoId);
                map.put("content", edtInput.getText().toString().trim());
                // star is sent as a decimal string; 4 becomes "4".
                map.put("level", star + "");
                // addTag runs again here after the check above, rebuilding the same string from
                // the CheckBoxes' current state.
                map.put("label", addTag());
                Utils.printLog("map:" + map);
                HttpClient.post(activity, true, "http://app.service.example/v11/saveme-comments", map,
                        "", new HttpResponseHandler() {

                            @Override
                            public void onFailure(Request request, IOException e) {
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
                                    // On code "200" the caller receives RESULT_OK and the screen
                                    // closes. Otherwise the reply's "message" is shown and the
                                    // screen stays open for another attempt.
                                    if (object.getString("code").equals("200")) {
                                        setResult(RESULT_OK);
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
     * Joins the texts of the checked CheckBoxes in lrM with "&" and drops the trailing separator.
     * With "A" and "C" checked, str becomes "A&C&" and "A&C" is returned; with none checked, the
     * result is the empty string checked by setTrend.
     */
    private String addTag() {
        String str = "";
        tagList = new ArrayList<>();
        for (int i = 0; i < lrM.getChildCount(); i++) {
            CheckBox cb = (CheckBox) lrM.getChildAt(i);
            if (cb.isChecked()) {
                tagList.add(cb.getText().toString());
            }
        }
        for (int i = 0; i < tagList.size(); i++) {
            str += tagList.get(i) + "&";
        }
        return StringUtils.isEmpty(str) ? "" : str.substring(0, str.length() - 1);
    }
}

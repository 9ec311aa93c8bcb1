/*
 * Shows one help request passed in as a serialized bean: its photo, name, address, content, price,
 * end date and verification badge. A live countdown to the end time ticks once a second on a
 * Handler. The status and the stored user sex decide the action image and whether tapping it opens
 * a popup. Confirming in that popup posts an apply request; on code 200 it switches the image to
 * the applied state and opens PaySuccessActivity. initView must bind views before initData fills
 * them, and onDestroy stops the countdown.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.SaveMeBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowTuijianPopWindow;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveDetailActivity extends BaseFragmentActivity {
    @Bind(R.id.iv_picture)
    ImageView ivPicture;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_img_count)
    TextView tvImgCount;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_endtime)
    TextView tvEndtime;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_coin)
    TextView tvCoin;
    @Bind(R.id.tv_tuijian)
    ImageView tvTuijian;
    @Bind(R.id.iv_renzheng)
    ImageView ivRenzheng;
    @Bind(R.id.tv_renzheng)
    TextView tvRenzheng;
    /**
     * Holds only the first photo's path, so the image browser opened from ivPicture always shows a
     * single image.
     */
    private List<String> list;
    private SaveMeBean.DataBean dataBean;
    private String sexStr;
    private ShowTuijianPopWindow tuijianPopWindow;
    /**
     * Status copied from the bean. 1 is open, 2 is applied and 3 is overdue. The countdown sets it
     * to 3 when it ends, and a successful apply sets it to 2.
     */
    private int states = 0;
    /**
     * Passed to the popup as its pay action. It closes the popup first, then sends the apply
     * request.
     */
    View.OnClickListener payListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tuijianPopWindow.dismiss();
            sendFire();
        }
    };
    /**
     * The popup's other action opens RemindActivity with flag 1.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(activity, RemindActivity.class).putExtra("flag", 1));
        }
    };

    @Override
    public void setRes() {
        res = R.layout.activity_save_detail;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.mipmap.gray_back);
        title.setText("救我详情");
        titleLayout.setVisibility(View.GONE);
    }

    /**
     * The countdown state is shared between initData, which seeds it from the remaining seconds,
     * and runnable, which decrements it every second.
     */
    private int time = 0;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;

    @Override
    public void initData() {
        dataBean = (SaveMeBean.DataBean) getIntent().getSerializableExtra("data");
        // An is_renzheng value of 1 shows the badge. Any other value hides it and shows the
        // not-verified text in the theme colour.
        if (dataBean.getIs_renzheng() == 1) {
            ivRenzheng.setVisibility(View.VISIBLE);
            tvRenzheng.setText("已认证");
        } else {
            ivRenzheng.setVisibility(View.GONE);
            tvRenzheng.setText("未通过认证");
            tvRenzheng.setTextColor(getResources().getColor(R.color.theme_color));
        }
        tvImgCount.setText(dataBean.getPhotos().size() + "");
        list = new ArrayList<>();
        list.add(dataBean.getPhotos().get(0).getPath());
        Glide.with(activity).load(dataBean.getPhotos().get(0).getPath()).placeholder(R.mipmap.img_def).error(R.mipmap.default_header).into(ivPicture);
        states = dataBean.getStatus();
        // Status values other than 1, 2 or 3 leave the layout's default image in place.
        if (states == 1) {
            tvTuijian.setImageResource(R.mipmap.baoming);
        } else if (states == 2) {
            tvTuijian.setImageResource(R.mipmap.yibaoming);
        }
        else if(states==3){
            tvTuijian.setImageResource(R.mipmap.saveme_overdue);
        }
        sexStr = PreferencesUtils.getString(getApplicationContext(), "sex");
        // A stored sex of "1" replaces the status image with the unopen image, whatever the
        // status.
        if (sexStr.equals("1")){
            tvTuijian.setImageResource(R.mipmap.saveme_unopen);
        }

        // The popup listener is attached only for sex "0" on an open request; in every other case
        // tapping the image does nothing.
        if (sexStr.equals("0")&&states==1) {
            tvTuijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tuijianPopWindow = new ShowTuijianPopWindow(activity, dataBean.getPrice() + "", listener, payListener);
                    tuijianPopWindow.showPopupWindow(v);
                }
            });
        }

        tvCoin.setText("所需心动币：" + dataBean.getPrice());
        // The remaining time is treated as seconds and split into h:m:s. For example, 125 gives
        // minute 2 and second 5. 3725 gives minute 62, which is at least 60, so hour becomes 1,
        // minute becomes 2 and second becomes 3725−3600−120=5.
        time = (int) Utils.getDateTime(dataBean.getEnd_time() + "");
        if (time > 0) {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
            } else {
                hour = minute / 60;
                minute %= 60;
                second = time - (hour * 3600) - (minute * 60);
            }
            // The first tick runs one second later. A non-positive remaining time leaves the
            // countdown text empty and never starts the ticks.
            handler.postDelayed(runnable, 1000);
        } else {
            tvTime.setText("");
        }
        tvName.setText(dataBean.getNickname());
        tvAddress.setText(dataBean.getAddress());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int i = Integer.parseInt(dataBean.getEnd_time() + "");
        // The end time is in seconds. Multiplying by the long literal 1000L keeps the millisecond
        // product in long range, whereas an int product would overflow above about 2,147,483
        // seconds.
        String times = sdf.format(new Date(i * 1000L));
        tvEndtime.setText("截止日期：" + times);
        tvContent.setText(dataBean.getContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops the ticks from touching views after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            // Borrowing happens when second is 0. With minute 2, second becomes 60 then 59 and
            // minute becomes 1, giving 00:01:59. With minute 0 and hour 1, it gives 00:59:59.
            if (second == 0) {
                second = 60;
                if (minute == 0) {
                    if (hour != 0) {
                        hour--;
                        minute = 59;
                    } else {
                        minute = 0;
                    }
                } else {
                    minute--;
                }
            }
            second--;
            tvTime.setText("还剩 " + Utils.unitFormat(hour) + ":" + Utils.unitFormat(minute) + ":" + Utils.unitFormat(second));
            // Reaching 0:0:0 ends the countdown. It clears the text, marks the request overdue and
            // shows the overdue image instead of posting another tick.
            if (hour == 0 && minute == 0 && second == 0) {
                handler.removeCallbacks(runnable);
                tvTime.setText("");
                states = 3;
                tvTuijian.setImageResource(R.mipmap.saveme_overdue);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @OnClick({R.id.iv_picture, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_picture:
                // The cast works because list is always created as an ArrayList in initData.
                MNImageBrowser.showImageBrowser(activity, ivPicture, 0, 1, (ArrayList<String>) list);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void sendFire() {
        try {
            Map<String, String> map = new HashMap<>();
            // The request carries this request's saveme_id and the user_id stored in preferences.
            map.put("saveme_id", dataBean.getSaveme_id() + "");
            map.put("apply_uid", PreferencesUtils.getString(getApplicationContext(), "user_id"));
            Utils.printLog("myContent:" + map);
            HttpClient.post(activity, false, "http://app.sample.example/v11/saveme-info-twos", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is recognised by its exception text and gets its own toast.
                    // Every other failure asks the user to retry.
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
                        // Only the string "200" counts as success. The server's data field is
                        // toasted in both branches, and a reply that is not JSON is only printed.
                        if (object.getString("code").equals("200")) {
                            tvTuijian.setImageResource(R.mipmap.yibaoming);
                            states = 2;
                            showToastMsg(object.get("data").toString());
                            startActivity(new Intent(activity, PaySuccessActivity.class).putExtra("money", dataBean.getPrice() + ""));
                        } else {
                            showToastMsg(object.get("data").toString());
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

/*
 * Detail screen for one dating entry, filled from one of two serialized beans passed in the
 * launching Intent and chosen by its int extra flag. initView binds the views, reads flag and the
 * bean, derives number (the id later sent to the server) and sets up the auto-scrolling photo
 * pager. initData then fills the views through dataVD for flag 0 or dataVO otherwise. Tapping the
 * tuijian image opens a ShowTuijianPopWindow whose pay action posts number to one of two
 * endpoints, pay for flag 0 and pay2 otherwise. The server's reply opens PaySuccessActivity or a
 * showDialog prompt that can lead on to LevelActivity or ChongActivity.
 */
package com.lordenia.zy.thirteen.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.MyViewPagerAdapter;
import com.lordenia.zy.thirteen.bean.OwnBean;
import com.lordenia.zy.thirteen.bean.VDateBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.TagLayout;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowTuijianPopWindow;
import com.lordenia.zy.thirteen.ui.viewpager.UltraViewPager;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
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

/**
 * V约详情
 */

public class VDateDetailActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.viewPager)
    UltraViewPager ultraViewPager;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.tv_jieshao)
    TextView tvJieshao;
    @Bind(R.id.lr_m)
    TagLayout lrM;
    @Bind(R.id.lr_w)
    TagLayout lrW;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_coin)
    TextView tvCoin;
    @Bind(R.id.tv_tuijian)
    ImageView tvTuijian;
    @Bind(R.id.tv_img_count)
    TextView tvImgCount;
    @Bind(R.id.iv_renzheng)
    ImageView ivRenzheng;
    @Bind(R.id.tv_renzheng)
    TextView tvRenzheng;
    private MyViewPagerAdapter adapter;
    /**
     * Photo paths fed to the pager adapter. The list is created in initData and filled by dataVD
     * or dataVO, so it is null until initData runs.
     */
    private List<String> imgsPath;
    /**
     * Set only when flag is 0; it is null on the other path, so only flag 0 code may read it.
     */
    private VDateBean.DataBean.ItemsBean bean;
    /**
     * Set only when flag is non-zero, and read only by dataVO.
     */
    private OwnBean.DataBean dbean;
    private List<String> chats;
    private ShowTuijianPopWindow tuijianPopWindow;
    /**
     * 0 selects the VDateBean path and the pay endpoint; any other value selects the OwnBean path
     * and pay2. It is read once from the Intent in initView.
     */
    private int flag = 0;
    private int zid = 0;
    /**
     * Coin amount as text, set by dataVD or dataVO. It is shown in tvCoin, handed to the popup and
     * forwarded to PaySuccessActivity as the money extra.
     */
    private String worth = "";
    /**
     * Identifier posted by the pay call: the platform number on the flag 0 path, or the zid
     * converted to text otherwise.
     */
    private String number = "";

    @Override
    public void setRes() {
        // Layout resource handed to the base class through the inherited res field.
        res = R.layout.activity_vdate_detail;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Hides the inherited title bar; this layout has its own back button, ivBack.
        titleLayout.setVisibility(View.GONE);
        // A missing extra defaults to 0, so a caller that omits flag must put a VDateBean item
        // under data.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            // flag and the data extra must agree: the cast throws if data holds the other bean
            // type, and a missing extra leaves bean null for the next line.
            bean = (VDateBean.DataBean.ItemsBean) getIntent().getSerializableExtra("data");
            number = bean.getThirteen_platform_number();
        } else {
            dbean = (OwnBean.DataBean) getIntent().getSerializableExtra("data");
            // Appending an empty string turns the numeric zid into text, so a zid of 57 becomes
            // "57".
            number = dbean.getZid() + "";
        }
        //构建viewpager
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL); // 设置滚动方向
        if (ultraViewPager.getIndicator() == null) {//如果之前没有初始化Indicator, 则初始化一个空的
            ultraViewPager.initIndicator();
            ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        }
        ultraViewPager.getIndicator()
                .build();
        ultraViewPager.getIndicator().setFocusResId(0).setNormalResId(0);
        ultraViewPager.getIndicator().setIndicatorPadding(20);
        // applyDimension converts 3 dp into pixels for this screen, giving 6 px at density 2.0.
        // The int cast drops any fraction, so 4.5 px becomes 4.
        ultraViewPager.getIndicator().setFocusColor(Color.WHITE).setNormalColor(Color.GRAY)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));//设置indicator圆得半径
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        ultraViewPager.setAutoScroll(2000);

    }

    @Override
    public void initData() {
        // Creating the list here gives both fill paths a fresh list. This method reads flag, bean
        // and dbean, so it depends on initView having run first.
        imgsPath = new ArrayList<>();
        if (flag == 0) {
            dataVD();
        } else {
            // The pager is hidden up front on the OwnBean path; dataVO shows it again when there
            // are photos.
            ultraViewPager.setVisibility(View.GONE);
            dataVO();
        }

    }

    private void dataVD() {
        tvTime.setText("发布日期：" + Utils.getTime(bean.getUpdated_at()));
        // equals is called on the server value, so authenticate must be non-null. Any text other
        // than the verified label shows the unverified state in the theme colour.
        if (bean.getAuthenticate().equals("已认证")) {
            ivRenzheng.setVisibility(View.VISIBLE);
            tvRenzheng.setText("已认证");
        } else {
            ivRenzheng.setVisibility(View.GONE);
            tvRenzheng.setText("未通过认证");
            tvRenzheng.setTextColor(getResources().getColor(R.color.theme_color));
        }
        tvTitle.setText(bean.getArea_one() + "妹子");
        tvNum.setText("UID:" + bean.getThirteen_platform_number());
        // Area levels are joined with no separator, skipping an empty second or third level. For
        // example, levels A, empty and C give AC.
        String s_area = bean.getArea_one();
        if(!StringUtils.isEmpty(bean.getArea_two())){
            s_area = s_area + bean.getArea_two();
        }
        if(!StringUtils.isEmpty(bean.getArea_three())){
            s_area = s_area + bean.getArea_three();
        }
        tv_area.setText("工作生活在："+s_area);
        int len1 = bean.getMark().size();
        int len2 = bean.getMake_friend().size();
        // Clearing the tag containers first keeps a repeated call from stacking duplicate tags.
        lrM.removeAllViews();
        for (int i = 0; i < len1; i++) {
            // Only the first three items become tags. With five marks, indices 3 and 4 are
            // skipped.
            if (i < 3) {
                // Inflating with a null parent means addView gives the tag the container's default
                // layout params instead of the root params from tagv_textview.
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                tv.setText(bean.getMark().get(i));
                lrM.addView(tv);
            }
        }
        lrW.removeAllViews();
        for (int i = 0; i < len2; i++) {
            if (i < 3) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                tv.setText(bean.getMake_friend().get(i));
                lrW.addView(tv);
            }
        }
        String tagStr = "";
        for (int i = 0; i < bean.getMark().size(); i++) {
            tagStr = tagStr + bean.getMark().get(i) + ",";
        }
        String reStr = "";
        for (int i = 0; i < bean.getMake_friend().size(); i++) {
            reStr = reStr + bean.getMake_friend().get(i) + ",";
        }
        // An empty introduction hides the text view rather than leaving a blank block.
        if (bean.getIntroduction().equals("")) {
            tvJieshao.setVisibility(View.GONE);
        } else {
            tvJieshao.setText(bean.getIntroduction());
        }
        // The numeric worth is turned into text once, then reused for the label, the popup and the
        // success screen.
        worth = bean.getWorth() + "";
        tvCoin.setText("所需心动币：" + worth);
        // Each photo contributes its path in list order; with no photos the pager is hidden.
        int len3 = bean.getPhotos().size();
        if (len3 > 0) {
            for (int i = 0; i < len3; i++) {
                imgsPath.add(bean.getPhotos().get(i).getPath());
            }
        } else {

            ultraViewPager.setVisibility(View.GONE);
        }
        // The adapter is built even for an empty list, so the pager always has one set.
        adapter = new MyViewPagerAdapter(activity, imgsPath);
        ultraViewPager.setAdapter(adapter);
        // Looping is switched on only for two or more pages; a single photo stays a fixed page.
        if (adapter.getCount() > 1) {
            ultraViewPager.setInfiniteLoop(true);
        }
        // Shows the raw number of collected paths, so 4 photos display "4".
        if (tvImgCount != null) {
            tvImgCount.setText(imgsPath.size() + "");
        }
        // Final visibility: zero photos hide the pager, one photo keeps it but drops the indicator
        // dots, and two or more keep both.
        if (imgsPath.size() == 0) {
            ultraViewPager.setVisibility(View.GONE);
        } else if (imgsPath.size() == 1) {
            ultraViewPager.disableIndicator();
        }

    }

    private void dataVO() {
        // The OwnBean path shows no publish-time row; its created_at appears in the area line
        // instead.
        tvTime.setVisibility(View.GONE);
        tvNum.setText(dbean.getZid() + "");
        if (dbean.getAuthenticate().equals("已认证")) {
            ivRenzheng.setVisibility(View.VISIBLE);
            tvRenzheng.setText("已认证");
        } else {
            ivRenzheng.setVisibility(View.GONE);
            tvRenzheng.setText("未通过认证");
            tvRenzheng.setTextColor(getResources().getColor(R.color.theme_color));
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // created_at's text must be a plain integer, or Integer.parseInt throws
        // NumberFormatException.
        int t = Integer.parseInt(dbean.getCreated_at() + "");
        // created_at is whole seconds. Multiplying by 1000L in long arithmetic gives the
        // milliseconds Date expects without int overflow, so 90 becomes 90000.
        String times = sdf.format(new Date(t * 1000L));
        // The formatted time is always 16 characters, so taking the first 12 never overruns. The
        // address label follows it.
        tv_area.setText(times.substring(0, 12) + "  十三觅约" + dbean.getAddress() + "站");
        int len1 = dbean.getP_info().size();
        int len2 = dbean.getH_info().size();
        lrM.removeAllViews();
        // The same three-tag limit as dataVD applies here, fed from p_info for lrM and h_info for
        // lrW.
        for (int i = 0; i < len1; i++) {
            if (i < 3) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                tv.setText(dbean.getP_info().get(i));
                lrM.addView(tv);
            }
        }
        lrW.removeAllViews();
        for (int i = 0; i < len2; i++) {
            if (i < 3) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                tv.setText(dbean.getH_info().get(i));
                lrW.addView(tv);
            }
        }
        String tagStr = "";
        for (int i = 0; i < dbean.getP_info().size(); i++) {
            tagStr = tagStr + dbean.getP_info().get(i) + ",";
        }
        String reStr = "";
        for (int i = 0; i < dbean.getH_info().size(); i++) {
            reStr = reStr + dbean.getH_info().get(i) + ",";
        }
        if (dbean.getIntroduce().equals("")) {
            tvJieshao.setVisibility(View.GONE);
        } else {
            tvJieshao.setText(dbean.getIntroduce());
        }
        // coin plays the part that worth plays on the VDateBean path.
        worth = dbean.getCoin() + "";
        tvCoin.setText("所需心动币：" + worth);
        int len3 = dbean.getPhotos().size();
        if (len3 > 0) {
            for (int i = 0; i < len3; i++) {
                imgsPath.add(dbean.getPhotos().get(i).getImg_path());
            }
            // The pager is shown again here because initData hid it before calling this method.
            ultraViewPager.setVisibility(View.VISIBLE);
        } else {

            ultraViewPager.setVisibility(View.GONE);
        }
        adapter = new MyViewPagerAdapter(activity, imgsPath);
        ultraViewPager.setAdapter(adapter);
        if (adapter.getCount() > 1) {
            ultraViewPager.setInfiniteLoop(true);
        }
        // A limited entry swaps in the seek_full image and disables the view, so taps no longer
        // reach onViewClicked.
        if (dbean.getIs_limited() == 1) {
            tvTuijian.setImageResource(R.mipmap.seek_full);
            tvTuijian.setEnabled(false);
        }
        if (tvImgCount != null) {
            tvImgCount.setText(imgsPath.size() + "");
        }
        if (imgsPath.size() == 0) {
            ultraViewPager.setVisibility(View.GONE);
        } else if (imgsPath.size() == 1) {
            ultraViewPager.disableIndicator();
        }
    }

    /**
     * Back closes the screen. On the flag 0 path two stored preferences gate the popup. sex equal
     * to "1" only shows a toast. Otherwise, groupid equal to "1" shows the remind prompt as a type
     * 1 dialog, which leads to LevelActivity. Any other combination opens the popup. A non-zero
     * flag opens the popup directly.
     */
    @OnClick({R.id.iv_back, R.id.tv_tuijian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tuijian:
                if (flag == 0) {
                    if (PreferencesUtils.getString(getApplicationContext(), "sex").equals("1")) {
                        Utils.ToastMessage(activity, "尚未开放");
                    } else {
                        if (PreferencesUtils.getString(getApplicationContext(), "groupid").equals("1")) {
                            showDialog(remind,1);
                        } else {
                            // A new popup is built on each tap and kept in the field so
                            // payListener can dismiss it; it receives worth and both listeners.
                            tuijianPopWindow = new ShowTuijianPopWindow(activity, worth, listener, payListener);
                            tuijianPopWindow.showPopupWindow(view);
                        }
                    }
                } else {
                    tuijianPopWindow = new ShowTuijianPopWindow(activity, worth, listener, payListener);
                    tuijianPopWindow.showPopupWindow(view);
                }
                break;
        }
    }



    /**
     * Runs from the popup's pay action. tuijianPopWindow is assigned right after the popup holding
     * this listener is built, so it is set by the time this runs. flag picks the endpoint, and
     * number is the id sent.
     */
    View.OnClickListener payListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tuijianPopWindow.dismiss();
            if (flag == 0) {
                pay(number);
            } else {
                pay2(number);
            }
        }
    };

    /**
     * Opens RemindActivity with flag 1; it is passed to the popup alongside payListener.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(activity, RemindActivity.class).putExtra("flag", 1));
        }
    };
    /**
     * Prompt text for the groupid check in onViewClicked, shown as a type 1 dialog.
     */
    private String remind = "请先升级成高端或者至尊会员";

    private void pay(String likeId) {
        // The stored user id is encrypted with the public key and passed to HttpClient.post as
        // hKey. If encryption throws, hKey keeps its initial value and the request is still sent.
        String mUserId = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        Map<String, String> map;
        try {
            map = new HashMap<>();
            // The signup number is the only form field in this request.
            map.put("signup_number", likeId);
            Utils.printLog("map:" + map);
            HttpClient.post(activity, true, "https://app.sample-host.example/v12/dating-signups", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Only an IOException whose message is exactly Canceled counts as a cancel.
                    // Every other failure is reported as a network problem, and both cases are
                    // logged.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // Reply codes map to outcomes. 200 opens PaySuccessActivity with worth as
                        // money. 203 shows the message as type 2, which opens ChongActivity on
                        // confirm. 202, 206 and 207 use type 1, which opens LevelActivity. 201
                        // uses type 0, which only closes the dialog. Any other code produces no
                        // visible result.
                        if (code.equals("200")) {
                            startActivity(new Intent(activity, PaySuccessActivity.class).putExtra("money", worth));
                        } else if (code.equals("203")) {
                            showDialog(message,2);
                        } else if (code.equals("202")) {
                            showDialog(message,1);
                        } else if (code.equals("206")) {
                            showDialog(message,1);
                        } else if (code.equals("207")) {
                            showDialog(message,1);
                        } else if (code.equals("201")) {
                            showDialog(message,0);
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

    /**
     * type sets what the confirm button does: 1 opens LevelActivity, 2 opens ChongActivity, and
     * any other value just closes the dialog. The cancel button always just closes it.
     */
    private void showDialog(String content, final int type) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        // show comes before setContentView because the dialog installs its own content when first
        // shown, which would replace a layout set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_location);
        // These ids exist only in dialog_location, so they can be looked up only after
        // setContentView.
        TextView msgDia = (TextView) window.findViewById(R.id.no_location);       //提示文字
        TextView yssDia = (TextView) window.findViewById(R.id.location);
        TextView noDia = (TextView) window.findViewById(R.id.cancel);
        msgDia.setText(content);
        noDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        yssDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                if (type == 1) {
                    startActivity(new Intent(activity, LevelActivity.class));
                } else if (type == 2) {
                    startActivity(new Intent(activity, ChongActivity.class));
                }
            }
        });
    }

    private void pay2(String likeId) {
        // The key is set up the same way as in pay; only the endpoint and the form field name,
        // zid, differ.
        String mUserId = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        Map<String, String> map;
        try {
            map = new HashMap<>();
            map.put("zid", likeId);
            Utils.printLog("map:" + map);
            HttpClient.post(activity, true, "https://app.sample-host.example/v12/app-special-dating-sign-ups", map, hKey, new HttpResponseHandler() {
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
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // A simpler mapping than pay: 200 opens PaySuccessActivity, and any other
                        // code shows the server message in a type 0 dialog that only closes.
                        if (object.getString("code").equals("200")) {
                            startActivity(new Intent(activity, PaySuccessActivity.class).putExtra("money", worth));
                        } else {
                            showDialog(object.getString("message"),0);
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

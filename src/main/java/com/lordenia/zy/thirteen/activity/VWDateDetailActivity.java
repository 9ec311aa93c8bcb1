/*
 * Shows one dating entry passed in the intent under "data": a photo carousel, title, number, area,
 * up to three tags in each of two rows, a description, a coin cost and a VIP badge. It also lets
 * the user sign up for the entry by paying. initView reads the entry into bean and configures the
 * pager, and initData then fills the views from bean, so initView must run first. Tapping
 * tv_tuijian opens a popup whose pay button posts the entry's number to the server. The reply code
 * then opens a success screen or a dialog that can lead to verification or top-up.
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
import com.lordenia.zy.thirteen.activity.renzheng.RenZhengActivity;
import com.lordenia.zy.thirteen.adapter.MyViewPagerAdapter;
import com.lordenia.zy.thirteen.bean.WDateBean;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class VWDateDetailActivity extends BaseFragmentActivity {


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
    /**
     * A new popup is created on each tuijian tap; payListener dismisses whichever one was created
     * last.
     */
    private ShowTuijianPopWindow tuijianPopWindow;
    private MyViewPagerAdapter adapter;
    /**
     * Cost as text, set in dataVD; the popup shows it and PaySuccessActivity receives it as
     * "money". It stays empty until dataVD runs.
     */
    private String worth = "";

    private List<String> imgsPath;
    private WDateBean.DataBean.ItemsBean bean;
    /**
     * Platform number of the shown entry, sent as boy_number when paying.
     */
    private String number = "";

    @Override
    public void setRes() {
        res = R.layout.activity_vdate_detail;
    }

    @Override
    public void initView() {
        // Binding has to come first because every @Bind field is null until then.
        ButterKnife.bind(this);
        titleLayout.setVisibility(View.GONE);
        // The intent must carry a serialized entry under "data"; without it bean is null and the
        // next line throws.
        bean = (WDateBean.DataBean.ItemsBean) getIntent().getSerializableExtra("data");
        number = bean.getThirteen_platform_number();
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);


        // A new indicator is created only when the pager has none yet, so an existing one is
        // reconfigured rather than replaced.
        if (ultraViewPager.getIndicator() == null) {
            ultraViewPager.initIndicator();
            ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        }
        ultraViewPager.getIndicator().build();//初始化后立即调用，无论是Ultra自带的indicator还是第三方库的indicator都要调用
        ultraViewPager.getIndicator().setFocusResId(0).setNormalResId(0);
        ultraViewPager.getIndicator().setIndicatorPadding(20);
        // The dot radius is 3dp converted to pixels; on a screen with density 2.0 that is 6 px.
        ultraViewPager.getIndicator().setFocusColor(Color.WHITE).setNormalColor(Color.GRAY).setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);

        // Pages advance automatically every 2000 ms.
        ultraViewPager.setAutoScroll(2000);
    }

    @Override
    public void initData() {
        // A fresh list is created before dataVD appends the photos to it.
        imgsPath = new ArrayList<>();
        dataVD();
    }

    private void dataVD() {
        tvRenzheng.setVisibility(View.GONE);
        // VIP codes "0" to "5" pick the badge: "0" hides it but keeps its space, and "1" to "5"
        // each show a different image. Any other value leaves the badge as the layout set it.
        if (bean.getVip().equals("0")){
            ivRenzheng.setVisibility(View.INVISIBLE);
        } else if (bean.getVip().equals("1")){
            ivRenzheng.setVisibility(View.VISIBLE);
            ivRenzheng.setImageResource(R.mipmap.pc_baoyue);
        } else if (bean.getVip().equals("2")){
            ivRenzheng.setVisibility(View.VISIBLE);
            ivRenzheng.setImageResource(R.mipmap.pc_chuji);
        } else if (bean.getVip().equals("3")){
            ivRenzheng.setVisibility(View.VISIBLE);
            ivRenzheng.setImageResource(R.mipmap.pc_gaoduan);
        } else if (bean.getVip().equals("4")){
            ivRenzheng.setVisibility(View.VISIBLE);
            ivRenzheng.setImageResource(R.mipmap.pc_zhizun);
        } else if (bean.getVip().equals("5")){
            ivRenzheng.setVisibility(View.VISIBLE);
            ivRenzheng.setImageResource(R.mipmap.pc_siren);
        }
        tvTitle.setText(bean.getArea_one() + "男生");
        tvNum.setText("男生编号:" + bean.getThirteen_platform_number());
        // Area parts are joined without separators and empty parts are skipped; for example, parts
        // "A", "B" and "" give "AB".
        String s_area = bean.getArea_one();
        if (!StringUtils.isEmpty(bean.getArea_two())){
            s_area = s_area + bean.getArea_two();
        }
        if (!StringUtils.isEmpty(bean.getArea_three())){
            s_area = s_area + bean.getArea_three();

        }
        tv_area.setText("工作生活在：" + s_area);


        // Both loops run over the whole list but add a tag only for indexes 0 to 2, so a list of
        // five marks shows three tags.
        int len1 = bean.getMark().size();
        int len2 = bean.getLike_type().size();
        // Clearing first keeps a repeated call from stacking duplicate tags.
        lrM.removeAllViews();
        for (int i = 0; i < len1; i++) {
            if (i<3){
                // With a null parent the inflated root's layout params are dropped, and addView
                // supplies the TagLayout's defaults.
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                textView.setText(bean.getMark().get(i));
                lrM.addView(textView);
            }
        }
        lrW.removeAllViews();
        for (int i = 0; i < len2; i++) {
            if (i<3){
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                textView.setText(bean.getLike_type().get(i));
                lrW.addView(textView);
            }

        }
        // An empty description hides the text view; any other text is shown as is.
        if (bean.getDes().equals("")){
            tvJieshao.setVisibility(View.GONE);
        } else {
            tvJieshao.setText(bean.getDes());
        }
        // Appending "" turns the worth value into text; for example, 50 becomes "50".
        worth = bean.getWorth()+"";
        tvCoin.setText("所需心动币：" + worth);
        int len3 = bean.getPhotos().size();
        // Photos are copied into imgsPath; with none, the pager is hidden.
        if (len3 > 0) {
            for (int i = 0; i < len3; i++) {
                imgsPath.add(bean.getPhotos().get(i));
            }
        } else {
            ultraViewPager.setVisibility(View.GONE);
        }
        // The adapter is created even for an empty list, so setAdapter and getCount still have an
        // adapter to work with.
        adapter = new MyViewPagerAdapter(activity, imgsPath);
        ultraViewPager.setAdapter(adapter);
        // Infinite looping is turned on only when there are at least two pages; a single photo
        // does not loop.
        if (adapter.getCount() > 1) {
            ultraViewPager.setInfiniteLoop(true);
        }
        if (tvImgCount != null) {
            // The count shown is the number of photos; for example, four photos give "4".
            tvImgCount.setText("" + imgsPath.size());
        }
        // With exactly one photo the indicator is disabled, because a single dot would show
        // nothing useful.
        if (imgsPath.size() == 0){
            ultraViewPager.setVisibility(View.GONE);
        } else if (imgsPath.size() == 1) {
            ultraViewPager.disableIndicator();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_tuijian})
    public void onViewClicked(View view) {
        // Back closes the screen. tuijian builds a popup with the cost, the remind listener and
        // the pay listener, and anchors it to the tapped view.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tuijian:
                tuijianPopWindow = new ShowTuijianPopWindow(activity, worth, listener, payListener);
                tuijianPopWindow.showPopupWindow(view);
                break;
        }
    }

    /**
     * Dismisses the popup before paying; tuijianPopWindow is always set here, because this
     * listener is only handed to the popup created in onViewClicked.
     */
    View.OnClickListener payListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            tuijianPopWindow.dismiss();
            pay(number);
        }
    };
    /**
     * Opens RemindActivity with flag 1 and leaves the popup open.
     */
    View.OnClickListener listener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            //跳转提醒页面
            startActivity(new Intent(activity, RemindActivity.class).putExtra("flag", 1));
        }
    };

    private void pay(final String likeId) {
        // The stored user id is encrypted with a public key to form the request key. If encryption
        // throws, hKey stays empty and the request is still sent.
        String mUserId = PreferencesUtils.getString(getApplicationContext(),"user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {

        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("boy_number", likeId);

            Utils.printLog("map:" + map);
            // Replies arrive through the handler: a network failure calls onFailure, and a
            // response body calls onSuccess.
            HttpClient.post(activity, true, "https://api.example/v12/dating-signup-boys", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Cancellation is recognized only by this exact exception text; every other
                    // failure shows a check-network toast.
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
                        // A reply without code or message throws JSONException, which is caught
                        // below, so nothing is shown to the user.
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // Code 200 opens PaySuccessActivity with the cost. 203 opens a dialog of
                        // type 2 (top-up), 202 one of type 1 (verification), and any other code
                        // one of type 0 that only shows the message.
                        if (code.equals("200")) {
                            startActivity(new Intent(activity, PaySuccessActivity.class)
                                    .putExtra("money", worth));
                        } else if (code.equals("203")){
                            showDialog(message,2);
                        } else if (code.equals("202")){
                            showDialog(message,1);
                        } else {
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
     * 显示dialog
     */
    private void showDialog(String content,final int type) {
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own content when first shown and would overwrite a layout set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_location);// 为确认框设置内容

        // 为按钮绑定点击事件监听器
        TextView msgDia = (TextView) window.findViewById(R.id.no_location);
        TextView yssDia = (TextView) window.findViewById(R.id.location);
        TextView noDia = (TextView) window.findViewById(R.id.cancel);
        // Type 1 and type 2 append a question about verification or top-up to the server message;
        // type 0 shows the message alone.
        if (type==1){
            msgDia.setText(content+"\n是否前往认证？");
        } else if (type==2){
            msgDia.setText(content+"\n是否前往充值？");
        } else {
            msgDia.setText(content);
        }
        // The cancel button only closes the dialog.
        noDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        // The confirm button closes the dialog, then opens RenZhengActivity for type 1 or
        // ChongActivity for type 2; for type 0 it only closes.
        yssDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (type==1){
                    startActivity(new Intent(activity, RenZhengActivity.class));
                } else if (type==2){
                    startActivity(new Intent(activity, ChongActivity.class));
                }
            }
        });
    }
}

/*
 * Shows the details and applicants of the user's own request from a JSON string extra. initData
 * parses the string with Gson into SelfSaveMeBean. It then fills the bound views: avatar, name
 * with a sex icon, area, start and end dates, description and activity type. A grid adapter shows
 * the photos and a list adapter shows the signups. Every view used in initData is assigned only by
 * ButterKnife.bind in initView, including the fields declared below initData.
 */
package com.lordenia.zy.thirteen.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.GridSaveAdapter;
import com.lordenia.zy.thirteen.adapter.ListSaveMeAdapter;
import com.lordenia.zy.thirteen.bean.SelfSaveMeBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.MyListView;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的救我详情
 */

public class SelfSaveActivity extends BaseFragmentActivity {



    @Bind(R.id.img_header)
    CircleImageView imgHeader;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.img_vip)
    ImageView imgVip;
    @Bind(R.id.tv_time_start)
    TextView tvTimeStart;
    @Bind(R.id.tv_action)
    TextView tvAction;

    private String data;
    private GridSaveAdapter adapter;

    @Override
    public void setRes() {
        res = R.layout.activity_self_save;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        title.setText("查看报名");
        back.setVisibility(View.VISIBLE);
    }

    private ListSaveMeAdapter listSaveMeAdapter;
    @Override
    public void initData() {
        data = getIntent().getStringExtra("data");
        SelfSaveMeBean talkBeens = new Gson().fromJson(data, SelfSaveMeBean.class);
        Picasso.with(activity).load(talkBeens.getData().getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.default_header).into(imgHeader);
        tvName.setText(talkBeens.getData().getNickname());
        // Sex is compared as text. "0" picks the man icon, "1" picks the woman icon, and any other
        // value leaves sexD null, which removes the right-hand drawable.
        String sex = String.valueOf(talkBeens.getData().getSex());
        Drawable sexD = null;
        if (sex.equals("0")) {
            sexD = getResources().getDrawable(R.mipmap.post_man);
            // setBounds is required because setCompoundDrawables uses the drawable's own bounds,
            // unlike the intrinsic-bounds variant; without it the icon would have empty bounds.
            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
        } else if (sex.equals("1")) {
            sexD = getResources().getDrawable(R.mipmap.post_woman);
            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
        }
        tvName.setCompoundDrawables(null, null, sexD, null);
        tvArea.setText(talkBeens.getData().getArea_one());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int i = Integer.parseInt(talkBeens.getData().getEnd_time() + "");
        int j = Integer.parseInt(talkBeens.getData().getCreated_at() + "");
        // Both timestamps are seconds, scaled to milliseconds with a long multiply to avoid int
        // overflow.
        String times = sdf.format(new Date(i * 1000L));
        String time = sdf.format(new Date(j * 1000L));
        // Taking the first 10 characters of the yyyy-MM-dd HH:mm:ss text keeps only the date part.
        tvTimeEnd.setText("截止时间："+times.substring(0, 10));
        tvTimeStart.setText("发布于：" + time.substring(0, 10));
        tvDes.setText(talkBeens.getData().getHope_require());
        tvAction.setText(talkBeens.getData().getActivity_type());
        adapter = new GridSaveAdapter(activity,talkBeens.getData().getPhotos());
        imgDes.setAdapter(adapter);
        listSaveMeAdapter = new ListSaveMeAdapter(activity,talkBeens.getData().getSignup());
        lv.setAdapter(listSaveMeAdapter);
    }
    /**
     * These bindings sit below initData but are assigned by the same ButterKnife.bind call, so
     * they are ready when initData runs.
     */
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tv_time_end)
    TextView tvTimeEnd;
    @Bind(R.id.tv_des)
    TextView tvDes;
    @Bind(R.id.img_des)
    MyGridView imgDes;
    @Bind(R.id.lv)
    MyListView lv;


}

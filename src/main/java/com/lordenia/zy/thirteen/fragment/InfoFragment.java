/*
 * Shows a friend's profile details from a FriendInfoBean passed in the fragment arguments under
 * "bean". onCreateView inflates the layout and has ButterKnife fill the view fields before
 * initData runs, because initData writes straight into those views. initData copies the bean's
 * values into private fields and from there into the views. Tag lists become inflated text views
 * added to two TagLayouts, and a non-blank signature makes its row open SysNoticeActivity with the
 * full text.
 */
package com.lordenia.zy.thirteen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.SysNoticeActivity;
import com.lordenia.zy.thirteen.bean.FriendInfoBean;
import com.lordenia.zy.thirteen.ui.TagLayout;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends Fragment {
    private FriendInfoBean bean;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_ismarry)
    TextView tvIsmarry;
    @Bind(R.id.tv_height)
    TextView tvHeight;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.tv_signature)
    TextView tvSignature;
    /**
     * Tag lists for the two TagLayouts: initData starts them as empty lists, then may replace them
     * with the bean's lists, which can be null.
     */
    private List<String> mark,make_friend;
    @Bind(R.id.lr_mark)
    TagLayout lrMark;
    @Bind(R.id.lr_mark_friend)
    TagLayout lrMarkFriend;
    @Bind(R.id.tv_m)
    TextView tvM;
    @Bind(R.id.tv_f)
    TextView tvF;
    @Bind(R.id.lr_signal)
    LinearLayout lr_signal;
    private String addressStr,height,weight,isMarry,signature;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        mark = new ArrayList<>();
        make_friend = new ArrayList<>();
        // A null bean or a null getData() result raises the NullPointerException that is caught
        // below.
        bean = (FriendInfoBean) getArguments().getSerializable("bean");
        try {
            addressStr=bean.getData().getArea_one();
            height=String.valueOf(bean.getData().getHeight());
            weight=String.valueOf(bean.getData().getWeight());
            isMarry=bean.getData().getIs_marry();
            signature=bean.getData().getSignature();
            mark = bean.getData().getMark();
            make_friend = bean.getData().getMake_friend();
        } catch (NullPointerException e) {
            Utils.ToastMessage(getActivity(), "哎呀，点太快了，请返回上一界面");
        }
        tvAddress.setText(addressStr);
        if (!StringUtils.isEmpty(height))
        tvHeight.setText(height + "cm");
        else
        tvHeight.setText("未设置");
        if (!StringUtils.isEmpty(weight))
        tvWeight.setText(weight + "kg");
        else
        tvWeight.setText("未设置");
        // Status codes "0", "1" and "2" map to fixed labels, and any other text maps to the unset
        // label; an empty value leaves the layout's own text in place.
        if (!StringUtils.isEmpty(isMarry)){
            if (isMarry.equals("0")) {
                tvIsmarry.setText("单身");
            } else if (isMarry.equals("1")) {
                tvIsmarry.setText("有男/女朋友");
            }else if (isMarry.equals("2")) {
                tvIsmarry.setText("已婚");
            }else {
                tvIsmarry.setText("未设置");
            }
        }
        if (!StringUtils.isEmpty(signature))
        tvSignature.setText(signature);
        // Each entry inflates its own tagv_textview with no parent and appends it to the
        // TagLayout, so two entries give two tags. An empty or null list hides both the section
        // title and its layout.
        if (make_friend != null && make_friend.size() > 0) {
            TextView tv;
            for (int i = 0; i < make_friend.size(); i++) {
                tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tagv_textview, null);
                tv.setText(make_friend.get(i));
                lrMarkFriend.addView(tv);
            }
        } else {
            tvF.setVisibility(View.GONE);
            lrMarkFriend.setVisibility(View.GONE);
        }
        if (mark != null && mark.size() > 0) {
            TextView tv;
            for (int i = 0; i < mark.size(); i++) {
                tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tagv_textview, null);
                tv.setText(mark.get(i));
                lrMark.addView(tv);
            }
        } else {
            tvM.setVisibility(View.GONE);
            lrMark.setVisibility(View.GONE);
        }
        // The check reads the view rather than the signature field, so a blank signature leaves
        // the row without a click listener. The whole trimmed text is passed as "content".
        if (tvSignature.getText().toString().trim().length()>0){
            lr_signal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(new Intent(getActivity(), SysNoticeActivity.class).putExtra("title","个性签名").putExtra("content",tvSignature.getText().toString().trim()));
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields set by bind once this fragment's layout is gone.
        ButterKnife.unbind(this);
    }
}

/*
 * Shows the user's stored charm value. setRes picks the layout, initView binds the views and fills
 * the base title bar, and initData copies the "glamorous" preference string into tvMeili.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

public class MeiLiActivity extends BaseFragmentActivity {
    @Bind(R.id.tv_meili)
    TextView tvMeili;

    @Override
    public void setRes() {
        res= R.layout.activity_to;
    }

    @Override
    public void initView() {
        // tvMeili stays null until this call, so initData depends on it having run first.
        ButterKnife.bind(this);
        title.setText("魅力值");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        tvMeili.setText(PreferencesUtils.getString(getApplicationContext(),"glamorous"));
    }
}

/*
 * Displays a detail page built only from intent extras: "title" goes into both the toolbar title
 * and tv_Title, and "ctx" goes into tvCtx. ButterKnife.bind in initView must run before initData,
 * which writes to those fields.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;

public class LevelDetailActivity extends BaseFragmentActivity {
    @Bind(R.id.tv_title)
    TextView tv_Title;
    @Bind(R.id.tv_ctx)
    TextView tvCtx;


    @Override
    public void setRes() {

        res = R.layout.activity_level_detail;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        title.setText(getIntent().getStringExtra("title"));
        tv_Title.setText(getIntent().getStringExtra("title"));
        tvCtx.setText(getIntent().getStringExtra("ctx"));

    }
}

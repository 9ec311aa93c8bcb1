/*
 * Displays a single system notice: initView finds the text view and reads the title and content
 * extras, and initData, which depends on those fields, puts the title in the header and the
 * content in the body.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;

public class SysNoticeActivity extends BaseFragmentActivity {

    private String tvTitle;
    private TextView tv;
    private String content;

    @Override
    public void setRes() {
        res = R.layout.activity_sys_notice;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        tv = (TextView) findViewById(R.id.tv);
        tvTitle = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
    }

    @Override
    public void initData() {
        title.setText(tvTitle);
        tv.setText(content);
    }
}

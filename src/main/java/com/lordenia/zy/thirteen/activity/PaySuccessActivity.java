/*
 * A confirmation screen shown after payment. setRes supplies the layout, initView binds the views
 * and sets up the title bar with a 完成 action that closes the screen, and initData shows the amount
 * passed in the "money" intent extra. iv_see opens a record screen chosen by the stored "sex"
 * preference and then closes this screen, while iv_liulan only closes it.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

public class PaySuccessActivity extends BaseFragmentActivity {


    @Bind(R.id.tv_pay_way)
    TextView tvPayWay;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;

    @Override
    public void setRes() {
        res = R.layout.activity_pay_success;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        title.setText("支付成功");
        back.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // If the "money" extra is missing, getStringExtra returns null and the TextView shows
        // empty text.
        tvPayMoney.setText(getIntent().getStringExtra("money"));
    }

    @OnClick({R.id.iv_see, R.id.iv_liulan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_see:
                // 按性别打开对应的记录页
                if (PreferencesUtils.getString(getApplicationContext(), "sex").equals("0")) {
                    startActivity(new Intent(activity, DetailRecordActivity.class));
                } else {
                    startActivity(new Intent(activity, DetailWRecordActivity.class));
                }
                // Finishing after startActivity takes this screen off the back stack, so pressing
                // back from the record screen skips it.
                finish();
                break;
            case R.id.iv_liulan:
                finish();
                break;
        }
    }
}

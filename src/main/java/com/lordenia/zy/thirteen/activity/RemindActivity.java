/*
 * Shows one of three help panels (lr1, lr2 or lr3), chosen by the launching intent's "flag" extra.
 * In two of those panels the content also depends on the "sex" value saved in preferences.
 * initView binds the views, hides the inherited title bar and makes the back image close the
 * screen. initData uses the fields bound in initView, so it must run after it.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

public class RemindActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.lr_1)
    LinearLayout lr1;
    @Bind(R.id.lr_2)
    LinearLayout lr2;
    @Bind(R.id.lr_fan)
    LinearLayout lrFan;
    @Bind(R.id.lr_date)
    LinearLayout lrDate;
    @Bind(R.id.lr_date_w)
    LinearLayout lrDateW;
    @Bind(R.id.lr_own)
    LinearLayout lrOwn;
    @Bind(R.id.lr_save)
    LinearLayout lrSave;
    @Bind(R.id.lr_3)
    LinearLayout lr3;
    @Bind(R.id.tv_coin)
    TextView tv_coin;

    @Override
    public void setRes() {
        res = R.layout.activity_remind;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleLayout.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // A missing flag reads as 0, and any value other than 1 or 3 falls to the last branch. For
        // example, flag 0 or 2 shows lr2.
        if (getIntent().getIntExtra("flag", 0) == 1) {
            lr1.setVisibility(View.VISIBLE);
            lr2.setVisibility(View.GONE);
            lr3.setVisibility(View.GONE);
            // Only the stored value "0" selects the first text, and any other value gets the
            // second. Because equals is called on the result, this relies on getString returning a
            // non-null string.
            if (PreferencesUtils.getString(getApplicationContext(), "sex").equals("0")) {
                tv_coin.setText("·会员才能使用心动币，在我的心动币充值\n·心动币用于约会 救我 专属的报名使用\n·没有报名成功，心动币将原数返还");
            }else {
                tv_coin.setText("·每日签到可获得心动币\n·心动币用于约会 救我 翻牌的报名使用\n·没有报名成功，心动币将原数返还");
            }
        }else if (getIntent().getIntExtra("flag", 0) == 3){
            lr1.setVisibility(View.GONE);
            lr2.setVisibility(View.GONE);
            lr3.setVisibility(View.VISIBLE);
        } else {
            lr1.setVisibility(View.GONE);
            lr2.setVisibility(View.VISIBLE);
            lr3.setVisibility(View.GONE);
            // Same "0" test as in the flag 1 branch. "0" shows lrDate and lrOwn, any other value
            // shows lrFan and lrDateW, and lrSave is visible either way.
            if (PreferencesUtils.getString(getApplicationContext(), "sex").equals("0")) {
                lrFan.setVisibility(View.GONE);
                lrDate.setVisibility(View.VISIBLE);
                lrDateW.setVisibility(View.GONE);
                lrOwn.setVisibility(View.VISIBLE);
                lrSave.setVisibility(View.VISIBLE);
            }else {
                lrFan.setVisibility(View.VISIBLE);
                lrDate.setVisibility(View.GONE);
                lrDateW.setVisibility(View.VISIBLE);
                lrOwn.setVisibility(View.GONE);
                lrSave.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Account-information screen that shows the stored phone number, email and user number from
 * preferences. initView binds the views and sets the header, and initData fills the three
 * TextViews. A phone-row click opens BangNumActivity only while no number is shown. An email-row
 * click opens an email popup anchored to that row only while no email is shown. A user-number
 * click copies it through Utils.copyToSys.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowEdtPopWindow;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

public class MemInfoActivity extends BaseFragmentActivity {

    private ShowEdtPopWindow edtPopWindow;

    @Override
    public void setRes() {
        res = R.layout.activity_mem_info;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("账号信息");
    }

    @Override
    public void initData() {
        // A null preference is shown as empty text, and onViewClicked later treats empty text as
        // "not yet bound".
        String num = PreferencesUtils.getString(activity.getApplicationContext(), "cellphone");
        String em = PreferencesUtils.getString(activity.getApplicationContext(), "email");
        if(num != null){
            tvNum.setText(num);
        }else{
            tvNum.setText("");
        }
        if(em != null){
            tvEmail.setText(em);
        }else{
            tvEmail.setText("");
        }
        tv_u_num.setText(PreferencesUtils.getString(activity.getApplicationContext(), "user_num"));
    }

    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.lr_email)
    LinearLayout lr_email;
    @Bind(R.id.tv_u_num)
    TextView tv_u_num;

    @OnClick({R.id.lr_num, R.id.lr_email, R.id.lr_u_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lr_num:
                // Once a number is displayed, tapping this row does nothing.
                if(tvNum.getText().length()<=0){
                    startActivity(new Intent(activity,BangNumActivity.class));
                }
                break;
            case R.id.lr_email:
                if(tvEmail.getText().length()<=0){
                    // A new popup is built on every click while the email is empty, and it
                    // receives tvEmail so it can fill in the value.
                    edtPopWindow = new ShowEdtPopWindow(activity, "email",tvEmail);
                    edtPopWindow.showPopupWindow(lr_email);
                }
                break;
            case R.id.lr_u_num:
                Utils.copyToSys(activity,tv_u_num);
                break;
        }
    }
}

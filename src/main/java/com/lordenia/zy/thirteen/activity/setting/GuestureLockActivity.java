/*
 * Screen for setting or changing a gesture password kept under the "s_psw" preference. initView
 * reads the stored value and picks the first prompt. "-1" means no pattern is set, so the user
 * draws a new one twice. Otherwise the old pattern must be drawn first, followed by the new one
 * twice. initData places a GuestureLockView in the framelayout container, and each completed
 * gesture goes to checkedSuccess. That callback uses pwd, firstPwd and the title text as its
 * state. A matching confirmation saves the pattern, sets RESULT_OK and finishes.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.view.View;
import android.widget.FrameLayout;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.ui.shoushiPsw.Drawl;
import com.lordenia.zy.thirteen.ui.shoushiPsw.GuestureLockView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

public class GuestureLockActivity extends BaseFragmentActivity {

    private GuestureLockView mGuestureLockView;
    private FrameLayout mFrameLayout;

    /**
     * pwd is read once in initView and never refreshed; firstPwd holds the first entry of a new
     * pattern and is empty until one is drawn.
     */
    private String pwd,firstPwd;

    @Override
    public void setRes() {
        res = R.layout.activity_guesture_lock;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        mFrameLayout = (FrameLayout) findViewById(R.id.framelayout);

        pwd = PreferencesUtils.getString(getApplicationContext(), "s_psw");//获取手势密码中继
        firstPwd = "";
        if(pwd.equals("-1")){
            title.setText("请设置密码");
        }else{
            title.setText("请输入原密码");
        }
    }

    @Override
    public void initData() {
        mGuestureLockView = new GuestureLockView(2, activity, new Drawl.GestureCallBack() {
            @Override
            public void checkedSuccess(String password) {
                if (pwd.equals("-1")) {
                    // On a failed confirmation firstPwd is kept, so the next gesture is checked
                    // again against the same first entry.
                    if(firstPwd.equals("")){
                        firstPwd = password;
                        title.setText("请再次输入密码");
                    }else if(password.equals(firstPwd)){
                        PreferencesUtils.putString(getApplicationContext(), "s_psw", password);
                        showToastMsg("密码设置成功");
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        showToastMsg("两次密码不一致");
                    }
                } else {
                    // In change mode the title text acts as the step marker. Drawing the stored
                    // pattern at any step jumps to the new-pattern prompt. For example, drawing
                    // the old pattern gives the new prompt, drawing X stores X, and drawing X
                    // again saves it. A new pattern equal to the old one always lands here and so
                    // can never be saved.
                    if(pwd.equals(password)){
                        title.setText("请输入新密码");
                    }else{
                        // These comparisons match the literal prompt strings set elsewhere in this
                        // class, so changing any of those texts breaks the step detection.
                        if(title.getText().toString().equals("请输入新密码")){
                            firstPwd = password;
                            title.setText("请再次输入密码");
                        }else if(title.getText().toString().equals("请再次输入密码")){
                            if(firstPwd.equals(password)){
                                PreferencesUtils.putString(getApplicationContext(), "s_psw", password);
                                showToastMsg("密码设置成功");
                                setResult(RESULT_OK);
                                finish();
                            }else{
                                showToastMsg("两次密码不一致");
                            }
                        }else{
                            // A wrong pattern at the first step leaves the flow at the
                            // old-password prompt.
                            showToastMsg("原密码输入错误");
                            title.setText("请输入原密码");
                        }
                    }
                }
            }

            @Override
            public void checkedFail() {

            }
        });
        mGuestureLockView.setParentView(mFrameLayout);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The result that reaches the caller is the one set before finish is called.
        setResult(RESULT_OK);
    }

}

/*
 * Settings screen that turns a gesture password and fingerprint unlock on or off, keeping the
 * chosen mode in the preference "shoushi_psw" as "0", "1" or "2". initView and onActivityResult
 * both read that preference and set both switches and the two rows from it. Switch flips go
 * through mSwitch, which writes the new mode and, for the gesture switch, opens
 * GuestureLockActivity for a result. Turning fingerprint on goes through zhiwenJudge, whose
 * FingerprintUtil callbacks settle the mode. When the preference "s_psw" holds "-1",
 * onActivityResult and onDestroy reset the mode to "0".
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.ui.switchview.SwitchView;
import com.lordenia.zy.thirteen.utils.FingerprintUtil;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

public class PswActivity extends BaseFragmentActivity {
    @Bind(R.id.switch_psw)
    SwitchView switchPsw;
    @Bind(R.id.lr_set_psw)
    LinearLayout lrSetPsw;
    @Bind(R.id.switch_zhiwen)
    SwitchView switch_zhiwen;
    @Bind(R.id.lr_zhiwen)
    LinearLayout lrZhiwen;
    private String pswF = "0";//0无密码  1有密码 2有指纹

    @Override
    public void setRes() {
        res = R.layout.activity_psw;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("手势密码");

        // One listener class serves both switches and tells them apart by view id.
        switchPsw.setOnStateChangedListener(new mSwitch());
        switch_zhiwen.setOnStateChangedListener(new mSwitch());

        pswF = PreferencesUtils.getString(getApplicationContext(), "shoushi_psw");
        // Any value other than "0" or "1" falls to the last branch, so "2" shows both switches on.
        // With "1", the gesture switch is on, fingerprint is off and both rows are visible.
        if (pswF.equals("0")) {
            switchPsw.toggleSwitch(false);
            lrSetPsw.setVisibility(View.GONE);
            lrZhiwen.setVisibility(View.GONE);
        } else if (pswF.equals("1")) {
            switchPsw.toggleSwitch(true);
            switch_zhiwen.toggleSwitch(false);
            lrSetPsw.setVisibility(View.VISIBLE);
            lrZhiwen.setVisibility(View.VISIBLE);

        } else {
            switchPsw.toggleSwitch(true);
            switch_zhiwen.toggleSwitch(true);
            lrSetPsw.setVisibility(View.VISIBLE);
            lrZhiwen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reset runs before the mode is re-read. A "-1" in "s_psw" therefore makes the branch
        // below turn the gesture switch off and hide both rows, even though toggleToOn already
        // stored "1".
        if (PreferencesUtils.getString(getApplicationContext(), "s_psw").equals("-1")) {
            PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");
        }
        pswF = PreferencesUtils.getString(getApplicationContext(), "shoushi_psw");
        Log.e("dasdasd",pswF);
        // This is the same three-way mapping as in initView, so a change to one should be mirrored
        // in the other.
        if (pswF.equals("0")) {
            switchPsw.toggleSwitch(false);
            lrSetPsw.setVisibility(View.GONE);
            lrZhiwen.setVisibility(View.GONE);
        } else if (pswF.equals("1")) {
            switchPsw.toggleSwitch(true);
            switch_zhiwen.toggleSwitch(false);
            lrSetPsw.setVisibility(View.VISIBLE);
            lrZhiwen.setVisibility(View.VISIBLE);

        } else {
            switchPsw.toggleSwitch(true);
            switch_zhiwen.toggleSwitch(true);
            lrSetPsw.setVisibility(View.VISIBLE);
            lrZhiwen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.lr_set_psw, R.id.lr_change_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lr_set_psw:
                startActivity(new Intent(activity, GuestureLockActivity.class));
                break;
            case R.id.lr_change_psw:
                startActivity(new Intent(activity, ChangePswActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reset applies only when the gesture switch is on, fingerprint is off and "s_psw"
        // holds "-1"; modes "0" and "2" are left as stored.
        if (switchPsw.isOpened()) {
            if (!switch_zhiwen.isOpened()) {
                if (PreferencesUtils.getString(getApplicationContext(), "s_psw").equals("-1")) {
                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");
                }
            }
        }
    }

    class mSwitch implements SwitchView.OnStateChangedListener {

        @Override
        public void toggleToOn(View v) {
            switch (v.getId()) {
                case R.id.switch_psw:
                    // Mode "1" is written right after the lock screen is launched, without waiting
                    // for its result. onActivityResult later resets it to "0" if "s_psw" is "-1",
                    // and otherwise shows both rows.
                    startActivityForResult(new Intent(activity, GuestureLockActivity.class), 1);
                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "1");
                    break;
                case R.id.switch_zhiwen:
                    // The fingerprint switch is not forced on here; zhiwenJudge's callbacks set
                    // both the switch and the stored mode.
                    zhiwenJudge();
                    break;
            }
        }

        @Override
        public void toggleToOff(View v) {
            switch (v.getId()) {
                case R.id.switch_psw:
                    // Writing "0" also drops fingerprint mode, and hiding lrZhiwen hides the
                    // fingerprint row along with it.
                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");
                    switchPsw.toggleSwitch(false);
                    lrSetPsw.setVisibility(View.GONE);
                    lrZhiwen.setVisibility(View.GONE);
                    break;
                case R.id.switch_zhiwen:
                    // Turning fingerprint off falls back to mode "1", which leaves the gesture
                    // password on.
                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "1");
                    switch_zhiwen.toggleSwitch(false);
                    break;
            }

        }
    }

    /**
     * 指纹验证
     */
    private void zhiwenJudge() {
        int hasPermission = ContextCompat.checkSelfPermission(activity,
                "android.permission.USE_FINGERPRINT");
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is granted. Any
        // other value means no fingerprint permission, and the switch is left as it is.
        if (hasPermission != 0) {
            showToastMsg("该应用未获得指纹权限");
        } else {
            FingerprintUtil.callFingerPrint(new FingerprintUtil.OnCallBackListenr() {
                @Override
                public void onSupportFailed() {
                    showToastMsg("您的手机不支持指纹功能");
                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "1");
                    switch_zhiwen.toggleSwitch(false);
                }

                @Override
                public void onInsecurity() {
                    showToastMsg("您的手机未处于安全保护中,无法使用指纹");
                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "1");
                    switch_zhiwen.toggleSwitch(false);

                }

                @Override
                public void onEnrollFailed() {
                    showToastMsg("请在当前手机中设置指纹");
                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "1");
                    switch_zhiwen.toggleSwitch(false);

                }

                @Override
                public void onAuthenticationStart() {
                    // Mode "2" is stored as soon as authentication starts, not on success.
                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "2");
                    switch_zhiwen.toggleSwitch(true);

                }

                // Error, help, success and failure results change neither the stored mode nor the
                // switch.
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {

                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {

                }

                @Override
                public void onAuthenticationFailed() {

                }
            });

        }

    }
}

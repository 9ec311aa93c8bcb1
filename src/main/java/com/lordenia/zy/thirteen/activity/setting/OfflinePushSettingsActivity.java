/*
 * Edits the do-not-disturb setting for offline chat pushes. initData maps the chat SDK's current
 * push settings onto one of three radio buttons. The save button, in the title bar, turns the
 * checked button back into an SDK call, and the screen closes only when that call does not throw.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.view.View;
import android.widget.RadioGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.exceptions.HyphenateException;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;

/**
 * 离线推送设置: do not disturb for the chat's offline pushes, all day, at night (22:00-07:00) or
 * never; "保存" hands the choice to the IM client.
 */
public class OfflinePushSettingsActivity extends BaseFragmentActivity {
    private RadioGroup rgNoDisturb;

    @Override
    public void setRes() {
        res = R.layout.activity_offline_push_settings;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("离线推送设置");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        rgNoDisturb = (RadioGroup) findViewById(R.id.rg_no_disturb);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void initData() {
        EMPushConfigs configs = EMClient.getInstance().pushManager().getPushConfigs();
        // With do-not-disturb off the screen shows off. Only the exact window 22 to 7 shows as
        // night, and every other window, including 0 to 24, shows as all day.
        if (!configs.isNoDisturbOn()) {
            rgNoDisturb.check(R.id.rb_off);
        } else if (configs.getNoDisturbStartHour() == 22 && configs.getNoDisturbEndHour() == 7) {
            rgNoDisturb.check(R.id.rb_night);
        } else {
            rgNoDisturb.check(R.id.rb_all_day);
        }
    }

    private void save() {
        try {
            int checked = rgNoDisturb.getCheckedRadioButtonId();
            if (checked == R.id.rb_all_day) {
                // A window of 0 to 24 covers the whole day.
                EMClient.getInstance().pushManager().disableOfflinePush(0, 24);
            } else if (checked == R.id.rb_night) {
                EMClient.getInstance().pushManager().disableOfflinePush(22, 7);
            } else {
                // Any other id falls through to enabling pushes, including none checked (-1).
                EMClient.getInstance().pushManager().enableOfflinePush();
            }
            showToastMsg("设置成功");
            finish();
        } catch (HyphenateException e) {
            showToastMsg("设置失败：" + e.getMessage());
        }
    }
}

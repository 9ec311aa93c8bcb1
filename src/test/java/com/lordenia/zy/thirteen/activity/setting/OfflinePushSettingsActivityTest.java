/*
 * Sets night do-not-disturb on the offline push screen reached from the chat settings. It then
 * checks the IM client's push configuration and reopens the screen to see the choice read back.
 */
package com.lordenia.zy.thirteen.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMPushConfigs;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The offline-push (do not disturb) settings, reached from the chat settings. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePushSettingsActivityTest {

    @Test
    public void doNotDisturbAtNightIsKept() {
        Host.signedIn("1", "13800000001", "0");
        Activity settings = Host.start(MsgSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgSettingActivity.class));
        settings.findViewById(R.id.lr_tuisong).performClick();
        Activity push = Host.follow(settings);
        RadioGroup group = (RadioGroup) push.findViewById(R.id.rg_no_disturb);
        // Off is the checked option for a user who has not set this before.
        assertEquals(R.id.rb_off, group.getCheckedRadioButtonId());

        // Night is picked first, then the title bar's right button saves the choice.
        push.findViewById(R.id.rb_night).performClick();
        push.findViewById(R.id.txt_right).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(push.isFinishing());
        EMPushConfigs configs = EMClient.getInstance().pushManager().getPushConfigs();
        assertTrue(configs.isNoDisturbOn());
        // The night option saves a window from 22 to 7, which crosses midnight.
        assertEquals(22, configs.getNoDisturbStartHour());
        assertEquals(7, configs.getNoDisturbEndHour());

        // The settings screen is still open, so the same row starts a new push screen, which must
        // show night as checked.
        settings.findViewById(R.id.lr_tuisong).performClick();
        Activity again = Host.follow(settings);
        assertEquals(R.id.rb_night, ((RadioGroup) again.findViewById(R.id.rg_no_disturb)).getCheckedRadioButtonId());
    }
}

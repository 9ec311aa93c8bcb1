/*
 * Turns off every chat notification switch, then checks that the off state is kept in three
 * places: a second screen instance, the app's chat model and the IM client options. With
 * notifications off, the sound and vibrate rows are hidden. Turning notifications back on shows
 * those rows again with their own switches still off.
 */
package com.lordenia.zy.thirteen.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.huanx.common.HuanXModel;
import com.lordenia.zy.thirteen.ui.switchview.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each chat notification switch is kept. */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

    /**
     * The five switches the test flips; for user 1 all of them start on.
     */
    private static final int[] SWITCHES = {R.id.switch_voice, R.id.switch_shake, R.id.switch_use_loud,
            R.id.switch_out_group, R.id.switch_get_msg};

    /**
     * Each call starts a new instance, so a second open can only show what was saved.
     */
    private static Activity open() {
        return Host.start(MsgSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsgSettingActivity.class));
    }

    @Test
    public void eachNotificationSwitchIsKept() {
        Host.signedIn("1", "13800000001", "0");
        Activity settings = open();
        for (int id : SWITCHES) {
            SwitchView view = (SwitchView) settings.findViewById(id);
            // Every switch must start on, and one click must turn it off.
            assertTrue(view.isOpened());
            view.performClick();
            assertFalse(view.isOpened());
        }
        // With notifications off, sound and vibrate are hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.lr_voice).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.lr_shake).getVisibility());

        // A fresh screen must read all five switches back as off.
        Activity again = open();
        for (int id : SWITCHES) {
            assertFalse(((SwitchView) again.findViewById(id)).isOpened());
        }
        assertEquals(View.GONE, again.findViewById(R.id.lr_voice).getVisibility());
        HuanXModel model = HuanXHelper.getInstance().getModel();
        // All five of the model's getters must be false; if any one is still true, the check
        // fails.
        assertFalse(model.getSettingMsgNotification() || model.getSettingMsgSound() || model.getSettingMsgVibrate()
                || model.getSettingMsgSpeaker() || model.isDeleteMessagesAsExitGroup());
        // The delete-on-leaving-group choice must also reach the IM client's options, not only the
        // model.
        assertFalse(EMClient.getInstance().getOptions().isDeleteMessagesAsExitGroup());

        // Turned back on, notifications show sound and vibrate again, as they were left.
        again.findViewById(R.id.switch_get_msg).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lr_voice).getVisibility());
        assertTrue(HuanXHelper.getInstance().getModel().getSettingMsgNotification());
        // The sound switch is still off, which shows that turning notifications on does not reset
        // the other switches.
        assertFalse(((SwitchView) again.findViewById(R.id.switch_voice)).isOpened());
    }
}

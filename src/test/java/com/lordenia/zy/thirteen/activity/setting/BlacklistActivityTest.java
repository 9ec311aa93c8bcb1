/*
 * Fills a blacklist with two numbers directly on the IM client and opens it from the chat
 * settings. It then removes entries one at a time by clicking the top row and confirming the
 * dialog. After each removal it checks both the client's list and the screen. It ends on the
 * empty-list message.
 */
package com.lordenia.zy.thirteen.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The blacklist, reached from the chat settings. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {

    @Test
    public void theBlacklistShowsItsUsersAndTakesOneOff() throws Exception {
        // Signed in as user 1, whose blacklist the next calls fill before the settings screen
        // exists.
        Host.signedIn("1", "13800000001", "0");
        // As the IM server holds it for this user.
        EMClient.getInstance().contactManager().addUserToBlackList("13800000002", false);
        EMClient.getInstance().contactManager().addUserToBlackList("13800000003", false);
        Activity settings = Host.start(MsgSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgSettingActivity.class));
        settings.findViewById(R.id.lr_black_list).performClick();
        Activity blacklist = Host.follow(settings);
        assertTrue(Host.texts(blacklist).containsAll(Arrays.asList("黑名单", "13800000002", "13800000003")));

        ListView list = (ListView) blacklist.findViewById(R.id.lv_black_list);
        // Row 0 holds 13800000002, the first entry added; clicking a row only asks for
        // confirmation, and the positive button does the removal.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending work so the removal and the list refresh are done before the checks read
        // them.
        Host.settle();
        assertEquals(Arrays.asList("13800000003"), EMClient.getInstance().contactManager().getBlackListUsernames());
        assertFalse(Host.texts(blacklist).contains("13800000002"));

        // The remaining user now sits at row 0, so the same click and confirm removes the last
        // entry.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(Host.texts(blacklist).contains("暂无黑名单用户"));
    }
}

/*
 * Checks the 官方提醒 list of friend requests that carry gifts, reached from the home screen's
 * messages tab. The test builds its own users and gifts in the Store through helpers of other test
 * classes and signs in as the receiver. It then accepts one gift and refuses the other, and checks
 * the row states, the gifts' is_returnable values and the senders' diamonds. A second opening of
 * the list shows that the answers come from stored state, not from the screen just used.
 */
package com.lordenia.zy.thirteen.activity.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.GiftRecordActivityTest;
import com.lordenia.zy.thirteen.activity.LevelActivityTest;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.util.Arrays;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Accept or refuse the gifts that came with friend requests (官方提醒), from the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsMsgActivityTest {

    @Test
    public void acceptOneGiftAndRefuseAnotherWhoseDiamondsGoBack() {
        Store store = Host.backend().store;
        JsonObject me = LevelActivityTest.newUser(store, "小兰", "1");
        JsonObject wen = LevelActivityTest.newUser(store, "阿文", "0");
        JsonObject wu = LevelActivityTest.newUser(store, "阿武", "0");
        // The gift and sender objects are kept so their fields can be read after the taps. Their
        // changed values show the app updates these same Store objects.
        JsonObject rose = GiftRecordActivityTest.gift(store, wen, me, 1, 1, "2024-03-01 20:00:00");
        JsonObject candy = GiftRecordActivityTest.gift(store, wu, me, 2, 1, "2024-03-02 20:00:00");
        LevelActivityTest.logIn(me);

        Activity notices = open();
        assertTrue(Host.texts(notices).containsAll(Arrays.asList("官方提醒", "阿文", "阿文:加个好友呗！", "阿武", "阿武:加个好友呗！")));
        row(notices, "阿文").findViewById(R.id.iv_jieshou).performClick();
        Host.settle();
        row(notices, "阿武").findViewById(R.id.iv_jujue).performClick();
        // The refund toast is read before Host.settle, so the tap itself shows it.
        assertEquals("已退还礼物!", ShadowToast.getTextOfLatestToast());
        Host.settle();
        assertEquals("已接受", state(notices, "阿文"));
        assertEquals("已拒绝", state(notices, "阿武"));
        // Accepting leaves is_returnable at 4 and refusing at 3. The refused sender ends with 20
        // diamonds, while the accepted sender stays at 0.
        assertEquals(4, rose.get("is_returnable").getAsInt());
        assertEquals(3, candy.get("is_returnable").getAsInt());
        assertEquals(0, wen.get("diamonds").getAsInt());
        assertEquals(20, wu.get("diamonds").getAsInt());

        // Answered gifts keep their answer, with no buttons, when the list is opened again.
        notices = open();
        assertEquals("已接受", state(notices, "阿文"));
        assertEquals("已拒绝", state(notices, "阿武"));
        assertEquals(View.GONE, row(notices, "阿文").findViewById(R.id.iv_jieshou).getVisibility());
    }

    /** The messages tab of the home screen, then its 官方提醒 row. */
    private static Activity open() {
        Host.guidesSeen();
        Activity main = Host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The tab is matched by its label, MainActivity.TAB_MSG, rather than by position.
            if (MainActivity.TAB_MSG.equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        Host.settle();
        ListView talk = (ListView) main.findViewById(R.id.lv_talk);
        // Row 1 of the talk list is the 官方提醒 entry. Its icon is tapped through Host.touch, and the
        // screen that tap starts is returned.
        Host.touch(talk.getChildAt(1).findViewById(R.id.item_img_icon));
        return Host.follow(main);
    }

    /**
     * Returns the visible row of the pull-to-refresh list whose sender name matches. Rows without
     * tx_sendname are skipped, and a sender with no row fails the test.
     */
    private static View row(Activity notices, String sender) {
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.gift_nofitication)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tx_sendname);
            if (name != null && sender.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + sender);
    }

    /**
     * The state text must be visible, so an unanswered row fails here instead of returning hidden
     * text.
     */
    private static String state(Activity notices, String sender) {
        TextView state = (TextView) row(notices, sender).findViewById(R.id.state_txt);
        assertEquals(View.VISIBLE, state.getVisibility());
        return state.getText().toString();
    }
}

/*
 * Adds a fresh wallet message for user 101, opens the message centre through the messages tab's
 * drop-down, and checks the service accounts' rows. The rows must be newest-first, each with its
 * latest text and unread count. Tapping an account must clear its badge and open
 * SysMsgDetailActivity. A fresh SysMsgActivity afterwards must keep that account read while the
 * other counts stay, which shows the read state comes from the server.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.db.HuanXDBManager;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre, opened from the messages tab's drop-down: the service accounts and their unread counts. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgActivityTest {

    @Test
    public void theCentreListsTheAccountsWithTheirUnreadCounts() {
        Host.backend();
        // Just now the wallet account wrote to this user; the other accounts have their messages for everyone.
        addMsg(2, 101, "钻石到账提醒");
        signIn("101", "13810000101", "0");
        Context app = RuntimeEnvironment.getApplication();
        // Stored messages are created before sign-in and start, so the first load sees them.
        Activity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("from_intent", "1"));
        // Lets MainActivity finish its first loads before the drop-down is tapped.
        Host.wait(Duration.ofMillis(200));
        main.findViewById(R.id.img_talk_msg).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.lr_sys_msg).performClick();
        Activity centre = Host.follow(main);
        assertTrue(centre instanceof SysMsgActivity);
        assertTrue(Host.texts(centre).contains("消息中心"));

        // The account with the newest message first, each with its newest message and unread count.
        ListView list = (ListView) centre.findViewById(R.id.lv);
        // Three accounts; the two with messages for everyone show counts 2 and 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(Arrays.asList("钱包提醒", "钻石到账提醒", "刚刚", "1"), Host.rowTexts(list, 0));
        assertEquals(Arrays.asList("十三活动", "圣诞单身派对报名开启"), Host.rowTexts(list, 1).subList(0, 2));
        assertEquals("2", last(Host.rowTexts(list, 1)));
        assertEquals(Arrays.asList("十三小秘书", "欢迎来到十三！完善资料、上传照片，让更多人认识你。"), Host.rowTexts(list, 2).subList(0, 2));
        assertEquals("1", last(Host.rowTexts(list, 2)));

        // A tap clears the account's badge and opens its messages.
        list.getAdapter().getView(1, null, list).findViewById(R.id.lr_system_re).performClick();
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_msg_count).getVisibility());
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(SysMsgDetailActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the account's entry id, name and icon for the detail screen.
        assertEquals("3", open.getStringExtra("eid"));
        assertEquals("十三活动", open.getStringExtra("ename"));
        assertEquals("http://app.example/img/notify_event.png", open.getStringExtra("icon"));
        Activity detail = Host.start(SysMsgDetailActivity.class, open);
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("十三活动", "圣诞单身派对报名开启", "周末徒步香山")));

        // Read there, the account has no unread messages the next time the centre opens; the others keep theirs.
        Activity again = Host.start(SysMsgActivity.class, new Intent(app, SysMsgActivity.class));
        ListView list2 = (ListView) again.findViewById(R.id.lv);
        assertEquals(View.INVISIBLE, list2.getAdapter().getView(1, null, list2).findViewById(R.id.tv_msg_count).getVisibility());
        assertEquals("1", last(Host.rowTexts(list2, 0)));
        assertEquals("1", last(Host.rowTexts(list2, 2)));
    }

    /** As the app's login leaves it: the chat database of the previous user closed, then the user signed in. */
    private static void signIn(String userId, String username, String sex) {
        // The previous user's chat database is closed before the new user name is set, the same
        // order that login follows.
        HuanXDBManager.getInstance().closeDB();
        HuanXHelper.getInstance().setCurrentUserName(username);
        Host.signedIn(userId, username, sex);
    }

    /** A text message the service account sent the user just now, as the server holds it. */
    private static void addMsg(int entryId, int userId, String text) {
        Store store = Host.backend().store;
        synchronized (store) {
            JsonObject m = new JsonObject();
            m.addProperty("single_msg_id", store.nextId("notify_msgs", "single_msg_id"));
            m.addProperty("entry_id", entryId);
            m.addProperty("to_user_id", userId);
            m.addProperty("template_id", 11);
            m.addProperty("msg_description", text);
            m.addProperty("extra", "");
            m.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            // An empty read_by means no user has read the message yet, so it counts as unread.
            m.add("read_by", new JsonArray());
            store.list("notify_msgs").add(m);
        }
    }

    /**
     * The unread count is the last text of a row; an empty list would throw.
     */
    private static String last(List<String> texts) {
        return texts.get(texts.size() - 1);
    }
}

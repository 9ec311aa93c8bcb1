/*
 * Robolectric tests for MainActivity's messages tab, opened as a chat push opens it. Each test
 * signs in through signIn, which closes the previous user's chat database and sets the chat
 * helper's user before Host.signedIn. main() then starts MainActivity and waits for the list. The
 * tests tap rows with Host.touch and read the activities started through Robolectric's shadow.
 * Some of them put data straight into the backend Store or the per-user SQLite file before opening
 * the tab.
 */
package com.lordenia.zy.thirteen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.activity.SysMsgActivity;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;
import com.lordenia.zy.thirteen.activity.talk.NewFriendsMsgActivity;
import com.lordenia.zy.thirteen.db.HuanXDBManager;
import com.lordenia.zy.thirteen.db.InviteMessgeDao;
import com.lordenia.zy.thirteen.db.UserDao;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

/** The messages tab: the conversation list, the friend list and the message drop-down, opened as a finger opens them. */
@RunWith(RobolectricTestRunner.class)
public class TalkFragmentTest {

    /** As the app's login leaves it: the chat database of the previous user closed, then the user signed in. */
    private static void signIn(String userId, String username, String sex) {
        // Closing first means the next access opens the new user's own file, which the invitation
        // test opens by name as 13800000001_huanx.db.
        HuanXDBManager.getInstance().closeDB();
        HuanXHelper.getInstance().setCurrentUserName(username);
        Host.signedIn(userId, username, sex);
    }

    private static Activity main() {
        Context app = RuntimeEnvironment.getApplication();
        Host.guidesSeen();
        // As a chat push opens it (SSCOMM_CHAT).
        Activity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("from_intent", "1"));
        // The 200 ms wait lets the conversation list load before callers read its rows.
        Host.wait(Duration.ofMillis(200));
        return main;
    }

    @Test
    public void theConversationListShowsTheChat() {
        Host.backend();
        signIn("2", "13800000002", "1");
        // User 2 sends the message while signed in; after the switch, user 1 sees a conversation
        // with 13800000002 and one unread message.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("晚上一起吃饭吗", "13800000001"));
        signIn("1", "13800000001", "0");
        Activity main = main();
        // The three fixed rows are expected before the peer's row, which shows the name, the last
        // message and the badge count 1.
        assertTrue(Host.texts(main).containsAll(Arrays.asList(
                MainActivity.TAB_MSG, "好友列表", "官方提醒", "客服十三", "13800000002", "晚上一起吃饭吗", "1")));
        // A finger's tap on the row's picture opens the chat; one on its text also clears its badge.
        ListView list = (ListView) main.findViewById(R.id.lv_talk);
        // Child 3 is the peer's row, after the fixed rows at 0 to 2; getChildAt counts from the
        // first visible row, which is 0 here.
        Host.touch(list.getChildAt(3).findViewById(R.id.item_img_icon));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("13800000002", opened.getStringExtra("userId"));
        // After the tap on the text, the row's item_tv_count badge must be GONE.
        Host.touch(list.getChildAt(3).findViewById(R.id.lr_content));
        assertEquals("13800000002", shadowOf(main).getNextStartedActivity().getStringExtra("userId"));
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.item_tv_count).getVisibility());
    }

    @Test
    public void theFriendListAndItsLetterSidebar() {
        Host.backend();
        signIn("1", "13800000001", "0");
        String[] nicks = {"阿杰", "白露", "陈晨", "丁丁", "鄂尔", "方圆", "高山", "韩梅", "金鑫", "凯文", "林琳", "马丽",
                "南风", "欧阳", "潘多", "秦川", "任静", "孙悟", "唐糖", "王五", "小雨", "杨洋", "张三"};
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        for (int i = 0; i < nicks.length; i++) {
            // 小雨 gets 13800000002 so that her tap opens a known user; each other friend gets
            // 1390000 followed by 1000+i, so i=0 gives 13900001000.
            EaseUser user = new EaseUser(nicks[i].equals("小雨") ? "13800000002" : "1390000" + (1000 + i));
            user.setNickname(nicks[i]);
            dao.saveContact(user);
        }
        Activity main = main();
        ListView talk = (ListView) main.findViewById(R.id.lv_talk);
        // Row 0 of the conversation list is 好友列表; touching it shows the friend list with letter
        // headers.
        Host.touch(talk.getChildAt(0).findViewById(R.id.item_img_icon));
        assertTrue(Host.texts(main).containsAll(Arrays.asList("好友列表", "A", "阿杰", "B", "白露")));

        View sidebar = main.findViewById(R.id.sidebar);
        ListView friends = (ListView) main.findViewById(R.id.list);
        // The sidebar is treated as 27 equal slots with A in slot 0, and y is the middle of M's
        // slot: 'M'-'A' is 12, plus 0.5 gives 12.5/27 of the height, so a 270 px bar gives y=125.
        float y = sidebar.getHeight() * ("M".charAt(0) - 'A' + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        Host.wait(Duration.ofMillis(200));
        // After the touch, the list scrolls so that the first friend under M is at the top.
        assertEquals("马丽", ((EaseUser) friends.getItemAtPosition(friends.getFirstVisiblePosition())).getNickname());

        // nicks.length-3 is 20, 小雨's place in the array; the test relies on list positions
        // following the array's order.
        int xiaoyu = nicks.length - 3;
        friends.performItemClick(null, xiaoyu, xiaoyu);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("13800000002", opened.getStringExtra("userId"));
        assertEquals("小雨", opened.getStringExtra("nick"));
    }

    @Test
    public void aSeenInvitationIsNewNoMore() {
        Host.backend();
        signIn("1", "13800000001", "0");
        Context app = RuntimeEnvironment.getApplication();
        // 小雨 asked to be a friend; the chat SDK's listener keeps it as one unread invitation.
        new InviteMessgeDao(app).getMessagesList();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("13800000001_huanx.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues invitation = new ContentValues();
        invitation.put("username", "13800000002");
        invitation.put("unread_msg_count", 1);
        // A row with one unread message stands for the invitation; list row 1 then reads
        // 有人请求添加你为好友.
        db.insert("invite_messages", null, invitation);
        db.close();
        Host.guidesSeen();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("from_intent", "1")).setup();
        Host.wait(Duration.ofMillis(200));
        ListView list = (ListView) main.get().findViewById(R.id.lv_talk);
        assertTrue(Host.texts(list.getChildAt(1)).contains("有人请求添加你为好友"));

        // The main screen is paused and stopped while the invitation screen is shown, then
        // restarted and resumed. The same row must then read 暂无未读消息, so the tab refreshes on
        // resume.
        main.pause().stop();
        Host.start(NewFriendsMsgActivity.class, new Intent(app, NewFriendsMsgActivity.class));
        main.restart().resume();
        Host.settle();
        assertTrue(Host.texts(list.getChildAt(1)).contains("暂无未读消息"));
    }

    @Test
    public void theMessageDropDownOpensItsTwoEntries() {
        Store store = Host.backend().store;
        // The message centre has two messages this user has not read.
        synchronized (store) {
            for (JsonElement m : store.list("notify_msgs")) {
                // Marking every existing message as read by user 108 leaves only the two added
                // below unread, which gives the badge 2.
                m.getAsJsonObject().getAsJsonArray("read_by").add(108);
            }
            for (int entry = 1; entry <= 2; entry++) {
                JsonObject m = new JsonObject();
                // nextId supplies a single_msg_id not yet used; the two messages go to entry 1 and
                // entry 2, the two menu entries.
                m.addProperty("single_msg_id", store.nextId("notify_msgs", "single_msg_id"));
                m.addProperty("entry_id", entry);
                m.addProperty("to_user_id", 108);
                m.addProperty("msg_description", "提醒" + entry);
                m.addProperty("created_at", "2026-12-14 10:00:00");
                m.add("read_by", new JsonArray());
                store.list("notify_msgs").add(m);
            }
        }
        signIn("108", "13810000108", "0");
        Activity main = main();
        main.findViewById(R.id.img_talk_msg).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals("2", ((TextView) menu.getContentView().findViewById(R.id.tv_sys_msg)).getText().toString());
        menu.getContentView().findViewById(R.id.lr_friend_msg).performClick();
        assertEquals(NewFriendsMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The menu is opened again and fetched anew as the latest popup before its second entry is
        // tapped.
        main.findViewById(R.id.img_talk_msg).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.lr_sys_msg).performClick();
        assertEquals(SysMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

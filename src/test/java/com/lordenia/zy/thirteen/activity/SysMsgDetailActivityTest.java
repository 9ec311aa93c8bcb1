/*
 * Robolectric tests of the service account message screen. The first test stores a template
 * message, a picture and a text for user 102, at 300, 200 and 100 seconds ago. It opens the
 * message centre, follows 十三小秘书 to the detail screen, and checks the order and the link and
 * picture openings. It also checks the long-press sheets for sending, copying and deleting, and
 * that the welcome message cannot be deleted. The second stores ten messages for a new user and
 * checks that the first page holds ten and a drag to the end brings the welcome as the eleventh.
 * addMsg writes each message into notify_msgs under the store's lock.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One service account's messages: open a link or a picture, share, copy and delete one. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgDetailActivityTest {

    @Test
    public void openShareCopyAndDeleteMessages() {
        Host.backend();
        // Templates used here: 10 with a JSON extra of title, first line, key-value pairs, remark
        // and url; 21 with an img_url; and 11 with the text in the description and an empty extra.
        addMsg(102, 10, "资料审核通知", "{\"title\":\"资料审核通知\",\"first\":\"你的资料已审核通过\","
                + "\"kv\":[{\"key\":\"审核项目\",\"value\":\"头像\"},{\"key\":\"审核结果\",\"value\":\"通过\"}],"
                + "\"remark\":\"感谢你的配合\",\"url\":\"http://app.example/pages/review.html\"}", 300);
        addMsg(102, 21, "[图片]", "{\"img_url\":\"http://app.example/img/msg_poster.png\"}", 200);
        String textId = addMsg(102, 11, "你的头像已通过审核，快去发一条动态吧", "", 100);
        Host.signedIn("102", "13810000102", "1");
        Context app = RuntimeEnvironment.getApplication();

        // From the message centre, as the drop-down opens it, to the account 十三小秘书.
        Activity centre = Host.start(SysMsgActivity.class, new Intent(app, SysMsgActivity.class));
        ListView accounts = (ListView) centre.findViewById(R.id.lv);
        // The loop keeps the last row whose texts include 十三小秘书, and its lr_system_re view opens
        // the detail screen.
        int row = -1;
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            if (Host.texts(accounts.getAdapter().getView(i, null, accounts)).contains("十三小秘书")) {
                row = i;
            }
        }
        accounts.getAdapter().getView(row, null, accounts).findViewById(R.id.lr_system_re).performClick();
        Activity detail = Host.follow(centre);
        assertTrue(detail instanceof SysMsgDetailActivity);
        assertTrue(Host.texts(detail).contains("十三小秘书"));

        // Newest first: the text, the picture, the template message, then the welcome every user gets.
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pullScroll)).getRefreshableView();
        // getCount minus 2 counts the message rows, leaving out two extra list positions, so 4
        // means the three stored messages plus the welcome.
        assertEquals(4, list.getAdapter().getCount() - 2);
        assertTrue(Host.texts(Host.row(list, 0)).contains("你的头像已通过审核，快去发一条动态吧"));
        assertEquals(View.VISIBLE, Host.row(list, 1).findViewById(R.id.lr_img).getVisibility());
        List<String> template = Host.texts(Host.row(list, 2));
        assertTrue(template.toString(), template.containsAll(Arrays.asList("资料审核通知",
                "你的资料已审核通过\n\n审核项目：头像\n审核结果：通过", "感谢你的配合", "查看详情")));
        assertTrue(Host.texts(Host.row(list, 3)).contains("欢迎来到十三！完善资料、上传照片，让更多人认识你。"));

        // The template message opens its page; the picture opens full screen.
        Host.row(list, 2).findViewById(R.id.lr_msg).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The url from the extra goes to WebViewActivity as the web extra, with tag adver.
        assertEquals("http://app.example/pages/review.html", page.getStringExtra("web"));
        assertEquals("adver", page.getStringExtra("tag"));
        Host.row(list, 1).findViewById(R.id.lr_img).performClick();
        // Tapping the picture shows it in a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A long press on the picture offers to send it on; the share reports back.
        Host.row(list, 1).findViewById(R.id.lr_img).performLongClick();
        // A picture's sheet offers 发送 and 删除, and a text's sheet adds 复制 between them.
        assertEquals(Arrays.asList("发送", "删除"), Host.sheetItems());
        Host.tapSheet("发送");
        Host.settle();
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());

        // The text can be copied.
        Host.row(list, 0).findViewById(R.id.tv_tv_ctx).performLongClick();
        assertEquals(Arrays.asList("发送", "复制", "删除"), Host.sheetItems());
        Host.tapSheet("复制");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text lands as the first item of the primary clip.
        assertEquals("你的头像已通过审核，快去发一条动态吧", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // And deleted, from the list and the server.
        Host.row(list, 0).findViewById(R.id.tv_tv_ctx).performLongClick();
        Host.tapSheet("删除");
        Host.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete three messages remain, with the picture now at position 0, and the row
        // is gone from notify_msgs in the store.
        assertEquals(3, list.getAdapter().getCount() - 2);
        assertEquals(View.VISIBLE, Host.row(list, 0).findViewById(R.id.lr_img).getVisibility());
        Store store = Host.backend().store;
        synchronized (store) {
            assertNull(store.find("notify_msgs", "single_msg_id", textId));
        }

        // The welcome every user gets can't be deleted.
        Host.row(list, 2).findViewById(R.id.tv_tv_ctx).performLongClick();
        Host.tapSheet("删除");
        Host.settle();
        assertEquals("消息很重要，不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount() - 2);
        synchronized (store) {
            assertNotNull(store.find("notify_msgs", "single_msg_id", "1"));
        }
    }

    @Test
    public void olderMessagesComeOnScrolling() {
        Store store = Host.backend().store;
        JsonObject me = LevelActivityTest.newUser(store, "小敏", "1");
        // Ten messages 1 to 10 seconds old fill the first page of ten, so the welcome comes as the
        // eleventh row only after the drag.
        for (int i = 1; i <= 10; i++) {
            addMsg(me.get("user_id").getAsInt(), 11, "第" + i + "条通知", "", i);
        }
        LevelActivityTest.logIn(me);
        // The detail screen is started directly with entry id 1 and its name, the same entry_id
        // that addMsg stores.
        Activity detail = Host.start(SysMsgDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SysMsgDetailActivity.class).putExtra("eid", "1").putExtra("ename", "十三小秘书"));
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pullScroll)).getRefreshableView();
        assertEquals(10, list.getAdapter().getCount() - 2);

        // Dragged to its end, the list brings the next page, with the oldest message.
        Host.dragToEnd(list);
        assertEquals(11, list.getAdapter().getCount() - 2);
        assertTrue(Host.texts(Host.row(list, 10)).contains("欢迎来到十三！完善资料、上传照片，让更多人认识你。"));
    }

    /** A message the account 十三小秘书 sent the user some seconds ago, as the server holds it; its id. */
    private static String addMsg(int userId, int template, String description, String extra, int secondsAgo) {
        Store store = Host.backend().store;
        synchronized (store) {
            JsonObject m = new JsonObject();
            // nextId and the add happen under one lock, so each message gets its own id.
            int id = store.nextId("notify_msgs", "single_msg_id");
            m.addProperty("single_msg_id", id);
            m.addProperty("entry_id", 1);
            m.addProperty("to_user_id", userId);
            m.addProperty("template_id", template);
            m.addProperty("msg_description", description);
            m.addProperty("extra", extra);
            // created_at is now minus secondsAgo (300 gives five minutes earlier), and the
            // multiplication by 1000L is done in long.
            m.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis() - secondsAgo * 1000L)));
            // read_by starts as an empty array, so no user has read the message yet.
            m.add("read_by", new JsonArray());
            store.list("notify_msgs").add(m);
            return String.valueOf(id);
        }
    }
}

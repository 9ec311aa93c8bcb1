/*
 * Seeds three personal notices for user 103 in the backend store and drives SysMessageActivity
 * from a new-fan push notification. It then checks the order and unread dots, marks one notice
 * read by opening it, deletes two by long press, and clears the rest. All access to the shared
 * store holds the store's monitor. The list's adapter count holds two rows that aren't notices,
 * and row positions are offset by one for the row before the first notice. The final reopen shows
 * that the clear reached the server and not just the screen.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Personal notices, opened from a new-fan push: mark one read, delete one, clear them all. */
@RunWith(RobolectricTestRunner.class)
public class SysMessageActivityTest {

    @Test
    public void readDeleteAndClearNotices() {
        Host.backend();
        Store store = Host.backend().store;
        // Every notice of user 103 is removed first, so only the three added below are listed.
        synchronized (store) {
            for (Iterator<JsonElement> it = store.list("single_notices").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("user_id").getAsInt() == 103) {
                    it.remove();
                }
            }
        }
        // Ages of 60, 3600 and 7200 seconds fix the newest-first order fan, tip, audit; only audit
        // starts as read.
        String fan = addNotice(103, 104, "SSCOMM_FANS", "新的粉丝", "宋小棠关注了你", 60, 0);
        String tip = addNotice(103, 0, "SSCOMM_SYSTEM", "动态推荐", "你的动态被推荐到了发现页，快去看看吧", 3600, 0);
        String audit = addNotice(103, 0, "SSCOMM_SYSTEM", "资料审核", "你的头像已通过审核", 7200, 1);
        Host.signedIn("103", "13810000103", "0");
        Context app = RuntimeEnvironment.getApplication();
        Host.start(MainActivity.class, new Intent(app, MainActivity.class));

        // The push of the new fan shows a notification that opens the notices.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications makes index 0 below the one this push creates.
        manager.cancelAll();
        String payload = "{\"push_type\":\"SSCOMM_FANS\",\"push_title\":\"新的粉丝\",\"push_content\":\"宋小棠关注了你\"}";
        // deliver returning true means the payload was accepted and handled.
        assertTrue(PushManager.getInstance().deliver(app, payload.getBytes(StandardCharsets.UTF_8)));
        Host.settle();
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The activity is started with the exact intent that the notification would fire.
        Activity notices = Host.start(SysMessageActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(Host.texts(notices).containsAll(Arrays.asList("系统消息", "清空")));
        assertEquals(View.GONE, notices.findViewById(R.id.lr_no_data).getVisibility());

        // Newest first; the unread ones carry a dot.
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.pullScroll)).getRefreshableView();
        // The minus 2 drops the two rows that aren't notices, leaving the three seeded ones.
        assertEquals(3, list.getAdapter().getCount() - 2);
        assertTrue(Host.texts(Host.row(list, 0)).containsAll(Arrays.asList("新的粉丝", "宋小棠关注了你")));
        assertEquals("动态推荐", Host.texts(Host.row(list, 1)).get(0));
        assertEquals("资料审核", Host.texts(Host.row(list, 2)).get(0));
        // The dots follow is_read 0, 0, 1: visible for the two unread, invisible for audit.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.INVISIBLE), Arrays.asList(dot(list, 0), dot(list, 1), dot(list, 2)));

        // Opening the new fan marks it read and shows my fans.
        Host.row(list, 0).findViewById(R.id.lr_item).performClick();
        Host.settle();
        assertEquals(View.INVISIBLE, dot(list, 0));
        synchronized (store) {
            assertEquals(1, store.find("single_notices", "push_id", fan).get("is_read").getAsInt());
        }
        Intent fans = shadowOf(notices).getNextStartedActivity();
        assertEquals(MyFcousActivity.class.getName(), fans.getComponent().getClassName());
        // flag "2" is the extra the fan notice passes to MyFcousActivity.
        assertEquals("2", fans.getStringExtra("flag"));

        // A long press deletes one; two deleted before either answer comes both go.
        View second = shown(list, 1), third = shown(list, 2);
        second.findViewById(R.id.lr_item).performLongClick();
        assertEquals(Arrays.asList("删除"), Host.sheetItems());
        Host.tapSheet("删除");
        third.findViewById(R.id.lr_item).performLongClick();
        Host.tapSheet("删除");
        Host.settle();
        // Only the fan notice survives the two overlapping deletes.
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertEquals("新的粉丝", Host.texts(Host.row(list, 0)).get(0));
        synchronized (store) {
            assertEquals(null, store.find("single_notices", "push_id", tip));
            assertEquals(null, store.find("single_notices", "push_id", audit));
        }

        // 清空 asks first, then clears them all.
        notices.findViewById(R.id.txt_right).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否清空消息？"));
        // The sheet item's text has a trailing space and is matched as it stands.
        Host.tapSheet("清空 ");
        Host.settle();
        assertEquals(View.VISIBLE, notices.findViewById(R.id.lr_no_data).getVisibility());
        // On empty, the list is hidden and the no-data view is shown in its place.
        assertEquals(View.GONE, notices.findViewById(R.id.pullScroll).getVisibility());
        assertTrue(Host.texts(notices).contains("暂无系统消息"));
        synchronized (store) {
            for (JsonElement n : store.list("single_notices")) {
                // Notices of other users are untouched; only user 103's are gone.
                assertTrue(n.getAsJsonObject().get("user_id").getAsInt() != 103);
            }
        }

        // Opened again, there is nothing to show.
        Activity again = Host.start(SysMessageActivity.class, new Intent(app, SysMessageActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.lr_no_data).getVisibility());
    }

    /** A notice the server holds for the user, sent some seconds ago; its id. */
    private static String addNotice(int userId, int from, String type, String title, String content, int secondsAgo, int read) {
        // The store's monitor is held while the next id is chosen and the notice is added, so the
        // id can't be taken in between.
        Store store = Host.backend().store;
        synchronized (store) {
            JsonObject n = new JsonObject();
            int id = store.nextId("single_notices", "push_id");
            n.addProperty("push_id", id);
            n.addProperty("user_id", userId);
            n.addProperty("push_user_id", from);
            n.addProperty("push_type", type);
            n.addProperty("push_title", title);
            n.addProperty("push_content", content);
            n.addProperty("push_webUrl", "");
            n.addProperty("icon", "");
            // secondsAgo * 1000L is computed in long, so large ages can't overflow int.
            n.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis() - secondsAgo * 1000L)));
            n.addProperty("is_read", read);
            store.list("single_notices").add(n);
            return String.valueOf(id);
        }
    }

    /** The row the list shows now for a notice, once the screen has drawn. */
    private static View shown(ListView list, int position) {
        // Waits for layout, then maps an adapter position to a child, with +1 for the leading row
        // and minus the first visible position for scrolling.
        Host.wait(Duration.ofMillis(100));
        return list.getChildAt(position + 1 - list.getFirstVisiblePosition());
    }

    /**
     * Read through Host.row, so the dot reflects the row the adapter builds now.
     */
    private static int dot(ListView list, int position) {
        return Host.row(list, position).findViewById(R.id.iv_total_score_message_red).getVisibility();
    }
}

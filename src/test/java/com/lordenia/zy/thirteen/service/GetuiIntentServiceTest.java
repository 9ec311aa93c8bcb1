/*
 * Signs a user in, starts MainActivity, then feeds Getui push payloads through PushManager.deliver
 * and checks what the shadowed NotificationManager shows. The push helper clears earlier
 * notifications, delivers one payload, lets queued work run and requires exactly one notification.
 * The payload helper builds the JSON, deriving the title and content from the push type so each
 * notification can be traced to its push. One test walks a table of push types, checking each
 * notification's target screen and extras; the other checks payloads that must show nothing.
 */
package com.lordenia.zy.thirteen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.activity.DetailRecordActivity;
import com.lordenia.zy.thirteen.activity.DetailWRecordActivity;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.activity.SysMessageActivity;
import com.lordenia.zy.thirteen.activity.TrendsDetail;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.activity.talk.NewFriendsMsgActivity;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** O1: a Getui push of each push_type becomes its notification, which opens the screen of its type. */
@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void signedInOnMain() {
        // The order matters: the backend comes first, then the signed-in account, then the first
        // screen.
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        // MainActivity gives the device its client id, registers GetuiIntentService and is the screen shown.
        Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        // push_type, target screen (null: none), then extra name and value pairs of the target intent.
        Object[][] table = {
                {"SSCOMM_AD_WEB", WebViewActivity.class, "title", "周末活动", "web", "http://app.example/pages/advert.html", "tag", "notice"},
                {"SSCOMM_NOTICE", NewFriendsMsgActivity.class},
                {"SSCOMM_NEWSCOMMENT_DETAIL", TrendsDetail.class, "wid", "7"},
                {"SSCOMM_FANS_THREAD_DETAIL", TrendsDetail.class, "wid", "7"},
                {"SSCOMM_FANS", SysMessageActivity.class},
                {"SSCOMM_SUPER_FLOP", null},
                {"SSCOMM_CHAT", MainActivity.class, "from_intent", "1"},
                {"SSCOMM_SAVEME", DetailRecordActivity.class, "index", 2},
        };
        // Each row delivers a fresh payload of its own type, and push cancels what the previous
        // row showed, so each row sees exactly one notification.
        for (Object[] row : table) {
            String type = (String) row[0];
            Notification notification = push(payload(type));
            // The expected title is "标题" plus the type, for example "标题SSCOMM_FANS", so a
            // notification built from the wrong push fails here.
            assertEquals(type, "标题" + type, notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(type, "内容" + type, notification.extras.getString(Notification.EXTRA_TEXT));
            // A null target, as for SSCOMM_SUPER_FLOP, means the notification must carry no
            // content intent at all.
            if (row[1] == null) {
                assertNull(type, notification.contentIntent);
                continue;
            }
            // The PendingIntent's shadow gives back the Intent it wraps, which names the activity
            // it starts.
            Intent target = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(type, ((Class<?>) row[1]).getName(), target.getComponent().getClassName());
            // Extras come in name and value pairs from index 2, stepping by 2; a row of length 2
            // checks the component only.
            for (int i = 2; i < row.length; i += 2) {
                assertEquals(type, row[i + 1], target.getExtras().get((String) row[i]));
            }
        }
        // This runs once after the whole table, so it proves only that some push during the loop
        // sent a com.enter.chat broadcast, not which one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.enter.chat".equals(intent.getAction())));

        // A woman's save-me push opens her record screen.
        PreferencesUtils.putString(app, "sex", "1");
        // The payload is the same SSCOMM_SAVEME push as in the table. Only the stored "sex"
        // preference changed, so the target screen is chosen from preferences when the push
        // arrives.
        Intent saveMe = shadowOf(push(payload("SSCOMM_SAVEME")).contentIntent).getSavedIntent();
        assertEquals(DetailWRecordActivity.class.getName(), saveMe.getComponent().getClassName());
    }

    @Test
    public void logoutOrMalformedPushGivesNoNotification() {
        // The cases are a logout push, plain text that is not JSON, and JSON with a push_type but
        // no title or content.
        for (String payload : new String[]{payload("SSCOMM_LOGINOUT"), "收到一条透传测试消息", "{\"push_type\":\"SSCOMM_NOTICE\"}"}) {
            // deliver must still accept each payload; the check is that nothing gets shown.
            assertTrue(PushManager.getInstance().deliver(app, payload.getBytes(StandardCharsets.UTF_8)));
            Host.settle();
            // Nothing is cancelled between iterations, so the count must stay zero across all
            // three payloads.
            assertEquals(payload, 0, notifications.size());
        }
    }

    /**
     * A device starts the app in a new process, where AppContext.onCreate makes the push handler;
     * in this test JVM the static handler may still belong to an earlier test's AppContext (its
     * preferences, its notification manager), so it is made again for this one.
     */
    /** Delivers a push as the Getui service would, and gives the one notification it shows. */
    private Notification push(String payload) {
        // This clears anything left by the previous row so that the size check below counts only
        // this push.
        manager.cancelAll();
        assertTrue(PushManager.getInstance().deliver(app, payload.getBytes(StandardCharsets.UTF_8)));
        // Lets the work queued by the delivery run before the notifications are read.
        Host.settle();
        List<Notification> shown = notifications.getAllNotifications();
        // The payload is the assertion message, so a failure names the push that showed none or
        // several notifications.
        assertEquals(payload, 1, shown.size());
        return shown.get(0);
    }

    private static String payload(String type) {
        // Every type gets the same web title, web address and post id 7; the table's "title",
        // "web" and "wid" expectations come from these fixed fields.
        return "{\"push_type\":\"" + type + "\",\"push_title\":\"标题" + type + "\",\"push_content\":\"内容" + type
                + "\",\"push_webTitle\":\"周末活动\",\"push_webUrl\":\"http://app.example/pages/advert.html\",\"push_post_id\":7}";
    }
}

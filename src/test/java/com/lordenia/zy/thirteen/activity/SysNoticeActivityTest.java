/*
 * Opens one seeded system notice from the notice list and checks that its detail screen shows the
 * same title and full text. The test writes a notice for user 106 straight into the backend store,
 * signs in as that user and starts SysMessageActivity. It then clicks the notice's row and takes
 * the screen that the click launched. Finally it reads the title and body views and presses back.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One notice in full, opened from the notice list: its title above, all of its text below. */
@RunWith(RobolectricTestRunner.class)
public class SysNoticeActivityTest {

    private static final String TEXT = "你好，你在12月10日提交的举报已处理完毕：被举报用户发布的内容违反了社区公约，"
            + "我们已删除相关动态并对其禁言七天。感谢你对十三社区的支持，如有疑问请联系客服十三。";

    @Test
    public void aNoticeOpensInFull() {
        // Called before the store is read, so the backend exists before anything is added to it.
        Host.backend();
        Store store = Host.backend().store;
        // Rows are added under the store's monitor, the same lock the other tests take when they
        // touch the store.
        synchronized (store) {
            JsonObject n = new JsonObject();
            // nextId supplies the push_id for the new row in single_notices.
            n.addProperty("push_id", store.nextId("single_notices", "push_id"));
            // The notice belongs to user 106, the id signed in below, so it lands in his list.
            n.addProperty("user_id", 106);
            n.addProperty("push_user_id", 0);
            n.addProperty("push_type", "SSCOMM_SYSTEM");
            n.addProperty("push_title", "举报处理结果");
            n.addProperty("push_content", TEXT);
            n.addProperty("push_webUrl", "");
            n.addProperty("icon", "");
            // Uses the current time in the backend's text form, so the notice is the newest one.
            n.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            // Already marked read, so the test depends only on the click opening the notice.
            n.addProperty("is_read", 1);
            store.list("single_notices").add(n);
        }
        Host.signedIn("106", "13810000106", "1");
        Context app = RuntimeEnvironment.getApplication();
        Activity notices = Host.start(SysMessageActivity.class, new Intent(app, SysMessageActivity.class));
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.pullScroll)).getRefreshableView();
        // Position 1 skips the list's own leading row, which makes this the first notice row; the
        // click goes to its lr_item, the view that holds the click listener.
        list.getAdapter().getView(1, null, list).findViewById(R.id.lr_item).performClick();

        // The instanceof check on the next line confirms that the row click launched
        // SysNoticeActivity.
        Activity full = Host.follow(notices);
        assertTrue(full instanceof SysNoticeActivity);
        assertEquals("举报处理结果", ((TextView) full.findViewById(R.id.top_title)).getText().toString());
        assertEquals(TEXT, ((TextView) full.findViewById(R.id.tv)).getText().toString());
        // Checks that the text appears among everything the screen shows, not only in the tv view.
        assertTrue(Host.texts(full).contains(TEXT));
        // The back arrow must finish the screen rather than open another one.
        full.findViewById(R.id.img_back).performClick();
        assertTrue(full.isFinishing());
    }
}

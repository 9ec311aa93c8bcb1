/*
 * Covers the system announcement board, whose read marks are kept per user on the server. User 105
 * sees three announcements, newest first, each with a red dot. Clicking a row marks it read; it
 * then opens either SysNoticeActivity or WebViewActivity, depending on whether the announcement
 * has a page. The test then checks that the store records the reader, and that a fresh board shows
 * only the unopened announcement as unread. Finally it checks that another user still sees the
 * dots.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonPrimitive;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.util.Arrays;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system announcements, each read or not by this user; one opens in full, another its page. */
@RunWith(RobolectricTestRunner.class)
public class SysNoticeReActivityTest {

    @Test
    public void announcementsAreReadPerUser() {
        Host.backend();
        Host.signedIn("105", "13810000105", "0");
        Context app = RuntimeEnvironment.getApplication();
        // Nothing in the app starts it; the host does, by its manifest entry.
        Activity board = Host.start(SysNoticeReActivity.class, new Intent(app, SysNoticeReActivity.class));
        // The screen title is among its visible texts.
        assertTrue(Host.texts(board).contains("系统公告"));
        // The empty-state view stays hidden because the board has rows.
        assertEquals(View.GONE, board.findViewById(R.id.lr_no_data).getVisibility());

        // Newest first, all unread for this user; no long press to delete here.
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.pullScroll)).getRefreshableView();
        // The adapter count includes the list's leading row and its footer, so subtracting 2
        // leaves the three announcements.
        assertEquals(3, list.getAdapter().getCount() - 2);
        assertTrue(Host.texts(Host.row(list, 0)).containsAll(Arrays.asList("元旦期间客服安排",
                "1月1日至1月3日客服工作时间调整为每天10:00-18:00，给你带来的不便敬请谅解。")));
        // For these rows only the first text, the title, is checked.
        assertEquals("新版本功能介绍", Host.texts(Host.row(list, 1)).get(0));
        assertEquals("十三社区公约", Host.texts(Host.row(list, 2)).get(0));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, dot(list, i));
        }
        // Rows here take no long press, unlike lists that offer delete.
        assertFalse(Host.row(list, 0).findViewById(R.id.lr_item).isLongClickable());

        // The first is marked read and opens in full.
        Host.row(list, 0).findViewById(R.id.lr_item).performClick();
        // Lets the read-mark request and the screen start finish before the dot and intent are
        // checked.
        Host.settle();
        // Read rows use INVISIBLE, not GONE, so the dot keeps its space in the row.
        assertEquals(View.INVISIBLE, dot(list, 0));
        // getNextStartedActivity takes the oldest start request off Robolectric's queue, so the
        // next call below sees the second click's request.
        Intent full = shadowOf(board).getNextStartedActivity();
        assertEquals(SysNoticeActivity.class.getName(), full.getComponent().getClassName());
        // The title travels to the full view as the "title" extra.
        assertEquals("元旦期间客服安排", full.getStringExtra("title"));

        // An announcement with a page opens the page.
        Host.row(list, 1).findViewById(R.id.lr_item).performClick();
        Host.settle();
        Intent page = shadowOf(board).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新版本功能介绍", page.getStringExtra("title"));
        // The page address and the "notice" tag ride along with the title as extras.
        assertEquals("http://app.example/pages/update.html", page.getStringExtra("web"));
        assertEquals("notice", page.getStringExtra("tag"));

        // The server keeps who read what: opened again, only the unread one has its dot.
        Store store = Host.backend().store;
        // Reads the store under its lock, as the writes in the other tests do.
        synchronized (store) {
            // The first row opened was push_id 3, and the server appended the user's id 105 to its
            // read_by array.
            assertTrue(store.find("system_notices", "push_id", "3").getAsJsonArray("read_by").contains(new JsonPrimitive(105)));
        }
        // A fresh start fetches the board again, so the dots come from the server's read_by rather
        // than from the first screen's state.
        Activity again = Host.start(SysNoticeReActivity.class, new Intent(app, SysNoticeReActivity.class));
        ListView list2 = ((PullToRefreshListView) again.findViewById(R.id.pullScroll)).getRefreshableView();
        // Rows 0 and 1 were opened above, and row 2 was not.
        assertEquals(Arrays.asList(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), Arrays.asList(dot(list2, 0), dot(list2, 1), dot(list2, 2)));

        // For another user they are still unread.
        Host.signedIn("104", "13810000104", "1");
        // Read marks belong to user 105 only, so user 104's copy of the same first row is still
        // unread.
        Activity other = Host.start(SysNoticeReActivity.class, new Intent(app, SysNoticeReActivity.class));
        ListView list3 = ((PullToRefreshListView) other.findViewById(R.id.pullScroll)).getRefreshableView();
        assertEquals(View.VISIBLE, dot(list3, 0));
    }

    /**
     * Returns the visibility of a row's red dot: VISIBLE while unread, INVISIBLE once read.
     */
    private static int dot(ListView list, int position) {
        return Host.row(list, position).findViewById(R.id.iv_total_score_message_red).getVisibility();
    }
}

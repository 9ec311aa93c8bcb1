/*
 * Posts a thread as user 41 and adds two comments from other users through Host.call. It opens
 * FindMineActivity and follows its history link. It then deletes one message with a long press and
 * clears the rest, each time comparing the list with the count of user 41's thread_push_msgs.
 * messages counts straight from the store under its lock, and shows searches a view tree for a
 * visible TextView with the exact text.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import backend.Store;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 历史消息: every like and comment on my threads; one deleted, then all cleared. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void historyDeleteOneAndClear() throws Exception {
        Host.backend();
        String wid = Host.post("41", "周末钓鱼去");
        comment("43", wid, "钓到了吗");
        comment("44", wid, "带上我");
        Host.signedIn("41", "13800000041", "0");
        FindMineActivity mine = Host.start(FindMineActivity.class, null);
        mine.findViewById(R.id.tv_history).performClick();
        Activity history = Host.follow(mine);
        assertTrue(Host.texts(history).containsAll(java.util.Arrays.asList("历史消息", "清空")));
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.pullScroll)).getRefreshableView();
        // The adapter holds two positions beyond the messages, so the message count is the adapter
        // count minus 2.
        int shown = list.getAdapter().getCount() - 2;
        assertEquals(messages("41"), shown);
        // The newest comment comes first.
        assertEquals("带上我", ((TextView) Host.row(list, 0).findViewById(R.id.tv_content)).getText().toString());

        // A long press on one on the screen offers to delete it.
        list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.lr_item).performLongClick();
        Host.tapSheet("删除");
        Host.settle();
        assertEquals(shown - 1, list.getAdapter().getCount() - 2);
        assertEquals(shown - 1, messages("41"));
        // The newer comment was the one deleted, so the older one moves to the top.
        assertEquals("钓到了吗", ((TextView) Host.row(list, 0).findViewById(R.id.tv_content)).getText().toString());

        history.findViewById(R.id.txt_right).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否清空消息？"));
        // The label is matched with its trailing space.
        Host.tapSheet("清空 ");
        Host.settle();
        assertEquals(View.VISIBLE, history.findViewById(R.id.lr_no_data).getVisibility());
        assertTrue(Host.texts(history).contains("暂无消息"));
        // Clearing removes the messages from the store as well as from the screen.
        assertEquals(0, messages("41"));
    }

    private static int messages(String userId) {
        Store store = Host.backend().store;
        int n = 0;
        synchronized (store) {
            for (JsonElement m : store.list("thread_push_msgs")) {
                if (m.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static void comment(String userId, String wid, String text) throws Exception {
        // first_id is the commenter's own id.
        Host.call(userId, "/v11/form-thread-comments", new FormBody.Builder().add("thread_id", wid)
                .add("comment", text).add("first_id", userId).build());
    }

    /**
     * Returns true for the first matching TextView that is visible. A match that is hidden returns
     * false for that view only, so the search goes on through its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Counts user 43's threads straight from the backend store, opens MyThreadActivity signed in as
 * that user, and checks that the list shows at most ten threads, all by user 43, and that tapping
 * the first opens TrendsDetail with its wid.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的发帖: my own threads, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class MyThreadActivityTest {

    @Test
    public void myThreads() {
        Host.backend();
        Store store = Host.backend().store;
        // The count is taken under the store lock before the screen loads, so the expected number
        // comes from the same data the server answers with.
        int stored = 0;
        synchronized (store) {
            for (JsonElement t : store.list("threads")) {
                if (t.getAsJsonObject().get("user_id").getAsInt() == 43) {
                    stored++;
                }
            }
        }
        Host.signedIn("43", "13800000043", "1");
        MyThreadActivity mine = Host.start(MyThreadActivity.class, new Intent());
        assertTrue(Host.texts(mine).contains("我的发帖"));
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pullScroll)).getRefreshableView();
        // The list view's adapter wraps the data to add header rows, so items and counts are read
        // from the wrapped adapter.
        ListAdapter threads = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The expectation is capped at ten: with 12 stored threads the list holds 10, with 3 it
        // holds 3.
        assertEquals(Math.min(10, stored), threads.getCount());
        for (int i = 0; i < threads.getCount(); i++) {
            assertEquals(43, ((NoteBean.DataBean) threads.getItem(i)).getUser_id());
        }
        // Position 1 in the list view is the first thread because a header sits at position 0,
        // which is why the wid is compared with item 0 of the wrapped adapter.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(TrendsDetail.class.getName(), open.getComponent().getClassName());
        // The wid travels as a string extra, so the number is turned into a string before
        // comparing.
        assertEquals("" + ((NoteBean.DataBean) threads.getItem(0)).getWid(), open.getStringExtra("wid"));
    }
}

/*
 * Checks that a tag shortcut in the feed header opens TagThreadActivity with only that tag's
 * threads. Two other users post first, one under 旅行 and one under 美食, through a direct request to
 * the thread endpoint. The test then signs in, opens the first shortcut and reads the thread list
 * through its wrapped adapter.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.Utils;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One tag's threads, opened from the feed's tag shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class TagThreadActivityTest {

    @Test
    public void aTagsThreads() throws Exception {
        Host.backend();
        // The 旅行 post is made first, and its wid is kept to find it in the list.
        String wid = post("43", "第一次去西藏", "旅行");
        // A post under another tag, to show the list filters by tag.
        post("43", "今晚吃火锅", "美食");
        Host.signedIn("1", "13800000001", "0");
        MainActivity main = Host.start(MainActivity.class, null);
        // The first shortcut of the feed's header is 旅行.
        ViewGroup shortcuts = (ViewGroup) main.findViewById(R.id.lr_say);
        shortcuts.getChildAt(0).findViewById(R.id.tv_say).performClick();
        Activity tag = Host.follow(main);
        assertTrue(tag instanceof TagThreadActivity);
        assertTrue(Host.texts(tag).contains("旅行"));
        ListView list = ((PullToRefreshListView) tag.findViewById(R.id.pullScroll)).getRefreshableView();
        // Unwrapping skips the list's header and footer rows, so item 0 is the first thread.
        ListAdapter threads = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The wid is compared as text because getWid's return type is converted by "" +.
        assertEquals(wid, "" + ((NoteBean.DataBean) threads.getItem(0)).getWid());
        // Every row carries the 旅行 tag, so the 美食 post was left out.
        for (int i = 0; i < threads.getCount(); i++) {
            assertEquals("旅行", ((NoteBean.DataBean) threads.getItem(i)).getTag());
        }
    }

    /** A thread another user posts now; its wid. */
    private static String post(String userId, String content, String tag) throws Exception {
        // The key header carries the user id encrypted with Utils.encryptByPublicKey, which tells
        // the server who is posting.
        Request request = new Request.Builder().url("http://api.example/v11/form-threads")
                .header("key", Utils.encryptByPublicKey(userId))
                .post(new FormBody.Builder().add("content", content).add("tag", tag).build()).build();
        // Try-with-resources closes the response after its body is read.
        try (Response response = HttpClient.client.newCall(request).execute()) {
            // The new thread's wid is read from data.wid in the JSON reply.
            return new JSONObject(response.body().string()).getJSONObject("data").getString("wid");
        }
    }
}

/*
 * Builds up activity on user 44's threads through raw HTTP calls made as other users, then deletes
 * one of the threads. It opens 我相关的 from MainActivity's left icon and checks the rows, where a tap
 * on each leads, and that a refresh leaves no messages. Existing push messages are first marked
 * read, so only the ones made here count.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.Utils;

import backend.Store;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我相关的: the new likes and comments on my threads, opened from the feed's message icon. */
@RunWith(RobolectricTestRunner.class)
public class FindMineActivityTest {

    @Test
    public void newInteractionsOnMyThreads() throws Exception {
        Host.backend();
        Store store = Host.backend().store;
        synchronized (store) {
            // Marking every existing message read keeps them out of the new-message list.
            for (JsonElement m : store.list("thread_push_msgs")) {
                m.getAsJsonObject().addProperty("read", 1);
            }
        }
        String kept = Host.post("44", "读完了一本好书");
        String gone = Host.post("44", "这条后来删了");
        // The like on the thread deleted below remains a message that points to a thread which no
        // longer exists.
        call("43", "/v11/form-thread-thumbs-ups", new FormBody.Builder().add("thread_id", gone), "POST");
        call("43", "/v11/form-thread-thumbs-ups", new FormBody.Builder().add("thread_id", kept), "POST");
        call("41", "/v11/form-thread-comments", new FormBody.Builder().add("thread_id", kept)
                .add("comment", "什么书?").add("first_id", "41"), "POST");
        call("44", "/v11/form-threads/" + gone, null, "DELETE");
        Host.signedIn("44", "13800000044", "0");
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.img_left).performClick();
        Activity mine = Host.follow(main);
        assertTrue(Host.texts(mine).containsAll(java.util.Arrays.asList("我相关的", "查看历史消息")));
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pullScroll)).getRefreshableView();
        // Newest first, after the list's own leading row: the comment, then the two likes.
        assertEquals(java.util.Arrays.asList("大伟", "什么书?"), Host.rowTexts(list, 0).subList(0, 2));
        assertTrue(Host.rowTexts(list, 0).contains("读完了一本好书"));
        assertEquals("子涵", Host.rowTexts(list, 1).get(0));
        // A like row has empty content text.
        assertEquals("", ((TextView) Host.row(list, 1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("子涵", Host.rowTexts(list, 2).get(0));
        // Five adapter positions hold three messages, so two positions are not messages.
        assertEquals(5, list.getAdapter().getCount());

        Host.row(list, 0).findViewById(R.id.lr_item).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(TrendsDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(kept, open.getStringExtra("wid"));
        // Row 2 is the oldest message, the like on the deleted thread; tapping it shows a toast
        // instead of opening anything.
        Host.row(list, 2).findViewById(R.id.lr_item).performClick();
        assertEquals("该动态已被删除", ShadowToast.getTextOfLatestToast());

        // Once seen they are not new any more.
        ((PullToRefreshListView) mine.findViewById(R.id.pullScroll)).setRefreshing();
        Host.settle();
        assertEquals(2, list.getAdapter().getCount());
    }

    /** Another user's phone calls the stand-in as the app does; the answer's body. */
    private static String call(String userId, String path, FormBody.Builder form, String method) throws Exception {
        // The caller is identified by its user id, encrypted with Utils.encryptByPublicKey and
        // sent in the key header.
        Request request = new Request.Builder().url("http://api.example" + path)
                .header("key", Utils.encryptByPublicKey(userId))
                .method(method, form == null ? null : form.build()).build();
        // Try-with-resources closes the response after its body is read as a string.
        try (Response response = HttpClient.client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}

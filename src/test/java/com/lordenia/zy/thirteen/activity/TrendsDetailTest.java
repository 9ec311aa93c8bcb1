/*
 * Exercises the thread detail screen, TrendsDetail, against the test backend. Each test posts
 * threads and comments as other users through Host.call, signs in user 1 and opens the thread. It
 * opens the thread from the feed or directly with a "wid" intent. The tests check what the page
 * shows, liking, commenting and replying, the sheet under img_del_jubao for deleting and sharing,
 * and what the backend store holds afterwards. Store reads go through Host.store(), and the
 * thread() helper reads it under its lock.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A thread's page: what it shows, like, comments, deleting one's own thread and sharing. */
@RunWith(RobolectricTestRunner.class)
public class TrendsDetailTest {

    @Test
    public void threadShowsItsTextPicturesAndComments() throws Exception {
        Host.backend();
        // Posts a thread by user 42 with two pictures.
        String wid = post("42", "雨后的彩虹", "摄影", 2);
        // An empty second_id makes this a top-level comment.
        comment("41", wid, "真好看", "");
        // A second_id of 41 makes user 42's comment a reply to user 41.
        comment("42", wid, "谢谢", "41");
        Host.signedIn("1", "13800000001", "0");
        // Marks the guides as seen so they do not cover the feed.
        Host.guidesSeen();
        MainActivity main = Host.start(MainActivity.class, null);
        PullToRefreshListView feed = (PullToRefreshListView) main.findViewById(R.id.pullScroll);
        // The newest thread is the first row, after the list's own row and the feed's header; the
        // user scrolls to it, and a finger's tap on its time opens it.
        ListView rows = feed.getRefreshableView();
        // Position 0 is the list's own row and 1 the feed header, so position 2 is the newest
        // thread.
        rows.setSelection(2);
        // Lets the list lay out after the scroll before its children are read.
        Host.settle();
        // Turns the adapter position into a child index: with first visible position 1, for
        // example, the thread is child 1.
        Host.touch(rows.getChildAt(2 - rows.getFirstVisiblePosition()).findViewById(R.id.tv_send_time));
        Activity detail = Host.follow(main);
        assertTrue(detail instanceof TrendsDetail);
        List<String> texts = Host.texts(detail);
        // The text list is the failure message, so a miss shows everything the page held.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("动态详情", "思思", "雨后的彩虹", "摄影", "2")));
        ListView comments = (ListView) detail.findViewById(R.id.lv_comments);
        assertEquals(2, comments.getAdapter().getCount());
        assertTrue(Host.rowTexts(comments, 0).containsAll(Arrays.asList("大伟", "真好看")));
        // A reply shows as 回复 plus the answered user's name, a colon and the text.
        assertTrue(Host.rowTexts(comments, 1).containsAll(Arrays.asList("思思", "回复 大伟:谢谢")));
        // Two pictures go in a grid; a tap shows them full screen.
        GridView pictures = (GridView) detail.findViewById(R.id.grid_trends);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getAdapter().getCount());
        // Clicks the second picture, so the viewer opens at it and shows 2/2.
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.item_grida_image).performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertTrue(Host.texts(browser.getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void likeIsShownAndStored() throws Exception {
        Host.backend();
        String wid = post("43", "今天的晚饭", "美食", 0);
        Host.signedIn("1", "13800000001", "0");
        TrendsDetail detail = Host.start(TrendsDetail.class, open(wid));
        // The likers row stays hidden while the thread has no likes.
        assertEquals(View.GONE, detail.findViewById(R.id.lr_agrees).getVisibility());
        // The outline heart is the like button; after the tap the filled heart takes its place.
        detail.findViewById(R.id.img_unlike).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_like).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.img_unlike).getVisibility());
        assertEquals("1 人赞", ((TextView) detail.findViewById(R.id.tv_agree)).getText().toString());
        // The like is stored on the thread as user 1's id in its likes array.
        assertTrue(thread(wid).getAsJsonArray("likes").contains(new JsonPrimitive(1)));
        // Opened again, the page shows it liked.
        TrendsDetail again = Host.start(TrendsDetail.class, open(wid));
        // The liked state comes from the server when the screen loads.
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_like).getVisibility());
    }

    @Test
    public void commentReplyDeleteAndEmptyComment() throws Exception {
        Host.backend();
        String wid = post("42", "周末一起爬山吗", "旅行", 0);
        comment("41", wid, "我去", "");
        Host.signedIn("1", "13800000001", "0");
        TrendsDetail detail = Host.start(TrendsDetail.class, open(wid));
        ListView comments = (ListView) detail.findViewById(R.id.lv_comments);
        EditText input = (EditText) detail.findViewById(R.id.editText);
        TextView send = (TextView) detail.findViewById(R.id.tv_send_com);

        // Sending with an empty input only raises a toast and adds no comment.
        send.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments.getAdapter().getCount());

        input.setText("算我一个");
        send.performClick();
        Host.settle();
        assertEquals(2, comments.getAdapter().getCount());
        assertTrue(Host.rowTexts(comments, 1).contains("算我一个"));
        // The comment counter follows the list.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_pinglun)).getText().toString());

        // With the keyboard up, a tap on someone else's comment answers it.
        keyboardUp(detail);
        // Row 0 is 大伟's comment, so the tap turns the input into a reply to him.
        comments.performItemClick(null, 0, 0);
        assertEquals("回复 大伟", input.getHint().toString());
        input.setText("几点出发");
        send.performClick();
        Host.settle();
        assertTrue(Host.rowTexts(comments, 2).contains("回复 大伟:几点出发"));

        // A tap on my own comment offers to delete it.
        comments.performItemClick(null, 1, 0);
        // The sheet opened by the tap on row 1 holds 删除.
        Host.tapSheet("删除");
        Host.settle();
        // Three comments less the deleted one leaves two.
        assertEquals(2, comments.getAdapter().getCount());
        List<String> stored = new ArrayList<>();
        for (JsonElement c : Host.store().list("thread_comments")) {
            if (c.getAsJsonObject().get("thread_id").getAsString().equals(wid)) {
                stored.add(c.getAsJsonObject().get("comment").getAsString()
                        + "/" + c.getAsJsonObject().get("second_id").getAsString());
            }
        }
        // Kept in store order: the top-level 我去 with no second_id, then the reply to 41, while the
        // deleted 算我一个 is gone.
        assertEquals(Arrays.asList("我去/", "几点出发/41"), stored);
    }

    @Test
    public void deleteMyThread() throws Exception {
        Host.backend();
        // Posted by user 1, the user who signs in next, so the thread is his own.
        String wid = post("1", "这条要删掉", "", 0);
        Host.signedIn("1", "13800000001", "0");
        TrendsDetail detail = Host.start(TrendsDetail.class, open(wid));
        detail.findViewById(R.id.img_del_jubao).performClick();
        // The sheet for one's own thread lists 分享 and 删除.
        assertEquals(Arrays.asList("分享", "删除"), Host.sheetItems());
        Host.tapSheet("删除");
        Host.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After a delete the page closes itself.
        assertTrue(detail.isFinishing());
        // find returns null once the thread row is gone from the store.
        assertNull(Host.store().find("threads", "wid", wid));
        // Someone else's thread has no 删除, only 分享 and 举报.
        TrendsDetail other = Host.start(TrendsDetail.class, open(post("42", "别人的动态", "", 0)));
        other.findViewById(R.id.img_del_jubao).performClick();
        assertEquals(Arrays.asList("分享", "举报"), Host.sheetItems());
    }

    @Test
    public void shareReportsItsResultAndCopiesTheLink() throws Exception {
        Host.backend();
        String wid = post("43", "分享一张照片", "摄影", 1);
        Host.signedIn("1", "13800000001", "0");
        TrendsDetail detail = Host.start(TrendsDetail.class, open(wid));
        detail.findViewById(R.id.img_del_jubao).performClick();
        Host.tapSheet("分享");
        // 分享 opens a popup window rather than a dialog, so it is read from the application shadow.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.iv_wx).performClick();
        Host.settle();
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        // A share reports its result and then closes the popup.
        assertFalse(share.isShowing());

        // The popup closed, so the sheet is opened again to reach the copy action.
        detail.findViewById(R.id.img_del_jubao).performClick();
        Host.tapSheet("分享");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_copy).performClick();
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends in the thread's wid.
        assertEquals("http://share.example/apphtml/suggestion/form-thread-share-link?id=" + wid,
                clipboard.getText().toString());
    }

    /** The intent the feed opens a thread with. */
    private static Intent open(String wid) {
        // Only the wid extra is needed; the page loads everything else from the server.
        return new Intent().putExtra("wid", wid);
    }

    /**
     * Reads under the store's lock.
     */
    private static JsonObject thread(String wid) {
        synchronized (Host.store()) {
            return Host.store().find("threads", "wid", wid);
        }
    }

    /** A thread another user posts now, with the given number of pictures; its wid. */
    private static String post(String userId, String content, String tag, int pictures) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("content", content).add("tag", tag);
        // The pictures field is sent only when there are pictures.
        if (pictures > 0) {
            StringBuilder images = new StringBuilder();
            for (int i = 0; i < pictures; i++) {
                // Each picture is the same three bytes in Base64, and pictures are joined with @,
                // so two pictures give the same text twice with one @ between.
                images.append(i > 0 ? "@" : "").append(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}));
            }
            form.add("base64Images", images.toString());
        }
        // Host.call sends the form as the given user and returns the reply body.
        String answer = Host.call(userId, "/v11/form-threads", form.build());
        return new org.json.JSONObject(answer).getJSONObject("data").getString("wid");
    }

    private static void comment(String userId, String wid, String text, String answers) throws Exception {
        // first_id is the commenter and second_id the user being answered, left empty for a
        // top-level comment.
        Host.call(userId, "/v11/form-thread-comments", new FormBody.Builder().add("thread_id", wid)
                .add("comment", text).add("first_id", userId).add("second_id", answers).build());
    }

    /** The soft keyboard takes the lower part of the window (the screen measures what is left visible). */
    private static void keyboardUp(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Doubling the decor's height leaves the visible part at half of it, and the screen takes
        // the gap for an open keyboard.
        decor.layout(0, 0, decor.getWidth(), decor.getHeight() * 2);
    }
}

/*
 * Exercises MyFcousActivity in its two modes, picked by the "flag" extra: "2" lists the signed-in
 * user's fans and "1" the users they follow. Rows go straight into the backend store's "follows"
 * list through follow, each meaning user_id follows follow_id, and follows reads them back.
 * removeFollows drops every row touching users 107 to 109 before each test and again after it, so
 * the shared store starts and ends without them whatever order the tests run in. All store access
 * happens under a lock on the store.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.util.Arrays;
import java.util.Iterator;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My fans and the users I follow; following a fan back, and unfollowing. */
@RunWith(RobolectricTestRunner.class)
public class MyFcousActivityTest {

    /**
     * Runs even when a test fails partway, so leftover rows can't change counts in other tests
     * that share the store.
     */
    @After
    public void forgetFollows() {
        removeFollows();
    }

    @Test
    public void fansFollowBackAndFollowings() {
        Host.backend();
        removeFollows();
        // 程橙 follows 夏至, who follows her back; then 季风 follows her.
        follow(107, 108);
        follow(108, 107);
        follow(109, 107);
        Host.signedIn("107", "13810000107", "1");
        Context app = RuntimeEnvironment.getApplication();

        // My fans, the latest first, as a new-fan notice opens them.
        Activity fans = Host.start(MyFcousActivity.class, new Intent(app, MyFcousActivity.class).putExtra("flag", "2"));
        assertTrue(Host.texts(fans).contains("我的粉丝"));
        ListView list = ((PullToRefreshListView) fans.findViewById(R.id.pullScroll)).getRefreshableView();
        // The adapter count holds two rows besides the data, so subtracting 2 gives the number of
        // fans, here two.
        assertEquals(2, list.getAdapter().getCount() - 2);
        // Each row reads name, a second line and the button state; fan 109, the latest, comes
        // first and shows + 关注 because 107 does not follow them.
        assertEquals(Arrays.asList("季风", "随风而行", "+ 关注"), Host.texts(Host.row(list, 0)));
        assertEquals(Arrays.asList("夏至", "夏天最好", "已关注"), Host.texts(Host.row(list, 1)));

        // Following a fan back.
        View fan = Host.row(list, 0);
        fan.findViewById(R.id.tv_focus).performClick();
        Host.settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, fan.findViewById(R.id.tv_focused).getVisibility());
        assertEquals(View.GONE, fan.findViewById(R.id.tv_focus).getVisibility());
        assertTrue(follows(107, 109));

        // The users I follow: a tap on 已关注 unfollows and takes the row away; with none left, the note shows.
        Activity followings = Host.start(MyFcousActivity.class, new Intent(app, MyFcousActivity.class).putExtra("flag", "1"));
        assertTrue(Host.texts(followings).contains("我的关注"));
        ListView list2 = ((PullToRefreshListView) followings.findViewById(R.id.pullScroll)).getRefreshableView();
        // The newest follow is listed first: 109, followed back just now, comes ahead of 108.
        assertEquals(Arrays.asList("季风", "随风而行", "已关注"), Host.texts(Host.row(list2, 0)));
        assertEquals(Arrays.asList("夏至", "夏天最好", "已关注"), Host.texts(Host.row(list2, 1)));
        // Unfollowing takes the row away at once, dropping the data count from two to one; the
        // empty note stays hidden while a row is left.
        Host.row(list2, 1).findViewById(R.id.tv_focused).performClick();
        Host.settle();
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list2.getAdapter().getCount() - 2);
        assertFalse(follows(107, 108));
        assertEquals(View.GONE, followings.findViewById(R.id.lr_no_data).getVisibility());
        Host.row(list2, 0).findViewById(R.id.tv_focused).performClick();
        Host.settle();
        assertEquals(0, list2.getAdapter().getCount() - 2);
        assertFalse(follows(107, 109));
        assertEquals(View.VISIBLE, followings.findViewById(R.id.lr_no_data).getVisibility());

        // My fans again: 夏至 still follows me, though I no longer follow him.
        Activity fans2 = Host.start(MyFcousActivity.class, new Intent(app, MyFcousActivity.class).putExtra("flag", "2"));
        ListView list3 = ((PullToRefreshListView) fans2.findViewById(R.id.pullScroll)).getRefreshableView();
        assertEquals(Arrays.asList("夏至", "夏天最好", "+ 关注"), Host.texts(Host.row(list3, 1)));
    }

    @Test
    public void noFollowingsShowsTheNote() {
        Host.backend();
        removeFollows();
        Host.signedIn("107", "13810000107", "1");
        Context app = RuntimeEnvironment.getApplication();
        Activity followings = Host.start(MyFcousActivity.class, new Intent(app, MyFcousActivity.class).putExtra("flag", "1"));
        assertEquals(View.VISIBLE, followings.findViewById(R.id.lr_no_data).getVisibility());
        assertEquals(View.GONE, followings.findViewById(R.id.pullScroll).getVisibility());
        assertTrue(Host.texts(followings).contains("暂无数据"));
    }

    /**
     * Appends without checking for an existing row; calling it twice with the same pair stores two
     * rows.
     */
    private static void follow(int userId, int followId) {
        Store store = Host.backend().store;
        synchronized (store) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", userId);
            f.addProperty("follow_id", followId);
            store.list("follows").add(f);
        }
    }

    /**
     * Checks one direction only: follows(107, 108) is false even while 108 follows 107.
     */
    private static boolean follows(int userId, int followId) {
        Store store = Host.backend().store;
        synchronized (store) {
            for (JsonElement e : store.list("follows")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("user_id").getAsInt() == userId && f.get("follow_id").getAsInt() == followId) {
                    return true;
                }
            }
            return false;
        }
    }

    /** This test's users follow no one and no one follows them. */
    private static void removeFollows() {
        Store store = Host.backend().store;
        synchronized (store) {
            // Removing through the iterator lets rows be deleted during the scan without a
            // ConcurrentModificationException. && binds tighter than ||, so a row goes when either
            // user is in the inclusive range 107 to 109.
            for (Iterator<JsonElement> it = store.list("follows").iterator(); it.hasNext(); ) {
                JsonObject f = it.next().getAsJsonObject();
                int a = f.get("user_id").getAsInt();
                int b = f.get("follow_id").getAsInt();
                if (a >= 107 && a <= 109 || b >= 107 && b <= 109) {
                    it.remove();
                }
            }
        }
    }
}

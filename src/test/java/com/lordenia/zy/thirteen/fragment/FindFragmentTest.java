/*
 * Covers the feed tab of MainActivity against the test backend: paging and sex filtering of stored
 * threads, the banner link, the unread badge fed by push messages, and following a poster from his
 * profile. Each test calls Host.backend() first, and then seeds or trims the store's JSON lists
 * under its lock before it signs in and starts MainActivity. The helpers unwrap the
 * PullToRefreshListView down to its inner ListView and wrapped adapter, so positions in assertions
 * count feed rows only. The list's own scroll listener is pulled out by reflection to fake
 * reaching the end of the list.
 */
package com.lordenia.zy.thirteen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.FindMineActivity;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The feed tab of MainActivity: its list, banner, badge, and following a poster. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void feedListsStoredThreadsBySexAndPageAndRefreshes() throws Exception {
        Host.backend();
        String hers = Host.post("43", "今天学会了做寿司");
        Host.signedIn("1", "13800000001", "0");
        MainActivity main = Host.start(MainActivity.class, null);
        ListView list = list(main);
        // A page holds 10 threads, and the newest, the one just posted, comes first.
        assertEquals(10, threads(list).getCount());
        assertEquals(hers, "" + row(list, 0).getWid());
        assertTrue(Host.rowTexts(list, 0).contains("今天学会了做寿司"));

        ((RadioButton) main.findViewById(R.id.rb_boy)).performClick();
        Host.settle();
        assertTrue(threads(list).getCount() > 0);
        for (int i = 0; i < threads(list).getCount(); i++) {
            // The boy filter leaves only rows whose sex is "0"; the girl filter below leaves only
            // "1".
            assertEquals("0", row(list, i).getSex());
        }
        ((RadioButton) main.findViewById(R.id.rb_girl)).performClick();
        Host.settle();
        assertEquals(hers, "" + row(list, 0).getWid());
        for (int i = 0; i < threads(list).getCount(); i++) {
            assertEquals("1", row(list, i).getSex());
        }

        // 全部 again; scrolled to its end, the second page comes after the first.
        ((RadioButton) main.findViewById(R.id.rb_all)).performClick();
        Host.settle();
        scrollToEnd(list);
        Host.settle();
        int stored = Host.store().list("threads").size();
        // Two pages of 10 make 20 rows, unless the store holds fewer threads; for example, 14
        // stored threads give 14 rows.
        assertEquals(Math.min(20, stored), threads(list).getCount());
        Set<Integer> wids = new HashSet<>();
        for (int i = 0; i < threads(list).getCount(); i++) {
            wids.add(row(list, i).getWid());
        }
        // A set as large as the row count proves the second page repeats no thread from the first.
        assertEquals(threads(list).getCount(), wids.size());

        // Someone posts; a pull-down shows it first, from page one again.
        String his = Host.post("41", "刚到家");
        ((PullToRefreshListView) main.findViewById(R.id.pullScroll)).setRefreshing();
        Host.settle();
        assertEquals(his, "" + row(list, 0).getWid());
        // A refresh goes back to page one, so the count drops from 20 to 10 and the new post
        // leads.
        assertEquals(10, threads(list).getCount());
    }

    @Test
    public void bannerOpensItsPage() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        MainActivity main = Host.start(MainActivity.class, null);
        View banner = main.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.findViewById(R.id.img).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The banner row in the store is found by the URL the click put in the "web" extra.
        JsonObject page = Host.store().find("find_banners", "url", intent.getStringExtra("web"));
        Activity web = Host.follow(main);
        assertTrue(web instanceof WebViewActivity);
        // The page title depends on the banner's wtype: "5" shows 活动, and any other value shows
        // 两性.
        String title = "5".equals(page.get("wtype").getAsString()) ? "活动" : "两性";
        assertTrue(Host.texts(web).contains(title));
        assertEquals(page.get("url").getAsString(),
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void unreadBadgeFollowsNewInteractions() throws Exception {
        Host.backend();
        // Every stored push message is marked read first, so the badge starts hidden and each
        // later count comes only from this test.
        synchronized (Host.store()) {
            for (JsonElement m : Host.store().list("thread_push_msgs")) {
                m.getAsJsonObject().addProperty("read", 1);
            }
        }
        String mine = Host.post("44", "晨跑五公里");
        Host.signedIn("44", "13800000044", "0");
        MainActivity main = Host.start(MainActivity.class, null);
        View dot = main.findViewById(R.id.img_left2);
        TextView count = (TextView) main.findViewById(R.id.tv_unread_num);
        assertEquals(View.GONE, dot.getVisibility());

        // 子涵 likes the thread, then comments on it; each time the push refreshes the badge.
        Host.call("43", "/v11/form-thread-thumbs-ups", new FormBody.Builder().add("user_id", "43").add("thread_id", mine).build());
        // A like alone does not move the badge; the push that follows makes the app fetch the
        // count again, which here gives 1.
        push(mine);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("1", count.getText().toString());
        Host.call("43", "/v11/form-thread-comments", new FormBody.Builder().add("thread_id", mine)
                .add("comment", "加油").add("first_id", "43").add("second_id", "").build());
        push(mine);
        // The comment adds a second unread interaction, so the count goes from 1 to 2.
        assertEquals("2", count.getText().toString());

        // Seen in 我相关的, they are no longer new.
        main.findViewById(R.id.img_left).performClick();
        // FindMineActivity is built from the intent MainActivity queued, and setup() takes it
        // through create, start and resume.
        ActivityController<FindMineActivity> seen = Robolectric.buildActivity(FindMineActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Host.settle();
        seen.get().onBackPressed();
        // The activity is taken fully down to destroy, and settle() lets MainActivity react, so
        // the badge is checked after the screen is really gone.
        seen.pause().stop().destroy();
        Host.settle();
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void followAndUnfollowThePoster() throws Exception {
        Host.backend();
        synchronized (Host.store()) {
            // User 1's existing follows are removed, so the count of follows from 1 to 41 starts
            // at 0 and the button starts as 关注.
            Host.store().list("follows").asList().removeIf(f -> f.getAsJsonObject().get("user_id").getAsInt() == 1);
        }
        Host.post("41", "有人一起打球吗");
        Host.signedIn("1", "13800000001", "0");
        MainActivity main = Host.start(MainActivity.class, null);
        ListView list = list(main);
        // Adapter position 2 comes after the leading row and the header, so it is the first
        // thread, user 41's new post.
        list.getAdapter().getView(2, null, list).findViewById(R.id.img_header).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals("41", intent.getStringExtra("username"));
        assertEquals("1", intent.getStringExtra("uid"));
        Activity profile = Host.follow(main);
        assertTrue(profile instanceof UserProfileActivity);
        TextView follow = (TextView) profile.findViewById(R.id.profile_follow);
        follow.performClick();
        Host.settle();
        assertEquals("已关注", follow.getText().toString());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Each tap changes the store, so following twice in a row would show as a count of 2
        // rather than 1.
        assertEquals(1, follows(1, 41));
        follow.performClick();
        Host.settle();
        assertEquals("关注", follow.getText().toString());
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(0, follows(1, 41));
    }

    /**
     * Counts the follow rows from userId to followId, reading the store under its lock.
     */
    private static int follows(int userId, int followId) {
        int n = 0;
        synchronized (Host.store()) {
            for (JsonElement e : Host.store().list("follows")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("user_id").getAsInt() == userId && f.get("follow_id").getAsInt() == followId) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The push the server sends about a comment or like on a thread, as the push service hands it over. */
    private static void push(String wid) {
        // push_post_id is written without quotes, so wid must be a numeric string or the JSON is
        // invalid.
        String payload = "{\"push_type\":\"SSCOMM_NEWSCOMMENT_DETAIL\",\"push_post_id\":" + wid
                + ",\"push_title\":\"十三\",\"push_content\":\"有人评论了你的动态\"}";
        PushManager.getInstance().deliver(RuntimeEnvironment.getApplication(), payload.getBytes(StandardCharsets.UTF_8));
        Host.settle();
    }

    private static ListView list(Activity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.pullScroll)).getRefreshableView();
    }

    /** The feed's own rows, without the list's leading row, the header and the footer. */
    private static ListAdapter threads(ListView list) {
        // The cast holds only while the ListView wraps its adapter for header and footer rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static NoteBean.DataBean row(ListView list, int i) {
        return (NoteBean.DataBean) threads(list).getItem(i);
    }

    /** The user scrolls the list to its last row and lets go. */
    private static void scrollToEnd(ListView list) throws Exception {
        // The listener is private to AbsListView, so it is read by reflection and called directly
        // in place of a real fling.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
        int total = list.getAdapter().getCount();
        // With a total of 13 rows, this reports the first visible row as 12 and one row in view,
        // so the last row is showing.
        listener.onScroll(list, total - 1, 1, total);
        // The load of the next page is expected when scrolling goes idle at the end, so the idle
        // state is sent after onScroll.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}

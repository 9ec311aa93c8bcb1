/*
 * Covers the 救我 page of the dates tab for a man: the first-visit guide, filtering by area, sex and
 * own posts through SaveSXActivity, and signing up for a post by paying coins. saveMeTab signs in,
 * presets the guide flags, opens the dates tab and selects its second tab. list() picks the 救我
 * list out of the pager's lists by its wrapped adapter type. Filter results go back to
 * MainActivity by hand with receiveResult, and the sign-up tests check coins and signup rows
 * straight in the backend store.
 */
package com.lordenia.zy.thirteen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.activity.shaixuan.SaveSXActivity;
import com.lordenia.zy.thirteen.adapter.SaveMe2Adapter;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The save-me posts on the dates tab: browse, filter by area and sex, sign up for one. */
@RunWith(RobolectricTestRunner.class)
public class SaveMeFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void browseAndFilterSaveMes() {
        Host.backend();
        MainActivity main = saveMeTab("71", "13800000071");
        // The first visit shows where to publish one.
        Host.wait(Duration.ofMillis(400));
        assertTrue(Host.texts(main).toString(), Host.texts(main).contains("点这里发布救我"));
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View mask = decor.getChildAt(decor.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // On this guide a lone up event at the overlay is enough to dismiss it and store the flag.
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Host.settle();
        assertEquals("1", PreferencesUtils.getString(app, "first_save"));

        List<String> rows = rows(main);
        assertTrue(rows.toString(), rows.contains("一个人吃火锅太孤单"));
        assertTrue(rows.contains("KTV缺一个麦霸"));
        assertTrue(rows.contains("北京朝阳区"));
        assertTrue(rows.contains("截止时间：2030-01-01"));
        // A post that exists but must not appear for this user, so the list is filtered and not
        // simply everything.
        assertFalse(rows.contains("陪我逛街拎包"));

        // 条件筛选: 北京, 女.
        Host.tap(main.findViewById(R.id.img_sx));
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SaveSXActivity.class.getName(), asked.getComponent().getClassName());
        Activity filter = Host.start(SaveSXActivity.class, asked);
        Host.tap(filter.findViewById(R.id.lr_address));
        // Column indexes 1 and 0 give 北京, as asserted below; index 1 in the sex dialog gives 女.
        Host.choose(ShadowDialog.getLatestDialog(), 1, 0);
        Host.tap(filter.findViewById(R.id.lr_sex));
        Host.choose(ShadowDialog.getLatestDialog(), 1);
        assertEquals("北京", ((TextView) filter.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("女", ((TextView) filter.findViewById(R.id.tv_sex)).getText().toString());
        Host.tap(filter.findViewById(R.id.txt_right));
        shadowOf(main).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Host.settle();
        rows = rows(main);
        // After the filter, the 北京 post by a woman stays, while the other post goes.
        assertTrue(rows.toString(), rows.contains("一个人吃火锅太孤单"));
        assertFalse(rows.contains("KTV缺一个麦霸"));

        // Only his own: he has none.
        Host.tap(main.findViewById(R.id.img_sx));
        asked = shadowOf(main).getNextStartedActivityForResult().intent;
        filter = Host.start(SaveSXActivity.class, asked);
        // This checkbox keeps only the signed-in user's posts; user 71 has none.
        Host.tap(filter.findViewById(R.id.cb_baoshou));
        Host.tap(filter.findViewById(R.id.txt_right));
        shadowOf(main).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Host.settle();
        // An empty result still shows one row holding the placeholder text.
        assertEquals(List.of("暂无数据"), rows(main));
    }

    @Test
    public void signUpForOnePayingCoins() {
        Backend backend = Host.backend();
        // Too few coins: the server says so.
        MainActivity main = saveMeTab("72", "13800000072");
        // User 72 lacks the coins, so the server refuses and its message appears as a toast.
        signUpFor(main, "一个人吃火锅太孤单");
        assertEquals("心动币不足，请先充值", ShadowToast.getTextOfLatestToast());

        JsonObject user = backend.store.user("71");
        user.addProperty("jiecao_coin", 50);
        main = saveMeTab("71", "13800000071");
        signUpFor(main, "一个人吃火锅太孤单");
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("报名成功，请等待TA加你为好友", ((TextView) done.findViewById(R.id.no_location)).getText().toString());
        // The fee is 10 coins, so 50 drops to 40.
        assertEquals(40, user.get("jiecao_coin").getAsInt());
        JsonObject signup = null;
        // The last signup by user 71 wins; if there is none, signup stays null and the next line
        // throws.
        for (com.google.gson.JsonElement s : backend.store.list("save_me_signups")) {
            if (s.getAsJsonObject().get("user_id").getAsString().equals("71")) {
                signup = s.getAsJsonObject();
            }
        }
        assertEquals("2", signup.get("info_id").getAsString());

        // Once is enough.
        signUpFor(main, "一个人吃火锅太孤单");
        // A second sign-up by the same user is refused with a toast.
        assertEquals("您已报名过了", ShadowToast.getTextOfLatestToast());
    }

    /** "+ 我要报名" on the row of this post (scrolled to), then 确认支付 in the sheet that asks for the coins. */
    private static void signUpFor(MainActivity main, String post) {
        ListView list = list(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Host.texts(row).contains(post)) {
                Host.tap(row.findViewById(R.id.tv_do_post));
                // The coin sheet is the latest popup window the app showed.
                View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                assertTrue(Host.texts(sheet).contains("所需心动币：10"));
                Host.tap(sheet.findViewById(R.id.tv_pay));
                return;
            }
        }
        throw new AssertionError("no row of " + post);
    }

    /** A man's dates tab, on 救我. */
    private MainActivity saveMeTab(String id, String username) {
        Host.signedIn(id, username, "0");
        PreferencesUtils.putString(app, "groupid", "1");
        PreferencesUtils.putString(app, "first_date", "1");
        // The 救我 guide is left unseen only for user 71, so the browsing test meets it; other users
        // skip it.
        if (!"71".equals(id)) {
            PreferencesUtils.putString(app, "first_save", "1");
        }
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        // The dates tab, as the user taps it on the bottom bar.
        main.showTab(MainActivity.TAB_DATE);
        Host.settle();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        Host.settle();
        return main;
    }

    private static ListView list(Activity main) {
        for (ListView list : Host.views(main.findViewById(R.id.pager), ListView.class)) {
            // The pager holds several lists, so the 救我 one is told apart by its wrapped adapter
            // being a SaveMe2Adapter.
            if (((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof SaveMe2Adapter) {
                return list;
            }
        }
        throw new AssertionError("no 救我 list");
    }

    /** What the rows of the list show, as the user sees them scrolling down it. */
    private static List<String> rows(Activity main) {
        ListView list = list(main);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }
}

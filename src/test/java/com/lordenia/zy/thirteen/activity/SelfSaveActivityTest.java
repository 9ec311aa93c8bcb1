/*
 * Signs in a user of sex "1", opens the second sub-tab of the dates tab, and works with the
 * save-me list inside MainActivity. The owner of info_id 1 views its single applicant, adds that
 * applicant as a friend, opens a chat and ends the sign-up. Another user who taps a post she did
 * not publish is refused. Rows are found by rendering each adapter position through getView and
 * matching its texts, so no scrolling is needed.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;
import com.lordenia.zy.thirteen.adapter.SaveMe2Adapter;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** A woman manages her save-me: who signed up, add one as a friend, chat, end the sign-up. */
@RunWith(RobolectricTestRunner.class)
public class SelfSaveActivityTest {

    /**
     * The application context, used for the intents and the preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void manageMySaveMe() {
        Backend backend = Host.backend();
        Host.signedIn("73", "13800000073", "1");
        PreferencesUtils.putString(app, "groupid", "1");
        PreferencesUtils.putString(app, "first_date", "1");
        // first_save is set along with groupid and first_date, all before MainActivity starts.
        PreferencesUtils.putString(app, "first_save", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        // The dates tab, as the user taps it on the bottom bar.
        main.showTab(MainActivity.TAB_DATE);
        Host.settle();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        Host.settle();
        View mine = row(main, "周六晚上一起看电影，求陪伴");
        // The number in brackets is this post's applicant count, here 1.
        assertEquals("查看报名(1)", ((TextView) mine.findViewById(R.id.tv_see_post)).getText().toString());
        assertEquals("结束报名", ((TextView) mine.findViewById(R.id.tv_do_post)).getText().toString());

        Host.tap(mine.findViewById(R.id.tv_see_post));
        Activity self = Host.follow(main);
        List<String> texts = Host.texts(self);
        assertTrue(texts.toString(), texts.contains("查看报名"));
        assertTrue(texts.contains("志强"));
        assertTrue(texts.contains("加好友"));

        // Applicant rows here are the ListView's laid-out children, so child 0 is the only
        // applicant.
        ListView applicants = (ListView) self.findViewById(R.id.lv);
        Host.tap(applicants.getChildAt(0).findViewById(R.id.tv_click));
        assertEquals("已添加为好友", ShadowToast.getTextOfLatestToast());
        // Adding the friend sets is_friend to 1 on user 76's row in save_me_signups.
        assertEquals(1, backend.store.find("save_me_signups", "user_id", "76").get("is_friend").getAsInt());
        Host.settle();
        // The view is looked up again after settle; the same button now reads 联系TA.
        TextView contact = (TextView) applicants.getChildAt(0).findViewById(R.id.tv_click);
        assertEquals("联系TA", contact.getText().toString());
        Host.tap(contact);
        Intent chat = shadowOf(self).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the applicant's username, 13800000076, not by the user id 76.
        assertEquals("13800000076", chat.getStringExtra("userId"));

        // 结束报名: the post leaves the list.
        Host.tap(row(main, "周六晚上一起看电影，求陪伴").findViewById(R.id.tv_do_post));
        // Ending asks for confirmation in a dialog. The button text "确定 " includes its trailing
        // space, and the click must match it exactly.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(sheet.getWindow().getDecorView()).contains("是否结束报名？"));
        Host.click(sheet, "确定 ");
        assertEquals("已删除该条救我", ShadowToast.getTextOfLatestToast());
        // The post is marked with an "ended" property, not removed from save_me_infos, yet it no
        // longer appears among the rows.
        assertTrue(backend.store.find("save_me_infos", "info_id", "1").has("ended"));
        assertTrue(!rows(main).contains("周六晚上一起看电影，求陪伴"));
    }

    @Test
    public void othersCannotSeeWhoSignedUp() {
        Host.backend();
        Host.signedIn("74", "13800000074", "1");
        PreferencesUtils.putString(app, "groupid", "1");
        PreferencesUtils.putString(app, "first_date", "1");
        PreferencesUtils.putString(app, "first_save", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        // The dates tab, as the user taps it on the bottom bar.
        main.showTab(MainActivity.TAB_DATE);
        Host.settle();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        Host.settle();
        // User 74 is not the author of this post, so the tap shows a toast and starts no activity.
        Host.tap(row(main, "KTV缺一个麦霸").findViewById(R.id.tv_see_post));
        assertEquals("只能查看自己发布的救我", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Returns the ListView in the pager whose HeaderViewListAdapter wraps a SaveMe2Adapter. Each
     * list met before that one must also have a HeaderViewListAdapter or the cast fails. If no
     * list matches, an AssertionError is thrown.
     */
    private static ListView list(Activity main) {
        for (ListView list : Host.views(main.findViewById(R.id.pager), ListView.class)) {
            if (((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof SaveMe2Adapter) {
                return list;
            }
        }
        throw new AssertionError("no 救我 list");
    }

    /** The row of this post, as the list shows it scrolled to. */
    private static View row(Activity main, String post) {
        // getView is given a null convertView, so every position gets a new row, whether or not it
        // is on screen; the first row whose texts contain the post is returned.
        ListView list = list(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Host.texts(row).contains(post)) {
                return row;
            }
        }
        throw new AssertionError("no row of " + post);
    }

    /**
     * Collects the texts of every row, in adapter order, into one flat list.
     */
    private static List<String> rows(Activity main) {
        ListView list = list(main);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }
}

/*
 * Robolectric tests of the charm and wealth boards reached from MainActivity's board carousel. The
 * first test stores two large gifts whose times put one inside the week and the other only inside
 * the month, then opens the boards from the 本周魅力榜 page. It checks who leads each board as the
 * charm/wealth buttons and the week/month pager change, the user's own rank, and the profile a top
 * entry opens. The second recreates the screen and checks that the week board keeps its leader.
 * Helpers add gifts to the store, read a TextView from an activity or view, and find a carousel
 * page by its title.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.fragment.RankMonthFragment;
import com.lordenia.zy.thirteen.fragment.RankWeekFragment;

import backend.Store;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The charm (魅力) and wealth (任性) boards, week and month, from the feed's board carousel. */
@RunWith(RobolectricTestRunner.class)
public class RankDetailActivityTest {

    @Test
    public void weekAndMonthBoardsAndARankedUser() {
        Host.backend();
        // now is in Unix seconds and a day is 86400 seconds, so the gifts below are one and twenty
        // days old: the first is inside a week and the second only inside a month.
        long now = System.currentTimeMillis() / 1000;
        // 老周 sent 思思 a big gift yesterday; 大伟 sent 子涵 a bigger one twenty days ago.
        gift(44, 42, 100000, now - 86400);
        gift(41, 43, 500000, now - 20 * 86400);
        Host.signedIn("44", "13800000044", "0");
        MainActivity main = Host.start(MainActivity.class, null);
        View charm = page(main.findViewById(R.id.viewRankPager), "本周魅力榜");
        charm.performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The week charm page starts the boards with currIndex 0.
        assertEquals(0, intent.getIntExtra("currIndex", -1));
        Activity ranks = Host.follow(main);
        assertTrue(ranks instanceof RankDetailActivity);
        assertTrue(Host.texts(ranks).containsAll(java.util.Arrays.asList("任性榜", "魅力榜", "周榜", "月榜")));
        View week = Host.fragment(ranks, RankWeekFragment.class).getView();
        View month = Host.fragment(ranks, RankMonthFragment.class).getView();

        assertEquals("思思", text(week, R.id.tx_name_rank1));
        assertEquals("获得魅力", text(week, R.id.rank_sign1));
        // The signed-in user 44 sent the gift, so the user is not on the week charm board.
        assertEquals("未上榜", text(ranks, R.id.my_rank_num));

        ranks.findViewById(R.id.rb_renxing).performClick();
        Host.settle();
        assertEquals("老周", text(week, R.id.tx_name_rank1));
        // On the wealth board 老周, user 44, leads, so the user's own rank shows 1.
        assertEquals("1", text(ranks, R.id.my_rank_num));

        ((ViewPager) ranks.findViewById(R.id.rank_pager)).setCurrentItem(1);
        assertEquals("大伟", text(month, R.id.tx_name_rank1));
        assertEquals("消费钻石", text(month, R.id.rank_sign1));
        ranks.findViewById(R.id.rb_meili).performClick();
        Host.settle();
        assertEquals("子涵", text(month, R.id.tx_name_rank1));
        assertEquals("获得魅力", text(month, R.id.rank_sign1));

        month.findViewById(R.id.iv_rank1).performClick();
        Intent profile = shadowOf(ranks).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping the month charm leader opens UserProfileActivity with username 43, 子涵's user id,
        // and uid 1.
        assertEquals("43", profile.getStringExtra("username"));
        assertEquals("1", profile.getStringExtra("uid"));
    }

    /** Android makes the boards screen again, as after the app was let go in the background: the week board is still there. */
    @Test
    public void aRemadeScreenKeepsItsWeekBoard() {
        Host.backend();
        Host.signedIn("44", "13800000044", "0");
        MainActivity main = Host.start(MainActivity.class, null);
        page(main.findViewById(R.id.viewRankPager), "本周魅力榜").performClick();
        // The board screen is built from the intent MainActivity started, so that recreate can be
        // called on its controller.
        ActivityController<RankDetailActivity> ranks = Robolectric.buildActivity(RankDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Host.settle();
        String first = text(Host.fragment(ranks.get(), RankWeekFragment.class).getView(), R.id.tx_name_rank1);
        // recreate replaces the activity with a new instance, and ranks.get() then returns that
        // instance, so the text is read again from the new week fragment.
        ranks.recreate();
        Host.settle();
        assertEquals(first, text(Host.fragment(ranks.get(), RankWeekFragment.class).getView(), R.id.tx_name_rank1));
    }

    /** A gift the stand-in holds as sent at the given time (Unix seconds). */
    private static void gift(int from, int to, int diamonds, long time) {
        Store store = Host.backend().store;
        JsonObject gift = new JsonObject();
        gift.addProperty("send_user_id", from);
        gift.addProperty("receive_user_id", to);
        gift.addProperty("gifts_id", 1);
        gift.addProperty("diamonds", diamonds);
        // Unix seconds become milliseconds for Date and are written as yyyy-MM-dd HH:mm:ss in the
        // default time zone.
        gift.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time * 1000)));
        // Only the append is locked, since the row takes no id from the store.
        synchronized (store) {
            store.list("gifts_sent").add(gift);
        }
    }

    private static String text(Object in, int id) {
        // in must be an Activity or a View, since anything else fails the cast.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The carousel page with this board's name. */
    private static View page(View view, String name) {
        // Depth-first search in which the id check comes first, so text() runs only on rank_layout
        // views. Children are tried in order, the first match wins, and null comes back when no
        // page matches.
        if (view.getId() == R.id.rank_layout && name.equals(text(view, R.id.tx_rank_type))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = page(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Robolectric tests of the match history list and the rating screen it opens. The first test signs
 * in as user 71, finds 琳琳's row, and opens MatchAssessActivity for a result. It walks the refusals
 * for a missing text and a missing tag, then rates with five stars and two tags, and checks the
 * cp_comments row the backend stored. It feeds the result back so the row hides its rate button
 * and shows 好评, and checks that a second rating is refused by the server. The second test opens
 * the rating screen directly for a male match and checks the first tag offered.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The match history and rating one match with stars, a text and tags. */
@RunWith(RobolectricTestRunner.class)
public class MatchHistoryActivityTest {

    /**
     * Application context used to build the intents that start screens in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void rateAPastMatch() {
        Backend backend = Host.backend();
        Host.signedIn("71", "13800000071", "0");
        Activity history = Host.start(MatchHistoryActivity.class, new Intent(app, MatchHistoryActivity.class));
        assertTrue(Host.texts(history).contains("匹配记录"));
        ListView list = ((com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView) history.findViewById(R.id.pullScroll)).getRefreshableView();
        // rowOf finds 琳琳's position, which later getView calls reuse to rebuild the same row.
        int row = rowOf(list, "琳琳");
        View view = list.getAdapter().getView(row, null, list);
        // The row shows its match month, and on failure the message lists the texts found.
        assertTrue(Host.texts(view).toString(), Host.texts(view).contains("2026年11月"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.img_assess).getVisibility());

        view.findViewById(R.id.img_assess).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(history).getNextStartedActivityForResult();
        // 103 is the request code the history screen asks with; the test starts
        // MatchAssessActivity itself from that intent.
        assertEquals(103, asked.requestCode);
        Activity assess = Host.start(MatchAssessActivity.class, asked.intent);
        assertTrue(Host.texts(assess).toString(), Host.texts(assess).contains("琳琳"));
        assertTrue(Host.texts(assess).contains("工作生活在：北京朝阳区"));

        // Refused without a text, then without a tag.
        assess.findViewById(R.id.tv_send).performClick();
        Host.settle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) assess.findViewById(R.id.edt_input)).setText("聊得很开心");
        assess.findViewById(R.id.tv_send).performClick();
        Host.settle();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());

        ((RatingBar) assess.findViewById(R.id.ratingBar)).setRating(5);
        // Five stars sets the label to 很棒.
        assertEquals("很棒", ((TextView) assess.findViewById(R.id.tv_pi)).getText().toString());
        ViewGroup tags = (ViewGroup) assess.findViewById(R.id.lr_m);
        assertEquals("温柔", ((CheckBox) tags.getChildAt(0)).getText().toString());
        // Tags 0 and 3 are checked, and the stored mark joins their names with &, here 温柔&会聊天.
        tags.getChildAt(0).performClick();
        tags.getChildAt(3).performClick();
        assess.findViewById(R.id.tv_send).performClick();
        Host.settle();
        assertTrue(assess.isFinishing());
        // The rating is looked up by to_user_id 74, the user behind 琳琳's row, and its rater is the
        // signed-in 71.
        JsonObject stored = backend.store.find("cp_comments", "to_user_id", "74");
        assertEquals("71", stored.get("from_user_id").getAsString());
        assertEquals(5, stored.get("star_count").getAsInt());
        assertEquals("温柔&会聊天", stored.get("mark").getAsString());
        assertEquals("聊得很开心", stored.get("content").getAsString());

        // The rating screen's result is handed back to the history screen as the answer to request
        // 103, after which the rebuilt row shows the rated state.
        shadowOf(history).receiveResult(asked.intent, shadowOf(assess).getResultCode(), shadowOf(assess).getResultIntent());
        view = list.getAdapter().getView(row, null, list);
        assertEquals(View.GONE, view.findViewById(R.id.img_assess).getVisibility());
        assertEquals("好评", ((TextView) view.findViewById(R.id.tv_result)).getText().toString());

        // The server takes one rating per match.
        assess = Host.start(MatchAssessActivity.class, asked.intent);
        ((EditText) assess.findViewById(R.id.edt_input)).setText("再评一次");
        ((ViewGroup) assess.findViewById(R.id.lr_m)).getChildAt(1).performClick();
        assess.findViewById(R.id.tv_send).performClick();
        Host.settle();
        assertEquals("已经评价过了", ShadowToast.getTextOfLatestToast());
    }

    /** Rating a man offers the tags for men, whoever rates him. */
    @Test
    public void aRatingOffersTheTagsOfTheMatchedSex() {
        Host.backend();
        Host.signedIn("71", "13800000071", "0");
        Activity assess = Host.start(MatchAssessActivity.class, new Intent(app, MatchAssessActivity.class)
                .putExtra("uid", "72").putExtra("name", "小刘").putExtra("sexStr", "0"));
        // With sexStr 0 the first tag is 幽默, against 温柔 for 琳琳 above, though the rater is user 71
        // both times.
        assertEquals("幽默", ((CheckBox) ((ViewGroup) assess.findViewById(R.id.lr_m)).getChildAt(0)).getText().toString());
    }

    private static int rowOf(ListView list, String name) {
        // Positions 1 to count minus 2 are searched, leaving out the adapter's first and last
        // positions; if no row shows the name, the test fails.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            if (Host.texts(list.getAdapter().getView(i, null, list)).contains(name)) {
                return i;
            }
        }
        throw new AssertionError("no " + name + " in the history");
    }
}

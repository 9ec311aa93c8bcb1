/*
 * Drives the dates tab of MainActivity as a signed-in man (user 71) would, end to end through the
 * UI. The first visit shows three guide overlays in turn; each tap on the topmost overlay brings
 * up the next. After the third one, a preference records that the guide was seen. The test then
 * reads every row of the dates list, opens DateSXActivity for a result, and picks an area in its
 * dialog. It hands that activity's result back to MainActivity by hand, because Robolectric does
 * not deliver it across the two activities, and then checks that only the matching date is left.
 */
package com.lordenia.zy.thirteen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.activity.shaixuan.DateSXActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A man browses the official dates on his dates tab and filters them by area. */
@RunWith(RobolectricTestRunner.class)
public class DateFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void manBrowsesAndFiltersDates() {
        Host.backend();
        // Sex "0" is the man's side of the app; the group preference below is set before
        // MainActivity starts, so the tab is built with it.
        Host.signedIn("71", "13800000071", "0");
        PreferencesUtils.putString(app, "groupid", "4");
        // The "me" tab's own first-visit guide was seen already.
        PreferencesUtils.putString(app, "first_info", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        // The dates tab, as the user taps it on the bottom bar.
        main.showTab(MainActivity.TAB_DATE);
        Host.settle();
        // A first visit walks through the guide: 觅约, 救我, 专属.
        assertTrue(Host.texts(main).toString(), Host.texts(main).contains("觅约：十三官方发布的约会，报名成功后客服为你牵线"));
        dismissGuide(main);
        assertTrue(Host.texts(main).contains("救我：发布你的求助，或报名帮别人解围"));
        dismissGuide(main);
        assertTrue(Host.texts(main).contains("专属：至尊会员专享的约会，点此查看"));
        dismissGuide(main);
        // Only after the third dismissal is the flag stored, so later starts skip the guide.
        assertEquals("1", PreferencesUtils.getString(app, "first_date"));

        List<String> texts = rows(main);
        assertTrue(texts.toString(), texts.contains("UID:D1001"));
        assertTrue(texts.contains("上海妹子"));
        assertTrue(texts.contains("工作生活在：上海浦东新区"));
        assertTrue(texts.contains("UID:D1002"));
        assertTrue(texts.contains("UID:D1003"));

        // The filter: 上海, any city.
        main.findViewById(R.id.img_sx).performClick();
        Host.settle();
        // The filter screen is started for a result, so the intent comes from the for-result
        // queue; the same intent is passed back to receiveResult below so the request code
        // matches.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DateSXActivity.class.getName(), asked.getComponent().getClassName());
        Activity filter = Host.start(DateSXActivity.class, asked);
        filter.findViewById(R.id.lr_address).performClick();
        Host.settle();
        // Index 2 in the first column and 0 in the second; the assertion that follows pins this
        // pair to 上海.
        Host.choose(ShadowDialog.getLatestDialog(), 2, 0);
        assertEquals("上海", ((TextView) filter.findViewById(R.id.tv_address)).getText().toString());
        filter.findViewById(R.id.txt_right).performClick();
        Host.settle();
        // Confirming the filter finishes the screen, so its result code and intent are final when
        // read below.
        assertTrue(filter.isFinishing());
        shadowOf(main).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Host.settle();

        texts = rows(main);
        assertTrue(texts.toString(), texts.contains("UID:D1001"));
        assertFalse(texts.contains("UID:D1002"));
        assertFalse(texts.contains("UID:D1003"));
    }

    /** What the rows of the dates list show, as the user sees them scrolling down it. */
    private static List<String> rows(Activity main) {
        // The first ListView found under the pager is taken as the dates list.
        ListView list = Host.views(main.findViewById(R.id.pager), ListView.class).get(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row from scratch, so rows off screen
            // are read too.
            texts.addAll(Host.views(list.getAdapter().getView(i, null, list), TextView.class).stream()
                    .map(t -> t.getText().toString()).collect(java.util.stream.Collectors.toList()));
        }
        return texts;
    }

    /** A tap on the guide's overlay closes it; the next one of the chain shows. */
    private static void dismissGuide(Activity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // The guide overlay is the last child added to the decor view, so it sits on top of the
        // content.
        View mask = decor.getChildAt(decor.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same point and time counts as a tap for a click listener on the
        // overlay.
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Host.settle();
    }
}

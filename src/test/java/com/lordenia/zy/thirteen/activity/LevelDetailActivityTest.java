/*
 * Opens the VIP screen as a fresh signed-in user, checks that its rights grid offers five entries,
 * and taps the second one. The test then follows the started activity to LevelDetailActivity and
 * checks that it shows that right's title and description.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One VIP right's detail, opened from the rights grid of the VIP screen. */
@RunWith(RobolectricTestRunner.class)
public class LevelDetailActivityTest {

    @Test
    public void aRightOfThePlanShowsItsDetail() {
        LevelActivityTest.newUserLoggedIn(Host.backend().store, "阿强", "0");
        Activity level = Host.start(LevelActivity.class, new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class));
        // The wait lets the grid be filled and laid out so that its child views exist.
        Host.wait(Duration.ofMillis(200));
        GridView rights = (GridView) level.findViewById(R.id.grid_quanx);
        assertEquals(5, rights.getCount());
        // Child index 1 is the second visible cell; the tap goes to its lr_all view, which starts
        // the detail screen.
        rights.getChildAt(1).findViewById(R.id.lr_all).performClick();

        Activity detail = Host.follow(level);
        assertEquals(LevelDetailActivity.class, detail.getClass());
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("查看微信", "可以查看对方留下的微信号")));
    }
}

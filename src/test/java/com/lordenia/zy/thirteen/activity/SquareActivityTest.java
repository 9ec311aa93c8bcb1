/*
 * Runs the men's square tab of MainActivity against the test backend and drives its filter popup
 * through sex, member, area, area picker and age choices. Each test starts from cleared filter
 * choices in ConnectionIP, because those fields are static and would otherwise carry over between
 * tests. The tests then find the SquareActivity fragment among MainActivity's fragments. The
 * helpers open the popup, tap grid cells, confirm, and then read the names that the user grid has
 * laid out. Within eachFilter the choices build on one another: each step keeps the earlier ones
 * unless it resets them to index 0.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.http.ConnectionIP;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The square of users, a man's tab of MainActivity, and its filter (area, sex, VIP, age). */
@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {

    /**
     * The activity that hosts the square; intents that the square starts are read from its shadow.
     */
    private MainActivity main;
    /**
     * The square tab found among main's fragments; its shaiPopWindow is the filter popup that the
     * helpers drive.
     */
    private SquareActivity square;

    @Before
    public void openTheSquare() {
        // The filter keeps its choices for the app's lifetime; a fresh start has none.
        ConnectionIP.AREA_SELECT = "";
        ConnectionIP.AREA_Name = "";
        ConnectionIP.AREA_SELECTNUM = 0;
        ConnectionIP.SEX_SELECT = "";
        ConnectionIP.SEX_SELECTNUM = 0;
        ConnectionIP.HUIYUAN_SELECT = "";
        ConnectionIP.HUIYUAN_SELECTNUM = 0;
        ConnectionIP.AGE_START = "";
        ConnectionIP.AGE_END = "";
        // The backend and the signed-in user are set before MainActivity starts, so its first load
        // sees them.
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        main = Host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // If several SquareActivity fragments exist, the last one wins; if there are none, square
        // stays null and the assertion below reports it.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SquareActivity) {
                square = (SquareActivity) fragment;
            }
        }
        assertNotNull("the square is a tab for men", square);
    }

    @Test
    public void theSquareShowsTheOtherUsers() {
        assertTrue(Host.texts(main).contains("广场"));
        List<String> names = names();
        // Last seen first; the signed-in user is not in it.
        assertTrue(names.toString(), names.indexOf("晓晓") < names.indexOf("大海"));
        assertTrue(names.containsAll(List.of("晓晓", "大海", "糖糖", "老陈", "小雨")));
        assertFalse(names.contains("阿杰"));
        List<String> texts = Host.texts(main);
        assertTrue(texts.containsAll(List.of("互撩广场", "人气之星", "广州", "北京朝阳区", "3")));
        // The header grid shows four users.
        assertEquals(4, ((GridView) square.getView().findViewById(R.id.grid_header)).getAdapter().getCount());

        // A user's photo opens the profile by user id.
        cell("晓晓").findViewById(R.id.img_header).performClick();
        // The photo click only records the intent; the profile activity isn't started here.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("52", profile.getStringExtra("username"));
        assertEquals("1", profile.getStringExtra("uid"));
    }

    @Test
    public void eachFilter() {
        // 性别: 女生
        View filter = openFilter();
        choose(filter, R.id.grid_sex, 2);
        confirm(filter);
        // Only women remain once 女生 (cell 2 of the sex grid) is applied.
        assertShown(List.of("小雨", "晓晓", "糖糖"), List.of("大海", "老陈"));

        // 会员
        filter = openFilter();
        // Member cell 1 narrows the women already chosen, so only 糖糖 is left.
        choose(filter, R.id.grid_huiyuan, 1);
        confirm(filter);
        assertShown(List.of("糖糖"), List.of("晓晓", "小雨"));

        // 地区 from the grid: 广东, members or not
        filter = openFilter();
        // Member cell 0 lifts that narrowing, while the women filter stays.
        choose(filter, R.id.grid_huiyuan, 0);
        choose(filter, R.id.grid_area, 3);
        confirm(filter);
        assertShown(List.of("晓晓"), List.of("小雨", "糖糖"));

        // 更多地区: 上海 from the picker, which opens the filter again with it
        filter = openFilter();
        // The picker's NumberPicker value 2 picks 上海, as the check on area_more_name confirms.
        filter.findViewById(R.id.more_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Host.find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(2);
        button(picker.getWindow().getDecorView(), "确定").performClick();
        Host.settle();
        // The picker reopens the filter, so the content view is fetched again rather than reusing
        // the earlier reference.
        filter = square.shaiPopWindow.getContentView();
        assertEquals("上海", ((TextView) filter.findViewById(R.id.area_more_name)).getText().toString());
        confirm(filter);
        assertShown(List.of("小雨", "糖糖"), List.of("晓晓"));

        // 年龄: all areas, from one year older than 糖糖 to 小雨's age
        filter = openFilter();
        choose(filter, R.id.grid_area, 0);
        // from is one more than 糖糖's completed years, which leaves her out; to is 小雨's completed
        // years, which keeps her in.
        int from = age("2001-06-18") + 1;
        int to = age("1996-08-08");
        RangeSeekBar ages = (RangeSeekBar) filter.findViewById(R.id.seekbar1);
        // The lower thumb starts at 18, the left end of the bar.
        drag(ages, 18, from);
        // The upper thumb starts at 60, the right end of the bar.
        drag(ages, 60, to);
        confirm(filter);
        // 晓晓's age falls inside from..to, because her birthdate lies between the two used.
        assertShown(List.of("小雨", "晓晓"), List.of("糖糖"));
    }

    /**
     * Tapping img_right shows the popup; settling lets it attach before isShowing is checked.
     */
    private View openFilter() {
        square.getView().findViewById(R.id.img_right).performClick();
        Host.settle();
        assertTrue(square.shaiPopWindow.isShowing());
        return square.shaiPopWindow.getContentView();
    }

    /**
     * index counts the grid's laid-out children, so the cell must already be drawn.
     */
    private static void choose(View filter, int grid, int index) {
        ((GridView) filter.findViewById(grid)).getChildAt(index).performClick();
    }

    /**
     * After the popup closes, 100 ms pass so the grid can refill before names() reads it.
     */
    private void confirm(View filter) {
        filter.findViewById(R.id.shaixuan_sure).performClick();
        Host.settle();
        assertFalse(square.shaiPopWindow.isShowing());
        Host.wait(java.time.Duration.ofMillis(100));
    }

    /**
     * All of shown must be present and none of notShown; other names may also appear.
     */
    private void assertShown(List<String> shown, List<String> notShown) {
        List<String> names = names();
        assertTrue(names.toString(), names.containsAll(shown));
        for (String name : notShown) {
            assertFalse(names.toString(), names.contains(name));
        }
    }

    /** The names in the user grid, as shown. */
    private List<String> names() {
        // Only children that are laid out are read, not the full adapter count.
        GridView grid = (GridView) square.getView().findViewById(R.id.gridView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * A name that isn't shown gives indexOf -1, and getChildAt(-1) returns null.
     */
    private View cell(String name) {
        GridView grid = (GridView) square.getView().findViewById(R.id.gridView);
        return grid.getChildAt(names().indexOf(name));
    }

    /**
     * Completed years only: someone born 1996-08-08 is counted one year younger until that date
     * passes this year.
     */
    private static int age(String birthdate) {
        return Period.between(LocalDate.parse(birthdate), LocalDate.now()).getYears();
    }

    /** Drags the thumb that sits at value "at" to value "to", as a finger would. */
    private static void drag(RangeSeekBar bar, int at, int to) {
        // A 12 dp thumb inset at each end; the usable track runs from start over width pixels.
        float thumb = 12 * bar.getResources().getDisplayMetrics().density;
        float start = bar.getPaddingLeft() + thumb;
        float width = bar.getWidth() - bar.getPaddingRight() - thumb - start;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Values map linearly over 18..60 (a span of 42): for example 28 sits 10/42 of the way
        // along width.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, start + (at - 18) / 42f * width, y, 0));
        // Lifting at to + 0.5 lands mid-step, e.g. to 28 gives (28.5 - 18) / 42 ≈ 0.25 of width,
        // so the release falls inside the step for to.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, start + (to + 0.5f - 18) / 42f * width, y, 0));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null if none
     * matches.
     */
    private static View button(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

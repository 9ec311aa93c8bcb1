/*
 * Checks MainActivity's tab bar. A man sees five tabs with 广场 and a woman sees 翻牌 in that place.
 * Taps on tabs move the pager to the matching page. Two outside events also switch to the 消息 page:
 * a com.enter.chat broadcast, and a new intent with from_intent "1". The helpers read titles from
 * the RadioGroup's buttons and look up tabs and pages by title index, so the tests do not depend
 * on fixed positions.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.MyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main tabs, as the app opens MainActivity after a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void manMovesBetweenTabsAndAChatPushOpensMessages() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        // The controller is kept so that a new intent can be delivered to the same activity later.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = controller.get();
        Host.settle();
        assertEquals(Arrays.asList("发现", "约会", "广场", "消息", "我的"), tabTitles(main));

        tab(main, "消息").performClick();
        Host.settle();
        // The pager position is compared with the tab's index in the bar, so pages and tabs must
        // stay in the same order.
        assertEquals(tabTitles(main).indexOf("消息"), page(main));
        assertTrue(Host.texts(main).contains("好友列表"));
        tab(main, "广场").performClick();
        Host.settle();
        assertEquals(tabTitles(main).indexOf("广场"), page(main));
        assertTrue(Host.texts(main).contains("互撩广场"));

        // This broadcast alone moves the pager to 消息.
        app.sendBroadcast(new Intent("com.enter.chat"));
        Host.settle();
        assertEquals(tabTitles(main).indexOf("消息"), page(main));
        // The test moves off 消息 first, so the switch caused by the new intent can be observed.
        tab(main, "广场").performClick();
        Host.settle();
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("from_intent", "1"));
        Host.settle();
        assertEquals(tabTitles(main).indexOf("消息"), page(main));
        // The new-intent path also checks the 消息 radio button, not only the pager page.
        assertTrue(tab(main, "消息").isChecked());
    }

    @Test
    public void womanHasTheFlopTabNotTheSquare() {
        Host.backend();
        Host.signedIn("2", "13800000002", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        assertEquals(Arrays.asList("发现", "约会", "翻牌", "消息", "我的"), tabTitles(main));
    }

    private static List<String> tabTitles(MainActivity main) {
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static RadioButton tab(MainActivity main, String title) {
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        // If the title is missing, indexOf gives -1 and getChildAt returns null.
        return (RadioButton) tabs.getChildAt(tabTitles(main).indexOf(title));
    }

    private static int page(MainActivity main) {
        return ((MyViewPager) main.findViewById(R.id.main_pager)).getCurrentItem();
    }
}

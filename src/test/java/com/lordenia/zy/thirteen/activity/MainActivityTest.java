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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B1: the main tabs that have joined, as the app opens MainActivity after a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void manTapsTheSquareTab() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        assertEquals(2, tabs.getChildCount());
        assertEquals("约会", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        RadioButton square = (RadioButton) tabs.getChildAt(1);
        assertEquals("广场", square.getText().toString());
        square.performClick();
        Host.settle();
        assertTrue(square.isChecked());
        assertEquals(1, ((MyViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        assertTrue(Host.texts(main).contains("互撩广场"));
    }

    @Test
    public void womanHasTheDatesTabButNoSquare() {
        Host.backend();
        Host.signedIn("2", "13800000002", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        assertEquals(1, tabs.getChildCount());
        assertEquals("约会", ((RadioButton) tabs.getChildAt(0)).getText().toString());
    }
}

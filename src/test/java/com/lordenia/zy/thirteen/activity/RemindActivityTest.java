/*
 * Opens the rules screen from the dates tab's "?" icon, first for a user of sex "0" and then for
 * one of sex "1". For each, it checks which sections are visible and the heart-coin text shown
 * with flag 1. Each flag-1 start comes right after the sign-in for that sex, so it shows that
 * sex's text. Flag 3 shows only the match help.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules: how to play from the dates tab, the heart-coin rules, the match help; by sex. */
@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {

    /**
     * The application context, used for the intents and for the preferences written before
     * MainActivity starts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void rulesDependOnSex() {
        Host.backend();
        // Sex "0" shows lr_2, lr_date and lr_own and hides lr_fan and lr_1. The sex "1" user below
        // gets lr_fan and lr_date_w shown instead, with lr_own hidden.
        Activity remind = fromDatesTab("71", "13800000071", "0");
        assertEquals(View.VISIBLE, remind.findViewById(R.id.lr_2).getVisibility());
        assertEquals(View.VISIBLE, remind.findViewById(R.id.lr_date).getVisibility());
        assertEquals(View.VISIBLE, remind.findViewById(R.id.lr_own).getVisibility());
        assertEquals(View.GONE, remind.findViewById(R.id.lr_fan).getVisibility());
        assertEquals(View.GONE, remind.findViewById(R.id.lr_1).getVisibility());
        // Flag 1 selects the heart-coin rules; the first and second lines of the text differ by
        // sex.
        remind = Host.start(RemindActivity.class, new Intent(app, RemindActivity.class).putExtra("flag", 1));
        assertTrue(Host.texts(remind).contains("·会员才能使用心动币，在我的心动币充值\n·心动币用于约会 救我 专属的报名使用\n·没有报名成功，心动币将原数返还"));

        remind = fromDatesTab("73", "13800000073", "1");
        assertEquals(View.VISIBLE, remind.findViewById(R.id.lr_fan).getVisibility());
        assertEquals(View.VISIBLE, remind.findViewById(R.id.lr_date_w).getVisibility());
        assertEquals(View.GONE, remind.findViewById(R.id.lr_own).getVisibility());
        remind = Host.start(RemindActivity.class, new Intent(app, RemindActivity.class).putExtra("flag", 1));
        assertTrue(Host.texts(remind).contains("·每日签到可获得心动币\n·心动币用于约会 救我 翻牌的报名使用\n·没有报名成功，心动币将原数返还"));

        // The match help.
        remind = Host.start(RemindActivity.class, new Intent(app, RemindActivity.class).putExtra("flag", 3));
        // Flag 3 shows lr_3 and hides the lr_2 section of the dates rules.
        assertEquals(View.VISIBLE, remind.findViewById(R.id.lr_3).getVisibility());
        assertEquals(View.GONE, remind.findViewById(R.id.lr_2).getVisibility());
    }

    /** The "?" of the dates tab opens the rules. */
    private Activity fromDatesTab(String id, String username, String sex) {
        // The sign-in and both preferences are written before MainActivity is started, so the new
        // activity is created with them already in place.
        Host.signedIn(id, username, sex);
        PreferencesUtils.putString(app, "groupid", "1");
        PreferencesUtils.putString(app, "first_date", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.iv_remind).performClick();
        // settle runs after the click and before follow, which returns the activity that main
        // started.
        Host.settle();
        return Host.follow(main);
    }
}

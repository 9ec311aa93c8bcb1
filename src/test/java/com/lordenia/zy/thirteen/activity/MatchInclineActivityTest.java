/*
 * Saves user 72's match preferences twice. On the first visit the defaults show; the test picks
 * same area, the age option and cb_open, and enters a wish. The app answers 保存成功 and creates a
 * cp_profiles entry. On a second visit the saved choices load back. Changing the area and clearing
 * the wish gives 修改成功, and the same entry is updated.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The match preferences: set the first time, shown and changed the next. */
@RunWith(RobolectricTestRunner.class)
public class MatchInclineActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void setThenChangePreferences() {
        Backend backend = Host.backend();
        Host.signedIn("72", "13800000072", "0");
        Activity incline = Host.start(MatchInclineActivity.class, new Intent(app, MatchInclineActivity.class));
        // With no saved preferences the area choice starts on cb_area_all.
        assertTrue(((RadioButton) incline.findViewById(R.id.cb_area_all)).isChecked());
        incline.findViewById(R.id.cb_area_same).performClick();
        incline.findViewById(R.id.cb_age_on).performClick();
        incline.findViewById(R.id.cb_open).performClick();
        ((EditText) incline.findViewById(R.id.edt_mind)).setText("喜欢运动的");
        incline.findViewById(R.id.tv_finish).performClick();
        Host.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(incline.isFinishing());
        JsonObject prefs = backend.store.find("cp_profiles", "user_id", "72");
        // The choices are stored as numbers: same area as 2, the age option as accept_age 2, and
        // cb_open as accept_sex 3.
        assertEquals(2, prefs.get("accept_area").getAsInt());
        assertEquals(2, prefs.get("accept_age").getAsInt());
        assertEquals(3, prefs.get("accept_sex").getAsInt());
        assertEquals("喜欢运动的", prefs.get("hope_cp_like").getAsString());

        // Opening the screen again loads the saved entry, so the earlier choices show as checked.
        incline = Host.start(MatchInclineActivity.class, new Intent(app, MatchInclineActivity.class));
        assertTrue(((RadioButton) incline.findViewById(R.id.cb_area_same)).isChecked());
        assertTrue(((RadioButton) incline.findViewById(R.id.cb_open)).isChecked());
        assertEquals("喜欢运动的", ((EditText) incline.findViewById(R.id.edt_mind)).getText().toString());
        incline.findViewById(R.id.cb_area_diff).performClick();
        ((EditText) incline.findViewById(R.id.edt_mind)).setText("");
        incline.findViewById(R.id.tv_finish).performClick();
        Host.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // prefs is the store's own object, updated in place, so reading it again shows the change
        // without another lookup.
        assertEquals(3, prefs.get("accept_area").getAsInt());
        assertEquals("能聊的来就行", prefs.get("hope_cp_like").getAsString());
    }
}

/*
 * Edits user 115's area: the test signs in, opens the profile editor from the Mine tab, and
 * launches LocationActivity with the intent the editor asked to start for a result. It picks a new
 * area from the dialog, goes back, and hands the result to the editor by hand. Saving the editor
 * writes the new area code to the store.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** 入会地区, chosen on LocationActivity from 编辑资料's area, then saved with the profile. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /**
     * The test saves a new area_one for user 115 into the shared store; this puts back "2" so
     * other tests see the seeded value.
     */
    @After
    public void restoreArea() {
        Store store = Host.backend().store;
        synchronized (store) {
            store.user("115").addProperty("area_one", "2");
        }
    }

    @Test
    public void chosenAreaComesBackToTheEditorAndIsSaved() {
        Store store = Host.backend().store;
        MainActivity main = MineFragmentTest.signIn("13810000115");
        Host.tap(MineFragmentTest.showMine(main), R.id.txt_right);
        Activity edit = Host.follow(main);
        assertEquals("上海", Host.text(edit, R.id.tv_address));

        Host.tap(edit, R.id.tv_address);
        ShadowActivity.IntentForResult opened = shadowOf(edit).getNextStartedActivityForResult();
        // The editor only records a start-for-result, so the test launches LocationActivity itself
        // with the recorded intent.
        Activity location = Host.start(LocationActivity.class, opened.intent);
        assertTrue(Host.texts(location).contains("入会地区"));
        assertEquals("上海", Host.text(location, R.id.tv_area1));
        assertEquals(View.GONE, location.findViewById(R.id.lr_2).getVisibility());

        location.findViewById(R.id.tv_area1).performClick();
        // Picks from the area dialog; on this path the chosen item is 天河区.
        Host.choose(ShadowDialog.getLatestDialog(), 2, 0);
        assertEquals("天河区", Host.text(location, R.id.tv_area1));
        location.findViewById(R.id.img_back).performClick();
        Host.settle();
        assertTrue(location.isFinishing());
        // The result is delivered by hand with the code and data the location screen set before it
        // finished, so the editor's result handling runs.
        shadowOf(edit).receiveResult(opened.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("天河区", Host.text(edit, R.id.tv_address));

        Host.tap(edit, R.id.tv_right2);
        assertTrue(edit.isFinishing());
        // Saving stores the area as the code "301" rather than the shown name.
        assertEquals("301", store.user("115").get("area_one").getAsString());
    }
}

/*
 * Drives the complaint flow end to end under Robolectric. A signed-in user opens another user's
 * profile and follows its right title button to the report screen. The test checks that sending
 * with no reason chosen is refused and adds nothing to the store. It then picks the second reason,
 * sends, and checks that exactly one complaint with plaintiff, defendant and reason was appended
 * to the backend's live complaints list. Only the report screen closes; the profile stays open.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 举报 on another user's page: pick a reason and send it; the server keeps the complaint. */
@RunWith(RobolectricTestRunner.class)
public class JubaoUserActivityTest {

    @Test
    public void reportAUser() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        JsonArray complaints = Host.backend().store.list("complaints");
        // The count is taken from the live store list before anything happens, so the later size
        // checks hold however many complaints were already there.
        int before = complaints.size();
        Activity profile = Host.start(UserProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserProfileActivity.class).putExtra("username", "54").putExtra("uid", "1"));
        profile.findViewById(R.id.txt_right).performClick();
        Activity report = Host.follow(profile);
        assertTrue(report instanceof JubaoUserActivity);
        assertTrue(Host.texts(report).contains("举报"));

        // Nothing chosen yet
        report.findViewById(R.id.tv_send).performClick();
        Host.settle();
        assertEquals("请选择举报模块", ShadowToast.getTextOfLatestToast());
        assertEquals(before, complaints.size());

        // Each row takes a tap once the one before has been handled.
        report.findViewById(R.id.lr_1).performClick();
        Host.settle();
        report.findViewById(R.id.lr_2).performClick();
        Host.settle();
        // The first row's mark is hidden after the second row is tapped, so the rows behave as a
        // single choice rather than a multi-select.
        assertEquals(View.INVISIBLE, report.findViewById(R.id.iv_1).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.iv_2).getVisibility());
        report.findViewById(R.id.tv_send).performClick();
        Host.settle();

        // The success path both shows this toast and finishes the report screen; the profile
        // beneath it must stay open, which is checked at the end.
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        assertEquals(before + 1, complaints.size());
        // The new complaint is read at index before, which relies on the backend appending it at
        // the end of the list.
        JsonObject complaint = complaints.get(before).getAsJsonObject();
        assertEquals("1", complaint.get("plaintiff_id").getAsString());
        assertEquals("54", complaint.get("defendant_id").getAsString());
        assertEquals("广告骚扰", complaint.get("type").getAsString());
        assertFalse(profile.isFinishing());
    }
}

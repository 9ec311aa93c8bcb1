/*
 * Tests signing up for an official date from the dates tab of MainActivity. signedIn() starts the
 * main screen for a user whose membership group is written into preferences. openDate() clicks a
 * row of the first ListView in the pager and follows the screen that the click opens. A member
 * with enough coins pays through a popup, and the store records the sign-up and the lower balance.
 * Short coins lead to recharge, and no membership leads to an upgrade, either from the detail
 * screen or from the server's answer to the list's quick sign-up. signup() searches dating_signups
 * to check whether a sign-up was stored.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** A man opens an official date from his dates tab and signs up for it with heart coins. */
@RunWith(RobolectricTestRunner.class)
public class VDateDetailActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void memberSignsUpPayingCoins() {
        // The backend's store is read here directly, for the coin balance and the sign-ups.
        Backend backend = Host.backend();
        JsonObject user = backend.store.user("71");
        // Sets the balance to 100, so this test does not depend on the seed.
        user.addProperty("jiecao_coin", 100);
        // Read back from the record, so the check below expects 100 - 30 = 70.
        int coins = user.get("jiecao_coin").getAsInt();
        // Group 4 is written to preferences, and date 1 costs 30 coins.
        Activity detail = openDate(signedIn("71", "13800000071", "4"), 1);
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.contains("上海妹子"));
        assertTrue(texts.contains("UID:D1001"));
        assertTrue(texts.contains("所需心动币：30"));
        assertTrue(texts.contains("已认证"));

        Host.tap(detail.findViewById(R.id.tv_tuijian));
        // Sign-up opens a popup, and its pay button sends the request.
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay));

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        // The pay screen receives the cost as the text "30".
        assertEquals("30", next.getStringExtra("money"));
        // The server takes the 30 coins off the same user record.
        assertEquals(coins - 30, user.get("jiecao_coin").getAsInt());
        assertNotNull(signup(backend, "71", "D1001"));
    }

    @Test
    public void tooFewCoinsOrNoMembershipOffersTheWayOn() {
        Backend backend = Host.backend();
        // 500 coins is more than he has: the answer offers a recharge.
        Activity detail = openDate(signedIn("71", "13800000071", "4"), 3);
        Host.tap(detail.findViewById(R.id.tv_tuijian));
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("心动币不足，是否前往充值", Host.text(dialog, R.id.no_location));
        Host.tap(dialog.findViewById(R.id.location));
        assertEquals(ChongActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // A refused sign-up leaves no row in dating_signups.
        assertEquals(null, signup(backend, "71", "D1003"));

        // No membership: the detail screen itself asks for an upgrade ...
        MainActivity main = signedIn("72", "13800000072", "1");
        detail = openDate(main, 1);
        // For this user the tap goes straight to a dialog, with no pay popup.
        Host.tap(detail.findViewById(R.id.tv_tuijian));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先升级成高端或者至尊会员", Host.text(dialog, R.id.no_location));
        Host.tap(dialog.findViewById(R.id.location));
        assertEquals(LevelActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // ... and the list's quick sign-up gets the server's answer.
        ListView list = Host.views(main.findViewById(R.id.pager), ListView.class).get(0);
        // Child 1 is position 1 only while the list's first visible position is 0.
        Host.tap(list.getChildAt(1).findViewById(R.id.iv_tuijian));
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay));
        dialog = ShadowDialog.getLatestDialog();
        // This message is the server's answer, not the detail screen's.
        assertEquals("开通会员才可以报名约会，是否升级", Host.text(dialog, R.id.no_location));
        Host.tap(dialog.findViewById(R.id.location));
        // The list lives in the main screen, so the start is read from main.
        assertEquals(LevelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, signup(backend, "72", "D1001"));
    }

    /** The dates tab of a signed-in man who has seen its guide. */
    private MainActivity signedIn(String id, String username, String groupid) {
        // The group id is written separately below through preferences.
        Host.signedIn(id, username, "0");
        PreferencesUtils.putString(app, "groupid", groupid);
        // Marks the dates tab's guide as seen.
        PreferencesUtils.putString(app, "first_date", "1");
        return Host.start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** Taps the row at this list position (the first date is 1) and opens the screen it asks for. */
    private static Activity openDate(MainActivity main, int position) {
        // The dates list is the first ListView in the pager.
        ListView list = Host.views(main.findViewById(R.id.pager), ListView.class).get(0);
        list.performItemClick(null, position, position);
        // Lets the click's work finish before the next screen is followed.
        Host.settle();
        return Host.follow(main);
    }

    /**
     * Scans the sign-ups for this user and date number and returns the first match, or null if
     * there is none.
     */
    private static JsonObject signup(Backend backend, String userId, String number) {
        for (JsonElement s : backend.store.list("dating_signups")) {
            JsonObject o = s.getAsJsonObject();
            if (o.get("user_id").getAsString().equals(userId) && o.get("number").getAsString().equals(number)) {
                return o;
            }
        }
        return null;
    }
}

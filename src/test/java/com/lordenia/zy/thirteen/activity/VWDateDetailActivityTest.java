/*
 * Drives a woman user from the main screen's grid of offers into an offer's detail screen and
 * through its pay popup. Each test signs a user in through Host and preferences, starts
 * MainActivity, clicks a grid position and follows the activity it starts. It then taps the
 * sign-up button and the popup's pay button. Results are read from the next started intent, the
 * latest dialog and the user's JSON record in backend.store. The test edits that record directly
 * and later sees the app's coin deduction in the same object.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.renzheng.RenZhengActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** A woman opens a man's date offer from her dates tab and signs up for it. */
@RunWith(RobolectricTestRunner.class)
public class VWDateDetailActivityTest {

    /**
     * Application context, used both for the preferences the app reads and for building the
     * MainActivity intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void verifiedWomanSignsUp() {
        Backend backend = Host.backend();
        // The test holds the store's own record, so writing 60 coins here and reading the balance
        // after paying both act on what the app sees.
        JsonObject user = backend.store.user("73");
        user.addProperty("jiecao_coin", 60);
        // Read back so the expected balance is derived: 60 - 10 = 50 after the 10-coin offer.
        int coins = user.get("jiecao_coin").getAsInt();
        // Grid position 0 is offer B2001, as the text checks below confirm.
        Activity detail = openOffer(signedIn("73", "13800000073"), 0);
        List<String> texts = Host.texts(detail);
        // The full list of on-screen texts is the failure message, so a missing line shows
        // everything that was there.
        assertTrue(texts.toString(), texts.contains("上海男生"));
        assertTrue(texts.contains("男生编号:B2001"));
        assertTrue(texts.contains("工作生活在：上海浦东新区"));
        assertTrue(texts.contains("周末请你吃好吃的"));
        assertTrue(texts.contains("所需心动币：10"));

        pay(detail);
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // last action started.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("money"));
        assertEquals(coins - 10, user.get("jiecao_coin").getAsInt());
        // The sign-up must also be recorded in the store, not only paid for.
        assertTrue(signedUp(backend, "73", "B2001"));
    }

    @Test
    public void underReviewOrShortOfCoinsIsSentOn() {
        Backend backend = Host.backend();
        // Her video is under review: not verified yet.
        backend.store.user("74").addProperty("renzheng", "1");
        Activity detail = openOffer(signedIn("74", "13800000074"), 0);
        pay(detail);
        // The refusal comes as a dialog: R.id.no_location holds its message and clicking
        // R.id.location leads on to verification.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("通过认证的女生才可以报名\n是否前往认证？", Host.text(dialog, R.id.no_location));
        dialog.findViewById(R.id.location).performClick();
        Host.settle();
        assertEquals(RenZhengActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Being sent to verification records no sign-up for this user.
        assertEquals(false, signedUp(backend, "74", "B2001"));

        // B2002 costs 80 coins, more than she has.
        backend.store.user("73").addProperty("jiecao_coin", 60);
        // Position 1 is B2002 at 80 coins; 60 < 80 selects the not-enough-coins dialog instead of
        // paying.
        detail = openOffer(signedIn("73", "13800000073"), 1);
        pay(detail);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("心动币不足\n是否前往充值？", Host.text(dialog, R.id.no_location));
        dialog.findViewById(R.id.location).performClick();
        Host.settle();
        assertEquals(ChongActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Declining to pay leaves the balance at the 60 set above.
        assertEquals(60, backend.store.user("73").get("jiecao_coin").getAsInt());
    }

    /**
     * Writes the group id and first_date preferences before Host.start, so they are already
     * present when MainActivity is created.
     */
    private MainActivity signedIn(String id, String username) {
        Host.signedIn(id, username, "1");
        PreferencesUtils.putString(app, "groupid", "1");
        PreferencesUtils.putString(app, "first_date", "1");
        return Host.start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** Taps the offer at this grid position and opens the screen it asks for. */
    private static Activity openOffer(MainActivity main, int position) {
        // Item clicks go straight to the grid with a null view and the position as id, so no item
        // view has to be found.
        GridView grid = (GridView) main.findViewById(R.id.grid_w);
        grid.performItemClick(null, position, position);
        Host.settle();
        // Host.follow returns the screen MainActivity started for that offer.
        return Host.follow(main);
    }

    private static void pay(Activity detail) {
        // tv_tuijian opens a popup window; after settling, the latest popup is taken from the
        // application shadow and its tv_pay is clicked.
        detail.findViewById(R.id.tv_tuijian).performClick();
        Host.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay).performClick();
        Host.settle();
    }

    private static boolean signedUp(Backend backend, String userId, String number) {
        // Scans every record in boy_signups; a match needs both user_id and number to equal the
        // given strings, and an empty list gives false.
        for (JsonElement s : backend.store.list("boy_signups")) {
            JsonObject o = s.getAsJsonObject();
            if (o.get("user_id").getAsString().equals(userId) && o.get("number").getAsString().equals(number)) {
                return true;
            }
        }
        return false;
    }
}

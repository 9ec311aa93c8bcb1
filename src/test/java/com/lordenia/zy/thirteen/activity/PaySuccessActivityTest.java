/*
 * Opens PaySuccessActivity with a "money" extra and checks that the amount and 支付成功 are shown. The
 * iv_see button leads to DetailRecordActivity for a user signed in with flag "0" and to
 * DetailWRecordActivity for one with flag "1", the first also closing the screen; iv_liulan only
 * closes it and starts nothing.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a paid sign-up the success screen shows what was paid and leads to the records. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void successLeadsToTheRecordsBySex() {
        Host.backend();
        Host.signedIn("71", "13800000071", "0");
        Activity paid = Host.start(PaySuccessActivity.class, new Intent(app, PaySuccessActivity.class).putExtra("money", "30"));
        // Passing the texts as the message prints everything on screen if 支付成功 is missing.
        assertTrue(Host.texts(paid).toString(), Host.texts(paid).contains("支付成功"));
        assertTrue(Host.texts(paid).contains("30"));
        paid.findViewById(R.id.iv_see).performClick();
        Host.settle();
        assertEquals(DetailRecordActivity.class, Host.follow(paid).getClass());
        assertTrue(paid.isFinishing());

        // Signing in again replaces the current user, so the next screen is opened for a flag "1"
        // user.
        Host.signedIn("73", "13800000073", "1");
        paid = Host.start(PaySuccessActivity.class, new Intent(app, PaySuccessActivity.class).putExtra("money", "10"));
        paid.findViewById(R.id.iv_see).performClick();
        Host.settle();
        // Read from the shadow's started intent, which also takes it off the queue.
        assertEquals(DetailWRecordActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());

        // "继续浏览" only closes the screen.
        paid = Host.start(PaySuccessActivity.class, new Intent(app, PaySuccessActivity.class).putExtra("money", "10"));
        paid.findViewById(R.id.iv_liulan).performClick();
        Host.settle();
        assertTrue(paid.isFinishing());
        // Nothing was queued, so getNextStartedActivity gives null.
        assertEquals(null, shadowOf(paid).getNextStartedActivity());
    }
}

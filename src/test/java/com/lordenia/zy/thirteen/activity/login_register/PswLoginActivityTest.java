/*
 * Covers the unlock screen PswLoginActivity for a user who is already signed in. lockedWith sets
 * the preferences it reads: s_psw holds the gesture as digits 1 to 9 and shoushi_psw the mode.
 * draw replays a gesture as touch events at cell centres worked out from the pad's size. Wrong
 * gestures count down the tries left until the last one signs out to Login. In fingerprint mode
 * the screen shows a dialog and moves on when the shadow sensor reports success.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

/** The unlock screen Splash opens for a signed-in user with a gesture lock or fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class PswLoginActivityTest {

    /** The saved gesture: down the left column, then along the bottom row. */
    private static final String GESTURE = "14789";

    @Test
    public void rightGestureOpensMain() {
        // Mode "1" asks for the gesture only.
        Activity unlock = lockedWith("1");

        draw(unlock, GESTURE);

        assertEquals(MainActivity.class.getName(), nextScreen(unlock));
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void wrongGesturesShowTriesLeftThenLogOut() {
        Activity unlock = lockedWith("1");
        TextView tip = (TextView) unlock.findViewById(R.id.tv_forget_tip);

        // Tries-left text after wrong attempts: four give 3, six give 1, and the seventh signs
        // out.
        for (int i = 0; i < 4; i++) {
            // Along the top row and down the right column, which differs from the saved gesture.
            draw(unlock, "12369");
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Whitespace is removed so spacing or line breaks in the tip do not matter.
        assertEquals("手势密码输入错误，您还有3次机会", tip.getText().toString().replaceAll("\\s", ""));
        assertNull(nextScreen(unlock));

        draw(unlock, "12369");
        draw(unlock, "12369");
        assertEquals("手势密码输入错误，您还有1次机会", tip.getText().toString().replaceAll("\\s", ""));
        assertNull(nextScreen(unlock));
        draw(unlock, "12369");
        assertEquals(Login.class.getName(), nextScreen(unlock));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // Signing out also resets the saved gesture to "-1" and ends the chat session.
        assertEquals("-1", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "s_psw"));
    }

    @Test
    public void enrolledFingerprintOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        // A device with a sensor, a secure lock screen and one enrolled finger.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        Activity unlock = lockedWith("2");
        // The fingerprint dialog is already showing when the screen opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在识别指纹...", ((TextView) dialog.findViewById(R.id.tipTextView)).getText().toString());

        // Fires the success callback; settling runs what the screen posts in response.
        sensor.authenticationSucceeds();
        Host.settle();

        assertEquals(MainActivity.class.getName(), nextScreen(unlock));
        assertFalse(dialog.isShowing());
    }

    /** A signed-in user whose lock settings left this lock ("1" gesture, "2" with fingerprint). */
    private static Activity lockedWith(String lock) {
        Host.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Signs user 1 in before the lock preferences are written and the screen starts.
        Host.signedIn("1", "13800000001", "0");
        PreferencesUtils.putString(app, "avatar", "http://app.example/img/avatar1.png");
        PreferencesUtils.putString(app, "s_psw", GESTURE);
        PreferencesUtils.putString(app, "shoushi_psw", lock);
        return Host.start(PswLoginActivity.class, new Intent(app, PswLoginActivity.class));
    }

    /** Draws a pattern on the pad with one finger, through the points as Drawl places them. */
    private static void draw(Activity unlock, String pattern) {
        FrameLayout frame = (FrameLayout) unlock.findViewById(R.id.framelayout);
        // The pad is the first child of the frame's first child.
        View pad = ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        // A zero width would put every point at the pad's corner, so this fails early instead.
        assertTrue("the pad is laid out", pad.getWidth() > 0);
        // Cells come from the shorter side so the 3x3 grid is square, with left and top centring
        // it. A 900x1200 pad gives cell 300, left 0, top 150.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - cell * 3) / 2;
        float top = (pad.getHeight() - cell * 3) / 2;
        // All events share one down time, with event times 50 ms apart.
        long down = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int k = 0; k < pattern.length(); k++) {
            // Digits 1 to 9 become 0 to 8 in row order: point % 3 is the column and point / 3 the
            // row. With the pad above, '5' (index 4) lands at x = 450, y = 600.
            int point = pattern.charAt(k) - '1';
            x = left + cell * (point % 3 + 0.5f);
            y = top + cell * (point / 3 + 0.5f);
            // The first point presses the finger down and later points move it.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + k * 50, action, x, y, 0));
        }
        // Lifts the finger at the last point, 50 ms after the last move.
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + pattern.length() * 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.settle();
    }

    private static String nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null when nothing was started; otherwise the class of the started screen, with its
        // intent removed from the queue.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}

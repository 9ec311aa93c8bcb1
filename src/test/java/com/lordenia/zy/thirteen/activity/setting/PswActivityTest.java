/*
 * Exercises the gesture lock and fingerprint switches of the password settings screen. The first
 * test turns the lock on by drawing a gesture twice on the lock screen started for a result. It
 * then changes the gesture by first drawing the old one, and turns the lock off. The preference
 * keys shoushi_psw and s_psw are read after each step. The second test fakes a fingerprint sensor
 * with a secure lock screen and shows that the switch refuses until a finger is enrolled.
 */
package com.lordenia.zy.thirteen.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.SettingActivityTest;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.ui.switchview.SwitchView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** 手势密码, from 设置: the gesture lock on, changed and off; fingerprint unlock on. */
@RunWith(RobolectricTestRunner.class)
public class PswActivityTest {

    @Test
    public void gestureLockIsSetChangedAndTurnedOff() {
        Activity psw = open();
        SwitchView lock = (SwitchView) psw.findViewById(R.id.switch_psw);
        // User 119 starts with the lock off, so the change row is hidden.
        assertFalse(lock.isOpened());
        assertEquals(View.GONE, psw.findViewById(R.id.lr_set_psw).getVisibility());

        // On: a new gesture, drawn twice.
        lock.performClick();
        // The switch starts the lock screen for a result; that screen is started by hand from the
        // captured intent, and an OK result is fed back to flip the switch.
        ShadowActivity.IntentForResult opened = shadowOf(psw).getNextStartedActivityForResult();
        Activity set = Host.start(GuestureLockActivity.class, opened.intent);
        assertTrue(Host.texts(set).contains("请设置密码"));
        // Drawn twice: the first drawing records the gesture and the second must match it; 14789
        // runs through points 1, 4, 7, 8 and 9.
        draw(set, "14789");
        assertTrue(Host.texts(set).contains("请再次输入密码"));
        draw(set, "14789");
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // No result data is needed; RESULT_OK alone turns the switch on and shows the change row.
        shadowOf(psw).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(lock.isOpened());
        assertEquals(View.VISIBLE, psw.findViewById(R.id.lr_set_psw).getVisibility());
        // shoushi_psw 1 marks the gesture lock as on, and s_psw holds the digits drawn.
        assertEquals("1", PreferencesUtils.getString(psw, "shoushi_psw"));
        assertEquals("14789", PreferencesUtils.getString(psw, "s_psw"));

        // Changed: the old gesture first (a wrong one is refused), then the new one twice.
        Host.tap(psw, R.id.lr_set_psw);
        Activity change = Host.follow(psw);
        assertTrue(Host.texts(change).contains("请输入原密码"));
        // 12369 differs from the saved 14789, so it is refused and the screen keeps asking for the
        // old gesture.
        draw(change, "12369");
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        draw(change, "14789");
        assertTrue(Host.texts(change).contains("请输入新密码"));
        // A four-point gesture, drawn twice, is accepted as the new one and replaces s_psw.
        draw(change, "3695");
        draw(change, "3695");
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3695", PreferencesUtils.getString(psw, "s_psw"));

        // Off.
        lock.performClick();
        // Turning the switch off asks for no gesture; once pending work runs, the flag is 0 and
        // the change row is hidden.
        Host.settle();
        assertFalse(lock.isOpened());
        assertEquals(View.GONE, psw.findViewById(R.id.lr_set_psw).getVisibility());
        assertEquals("0", PreferencesUtils.getString(psw, "shoushi_psw"));
    }

    @Test
    public void fingerprintUnlockNeedsAnEnrolledFinger() {
        Application app = RuntimeEnvironment.getApplication();
        // A device with a sensor and a secure lock screen, no finger enrolled yet.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // The shadow is kept so the test can change the enrolled count later on the same manager.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(0);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        MineFragmentTest.signIn("13810000119");
        // As the gesture lock leaves the settings once a gesture is saved.
        PreferencesUtils.putString(app, "shoushi_psw", "1");
        PreferencesUtils.putString(app, "s_psw", "14789");
        Activity psw = Host.start(PswActivity.class, new android.content.Intent(app, PswActivity.class));
        SwitchView finger = (SwitchView) psw.findViewById(R.id.switch_zhiwen);
        assertEquals(View.VISIBLE, psw.findViewById(R.id.lr_zhiwen).getVisibility());
        assertFalse(finger.isOpened());

        finger.performClick();
        Host.settle();
        // With no enrolled finger, the switch stays off and the flag stays 1.
        assertEquals("请在当前手机中设置指纹", ShadowToast.getTextOfLatestToast());
        assertFalse(finger.isOpened());
        assertEquals("1", PreferencesUtils.getString(psw, "shoushi_psw"));

        // One enrolled finger is enough; after that the same click turns the switch on and the
        // flag becomes 2.
        sensor.setDefaultFingerprints(1);
        finger.performClick();
        Host.settle();
        assertTrue(finger.isOpened());
        assertEquals("2", PreferencesUtils.getString(psw, "shoushi_psw"));
    }

    /** 设置 → 手势密码. */
    private static Activity open() {
        // Signs in as 119 and goes from 设置 to the password row; the asserts confirm the right
        // screen opened.
        Activity setting = SettingActivityTest.open(MineFragmentTest.signIn("13810000119"));
        Host.tap(setting, R.id.lr_psw);
        Activity psw = Host.follow(setting);
        assertTrue(psw instanceof PswActivity);
        assertTrue(Host.texts(psw).contains("手势密码"));
        return psw;
    }

    /** Draws a pattern on the pad with one finger, through the points as Drawl places them. */
    private static void draw(Activity screen, String pattern) {
        // The pad is the first child of the first child of the frame, so this path depends on the
        // lock screen's layout.
        FrameLayout frame = (FrameLayout) screen.findViewById(R.id.framelayout);
        View pad = ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        // Touch coordinates need a laid-out pad, so a zero width fails here with a clear message.
        assertTrue("the pad is laid out", pad.getWidth() > 0);
        // The 3x3 grid uses the shorter side and is centred. On a 900 by 1200 pad each cell is
        // 300, left is 0 and top is 150.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - cell * 3) / 2;
        float top = (pad.getHeight() - cell * 3) / 2;
        long down = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int k = 0; k < pattern.length(); k++) {
            // Digits 1 to 9 map to indices 0 to 8, row by row. For 6 the index is 5, giving column
            // 5%3=2 and row 5/3=1, so the touch lands at the centre of the right cell of the
            // middle row.
            int point = pattern.charAt(k) - '1';
            x = left + cell * (point % 3 + 0.5f);
            y = top + cell * (point / 3 + 0.5f);
            // The first point presses down and the others move, 50 ms apart with the same down
            // time, so they form one gesture.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + k * 50, action, x, y, 0));
        }
        // Up comes at the last point, one step after the last move; it ends the gesture so the
        // screen can check it.
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + pattern.length() * 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs pending work so the screen has reacted to the gesture before the caller reads texts
        // or toasts.
        Host.settle();
    }
}

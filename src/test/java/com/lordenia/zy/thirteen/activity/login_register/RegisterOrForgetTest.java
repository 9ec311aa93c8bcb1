/*
 * Drives the phone registration screen under Robolectric. Before each test it starts at Login,
 * taps its register link and follows the intent that starts. Each test then fills the three fields
 * through next and taps the next button. Accepted input must start PerfectInfo with the phone and
 * password as extras. Refused input must show a toast and start nothing.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register by phone, the first step, as Login's 注册 opens it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterOrForgetTest {

    /**
     * Set again by openFromLogin before every test, so no test sees a screen another test has
     * already used.
     */
    private Activity register;

    /**
     * Reaches the register screen the way a user does, and fails at once if the link opened some
     * other activity.
     */
    @Before
    public void openFromLogin() {
        // Called before any activity starts, only for its side effect; the return value is dropped
        // here.
        Host.backend();
        Activity login = Host.start(Login.class, new Intent());
        Host.tap(login, R.id.tv_register);
        register = Host.follow(login);
        assertEquals(RegisterOrForget.class, register.getClass());
    }

    @Test
    public void newPhoneGoesOnToPerfectInfo() {
        // The number is accepted as new and the two passwords are equal, so every check passes and
        // PerfectInfo gets both values.
        next("13900000081", "abc123", "abc123");
        Intent perfect = shadowOf(register).getNextStartedActivity();
        assertEquals(PerfectInfo.class.getName(), perfect.getComponent().getClassName());
        assertEquals("13900000081", perfect.getStringExtra("phone"));
        assertEquals("abc123", perfect.getStringExtra("pwd"));
    }

    @Test
    public void usedPhoneOrMismatchedPasswordsAreRefused() {
        // 13800000001 is the account other tests here sign in with, so it counts as already
        // registered.
        next("13800000001", "abc123", "abc123");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // Null shows the refusal started nothing; getNextStartedActivity also takes the intent off
        // the queue, so the next check starts from an empty queue.
        assertNull(shadowOf(register).getNextStartedActivity());

        // A different new number, so only the unequal second password can cause this refusal.
        next("13900000082", "abc123", "abc124");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    private void next(String phone, String pwd, String pwd2) {
        ((EditText) register.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.edt_pwd)).setText(pwd);
        ((EditText) register.findViewById(R.id.edt_pwd2)).setText(pwd2);
        // The callers read the toast and the started intent right after this tap, so those checks
        // rely on the tap's work being done when it returns.
        Host.tap(register, R.id.tv_next);
    }
}

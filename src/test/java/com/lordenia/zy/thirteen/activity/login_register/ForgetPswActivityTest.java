/*
 * Covers resetting a forgotten password on ForgetPswActivity, reached from Login_in. Both tests go
 * through reset, which fills phone and both password fields and taps send. The first test then
 * logs in with the new password on the same Login_in screen. It changes the shared user record and
 * puts the seeded password back in finally, since the second test asserts that seeded value.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password from Login_in's 忘记密码. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest {

    @Test
    public void resetPasswordThenLogInWithIt() {
        // The store's own record, so the new password can be checked after the reset and restored
        // in finally.
        JsonObject user = Host.backend().store.find("users", "cellphone", "13800000002");
        try {
            Activity loginIn = Host.start(Login_in.class, new Intent(RuntimeEnvironment.getApplication(), Login_in.class));
            loginIn.findViewById(R.id.tv_forget).performClick();
            // tv_forget starts ForgetPswActivity, which follow returns.
            Activity forget = Host.follow(loginIn);

            reset(forget, "13800000002", "abc12345", "abc12345");

            assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
            // On success the reset screen finishes itself, leaving Login_in underneath.
            assertTrue(forget.isFinishing());
            assertEquals("abc12345", user.get("password").getAsString());

            ((EditText) loginIn.findViewById(R.id.edt_user)).setText("13800000002");
            ((EditText) loginIn.findViewById(R.id.edt_pwd)).setText("abc12345");
            // Logs in on the original Login_in, which stays usable after the reset screen closes.
            loginIn.findViewById(R.id.tv_login).performClick();
            Host.settle();
            assertEquals(MainActivity.class.getName(), shadowOf(loginIn).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The stand-in lives for the whole test run: give the user its seeded password back.
            user.addProperty("password", "123456");
        }
    }

    @Test
    public void unknownPhoneOrUnmatchedPasswordsAreRefused() {
        Host.backend();
        Activity forget = Host.start(ForgetPswActivity.class, new Intent(RuntimeEnvironment.getApplication(), ForgetPswActivity.class));

        // An unregistered number is refused with a toast and the screen stays open.
        reset(forget, "13899999999", "abc12345", "abc12345");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());

        // A registered number whose two passwords differ is refused too; the stored password
        // remains the seeded one, so nothing was written.
        reset(forget, "13800000002", "abc12345", "abc54321");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", Host.backend().store.find("users", "cellphone", "13800000002").get("password").getAsString());
    }

    private static void reset(Activity forget, String phone, String password, String again) {
        ((EditText) forget.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) forget.findViewById(R.id.edt_pwd)).setText(password);
        ((EditText) forget.findViewById(R.id.edt_pwd2)).setText(again);
        // Settling lets the click's response run before the caller reads toasts or the store.
        forget.findViewById(R.id.tv_send).performClick();
        Host.settle();
    }
}

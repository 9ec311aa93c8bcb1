/*
 * Covers password login on Login_in, reached by tapping tv_login on Login. A right password starts
 * MainActivity and finishes Login_in. It saves the user id, phone, nickname and entered password
 * in preferences and signs the chat client in by phone. A wrong password shows a toast and starts
 * and saves nothing. A blank password shows a different toast.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Password login on Login_in, opened by Login's 登录. */
@RunWith(RobolectricTestRunner.class)
public class Login_inTest {

    @Test
    public void rightPasswordOpensMainWithTheUserSaved() {
        Activity loginIn = openFromLogin();

        logIn(loginIn, "13800000001", "123456");

        assertEquals(MainActivity.class.getName(), shadowOf(loginIn).getNextStartedActivity().getComponent().getClassName());
        // Login_in finishes so it is not left under MainActivity.
        assertTrue(loginIn.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("1", PreferencesUtils.getString(app, "user_id"));
        assertEquals("13800000001", PreferencesUtils.getString(app, "username"));
        assertEquals("阿杰", PreferencesUtils.getString(app, "nickname"));
        // The password is kept in preferences exactly as typed.
        assertEquals("123456", PreferencesUtils.getString(app, "user_psw"));
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() {
        Activity loginIn = openFromLogin();

        logIn(loginIn, "13800000001", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started, since getNextStartedActivity returns and removes
        // only started intents.
        assertNull(shadowOf(loginIn).getNextStartedActivity());
        // The unset user id preference reads back as an empty string.
        assertEquals("", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "user_id"));

        // The second attempt reuses the same screen, now with a blank password.
        logIn(loginIn, "13800000001", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(loginIn).getNextStartedActivity());
    }

    /**
     * Reaches Login_in the way a user does, through Login's tv_login, which follow returns.
     */
    private static Activity openFromLogin() {
        Host.backend();
        Activity login = Host.start(Login.class, new Intent(RuntimeEnvironment.getApplication(), Login.class));
        login.findViewById(R.id.tv_login).performClick();
        return Host.follow(login);
    }

    private static void logIn(Activity loginIn, String user, String password) {
        ((EditText) loginIn.findViewById(R.id.edt_user)).setText(user);
        ((EditText) loginIn.findViewById(R.id.edt_pwd)).setText(password);
        loginIn.findViewById(R.id.tv_login).performClick();
        // Settling lets the login response run before the caller checks toasts and preferences.
        Host.settle();
    }
}

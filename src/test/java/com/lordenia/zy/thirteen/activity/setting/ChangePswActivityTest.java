/*
 * Changes the login password of user 117 through the settings screens and checks the refusals in
 * order: too short, unequal new passwords, then a wrong old password, before a success. The stored
 * password is read after the refusals to show that none of them changed it. After the success the
 * user is signed out and sent to Login. The After method puts 123456 back, so the shared store
 * stays as seeded.
 */
package com.lordenia.zy.thirteen.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.SettingActivityTest;
import com.lordenia.zy.thirteen.activity.login_register.Login;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 修改密码, from 设置 → 手势密码 → 修改登录密码. */
@RunWith(RobolectricTestRunner.class)
public class ChangePswActivityTest {

    @After
    public void restorePassword() {
        Store store = Host.backend().store;
        synchronized (store) {
            // Runs even when the test fails, so a change that went through does not leave user 117
            // with abcdef for later tests.
            store.user("117").addProperty("password", "123456");
        }
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOneAndTwoEqualNewOnes() {
        Store store = Host.backend().store;
        Activity setting = SettingActivityTest.open(MineFragmentTest.signIn("13810000117"));
        Host.tap(setting, R.id.lr_psw);
        Activity psw = Host.follow(setting);
        Host.tap(psw, R.id.lr_change_psw);
        Activity change = Host.follow(psw);
        assertTrue(Host.texts(change).contains("修改密码"));

        // Three characters is below the 6 to 15 range; the old password is right, so only the
        // length check can refuse it.
        send(change, "123456", "abc", "abc");
        assertEquals("请设置6~15位密码", ShadowToast.getTextOfLatestToast());
        // The right length, but the two new passwords differ in their last letter.
        send(change, "123456", "abcdef", "abcdeg");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Two valid, equal new passwords with a wrong old one; the stored password must stay
        // 123456.
        send(change, "654321", "abcdef", "abcdef");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", store.user("117").get("password").getAsString());

        send(change, "123456", "abcdef", "abcdef");
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", store.user("117").get("password").getAsString());
        // Signed out, back at the login screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // An empty user_id in preferences is what signed out means in this check.
        assertEquals("", PreferencesUtils.getString(change, "user_id"));
        assertTrue(change.isFinishing());
    }

    /**
     * Fills the old, new and repeat fields, then taps send; each call overwrites whatever the last
     * call left in the fields.
     */
    private static void send(Activity change, String old, String first, String second) {
        ((EditText) change.findViewById(R.id.edt_old)).setText(old);
        ((EditText) change.findViewById(R.id.edt_new)).setText(first);
        ((EditText) change.findViewById(R.id.edt_new2)).setText(second);
        Host.tap(change, R.id.tv_send);
    }
}

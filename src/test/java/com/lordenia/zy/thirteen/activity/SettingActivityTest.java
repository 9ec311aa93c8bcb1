/*
 * Opens 设置 from the 我的 tab of a signed-in user and checks two actions. One clears the cache after
 * a 3000-byte file has been placed in it; the other logs out. Both tests sign in through
 * MineFragmentTest.signIn and reach the screen through open, which also checks that the screen is
 * SettingActivity.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.login_register.Login;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 设置, from the 我的 tab: clearing the cache, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        MainActivity main = MineFragmentTest.signIn("13810000119");
        // A picture the app keeps in its cache.
        File cached = new File(main.getCacheDir(), "image_manager_disk_cache/cached.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3000 zero bytes make the size shown non-zero, so it must end in KB or MB instead of
            // reading 0KB.
            out.write(new byte[3000]);
        }
        Activity setting = open(main);
        String size = Host.text(setting, R.id.tv_huancun);
        assertNotEquals("0KB", size);
        assertTrue(size, size.endsWith("KB") || size.endsWith("MB"));

        Host.tap(setting, R.id.lr_clear);
        // Clearing asks for confirmation; after 删除 the size reads 0KB and the file is gone.
        Host.click(ShadowDialog.getLatestDialog(), "删除");

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", Host.text(setting, R.id.tv_huancun));
        assertFalse(cached.exists());
    }

    @Test
    public void logOutGoesBackToLogin() {
        Activity setting = open(MineFragmentTest.signIn("13810000119"));

        Host.tap(setting, R.id.tv_out);
        Host.click(ShadowDialog.getLatestDialog(), "退出");

        // The Login start is read from the application's shadow rather than from setting's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // Logging out clears user_id in the preferences and signs the chat client out.
        assertEquals("", PreferencesUtils.getString(setting, "user_id"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    /** Taps 设置 on the 我的 tab; the settings screen. */
    public static Activity open(MainActivity main) {
        // showMine switches main to the 我的 tab and gives the view in which tv_setting is tapped.
        Host.tap(MineFragmentTest.showMine(main), R.id.tv_setting);
        Activity setting = Host.follow(main);
        assertTrue(setting instanceof SettingActivity);
        assertTrue(Host.texts(setting).contains("设置"));
        return setting;
    }
}

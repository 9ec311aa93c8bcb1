/*
 * Checks that the version shows on 设置 and on 关于, and that the update check, with the current
 * version stored, answers with the up-to-date toast.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 关于, from 设置: the version, and the check for a newer one. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    @Test
    public void aboutShowsTheVersionAndFindsNoNewerOne() throws Exception {
        // The version the splash screen keeps when the app starts.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "app_version",
                Utils.getVersionName(RuntimeEnvironment.getApplication()));
        // app_version is written before any screen starts, so the screens read it from their first
        // frame.
        Activity setting = SettingActivityTest.open(MineFragmentTest.signIn("13810000119"));
        // 设置 writes its label with a full-width colon and 关于 with an ASCII one, so the two
        // expected strings differ.
        assertEquals("版本号：1.0", ((TextView) setting.findViewById(R.id.tv_verson)).getText().toString());

        Host.tap(setting, R.id.lr_about);
        Activity about = Host.follow(setting);
        assertTrue(about instanceof AboutMeActivity);
        assertTrue(Host.texts(about).contains("关于"));
        assertEquals("版本号:1.0", ((TextView) about.findViewById(R.id.version1)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version2)).getText().toString());

        // ShadowToast records the last toast shown, and the tap has already settled, so its text
        // can be read straight away.
        Host.tap(about, R.id.tv_update);
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks how the verification screen shows the video and WeChat states it loads from the backend.
 * It also holds the helpers open and unverified that the other verification tests share. The test
 * seeds user 118 in the shared store before signing in, so the screen loads those values. The
 * After method then writes 0 to both fields again.
 */
package com.lordenia.zy.thirteen.activity.renzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 认证, the video and WeChat verification states of a signed-in woman. */
@RunWith(RobolectricTestRunner.class)
public class RenZhengActivityTest {

    @After
    public void restore() {
        unverified();
    }

    @Test
    public void statesAreShownAndKeptAndAStartedOneIsNotStartedAgain() {
        Store store = Host.backend().store;
        // Edits to the shared store are made under its lock, as every test here does.
        synchronized (store) {
            // Server code 1 for video and 3 for WeChat; the asserts below show these as 审核中 and
            // 认证成功.
            store.user("118").addProperty("renzheng", "1");
            store.user("118").addProperty("wx_renzheng", "3");
        }
        MineFragmentTest.signIn("13810000118");

        Activity renzheng = open();

        assertTrue(Host.texts(renzheng).contains("认证"));
        assertEquals("审核中", Host.text(renzheng, R.id.tv_video_zt));
        assertEquals("认证成功", Host.text(renzheng, R.id.tv_wx_zt));
        // The screen also saves local codes that differ from the server's: video 1 is kept as 0
        // and WeChat 3 as 1. The default of -1 makes a missing key fail.
        assertEquals(0, PreferencesUtils.getInt(renzheng, "renzheng", -1));
        assertEquals(1, PreferencesUtils.getInt(renzheng, "wx_renzheng", -1));
        // Once a verification is under way, each row only shows its state as a toast, so follow
        // returns null because nothing was started.
        renzheng.findViewById(R.id.lr_video).performClick();
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());
        renzheng.findViewById(R.id.lr_wx).performClick();
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.follow(renzheng));
    }

    /** 认证, as the flop tab's 前往认证 opens it. */
    static Activity open() {
        // An explicit intent built on the application context, with no extras.
        return Host.start(RenZhengActivity.class, new Intent(RuntimeEnvironment.getApplication(), RenZhengActivity.class));
    }

    /** 知夏 (118) as seeded: neither verification started. */
    static void unverified() {
        // Writes 0 to both fields rather than removing them, so the record keeps the seeded shape
        // that the screen reads.
        Store store = Host.backend().store;
        synchronized (store) {
            store.user("118").addProperty("renzheng", "0");
            store.user("118").addProperty("wx_renzheng", "0");
        }
    }
}

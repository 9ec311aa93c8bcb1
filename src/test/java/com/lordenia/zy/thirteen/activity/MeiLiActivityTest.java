/*
 * Shows the charm value saved at login. A fresh user gets glamorous 45 before signing in, and
 * MeiLiActivity then shows the label and that number.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;

import java.util.Arrays;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charm value the login saved, on MeiLiActivity, which the host starts (nothing in the app does). */
@RunWith(RobolectricTestRunner.class)
public class MeiLiActivityTest {

    @Test
    public void showsTheCharmValueOfTheSignedInUser() {
        Store store = Host.backend().store;
        JsonObject user = LevelActivityTest.newUser(store, "小美", "1");
        // The value must be set before logIn, since the screen reads what the login saved rather
        // than the store.
        user.addProperty("glamorous", 45);
        LevelActivityTest.logIn(user);
        Activity meili = Host.start(MeiLiActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeiLiActivity.class));
        assertTrue(Host.texts(meili).containsAll(Arrays.asList("魅力值", "45")));
    }
}

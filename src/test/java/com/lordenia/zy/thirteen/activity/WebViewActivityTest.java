/*
 * Checks the user agreement reached from the registration form. The test starts PerfectInfo with
 * the phone and pwd extras it expects, and puts focus on the nickname field by hand. It taps the
 * protocol link and follows to the started WebViewActivity. It then checks the screen's title
 * text, the URL its WebView last loaded, and that the bundled asset at that URL holds the
 * agreement's title.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.login_register.PerfectInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user agreement, opened from the registration form. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void protocolLinkShowsTheAgreement() throws Exception {
        // Called only for its setup; the returned backend is not needed here.
        Host.backend();
        // As RegisterOrForget opens the form once the phone number is free.
        Activity form = Host.start(PerfectInfo.class, new Intent(RuntimeEnvironment.getApplication(), PerfectInfo.class)
                .putExtra("phone", "13800000009").putExtra("pwd", "123456"));
        // The app targets SDK 25, for which Android gives the first field focus when the window
        // opens; Robolectric's getCurrentFocus answers only what it is told.
        View nickname = form.findViewById(R.id.edt_user);
        nickname.requestFocus();
        // Both steps are needed: requestFocus moves focus in the view tree, and setCurrentFocus
        // makes the shadow report it from getCurrentFocus.
        shadowOf(form).setCurrentFocus(nickname);

        form.findViewById(R.id.tv_protocol).performClick();

        Activity page = Host.follow(form);
        assertTrue(page instanceof WebViewActivity);
        assertTrue(Host.texts(page).contains("用户协议"));
        // The shadow records the last URL passed to the WebView, so no page has to render.
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/xieyi.html", url);
        // Removing the asset prefix leaves xieyi.html, which is opened through the AssetManager;
        // try-with-resources closes the stream even when the assertion fails.
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("十三用户协议"));
        }
    }
}

/*
 * Walks the app's start as a user would and prints, for each screen reached, its class name and
 * visible texts. It asserts nothing, so a step fails only when a screen doesn't come up or a
 * lookup throws.
 */
package com.lordenia.zy.thirteen;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordenia.zy.thirteen.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start as Android does it, against the backend stand-in: the launcher opens
 * SplashActivity; on a first run the guide leads to Login; a registered user then signs in and
 * reaches MainActivity. Prints each screen that comes up and the text it shows.
 * Run: mvn -B -ntp test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Host.backend();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher intent gives SplashActivity the same action and category as a launch from
        // the home screen.
        Activity splash = show(Host.start(SplashActivity.class, launcher));
        // A second of splash, then the advert counts down from 3; then a first run shows the guide.
        Host.wait(Duration.ofSeconds(2));
        show(splash);
        Host.wait(Duration.ofSeconds(3));
        show(splash);
        // Moves the guide pager to page 1 and then page 2, as swipes would.
        for (int page = 0; page < 2; page++) {
            ((com.lordenia.zy.thirteen.ui.viewpager.UltraViewPager) splash.findViewById(R.id.pager))
                    .setCurrentItem(page + 1);
        }
        splash.findViewById(R.id.btnHome).performClick();
        Activity login = show(Host.follow(splash));
        login.findViewById(R.id.tv_login).performClick();
        Activity loginIn = show(Host.follow(login));
        ((EditText) loginIn.findViewById(R.id.edt_user)).setText("13800000001");
        ((EditText) loginIn.findViewById(R.id.edt_pwd)).setText("123456");
        loginIn.findViewById(R.id.tv_login).performClick();
        // Signing in goes through a server call, so the looper is settled before the next screen
        // is followed.
        Host.settle();
        show(Host.follow(loginIn));
    }

    /**
     * Returns the screen it was given, so a step can be printed and kept in one expression.
     */
    private static Activity show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + Host.texts(screen));
        return screen;
    }
}

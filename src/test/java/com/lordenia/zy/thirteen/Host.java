package com.lordenia.zy.thirteen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in tests, as Android does it: starts the screens the app asks for, runs the main
 * looper until the app's server calls have answered, and reads what a screen shows.
 */
public final class Host {

    private Host() {
    }

    /** The backend stand-in, started once per test run. */
    public static Backend backend() {
        return Backend.start();
    }

    /** Runs the main looper until no server call is running and nothing is left to do now. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        Dispatcher dispatcher = HttpClient.client.dispatcher();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app's server calls did not finish");
            }
            sleep(5);
        }
    }

    /** Lets time pass on the main looper (delayed posts run), settling server calls as they come. */
    public static void wait(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    /** Starts a screen as the launcher or another app would. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that the given one asked Android for last, or returns null if none. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(screen, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** A user the stand-in holds, signed in on this device as the app's login leaves it. */
    public static void signedIn(String userId, String username, String sex) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putBoolean(context, "first-time-use", false);
        PreferencesUtils.putString(context, "user_id", userId);
        PreferencesUtils.putString(context, "username", username);
        PreferencesUtils.putString(context, "user_psw", "123456");
        PreferencesUtils.putString(context, "sex", sex);
        PreferencesUtils.putString(context, "shoushi_psw", "0");
        com.hyphenate.chat.EMClient.getInstance().login(username, "im", new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}

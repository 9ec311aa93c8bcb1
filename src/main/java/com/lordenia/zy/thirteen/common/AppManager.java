/*
 * Keeps one process-wide list of live screens behind a lazily created singleton. Screens register
 * with addActivity; finishActivity closes one and finishAllActivity closes every registered screen
 * at once.
 */
package com.lordenia.zy.thirteen.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open screens, so that sign-in, sign-out and exit can close them all at once.
 */
public class AppManager {

    private static AppManager instance;
    /**
     * Only getAppManager is synchronized; the list itself has no locking of its own.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check stops a screen being added twice, which would leave a stale entry
        // after one remove.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /** Takes the activity off the stack and finishes it unless it is already finishing or gone. */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        // Skips screens already closing or destroyed; isDestroyed needs API level 17 or later.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Works on a copy and clears the stack first, so calls back into this class while screens
        // finish cannot change the list being looped over.
        List<Activity> all = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            // Only isFinishing is checked here, not isDestroyed as in finishActivity.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

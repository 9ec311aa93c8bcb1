/*
 * Robolectric's application for this app: it resets static state before each start and keeps
 * teardown from ending the JVM.
 */
package com.lordenia.zy.thirteen.common;

import java.lang.reflect.Field;

/**
 * The app as Robolectric hosts it: Robolectric takes a class named Test + the manifest's application
 * in the same package. Each test is a new start of the app, but in one JVM, so the app's statics are
 * cleared first, as a new process would have them. A device never calls onTerminate, but Robolectric
 * does after each test, and the app's onTerminate ends the process, which here is the test JVM; so
 * it is left out.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        try {
            // getuiHandler is a private static of AppContext, so it is cleared by reflection. If
            // the field is renamed, every test fails with IllegalStateException.
            Field handler = AppContext.class.getDeclaredField("getuiHandler");
            handler.setAccessible(true);
            handler.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        baseActivity = null;
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}

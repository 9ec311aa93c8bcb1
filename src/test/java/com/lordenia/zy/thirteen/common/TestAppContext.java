package com.lordenia.zy.thirteen.common;

/**
 * The app as Robolectric hosts it: Robolectric takes a class named Test + the manifest's application
 * in the same package. A device never calls onTerminate, but Robolectric does after each test, and
 * the app's onTerminate ends the process, which here is the test JVM; so it is left out.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onTerminate() {
    }
}

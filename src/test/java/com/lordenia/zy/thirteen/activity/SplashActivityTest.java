/*
 * Launches SplashActivity as the launcher would and follows its start-up path. That path covers
 * the version check against the store's app_version, the optional or forced update dialog and its
 * download, the advert with its countdown, the first-run guide, and the hand-off to Login, the
 * unlock screen or MainActivity. Tests change app_version and advert in the shared store, so
 * keepStore deep-copies both before each test and restoreStore puts the copies back afterwards.
 * Time is moved on with Host.wait. For the download, until drives the main looper repeatedly until
 * the download's outcome is seen there.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.login_register.Login;
import com.lordenia.zy.thirteen.activity.login_register.PswLoginActivity;
import com.lordenia.zy.thirteen.ui.viewpager.UltraViewPager;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.download.AppInnerDownLoder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher opens SplashActivity; the version check, the advert, the first-run guide and
 * the way on for a returning user.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The backend's shared store, taken from Host.backend() before each test.
     */
    private Store store;
    /**
     * Copies of app_version and advert taken before each test and put back after it.
     */
    private JsonObject savedVersion;
    private JsonObject savedAdvert;

    @Before
    public void keepStore() {
        store = Host.backend().store;
        synchronized (store) {
            // deepCopy keeps the saved copy apart from later in-place edits made by serverVersion.
            savedVersion = store.data.getAsJsonObject("app_version").deepCopy();
            savedAdvert = store.data.getAsJsonObject("advert").deepCopy();
        }
    }

    @After
    public void restoreStore() {
        synchronized (store) {
            // add replaces whatever the test left under each key, and it also restores advert
            // after a test has removed it.
            store.data.add("app_version", savedVersion);
            store.data.add("advert", savedAdvert);
        }
    }

    /** A newer version on the server offers the update; it downloads and goes to the installer. */
    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        // Version 1.1 with force 0 is an optional update; the url's file name is the name expected
        // under SD_FOLDER.
        serverVersion("1.1", 0, "http://app.update-server.example/apk/thirteen.apk");
        File apk = new File(AppInnerDownLoder.SD_FOLDER, "thirteen.apk");
        // The old file is deleted first, so the file checked later must have been written by this
        // download.
        apk.delete();
        // The download-manager package is registered before launch, because the update checks for
        // it before downloading.
        deviceHasDownloadManager();

        Activity splash = launch();

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("1.1", Host.text(update, R.id.tv_new_version));
        assertEquals("新增了约会筛选", Host.text(update, R.id.tv_new_des));
        assertTrue(shadowOf(update).isCancelable());
        // While the update dialog is showing, the advert is still hidden two seconds later.
        Host.wait(Duration.ofSeconds(2));
        assertEquals(View.GONE, splash.findViewById(R.id.iv_ad).getVisibility());

        // update_layout starts the download: the dialog closes and a ProgressDialog becomes the
        // latest dialog.
        update.getWindow().findViewById(R.id.update_layout).performClick();
        assertFalse(update.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Waits until an activity start is recorded, which is the installer intent.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // The downloaded file is opened as a zip, and its version.txt must hold 1.1.
        assertEquals("1.1", apkVersion(apk));
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer views the saved file with the package-archive MIME type.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An optional update declined with Back goes on to the advert, then the guide of a first run. */
    @Test
    public void declinedUpdateGoesOn() {
        serverVersion("1.1", 0, "http://app.update-server.example/apk/thirteen.apk");
        Activity splash = launch();
        // Back dismisses the optional update. Two seconds later the advert shows, and four seconds
        // after that the first-run guide pager shows.
        ShadowDialog.getLatestDialog().onBackPressed();
        Host.wait(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad).getVisibility());
        Host.wait(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pager).getVisibility());
    }

    /** A forced update can't be declined and a failed download says so; flag 2 skips the update. */
    @Test
    public void forcedUpdateStaysAndFlagTwoOpensTheApp() {
        // force 1 makes the dialog non-cancelable; the url points at a missing file, so the
        // download fails.
        serverVersion("1.1", 1, "http://app.update-server.example/missing/thirteen.apk");
        deviceHasDownloadManager();
        Activity splash = launch();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertFalse(shadowOf(update).isCancelable());
        update.onBackPressed();
        assertTrue(update.isShowing());

        update.getWindow().findViewById(R.id.update_layout).performClick();
        // The failure shows as a toast and no installer is started.
        until(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // force 2 skips the update: the latest dialog is not showing and the advert appears within
        // a second.
        serverVersion("1.1", 2, "http://app.update-server.example/apk/thirteen.apk");
        Activity next = launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Host.wait(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, next.findViewById(R.id.iv_ad).getVisibility());
    }

    /** The advert counts down; tapping it opens the app and the advert's page over it. */
    @Test
    public void advertCountsDownAndTapOpensItsPage() {
        Host.signedIn("1", "13800000001", "0");
        Activity splash = launch();
        View advert = splash.findViewById(R.id.iv_ad);
        // Polls every 100 ms, for at most 2000 ms, instead of waiting a fixed time for the advert.
        for (int ms = 0; advert.getVisibility() != View.VISIBLE && ms < 2000; ms += 100) {
            Host.wait(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, advert.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_ad).getVisibility());
        // The countdown starts at 3 s and shows 2 s one second later.
        assertEquals("跳过 3s", Host.text(splash, R.id.tv_ad));
        Host.wait(Duration.ofSeconds(1));
        assertEquals("跳过 2s", Host.text(splash, R.id.tv_ad));

        // The tap starts the advert's page and MainActivity; both starts are read back below.
        splash.findViewById(R.id.iv_ad).performClick();

        Activity page = Host.follow(splash);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("http://app.example/pages/advert.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        // Nothing further is started once the countdown would have run out, and splash finishes.
        Host.wait(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /** "跳过" goes on at once and stops the countdown; with no advert the app goes straight on. */
    @Test
    public void skipOrNoAdvertGoesStraightOn() {
        Host.signedIn("1", "13800000001", "0");
        Activity splash = launch();
        Host.wait(Duration.ofSeconds(1));
        // tv_ad is the skip button; MainActivity starts at once, and nothing more is started in
        // the next four seconds.
        splash.findViewById(R.id.tv_ad).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        Host.wait(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());

        synchronized (store) {
            // With the advert key removed, iv_ad stays gone and the app goes straight on to
            // MainActivity.
            store.data.remove("advert");
        }
        Activity noAdvert = launch();
        Host.wait(Duration.ofSeconds(1));
        assertEquals(View.GONE, noAdvert.findViewById(R.id.iv_ad).getVisibility());
        assertEquals(MainActivity.class.getName(), nextScreen(noAdvert));
    }

    /** On a first run the guide's last page leads to Login, and only the last page does. */
    @Test
    public void firstRunGuideLeadsToLogin() {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = launch();
        Host.wait(Duration.ofSeconds(4));
        UltraViewPager pager = (UltraViewPager) splash.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());

        // btnHome on the first page starts nothing and leaves first-time-use true; true is also
        // the default when the key is unset.
        splash.findViewById(R.id.btnHome).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(PreferencesUtils.getBoolean(app, "first-time-use", true));

        // The pager is moved one page at a time to index 2, the last page; only there does btnHome
        // lead on.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        splash.findViewById(R.id.btnHome).performClick();

        assertTrue(Host.follow(splash) instanceof Login);
        // Finishing the guide stores first-time-use as false and finishes splash.
        assertFalse(PreferencesUtils.getBoolean(app, "first-time-use", true));
        assertTrue(splash.isFinishing());
    }

    /** A signed-in user without a lock reaches MainActivity. */
    @Test
    public void returningUserReachesMain() {
        Host.signedIn("1", "13800000001", "0");
        Activity splash = launch();
        Host.wait(Duration.ofSeconds(4));

        assertTrue(Host.follow(splash) instanceof MainActivity);
        // splash finishes shortly after MainActivity starts, so the test waits 300 ms before
        // checking.
        Host.wait(Duration.ofMillis(300));
        assertTrue(splash.isFinishing());
    }

    /** With a gesture lock set the unlock screen comes first; a signed-out user gets Login. */
    @Test
    public void lockedUserUnlocksAndSignedOutUserLogsIn() {
        Context app = RuntimeEnvironment.getApplication();
        Host.signedIn("1", "13800000001", "0");
        // As the settings leave it once a gesture is saved (PswActivity, GuestureLockActivity).
        PreferencesUtils.putString(app, "shoushi_psw", "1");
        PreferencesUtils.putString(app, "s_psw", "14789");
        Activity splash = launch();
        Host.wait(Duration.ofSeconds(4));
        Activity unlock = Host.follow(splash);
        assertTrue(unlock instanceof PswLoginActivity);
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.framelayout).getVisibility());

        // Logging the chat client out makes the next launch go to Login instead.
        com.hyphenate.chat.EMClient.getInstance().logout(true, null);
        Activity again = launch();
        Host.wait(Duration.ofSeconds(4));
        assertEquals(Login.class.getName(), nextScreen(again));
    }

    private static Activity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER, the intent a launcher sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Host.start(SplashActivity.class, launcher);
    }

    /** The system's download manager, enabled as on a phone; the update checks it before downloading. */
    private static void deviceHasDownloadManager() {
        // Registers a PackageInfo for the download provider package with the shadow package
        // manager.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }

    private void serverVersion(String version, int force, String url) {
        synchronized (store) {
            // Edits the live app_version object in place; restoreStore puts back the copy saved
            // before the test.
            JsonObject v = store.data.getAsJsonObject("app_version");
            v.addProperty("version", version);
            v.addProperty("is_force_update", force);
            v.addProperty("update_info", "新增了约会筛选");
            v.addProperty("url", url);
        }
    }

    private static String nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Returns null when no start is recorded; each call consumes the next recorded start.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String apkVersion(File apk) {
        // Reads the version.txt entry as UTF-8; any failure, including a missing entry, becomes an
        // AssertionError.
        try (ZipFile zip = new ZipFile(apk)) {
            return new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the download thread's work has come back to it. */
    private static void until(BooleanSupplier done) {
        // Gives up after 20 seconds; between checks it idles the main looper and sleeps 10 ms to
        // give the download thread time.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

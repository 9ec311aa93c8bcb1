/*
 * Covers the 我的 tab after a real sign-in through Login_in: the counts and badge on the user's
 * page, the verification badge for each renzheng state, replacing the avatar by picking and
 * cropping, and the feedback link. The tests change the shared backend store, adding a thread and
 * follows for user 112 and changing that user's renzheng. After each test, an @After hook removes
 * those rows and resets renzheng, so later tests see the store as before. Activity results are fed
 * back with receiveResult in the order the app asks for them: the gallery pick, then the crop,
 * then the upload. signIn and showMine are public so other tests can reach the same screen.
 */
package com.lordenia.zy.thirteen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.activity.login_register.Login_in;
import com.lordenia.zy.thirteen.activity.renzheng.MediaRecorderActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import backend.Store;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab (我的) of MainActivity, as a signed-in user finds it. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** A thread and follows this test adds for 苏晚 (112), taken away again after each test. */
    private static final int THREAD = 11201;

    /**
     * Runs even when a test fails, so rows added with the fixed id never pile up across tests.
     */
    @After
    public void removeRowsAndRestore() {
        Store store = Host.backend().store;
        synchronized (store) {
            removeWhere(store.list("threads"), "wid", String.valueOf(THREAD));
            removeWhere(store.list("follows"), "user_id", "112");
            // Follows are removed from both sides: those made by 112 and those made to 112.
            removeWhere(store.list("follows"), "follow_id", "112");
            // renzheng "1" is the state the first test relies on for the 审核中 toast.
            store.user("112").addProperty("renzheng", "1");
        }
    }

    @Test
    public void myPageShowsCountsNumberAndVerificationBadge() {
        Store store = Host.backend().store;
        synchronized (store) {
            follow(store, "112", "111");
            follow(store, "112", "113");
            follow(store, "115", "112");
            JsonObject thread = new JsonObject();
            thread.addProperty("wid", THREAD);
            thread.addProperty("user_id", 112);
            thread.addProperty("content", "第一次发帖");
            thread.addProperty("tag", "日常");
            thread.addProperty("address", "北京市");
            thread.addProperty("created_at", 1500000000);
            thread.addProperty("is_top", 0);
            thread.add("images", new JsonArray());
            thread.add("likes", new JsonArray());
            store.list("threads").add(thread);
        }
        MainActivity main = signIn("13810000112");

        View mine = showMine(main);

        List<String> texts = Host.texts(mine);
        // The expected counts follow from the seeding above: two follows made by 112, one follow
        // to 112, and the single thread with id THREAD.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("苏晚", "觅爱号：13810000112", "关注 2", "粉丝 1", "发帖 1")));
        // 苏晚's video is under review: the badge says so and records nothing more.
        Host.tap(mine, R.id.iv_renzi);
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The toast path writes renzheng 0 to preferences, and -1 as the default shows that the
        // key was written.
        assertEquals(0, PreferencesUtils.getInt(main, "renzheng", -1));
    }

    @Test
    public void badgeOpensTheRecorderOnlyForAnUnverifiedWoman() {
        Store store = Host.backend().store;
        synchronized (store) {
            // Each renzheng value is set before signIn, because the page reads it from the server
            // at sign-in.
            store.user("112").addProperty("renzheng", "3");
        }
        View mine = showMine(signIn("13810000112"));
        Host.tap(mine, R.id.iv_renzi);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());

        synchronized (store) {
            store.user("112").addProperty("renzheng", "2");
        }
        // A phone with its storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = signIn("13810000112");
        mine = showMine(main);
        Host.tap(mine, R.id.iv_renzi);
        ShadowActivity.IntentForResult recorder = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaRecorderActivity.class.getName(), recorder.intent.getComponent().getClassName());
        assertEquals("十三，么么哒。", recorder.intent.getStringExtra("remind"));
        // The video sent, the page goes on: no other screen (such as a photo crop) opens.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().putExtra("rz_flag", "2"));
        Host.settle();
        // A result with rz_flag "2" must not go on to open another screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        mine = showMine(signIn("13810000111"));
        // User 111 gets the not-open toast for any state, while the other branches above are for
        // 112.
        Host.tap(mine, R.id.iv_renzi);
        assertEquals("此功能暂未开放!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarChosenFromTheGalleryIsUploadedAndShown() throws Exception {
        Store store = Host.backend().store;
        MainActivity main = signIn("13810000111");
        View mine = showMine(main);
        String before = store.user("111").get("avatar").getAsString();

        Host.tap(mine, R.id.user_head_avatar);
        Host.click(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The system crop writes the square picture where the app asked.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop intent carries an "output" Uri; the app reads the cropped picture from that
        // file when the result comes back.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra("output");
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            // A 60 by 60 bitmap compressed as JPEG at quality 90 fills the file that the result
            // handler uploads.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Host.settle();

        String avatar = store.user("111").get("avatar").getAsString();
        assertNotEquals(before, avatar);
        // The new avatar URL is both saved on the server user and cached in preferences.
        assertEquals(avatar, PreferencesUtils.getString(main, "avatar"));
        // The stand-in serves the uploaded JPEG at that address.
        try (Response response = HttpClient.client.newCall(new Request.Builder().url(avatar).build()).execute()) {
            byte[] picture = response.body().bytes();
            // The first two bytes are the JPEG start-of-image marker, so the server returns the
            // uploaded picture itself.
            assertEquals((byte) 0xFF, picture[0]);
            assertEquals((byte) 0xD8, picture[1]);
        }
    }

    @Test
    public void feedbackRowOpensTheFeedbackPage() {
        MainActivity main = signIn("13810000111");
        Host.tap(showMine(main), R.id.tv_advice);

        Activity page = Host.follow(main);
        assertTrue(page instanceof WebViewActivity);
        assertTrue(Host.texts(page).contains("意见反馈"));
        assertEquals("file:///android_asset/advice.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Signs the user in on Login_in as the app does (password 123456); the MainActivity it opens. */
    public static MainActivity signIn(String username) {
        // Calling Host.backend() here means each caller gets the backend ready before the login
        // screen opens.
        Host.backend();
        Activity login = Host.start(Login_in.class, new Intent(RuntimeEnvironment.getApplication(), Login_in.class));
        ((EditText) login.findViewById(R.id.edt_user)).setText(username);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Host.settle();
        // Host.follow starts the activity that the login click queued, which must be MainActivity.
        Activity main = Host.follow(login);
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** Taps the 我的 tab; the tab's page. */
    public static View showMine(MainActivity main) {
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every child of the tab group is cast to RadioButton, and the tab is matched by its
            // label rather than by position.
            if ("我的".equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        Host.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                // After the tab switch, the page is the view of the attached MineFragment,
                // whichever tab index holds it.
                return fragment.getView();
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    private static void follow(Store store, String userId, String followId) {
        JsonObject follow = new JsonObject();
        // Ids are stored as strings here, while the thread uses numbers; removeWhere compares with
        // getAsString, so both forms match.
        follow.addProperty("user_id", userId);
        follow.addProperty("follow_id", followId);
        store.list("follows").add(follow);
    }

    private static void removeWhere(JsonArray list, String field, String value) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            // The iterator's remove is used so rows can be dropped during the walk without
            // skipping any; a row without the field would throw.
            if (it.next().getAsJsonObject().get(field).getAsString().equals(value)) {
                it.remove();
            }
        }
    }
}

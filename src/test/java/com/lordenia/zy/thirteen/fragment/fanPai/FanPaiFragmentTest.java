package com.lordenia.zy.thirteen.fragment.fanPai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.activity.renzheng.RenZhengActivity;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.db.HuanXDBManager;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import okhttp3.Dispatcher;

/** The flop tab a woman gets on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FanPaiFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The first visit shows the guide; a card swiped left is a pass, one swiped right a like. */
    @Test
    public void swipeLikeAndPass() {
        Store store = fresh("84");
        MainActivity main = openFlopTab("84", "13800000084");
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        String guide = "右滑喜欢, 左滑跳过\n也可以点击下方的按钮";
        assertTrue(Host.texts(main).contains(guide));
        // The other tabs' first-visit guides may lie over it.
        for (int i = decor.getChildCount() - 1; Host.texts(main).contains(guide); i--) {
            tapAway(decor.getChildAt(i));
        }
        assertEquals("1", PreferencesUtils.getString(app, "first_flop"));

        String first = topCard(main);
        // Let go short of a third of the width: the card springs back, nothing is sent.
        swipe(main, -60);
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.cards);
        assertEquals(first, topCard(main));
        assertEquals(0f, cards.getChildAt(cards.getChildCount() - 1).getTranslationX(), 0.5f);
        assertEquals(0, flopsOf(store, "84"));
        swipe(main, -200);
        assertEquals(2, flopOf(store, "84", first).get("flop_type").getAsInt());
        String second = topCard(main);
        assertNotEquals(first, second);
        swipe(main, 200);
        assertEquals(1, flopOf(store, "84", second).get("flop_type").getAsInt());
        assertNotEquals(second, topCard(main));
    }

    /** Liking a man who liked her first makes them friends, on the server and in both friend lists. */
    @Test
    public void mutualLikeSendsFriendRequest() throws Exception {
        Store store = fresh("84");
        // She has passed on every man but 小林, who liked her (data.json).
        synchronized (store) {
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if ("0".equals(user.get("sex").getAsString()) && user.get("user_id").getAsInt() != 83) {
                    JsonObject pass = new JsonObject();
                    pass.addProperty("user_id", 84);
                    pass.add("flop_userid", user.get("user_id"));
                    pass.addProperty("flop_type", 2);
                    store.list("flops").add(pass);
                }
            }
        }
        PreferencesUtils.putString(app, "first_flop", "1");
        MainActivity main = openFlopTab("84", "13800000084");
        assertEquals("小林", topCard(main));
        Host.tap(main.findViewById(R.id.lr_fanpai_bar).findViewById(R.id.right));
        Host.wait(Duration.ofMillis(500));
        untilTrue(() -> HuanXHelper.getInstance().getContactList().containsKey("13800000083"));

        assertEquals(1, flopOf(store, "84", "小林").get("flop_type").getAsInt());
        assertTrue(friends(store, 84, 83));
        // He finds her among his friends when he signs in on this device.
        signIn("83", "13800000083", "0");
        assertTrue(HuanXHelper.getInstance().getContactList().containsKey("13800000084"));
    }

    /** A tap on the top card opens his page; 喜欢 there turns the card as a like. */
    @Test
    public void likeOnTheTopCardsProfile() {
        Store store = fresh("84");
        Host.guidesSeen();
        MainActivity main = openFlopTab("84", "13800000084");
        String man = topCard(main);
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.cards);
        Host.touch(cards.getChildAt(cards.getChildCount() - 1));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, opened.requestCode);
        ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class, opened.intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, MainActivity.class));
        UserProfileActivity profile = controller.setup().get();
        Host.settle();
        assertTrue(Host.texts(profile).contains(man));
        Host.tap(profile, R.id.profile_like);
        shadowOf(main).receiveResult(opened.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        Host.wait(Duration.ofMillis(500));
        assertNotEquals(man, topCard(main));
        assertEquals(1, flopOf(store, "84", man).get("flop_type").getAsInt());
    }

    /** A pass is taken back only by a verified woman, and then counts no more; others are told to verify first. */
    @Test
    public void undoAPassOnlyWhenVerified() {
        Store store = fresh("85");
        // Three men are left for her, and today's flops end with the third.
        List<String> left = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if ("0".equals(user.get("sex").getAsString()) && left.size() < 3) {
                    left.add(user.get("nickname").getAsString());
                } else if ("0".equals(user.get("sex").getAsString())) {
                    JsonObject pass = new JsonObject();
                    pass.addProperty("user_id", 85);
                    pass.add("flop_userid", user.get("user_id"));
                    pass.addProperty("flop_type", 2);
                    store.list("flops").add(pass);
                }
            }
        }
        flopsToday(store, "85", limit(store, "verified") - 3);
        PreferencesUtils.putString(app, "first_flop", "1");
        MainActivity main = openFlopTab("85", "13800000085");
        View bar = main.findViewById(R.id.lr_fanpai_bar);
        String passed = topCard(main);
        Host.tap(bar.findViewById(R.id.left));
        Host.wait(Duration.ofMillis(500));
        assertNotEquals(passed, topCard(main));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iback).getVisibility());
        Host.tap(bar.findViewById(R.id.iback));
        assertEquals(passed, topCard(main));
        // Only the last pass, and only once.
        Host.tap(bar.findViewById(R.id.iback));
        assertEquals(passed, topCard(main));
        // Passed again, it counts once: after the second man the third is still shown.
        Host.tap(bar.findViewById(R.id.left));
        Host.wait(Duration.ofMillis(500));
        String second = topCard(main);
        Host.tap(bar.findViewById(R.id.left));
        Host.wait(Duration.ofMillis(500));
        left.remove(passed);
        left.remove(second);
        assertEquals(left.get(0), topCard(main));

        fresh("84");
        main = openFlopTab("84", "13800000084");
        bar = main.findViewById(R.id.lr_fanpai_bar);
        passed = topCard(main);
        Host.tap(bar.findViewById(R.id.left));
        Host.wait(Duration.ofMillis(500));
        String next = topCard(main);
        assertEquals(View.GONE, bar.findViewById(R.id.iback).getVisibility());
        Host.tap(bar.findViewById(R.id.iback2));
        assertEquals("女生认证通过后才可以撤回哦", ShadowToast.getTextOfLatestToast());
        assertEquals(next, topCard(main));
    }

    /** She comes back to the main screen, asks for new cards and leaves at once: the answers find no page and are let go. */
    @Test
    public void leavingWhileTheTabsFetchIsNoCrash() {
        fresh("84");
        Host.backend();
        signIn("84", "13800000084", "1");
        Host.guidesSeen();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        final View cards = main.get().findViewById(R.id.cards);
        untilTrue(() -> ((ViewGroup) cards).getChildCount() > 0);
        Host.settle();
        main.pause().stop().restart().start().resume();
        main.get().findViewById(R.id.iv_plus).performClick();
        Dispatcher calls = HttpClient.client.dispatcher();
        untilTrue(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0, false);
        main.pause().stop().destroy();
        Host.settle();
    }

    /** At the day's limit an unverified woman is sent to verify, a verified one to the service chat. */
    @Test
    public void dailyLimitLeadsToVerificationOrService() {
        Store store = fresh("84");
        PreferencesUtils.putString(app, "first_flop", "1");
        flopsToday(store, "84", limit(store, "unverified"));
        MainActivity main = openFlopTab("84", "13800000084");
        assertTrue(Host.texts(main).contains("今日翻牌次数已用完"));
        assertTrue(Host.texts(main).contains("通过认证获得更多翻牌次数"));
        assertEquals("前往认证", ((TextView) main.findViewById(R.id.tv_nodata_btn)).getText().toString());
        Host.tap(main.findViewById(R.id.tv_nodata_btn));
        Activity renzheng = Host.follow(main);
        assertEquals(RenZhengActivity.class, renzheng.getClass());
        assertTrue(Host.texts(renzheng).contains("未认证"));

        // Verified: one flop left today; the next one is refused.
        fresh("85");
        flopsToday(store, "85", limit(store, "verified") - 1);
        main = openFlopTab("85", "13800000085");
        View bar = main.findViewById(R.id.lr_fanpai_bar);
        Host.tap(bar.findViewById(R.id.left));
        Host.wait(Duration.ofMillis(500));
        Host.tap(bar.findViewById(R.id.left));
        Host.wait(Duration.ofMillis(500));
        assertEquals("今日翻牌次数已用完", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(main).contains("您的翻牌次数已用完"));
        assertEquals(View.GONE, main.findViewById(R.id.cards).getVisibility());
        Host.tap(main.findViewById(R.id.tv_nodata_btn));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("shisan-kefu", chat.getStringExtra("userId"));
    }

    /** The user signs in and taps the flop tab; its first cards have come. */
    private MainActivity openFlopTab(String userId, String username) {
        Host.backend();
        signIn(userId, username, "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("翻牌".equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) {
                Host.tap(tabs.getChildAt(i));
            }
        }
        final View cards = main.findViewById(R.id.cards);
        final View nodata = main.findViewById(R.id.lr_nodata);
        untilTrue(() -> ((ViewGroup) cards).getChildCount() > 0 || nodata.getVisibility() == View.VISIBLE);
        return main;
    }

    /** Her flops, friends and today's count from earlier tests of this run are gone. */
    private static Store fresh(String userId) {
        Store store = Host.backend().store;
        synchronized (store) {
            for (Iterator<JsonElement> it = store.list("flops").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                    it.remove();
                }
            }
            for (Iterator<JsonElement> it = store.list("friends").iterator(); it.hasNext(); ) {
                JsonObject pair = it.next().getAsJsonObject();
                if (pair.get("user_id").getAsString().equals(userId) || pair.get("user_id2").getAsString().equals(userId)) {
                    it.remove();
                }
            }
            store.user(userId).addProperty("flop_count", 0);
        }
        return store;
    }

    private static void flopsToday(Store store, String userId, int count) {
        synchronized (store) {
            store.user(userId).addProperty("flop_day", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            store.user(userId).addProperty("flop_count", count);
        }
    }

    private static int limit(Store store, String kind) {
        return store.data.getAsJsonObject("flop_limits").get(kind).getAsInt();
    }

    /** Her stored flop of the man with this nickname. */
    private static JsonObject flopOf(Store store, String userId, String nickname) {
        String manId = store.find("users", "nickname", nickname).get("user_id").getAsString();
        for (JsonElement e : store.list("flops")) {
            JsonObject flop = e.getAsJsonObject();
            if (flop.get("user_id").getAsString().equals(userId) && flop.get("flop_userid").getAsString().equals(manId)) {
                return flop;
            }
        }
        throw new AssertionError("no flop of " + nickname);
    }

    private static int flopsOf(Store store, String userId) {
        int count = 0;
        for (JsonElement e : store.list("flops")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                count++;
            }
        }
        return count;
    }

    private static boolean friends(Store store, int a, int b) {
        for (JsonElement e : store.list("friends")) {
            int one = e.getAsJsonObject().get("user_id").getAsInt();
            int two = e.getAsJsonObject().get("user_id2").getAsInt();
            if ((one == a && two == b) || (one == b && two == a)) {
                return true;
            }
        }
        return false;
    }

    /** As the app's login leaves it: the chat database of the previous user closed, then the user signed in. */
    private static void signIn(String userId, String username, String sex) {
        HuanXDBManager.getInstance().closeDB();
        HuanXHelper.getInstance().setCurrentUserName(username);
        Host.signedIn(userId, username, sex);
    }

    /** The name on the card on top. */
    private static String topCard(Activity main) {
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.cards);
        assertTrue(cards.getChildCount() > 0);
        return ((TextView) cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.name)).getText().toString();
    }

    /** A finger drags the top card dx pixels sideways and lets go; the card flies out or comes back. */
    private static void swipe(Activity main, float dx) {
        View cards = main.findViewById(R.id.cards);
        long down = SystemClock.uptimeMillis();
        float x = cards.getWidth() / 2f;
        float y = 60;
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, x + dx, y, 0));
        Host.wait(Duration.ofMillis(500));
    }

    /** A tap on the guide's dimmed overlay closes it. */
    private static void tapAway(View overlay) {
        long down = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Host.settle();
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds: the cards are made on the tab's worker thread. */
    private static void untilTrue(Condition condition) {
        untilTrue(condition, true);
    }

    private static void untilTrue(Condition condition, boolean settle) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(20);
                if (settle) {
                    Host.settle();
                }
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Robolectric tests of the VIP plan screen, along with helpers other tests here call. newUser
 * copies a stored user into a fresh one, logIn signs it in through Login_in, and choosePlan opens
 * the pay popup for a named plan. One test leaves the Alipay task unpaid and checks that the order
 * stays unpaid and the user unchanged. Another marks the next task paid and reports the payment to
 * the backend, then checks the new group, coins and deadline and that the held plan is not sold
 * again. Payments answer from another thread, so awaitOrder and awaitToast poll with short sleeps
 * for up to ten seconds.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.login_register.Login_in;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import backend.Backend;
import backend.Store;
import backend.Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A man buys a VIP plan ("会员入会"), opened as MineFragment's 会员 row opens it. */
@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Test
    public void anUnpaidOrderLeavesTheUserWithoutVip() throws InterruptedException {
        Store store = Host.backend().store;
        JsonObject user = newUserLoggedIn(store, "阿明", "0");
        Activity level = Host.start(LevelActivity.class, new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class));
        assertTrue(Host.texts(level).contains("升级会员"));

        PopupWindow pay = choosePlan(level, "高贵会员");
        // The 高贵会员 plan's price shows in the popup as ￥198.0.
        assertEquals("￥198.0", ((TextView) pay.getContentView().findViewById(R.id.tv_money)).getText().toString());
        // With no PayTask.setNextResultPaid beforehand, this payment ends in 支付失败.
        pay.getContentView().findViewById(R.id.lr_ali).performClick();
        awaitToast("支付失败");

        JsonObject order = lastOrder(store, user);
        assertEquals("unpaid", order.get("status").getAsString());
        // The order is stored with sort_id 3 for this plan though unpaid, while the user's groupid
        // 1 and zero coins are unchanged.
        assertEquals(3, order.get("sort_id").getAsInt());
        assertEquals("1", user.get("groupid").getAsString());
        assertEquals(0, user.get("jiecao_coin").getAsInt());
        assertTrue(Host.texts(level).contains("升级会员"));
    }

    @Test
    public void aPaymentTheTestMakesGivesTheVipAndItsCoins() throws InterruptedException {
        Backend backend = Host.backend();
        JsonObject user = newUserLoggedIn(backend.store, "阿亮", "0");
        Activity level = Host.start(LevelActivity.class, new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class));

        PopupWindow pay = choosePlan(level, "高贵会员");
        // setNextResultPaid must come before the tap that starts the Alipay task, so that the task
        // answers as paid.
        PayTask.setNextResultPaid();
        pay.getContentView().findViewById(R.id.lr_ali).performClick();
        // Alipay tells the server of the payment once the order is stored (the app's answer waits on the main looper).
        Wallet.paid(backend, awaitOrder(backend.store, user, 1).get("order_id").getAsString());
        awaitToast("恭喜，充值成功！");
        Host.settle();

        // The expected deadline is today plus twelve months in yyyy-MM-dd, the form the screen
        // shows, so the check assumes the payment and this line fall on the same day.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 12);
        String deadline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(end.getTime());
        assertTrue(Host.texts(level).contains("您当前为高贵会员"));
        assertTrue(Host.texts(level).contains("有效期至：" + deadline));
        // Paying for plan 3 sets groupid to 3 and takes coins from the new user's 0 to 200.
        assertEquals("3", user.get("groupid").getAsString());
        assertEquals(200, user.get("jiecao_coin").getAsInt());

        // The plan held now is not sold again.
        level.findViewById(R.id.lr_bottom).performClick();
        assertEquals("您已拥有此会员的相关权益，无需再升级了", ShadowToast.getTextOfLatestToast());
    }

    /** Turns the plan pager to the named plan by tapping its page, as the user does, and taps the buy bar. */
    static PopupWindow choosePlan(Activity level, String plan) {
        // Host.wait gives the pager 200 ms before its pages are read, and 500 ms after the tap so
        // it has turned to that page before the buy bar is tapped.
        Host.wait(Duration.ofMillis(200));
        // The pager's first child holds the plan pages, and the first page whose tv_title equals
        // the plan is clicked; if none matches, nothing is clicked and the buy bar acts on
        // whichever page is current.
        ViewGroup pages = (ViewGroup) ((ViewGroup) level.findViewById(R.id.ultra_viewpager)).getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (plan.equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString())) {
                page.performClick();
                break;
            }
        }
        Host.wait(Duration.ofMillis(500));
        level.findViewById(R.id.lr_bottom).performClick();
        Host.settle();
        // The pay popup is the latest popup the application showed, and the test fails here if it
        // is not showing.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        return pay;
    }

    /** A user the stand-in holds, new to this test (others change the seeded ones), signed in through the app's login. */
    static JsonObject newUserLoggedIn(Store store, String nickname, String sex) {
        JsonObject user = newUser(store, nickname, sex);
        logIn(user);
        return user;
    }

    /** A user the stand-in holds, new to this test: no VIP, no diamonds, no heart coins. */
    public static JsonObject newUser(Store store, String nickname, String sex) {
        synchronized (store) {
            // The user is a deepCopy of stored user 1, so edits leave user 1 untouched, and it
            // takes the next free user_id. Username and phone are 13600000000 plus the id (id 120
            // gives 13600000120), so each new user signs in with its own number, and the password
            // is the 123456 that logIn types.
            int id = store.nextId("users", "user_id");
            JsonObject user = store.user("1").deepCopy();
            user.addProperty("user_id", id);
            user.addProperty("username", String.valueOf(13600000000L + id));
            user.addProperty("cellphone", String.valueOf(13600000000L + id));
            user.addProperty("password", "123456");
            user.addProperty("nickname", nickname);
            user.addProperty("sex", sex);
            // groupid 1, zero diamonds and coins, and no vip_deadline give every new user the same
            // non-VIP start.
            user.addProperty("groupid", "1");
            user.addProperty("diamonds", 0);
            user.addProperty("jiecao_coin", 0);
            user.remove("vip_deadline");
            store.list("users").add(user);
            return user;
        }
    }

    /** Signs the user in on Login_in, as the app does; its prefs are then what the app's screens read. */
    public static void logIn(JsonObject user) {
        // Only the username and the fixed 123456 are typed, so the user's stored password must be
        // 123456; a finishing Login_in shows the login went through.
        Activity login = Host.start(Login_in.class, new Intent(RuntimeEnvironment.getApplication(), Login_in.class));
        ((EditText) login.findViewById(R.id.edt_user)).setText(user.get("username").getAsString());
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Host.settle();
        assertTrue(login.isFinishing());
    }

    /** The user's nth order, once the app's order call has stored it; the main looper is left alone meanwhile. */
    static JsonObject awaitOrder(Store store, JsonObject user, int nth) throws InterruptedException {
        // Polls every 20 ms for up to ten seconds, taking the lock only during each pass so the
        // app's server thread can add the order during the sleeps; after the time runs out the
        // test fails.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            synchronized (store) {
                int count = 0;
                for (JsonElement order : store.list("orders")) {
                    if (order.getAsJsonObject().get("user_id").getAsString().equals(user.get("user_id").getAsString())
                            && ++count == nth) {
                        return order.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no order was stored");
    }

    /**
     * Returns the user's last order in store order, or null when the user has none.
     */
    static JsonObject lastOrder(Store store, JsonObject user) {
        synchronized (store) {
            JsonObject last = null;
            for (JsonElement order : store.list("orders")) {
                if (order.getAsJsonObject().get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                    last = order.getAsJsonObject();
                }
            }
            return last;
        }
    }

    /** Payments answer on a thread of their own, through the main looper. */
    static void awaitToast(String text) throws InterruptedException {
        // Loops while the latest toast differs from text and ten seconds have not passed; each
        // pass sleeps 20 ms for the payment thread and runs the main looper for 100 ms so a posted
        // toast can show. If time runs out, the final assertEquals names the toast actually seen.
        for (long end = System.currentTimeMillis() + 10000;
                !text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            Host.wait(Duration.ofMillis(100));
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedVipScreenListensForPaymentsNoMore() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        // The screen reads the group from prefs, so groupid 1 is put there before it starts.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "groupid", "1");
        ActivityController<LevelActivity> level = Robolectric.buildActivity(LevelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class)).setup();
        Host.settle();
        // After pause, stop and destroy, no receiver may be left for com.send.pay.
        level.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.send.pay")).isEmpty());
    }
}

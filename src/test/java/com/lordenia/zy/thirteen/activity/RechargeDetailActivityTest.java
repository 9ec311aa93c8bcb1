/*
 * Seeds one user's diamond orders and heart-coin diary in the shared store, opens the recharge
 * screen, and follows its 明细 button from each tab. The diamond history must show the paid order
 * with its price and paid time, and must leave out the unpaid one. The coin history must show both
 * diary entries, newest first, and none of the orders. The seeding runs while holding the store's
 * monitor, before ChongActivity is started.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import java.util.Arrays;
import java.util.List;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diamond and heart-coin history, opened from the recharge screen's 明细 on either tab. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDetailActivityTest {

    @Test
    public void diamondRechargesAndHeartCoinChangesNewestFirst() {
        Store store = Host.backend().store;
        JsonObject user = LevelActivityTest.newUserLoggedIn(store, "阿龙", "0");
        // All four rows are appended inside one synchronized block on the store, as the other
        // tests do whenever they change store data.
        synchronized (store) {
            store.list("orders").add(order(user, "aldiamonds", 300, 30, 30, "paid", "2024-03-01 10:00:00"));
            // This unpaid order gets no paid_at; the assertFalse below checks that such an order
            // is not listed.
            store.list("orders").add(order(user, "wxdiamonds", 60, 0, 6, "unpaid", null));
            store.list("coin_diary").add(coins(user, "充值心动币", 33, "2024-03-02 09:00:00"));
            store.list("coin_diary").add(coins(user, "开通高贵会员赠送", 200, "2024-03-03 09:00:00"));
        }
        Activity chong = Host.start(ChongActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChongActivity.class));

        // txt_right1 is the 明细 button; on the first tab, which is selected by default, it opens
        // the diamond history.
        chong.findViewById(R.id.txt_right1).performClick();
        Activity diamonds = Host.follow(chong);
        List<String> texts = Host.texts(diamonds);
        // The label joins diamonds 300 and giveaway 30; the float price 30 is shown as ¥30.0.
        assertTrue(texts.containsAll(Arrays.asList("明细", "充值300钻石 送30钻石", "\u00a530.0", "2024-03-01 10:00:00")));
        assertFalse(texts.contains("充值60钻石"));

        ((TabLayout) chong.findViewById(R.id.sliding_chongtabs)).getTabAt(1).select();
        // settle lets the tab change take effect before the same button is clicked again, which
        // now opens the coin history.
        Host.settle();
        chong.findViewById(R.id.txt_right1).performClick();
        Activity coins = Host.follow(chong);
        texts = Host.texts(coins);
        assertTrue(texts.containsAll(Arrays.asList("开通高贵会员赠送", "+200心动币", "充值心动币", "+33心动币")));
        // Newest first: the entry with the later created_at (+200) must come before the earlier
        // one (+33).
        assertTrue(texts.indexOf("开通高贵会员赠送") < texts.indexOf("充值心动币"));
        // An index of -1 means no diamond order appears in the coin list.
        assertEquals(-1, texts.indexOf("充值300钻石 送30钻石"));
    }

    /** A diamond order as the stand-in keeps it. */
    private static JsonObject order(JsonObject user, String channel, int diamonds, int giveaway, float price, String status, String paidAt) {
        // order_id joins channel, user_id and diamonds, for example "aldiamonds" + id + "300", so
        // the two seeded orders get distinct ids.
        JsonObject order = new JsonObject();
        order.addProperty("order_id", channel + user.get("user_id").getAsString() + diamonds);
        order.add("user_id", user.get("user_id"));
        order.addProperty("channelType", channel);
        order.addProperty("price", price);
        order.addProperty("diamonds", diamonds);
        order.addProperty("giveaway", giveaway);
        order.addProperty("status", status);
        // With no time given, paid_at is left out entirely rather than stored as a JSON null.
        if (paidAt != null) {
            order.addProperty("paid_at", paidAt);
        }
        return order;
    }

    /** A change of heart coins as the stand-in keeps it. */
    private static JsonObject coins(JsonObject user, String event, int coin, String at) {
        // One coin_diary row: the owner, the event text, the amount of coins and the created_at
        // that decides the newest-first order.
        JsonObject entry = new JsonObject();
        entry.add("user_id", user.get("user_id"));
        entry.addProperty("event", event);
        entry.addProperty("coin", coin);
        entry.addProperty("created_at", at);
        return entry;
    }
}

/*
 * Robolectric tests that drive ChatActivity the way a user does. Each test starts the fake backend
 * through Host, signs a user in, and opens the chat with the userId and nick extras. It then taps
 * buttons found by their label text and checks the screen text, the backend Store or the chat
 * SDK's conversation. Host.settle runs after each tap so posted work finishes before any
 * assertion. Tests read the diamonds and list sizes before acting and assert on the difference, so
 * they hold whatever the store held at the start.
 */
package com.lordenia.zy.thirteen.activity.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.LevelActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.time.Duration;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The chat, gifts and diamonds in it, and a customer-service chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Starts ChatActivity through Host.start with the two extras the tests pass: userId, the
     * peer's chat name (a phone number here), and nick, the name shown at the top.
     */
    private static Activity chat(String userId, String nick) {
        return Host.start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", userId).putExtra("nick", nick));
    }

    @Test
    public void chatWithAUserAMessageEachWayAndNoEmptyMessage() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        Activity chat = chat("13800000002", "小雨");
        assertTrue(Host.texts(chat).contains("小雨"));
        send(chat, "你好，在吗");
        // A message of spaces only must send nothing; the size check below expects exactly one
        // message in the conversation.
        send(chat, "   ");
        assertTrue(Host.texts(chat).contains("我：你好，在吗"));
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("13800000002").getAllMessages().size());

        // Signing in as the peer on the same device switches the chat user, so the reply chat
        // shows the message under the sender's id instead of 我.
        Host.signedIn("2", "13800000002", "1");
        Activity reply = chat("13800000001", "阿杰");
        assertTrue(Host.texts(reply).contains("13800000001：你好，在吗"));
        send(reply, "在的😊");

        // Back as user 1, a new chat shows the reply labelled with the peer's id.
        Host.signedIn("1", "13800000001", "0");
        assertTrue(Host.texts(chat("13800000002", "小雨")).contains("13800000002：在的😊"));
    }

    @Test
    public void sendAGiftInChat() {
        Store store = Host.backend().store;
        Host.signedIn("1", "13800000001", "0");
        // Both values are read first so the checks are relative: with 100 diamonds, the rose
        // costing 10 must leave 90 and add one gifts_sent row.
        int diamonds = store.user("1").get("diamonds").getAsInt();
        int sentBefore = store.list("gifts_sent").size();
        // A chat left before its gifts have loaded takes no part in the next one's gift.
        ActivityController<ChatActivity> closed = Robolectric.buildActivity(ChatActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "13800000002").putExtra("nick", "小雨")).setup();
        // finish followed by the full pause, stop and destroy takes the first chat down while its
        // gift list may still be loading.
        closed.get().finish();
        closed.pause().stop().destroy();
        Activity chat = chat("13800000002", "小雨");
        click(chat, "礼物");
        assertTrue(Host.texts(chat).contains("我的钻石：" + diamonds));
        // Cell 0 of the gift grid is gift id 1, 玫瑰, priced at 10 diamonds, as the assertions below
        // check.
        pick(chat, R.id.grid_gift, 0, R.id.gifttt_item);
        chat.findViewById(R.id.btn_send_gift).performClick();
        Host.settle();

        assertTrue(Host.texts(chat).contains("我：[礼物]玫瑰"));
        assertTrue(Host.texts(chat).contains("我的钻石：" + (diamonds - 10)));
        assertEquals(diamonds - 10, store.user("1").get("diamonds").getAsInt());
        assertEquals(sentBefore + 1, store.list("gifts_sent").size());
        JsonObject sent = store.list("gifts_sent").get(sentBefore).getAsJsonObject();
        assertEquals(1, sent.get("send_user_id").getAsInt());
        assertEquals(2, sent.get("receive_user_id").getAsInt());
        assertEquals(1, sent.get("gifts_id").getAsInt());
        assertEquals(10, sent.get("diamonds").getAsInt());
    }

    @Test
    public void aGiftBeyondTheDiamondsIsNotSentAndOpensTheRecharge() {
        Store store = Host.backend().store;
        Host.signedIn("2", "13800000002", "1");
        // User 2's balance must be below the price of the gift at cell 3 (钻戒), so the send is
        // refused.
        int diamonds = store.user("2").get("diamonds").getAsInt();
        int sentBefore = store.list("gifts_sent").size();
        Activity chat = chat("13800000001", "阿杰");
        click(chat, "礼物");
        pick(chat, R.id.grid_gift, 3, R.id.gifttt_item);
        chat.findViewById(R.id.btn_send_gift).performClick();
        Host.settle();

        assertEquals("钻石不足，请先充值", ShadowToast.getTextOfLatestToast());
        // Instead of sending, the refusal shows the recharge panel lr_dimon_panel, and both the
        // store and the chat stay unchanged.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lr_dimon_panel).getVisibility());
        assertFalse(Host.texts(chat).contains("我：[礼物]钻戒"));
        assertEquals(sentBefore, store.list("gifts_sent").size());
        assertEquals(diamonds, store.user("2").get("diamonds").getAsInt());
    }

    @Test
    public void buyDiamondsInChatAnswersUnpaid() throws InterruptedException {
        Store store = Host.backend().store;
        Host.signedIn("1", "13800000001", "0");
        int diamonds = store.user("1").get("diamonds").getAsInt();
        Activity chat = chat("13800000002", "小雨");
        click(chat, "礼物");
        // btn_to_chong opens the recharge panel; cell 1 of its grid is the package priced ￥30,
        // which the order stores as sort_id 2.
        chat.findViewById(R.id.btn_to_chong).performClick();
        pick(chat, R.id.grid_dimon, 1, R.id.dimon_layout);
        chat.findViewById(R.id.btn_chong).performClick();
        Host.settle();

        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("￥30", ((TextView) pay.getContentView().findViewById(R.id.tv_money)).getText().toString());
        // Tapping lr_ali starts the payment; the test expects it to fail.
        pay.getContentView().findViewById(R.id.lr_ali).performClick();
        // The payment runs on a thread of its own and answers through the main looper.
        for (long end = System.currentTimeMillis() + 10000;
                !"支付失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            // Each round sleeps 20 ms and then runs Host.wait for 100 ms, for up to 10 s; if time
            // runs out, the assertion after the loop fails.
            Thread.sleep(20);
            Host.wait(Duration.ofMillis(100));
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The newest order is the last in the list; it must stay unpaid and leave the diamonds as
        // they were.
        JsonElement order = store.list("orders").get(store.list("orders").size() - 1);
        assertEquals("unpaid", order.getAsJsonObject().get("status").getAsString());
        assertEquals(2, order.getAsJsonObject().get("sort_id").getAsInt());
        assertEquals(diamonds, store.user("1").get("diamonds").getAsInt());
    }

    @Test
    public void customerServiceChatFromTheVipRecharge() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        // The VIP screen reads the membership the login saves.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "groupid", "1");
        Activity level = Host.start(LevelActivity.class, new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class));
        // iv_13 opens the customer-service chat; Host.follow returns the activity that this tap
        // started.
        level.findViewById(R.id.iv_13).performClick();
        Activity chat = Host.follow(level);
        assertTrue(Host.texts(chat).contains("十三男生官方客服号"));
        send(chat, "你好，我想咨询会员");
        assertTrue(Host.texts(chat).contains("我：你好，我想咨询会员"));
        // The message is checked in conversation support_m, the chat name this screen talks to.
        assertEquals("你好，我想咨询会员", EMClient.getInstance().chatManager().getConversation("support_m")
                .getLastMessage().getBody().getMessage());
    }

    private static void send(Activity chat, String text) {
        // A null text makes find return the first EditText in depth-first order, which is taken to
        // be the chat's input.
        find(chat.getWindow().getDecorView(), EditText.class, null).setText(text);
        click(chat, "发送");
    }

    private static void click(Activity chat, String label) {
        // If no Button has this exact label, find returns null and the click throws
        // NullPointerException, failing the test.
        find(chat.getWindow().getDecorView(), Button.class, label).performClick();
        Host.settle();
    }

    /** Taps cell index of a grid of the chat's panels, as the user does. */
    private static void pick(Activity chat, int grid, int index, int cell) {
        // The 100 ms wait gives the grid time to lay out its cells before they are read.
        Host.wait(Duration.ofMillis(100));
        GridView view = (GridView) chat.findViewById(grid);
        // getChildAt counts only laid-out rows, so the adapter position minus the first visible
        // one gives the child: with first visible 0, index 3 is child 3. The click goes to the
        // cell's inner view, not to the row itself.
        view.getChildAt(index - view.getFirstVisiblePosition()).findViewById(cell).performClick();
        Host.settle();
    }

    /**
     * Depth-first, pre-order search: it returns view when it is of the given type and, if text is
     * non-null, its text matches exactly; otherwise it tries each child in order and returns null
     * if none matches. Passing a text requires T to be a TextView subclass, as Button and EditText
     * are.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Opens MemberInfoActivity as signed-in user 81 looking at user 85's profile, taps accept, and
 * checks the outcome in three places: the backend store's friends list, the local contact database
 * and the chat conversation's newest message. The profile helper builds the screen's content extra
 * from the same store the backend answers from, so the screen shows exactly what the server holds.
 * The friends helper checks the pairing whichever column each user sits in. The assertions after
 * the click rely on the work it started being done once Host.settle returns.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.db.UserDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** A man answers a woman's super flop from his notices: her details, then 接受. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void acceptSuperFlopMakesFriendsAndSaysHello() {
        Store store = Host.backend().store;
        Host.signedIn("81", "13800000081", "0");
        // As the notice row opens it: her profile as v12/get-user-infos/85 answers it, and her id.
        MemberInfoActivity info = Host.start(MemberInfoActivity.class, new Intent(app, MemberInfoActivity.class)
                .putExtra("content", profile(store, "85"))
                .putExtra("girl_uid", "85"));
        // The label checks show the screen renders fields from the content extra: the username
        // line gets its prefix and the height gets a " cm" suffix.
        List<String> texts = Host.texts(info);
        assertTrue(texts.contains("详细资料"));
        assertTrue(texts.contains("佳佳"));
        assertTrue(texts.contains("用户名：13800000085"));
        assertTrue(texts.contains("168 cm"));
        assertTrue(texts.contains("接  受"));

        // tv_add is the button labelled 接  受 in the checks above.
        info.findViewById(R.id.tv_add).performClick();
        Host.settle();

        assertEquals("接受成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        assertTrue(friends(store, 81, 85));
        assertNotNull(new UserDao(app).getContact("13800000085"));
        // The conversation is keyed by the other user's phone-number username, not the numeric id,
        // and the greeting must be the newest message, so it is read from the end of the list.
        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation("13800000085").getAllMessages();
        assertEquals("你们已经成为好友，开始聊天吧", messages.get(messages.size() - 1).getBody().getMessage());
    }

    /** The user's profile in the server's answer: the stored user, less the password. */
    private static String profile(Store store, String userId) {
        // Copies under the store's lock, the same monitor the other helpers lock. The deep copy
        // lets the password be removed without touching the stored user.
        synchronized (store) {
            JsonObject user = store.user(userId).deepCopy();
            user.remove("password");
            // Backend.ok wraps the user in the server's answer envelope; the string form is what
            // the content extra carries.
            return Backend.ok(user).toString();
        }
    }

    private static boolean friends(Store store, int a, int b) {
        for (JsonElement e : store.list("friends")) {
            int one = e.getAsJsonObject().get("user_id").getAsInt();
            int two = e.getAsJsonObject().get("user_id2").getAsInt();
            // Friend rows are unordered pairs, so both orders are tried: a row with user_id 85 and
            // user_id2 81 still makes friends(store, 81, 85) true.
            if ((one == a && two == b) || (one == b && two == a)) {
                return true;
            }
        }
        return false;
    }
}

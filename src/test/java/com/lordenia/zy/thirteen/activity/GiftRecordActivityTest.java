/*
 * Robolectric tests of the gift record screen, driven by rows written straight into the backend
 * store. Each test creates fresh users with LevelActivityTest.newUser, adds gifts between them
 * with gift, signs one in through the app's login, starts GiftRecordActivity and reads the texts
 * of its received and sent pages. The first test checks that a received gift with is_returnable 3
 * is left out and that a user with no gifts sees the empty-page texts. The second checks that sent
 * gifts come ten to a page and that a drag to the end appends the rest.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.RecordReceiveFragment;
import com.lordenia.zy.thirteen.fragment.RecordSendFragment;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gifts received and sent ("礼物明细"), opened as MineFragment's 魅力 row opens it. */
@RunWith(RobolectricTestRunner.class)
public class GiftRecordActivityTest {

    @Test
    public void giftsReceivedAndSentLeaveOutARefusedOne() {
        Store store = Host.backend().store;
        JsonObject me = LevelActivityTest.newUser(store, "小玉", "1");
        JsonObject giver = LevelActivityTest.newUser(store, "阿杰", "0");
        JsonObject refused = LevelActivityTest.newUser(store, "阿辉", "0");
        JsonObject taker = LevelActivityTest.newUser(store, "阿成", "0");
        // Three gifts with distinct times: an ordinary one the user received, one received with
        // is_returnable 3 that the received page must leave out, and one the user sent, so each
        // row can be told apart by its time text.
        gift(store, giver, me, 1, 0, "2024-03-01 20:00:00");
        gift(store, refused, me, 2, 3, "2024-03-02 20:00:00");
        gift(store, me, taker, 3, 0, "2024-03-03 20:00:00");
        // The login goes through the app's Login_in screen, so the users and gifts must already be
        // in the store when it runs.
        LevelActivityTest.logIn(me);

        FragmentActivity record = Host.start(GiftRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), GiftRecordActivity.class));
        assertTrue(Host.texts(record).containsAll(Arrays.asList("礼物明细", "收到礼物", "赠送礼物")));
        // Each tab's fragment is read on its own, so a name on the sent page cannot satisfy an
        // assertion about the received page.
        List<String> received = Host.texts(ChongActivityTest.page(record, RecordReceiveFragment.class));
        assertTrue(received.containsAll(Arrays.asList("阿杰", "2024-03-01 20:00:00")));
        // 阿辉's gift carries is_returnable 3, so its absence shows the refused gift is filtered out
        // while 阿杰's ordinary gift stays.
        assertFalse(received.contains("阿辉"));
        List<String> sent = Host.texts(ChongActivityTest.page(record, RecordSendFragment.class));
        assertTrue(sent.containsAll(Arrays.asList("送给", "阿成", "2024-03-03 20:00:00")));

        // A newly made user has no gifts in either direction, so both pages must show their
        // empty-page texts.
        LevelActivityTest.logIn(LevelActivityTest.newUser(store, "小新", "1"));
        record = Host.start(GiftRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), GiftRecordActivity.class));
        assertTrue(Host.texts(ChongActivityTest.page(record, RecordReceiveFragment.class)).contains("还没有收到礼物哦"));
        assertTrue(Host.texts(ChongActivityTest.page(record, RecordSendFragment.class)).contains("还没有送出礼物哦"));
    }

    @Test
    public void aSecondPageOfSentGiftsComesOnScrolling() {
        Store store = Host.backend().store;
        JsonObject me = LevelActivityTest.newUser(store, "小梅", "1");
        JsonObject taker = LevelActivityTest.newUser(store, "阿成", "0");
        // Eleven gifts on days 1 to 11, with the day padded to two digits (day 1 gives 2024-04-01
        // 20:00:00), one more than the first page's ten rows, so exactly one row is left for the
        // second page.
        for (int day = 1; day <= 11; day++) {
            gift(store, me, taker, 1, 0, String.format("2024-04-%02d 20:00:00", day));
        }
        LevelActivityTest.logIn(me);
        FragmentActivity record = Host.start(GiftRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), GiftRecordActivity.class));
        ListView sent = ((PullToRefreshListView) ChongActivityTest.page(record, RecordSendFragment.class)
                .findViewById(R.id.gifts_send)).getRefreshableView();
        // The adapter is cast to HeaderViewListAdapter, and counting its wrapped adapter gives the
        // gift rows alone, without header or footer views.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) sent.getAdapter();
        assertEquals(10, rows.getWrappedAdapter().getCount());

        // A finger drags the list up until its end shows and lets go: the next page comes, with
        // the oldest gift.
        Host.dragToEnd(sent);
        assertEquals(11, rows.getWrappedAdapter().getCount());
        // The day-1 gift is the one missing from the first page, so its text appearing shows that
        // the second page was appended.
        assertTrue(Host.texts(sent).contains("2024-04-01 20:00:00"));
    }

    /** A gift as the stand-in keeps it once sent in a chat (is_returnable 3: refused and given back). */
    public static JsonObject gift(Store store, JsonObject from, JsonObject to, int giftId, int returnable, String at) {
        // The whole row is built under the store's lock, so the id from nextId and the add to
        // gifts_sent happen together and no other thread can take the same id in between.
        synchronized (store) {
            JsonObject gift = new JsonObject();
            gift.addProperty("id", store.nextId("gifts_sent", "id"));
            gift.add("send_user_id", from.get("user_id"));
            gift.add("receive_user_id", to.get("user_id"));
            gift.addProperty("gifts_id", giftId);
            // diamonds is copied from the price of the gifts row with this gifts_id, so giftId
            // must name a gift the store holds.
            gift.add("diamonds", store.find("gifts", "gifts_id", String.valueOf(giftId)).get("price"));
            gift.addProperty("is_returnable", returnable);
            gift.addProperty("created_at", at);
            // The row is appended to gifts_sent and also returned, so a caller can read its id.
            store.list("gifts_sent").add(gift);
            return gift;
        }
    }
}

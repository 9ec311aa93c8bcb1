/*
 * Checks the sign-up record screens: a man's list in DetailRecordActivity on its default tab and
 * on tab index 1, and a woman's list reached from 我的, which opens DetailWRecordActivity. Each test
 * finds a row by the text of its number and opens it with open, which clicks the list item and
 * follows the activity it starts. It then checks the detail's texts. The time helper formats epoch
 * seconds into the text the detail is expected to show.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.fragment.RecordDateWFragment;
import com.lordenia.zy.thirteen.fragment.RecordOwnFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** The sign-up records, a man's and a woman's, and the detail of one, with the partner's WeChat QR code once it succeeded. */
@RunWith(RobolectricTestRunner.class)
public class DetailRecordActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void recordsAndOneDetail() {
        Host.backend();
        Host.signedIn("71", "13800000071", "0");
        Activity records = Host.start(DetailRecordActivity.class, new Intent(app, DetailRecordActivity.class));
        assertTrue(Host.texts(records).contains("觅约记录"));
        // The records list is the first ListView found inside the pager.
        ListView list = Host.views(records.findViewById(R.id.pager), ListView.class).get(0);
        int position = -1;
        // The search skips the adapter's first and last positions, so only the rows between them
        // are read.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            List<String> row = Host.texts(list.getAdapter().getView(i, null, list));
            if (row.contains("D1002")) {
                position = i;
                // Passing the row's texts as the message shows what the row held if the check
                // fails.
                assertTrue(row.toString(), row.contains("成功"));
                assertTrue(row.contains("扣除20心动币"));
                assertTrue(row.contains("活泼"));
            }
        }
        Activity detail = open(records, list, position);
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.contains("详情"));
        assertTrue(texts.contains("D1002"));
        assertTrue(texts.contains("北京朝阳区"));
        assertTrue(texts.contains("妹子标签："));
        assertTrue(texts.contains("成功"));
        assertTrue(texts.contains("扣除20心动币"));
        // The QR image is shown for this record, which the list showed as 成功.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_weima).getVisibility());
    }

    /** A man's 专属 record opens with the time he signed up. */
    @Test
    public void exclusiveRecordOpens() {
        Host.backend();
        Host.signedIn("72", "13800000072", "0");
        // The index extra of 1 opens the records on their second tab, whose list belongs to
        // RecordOwnFragment.
        Activity records = Host.start(DetailRecordActivity.class, new Intent(app, DetailRecordActivity.class).putExtra("index", 1));
        ListView list = Host.find(Host.fragment(records, RecordOwnFragment.class).getView(), ListView.class);
        Activity detail = open(records, list, 1);
        assertTrue(Host.texts(detail).contains(time(1796850000)));
    }

    /** A woman reaches her records from 我的; her 觅约 record opens with the time she signed up. */
    @Test
    public void womansRecordFromMine() {
        Store store = Host.backend().store;
        // The store is locked while its list is changed, as the other tests do when touching store
        // lists.
        synchronized (store) {
            JsonObject signup = new JsonObject();
            // user_id matches the user who signs in below, so the record appears in her list.
            signup.addProperty("user_id", 112);
            signup.addProperty("number", "B2002");
            signup.addProperty("coin", 80);
            signup.addProperty("status", 10);
            signup.addProperty("created_at", 1796850000);
            store.list("boy_signups").add(signup);
        }
        Host.signedIn("112", "13810000112", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        // On a woman's 我的 page, the lr_date row starts the records screen; the next lines check
        // which activity that is.
        Host.tap(MineFragmentTest.showMine(main), R.id.lr_date);
        Activity records = Host.follow(main);
        assertTrue(records instanceof DetailWRecordActivity);
        ListView list = Host.find(Host.fragment(records, RecordDateWFragment.class).getView(), ListView.class);
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            if (Host.texts(list.getAdapter().getView(i, null, list)).contains("B2002")) {
                assertTrue(Host.texts(open(records, list, i)).contains(time(1796850000)));
                return;
            }
        }
        // Reached only when no row carries the number, so a missing record fails instead of
        // passing silently.
        throw new AssertionError("no record of B2002");
    }

    private static Activity open(Activity records, ListView list, int position) {
        // Clicks with no view and uses the position as the id; the detail activity is then taken
        // from what the records screen started.
        list.performItemClick(null, position, position);
        Host.settle();
        return Host.follow(records);
    }

    private static String time(long seconds) {
        // Seconds are multiplied by 1000 as a long, because Date takes milliseconds; the text uses
        // the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}

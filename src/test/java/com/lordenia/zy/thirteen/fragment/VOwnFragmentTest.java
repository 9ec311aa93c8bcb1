/*
 * Drives the exclusive-dates (专属) list of MainActivity under Robolectric against the backend that
 * Host supplies, and reads results both from the screen and from the backend's store. ownTab signs
 * user 71 in with a given groupid, opens the dates tab and selects its third sub-tab. list finds
 * the ListView backed by VOwnAdapter, and rows renders every row to text. The first test filters
 * by area through OwnSXActivity, checks that a full date is locked, then pays for another date and
 * checks the coin balance and the stored signup. The second shows that a lower membership is
 * refused. Both tests rewrite user 71's groupid in a store that outlives a single test, which is
 * why the @After hook restores it.
 */
package com.lordenia.zy.thirteen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.activity.PaySuccessActivity;
import com.lordenia.zy.thirteen.activity.shaixuan.OwnSXActivity;
import com.lordenia.zy.thirteen.adapter.VOwnAdapter;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** A 至尊 member browses the exclusive dates (专属), filters them and signs up for one. */
@RunWith(RobolectricTestRunner.class)
public class VOwnFragmentTest {

    /**
     * Application context used for the preferences and for the intent that starts MainActivity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test and puts user 71's server-side groupid back to "4", because ownTab
     * overwrites it in the shared store; without this the next test would inherit whatever
     * membership the last one set.
     */
    @After
    public void membershipAsSeeded() {
        Host.backend().store.user("71").addProperty("groupid", "4");
    }

    @Test
    public void topMemberFiltersAndSignsUp() {
        Backend backend = Host.backend();
        // Tops up the balance for the 50-coin signup later on; the final check compares against
        // the balance read just before paying, not against 100.
        backend.store.user("71").addProperty("jiecao_coin", 100);
        MainActivity main = ownTab("4");
        List<String> rows = rows(main);
        // The whole row list goes in the failure message, so a miss shows every text that was
        // found.
        assertTrue(rows.toString(), rows.contains("UID:501"));
        assertTrue(rows.contains("UID:502"));

        // 专属条件筛选: 北京 only.
        Host.tap(main.findViewById(R.id.img_sx));
        // The filter screen is started for a result, so the test builds it from the recorded
        // intent and later hands its result back by hand through receiveResult.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OwnSXActivity.class.getName(), asked.getComponent().getClassName());
        Activity filter = Host.start(OwnSXActivity.class, asked);
        Host.tap(filter.findViewById(R.id.lr_address));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog picks the area: value 2 is expected to read 北京, and
        // value 0, used further down, brings back all areas.
        Host.views(picker.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(2);
        Host.click(picker, "确定");
        assertEquals("北京", ((TextView) filter.findViewById(R.id.tv_address)).getText().toString());
        // txt_right confirms the filter, which sets the result code and intent that are replayed
        // into main on the next line.
        Host.tap(filter.findViewById(R.id.txt_right));
        shadowOf(main).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Lets the reload triggered by the new filter finish before the rows are read again.
        Host.settle();
        rows = rows(main);
        assertTrue(rows.contains("UID:502"));
        assertFalse(rows.contains("UID:501"));

        // 502 is full: its detail shows so and cannot be signed up for.
        list(main).performItemClick(null, 1, 1);
        Host.settle();
        Activity detail = Host.follow(main);
        // tv_tuijian is the sign-up control; it is disabled because 502 is full.
        assertFalse(detail.findViewById(R.id.tv_tuijian).isEnabled());

        // Back to all areas; 501 in 上海 costs 50 coins.
        Host.tap(main.findViewById(R.id.img_sx));
        asked = shadowOf(main).getNextStartedActivityForResult().intent;
        filter = Host.start(OwnSXActivity.class, asked);
        Host.tap(filter.findViewById(R.id.lr_address));
        picker = ShadowDialog.getLatestDialog();
        Host.views(picker.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(0);
        Host.click(picker, "确定");
        Host.tap(filter.findViewById(R.id.txt_right));
        shadowOf(main).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Host.settle();
        // With all areas shown again, position 1 is expected to be 501.
        list(main).performItemClick(null, 1, 1);
        Host.settle();
        detail = Host.follow(main);
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.contains("所需心动币：50"));
        assertTrue(texts.contains("至尊会员专享，陪你共进烛光晚餐"));
        // Reads the balance just before paying, so the later check is relative: 100 before paying
        // gives 50 after.
        int coins = backend.store.user("71").get("jiecao_coin").getAsInt();
        Host.tap(detail.findViewById(R.id.tv_tuijian));
        // The payment confirmation opens in a PopupWindow, which is reached through the
        // application's shadow; tv_pay inside it confirms the payment.
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("50", next.getStringExtra("money"));
        assertEquals(coins - 50, backend.store.user("71").get("jiecao_coin").getAsInt());
        // Uses |= over every signup instead of stopping at the first match, so only a row that
        // pairs user 71 with date 501 sets the flag; rows for other users or dates are ignored.
        boolean stored = false;
        for (JsonElement s : backend.store.list("special_signups")) {
            stored |= s.getAsJsonObject().get("user_id").getAsString().equals("71")
                    && s.getAsJsonObject().get("zid").getAsString().equals("501");
        }
        assertTrue(stored);
    }

    @Test
    public void belowTopMembershipSeesNoDetail() {
        Host.backend();
        MainActivity main = ownTab("3");
        list(main).performItemClick(null, 1, 1);
        Host.settle();
        // With groupid "3" a tap on a row only shows this toast, and no detail activity is
        // started.
        assertEquals("至尊会员以上才可以查看详情哦", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** A man's dates tab, on 专属. */
    private MainActivity ownTab(String groupid) {
        // Sex "0" gives the man's variant of the dates tab.
        Host.signedIn("71", "13800000071", "0");
        PreferencesUtils.putString(app, "groupid", groupid);
        // The server holds the same membership: the "me" tab reloads it into the prefs.
        Host.backend().store.user("71").addProperty("groupid", groupid);
        // first_date "1" is set before the activity starts, so that tab's first-visit state is
        // already marked.
        PreferencesUtils.putString(app, "first_date", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        // The dates tab, as the user taps it on the bottom bar.
        main.showTab(MainActivity.TAB_DATE);
        Host.settle();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        Host.settle();
        return main;
    }

    /**
     * Other pages of the pager also contain ListViews, so the right one is picked by its wrapped
     * adapter type. The cast assumes every such list sits behind a HeaderViewListAdapter; it
     * throws ClassCastException otherwise.
     */
    private static ListView list(Activity main) {
        for (ListView list : Host.views(main.findViewById(R.id.pager), ListView.class)) {
            if (((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof VOwnAdapter) {
                return list;
            }
        }
        throw new AssertionError("no 专属 list");
    }

    /** What the rows of the list show, as the user sees them scrolling down it. */
    private static List<String> rows(Activity main) {
        ListView list = list(main);
        List<String> texts = new ArrayList<>();
        // The count comes from the wrapping adapter, so header rows are rendered and their texts
        // included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so rows
            // scrolled off screen are read too.
            texts.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }
}

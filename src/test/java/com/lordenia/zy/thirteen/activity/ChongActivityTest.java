/*
 * Drives the recharge screen in Robolectric. Each test creates a logged-in user in the backend
 * store and starts ChongActivity through Host. It finds a tab's fragment view with page, taps a
 * package with pick, then opens the payment sheet with payPopup and taps a channel. The order
 * waits in the store as unpaid until Wallet.paid marks it paid. The shown and stored balance
 * change only after the app also gets its own success answer, from the WeChat entry screen or from
 * PayTask's next result.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.DimonFragment;
import com.lordenia.zy.thirteen.fragment.HeartCoinFragment;
import com.lordenia.zy.thirteen.wxapi.WXPayEntryActivity;

import java.time.Duration;

import backend.Backend;
import backend.Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recharge diamonds and heart coins, opened as MineFragment's 充值 row opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChongActivityTest {

    @Test
    public void diamondsByWeChatArriveWhenWeChatAnswersPaid() throws InterruptedException {
        Backend backend = Host.backend();
        JsonObject user = LevelActivityTest.newUserLoggedIn(backend.store, "阿伟", "0");
        FragmentActivity chong = Host.start(ChongActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChongActivity.class));
        View page = page(chong, DimonFragment.class);
        assertEquals("0", text(page, R.id.my_dimon));

        // Index 1 is the grid's second adapter position; the sheet then shows that package's
        // price.
        pick(page, 1);
        PopupWindow pay = payPopup(page);
        assertEquals("￥30.0", ((TextView) pay.getContentView().findViewById(R.id.tv_money)).getText().toString());
        pay.getContentView().findViewById(R.id.lr_wec).performClick();
        Host.settle();
        // Placing the order only records it: the channel is the WeChat one, the status is unpaid
        // and the diamonds are untouched until both the server side and the app side report
        // payment.
        JsonObject order = LevelActivityTest.lastOrder(backend.store, user);
        assertEquals("wxdiamonds", order.get("channelType").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(0, user.get("diamonds").getAsInt());

        // WeChat tells the server, then answers the app through its entry screen: paid.
        Wallet.paid(backend, order.get("order_id").getAsString());
        // An errcode extra of 0 is the success answer that the entry screen receives.
        Host.start(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("_wxapi_baseresp_errcode", 0));
        Host.settle();
        // Both the page and the stored user show the credited diamonds, so the screen refreshed
        // from the server.
        assertEquals("330", text(page, R.id.my_dimon));
        assertEquals(330, user.get("diamonds").getAsInt());
    }

    @Test
    public void heartCoinsByAlipayUnpaidThenPaid() throws InterruptedException {
        Backend backend = Host.backend();
        JsonObject user = LevelActivityTest.newUserLoggedIn(backend.store, "阿飞", "0");
        FragmentActivity chong = Host.start(ChongActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChongActivity.class));
        ((TabLayout) chong.findViewById(R.id.sliding_chongtabs)).getTabAt(1).select();
        Host.settle();
        View page = page(chong, HeartCoinFragment.class);
        assertEquals("心动币", text(page, R.id.type_coin));
        assertEquals("0", text(page, R.id.my_dimon));

        // Without setNextResultPaid, the Alipay answer here ends in the 支付失败 toast, and the order
        // and balance stay as they were.
        pick(page, 1);
        payPopup(page).getContentView().findViewById(R.id.lr_ali).performClick();
        LevelActivityTest.awaitToast("支付失败");
        assertEquals("unpaid", LevelActivityTest.lastOrder(backend.store, user).get("status").getAsString());
        assertEquals("0", text(page, R.id.my_dimon));

        // This affects only the next PayTask answer, so the second tap below is the one that
        // succeeds.
        PayTask.setNextResultPaid();
        payPopup(page).getContentView().findViewById(R.id.lr_ali).performClick();
        // awaitOrder waits for this user's second order, the one this tap created, before marking
        // it paid.
        Wallet.paid(backend, LevelActivityTest.awaitOrder(backend.store, user, 2).get("order_id").getAsString());
        LevelActivityTest.awaitToast("恭喜，充值成功！");
        Host.settle();
        assertEquals("33", text(page, R.id.my_dimon));
        // Heart coins are stored under jiecao_coin, not diamonds.
        assertEquals(33, user.get("jiecao_coin").getAsInt());
    }

    /**
     * Returns the view of the first attached fragment of the given type and fails the test if
     * there is none; GiftRecordActivityTest uses it too.
     */
    static View page(FragmentActivity chong, Class<? extends Fragment> type) {
        for (Fragment fragment : chong.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps a package of the page's grid, as the user does. */
    private static void pick(View page, int index) {
        Host.wait(Duration.ofMillis(100));
        GridView grid = (GridView) page.findViewById(R.id.grid_dimonType);
        // getChildAt takes an on-screen index, so the adapter position is shifted by the first
        // visible position; for example, index 1 with first visible 0 gives child 1.
        grid.getChildAt(index - grid.getFirstVisiblePosition()).findViewById(R.id.dimon_layout).performClick();
        Host.settle();
    }

    /** Taps 立即充值 of the page, which a chosen package enables, and gives the payment sheet it opens. */
    private static PopupWindow payPopup(View page) {
        // The tap goes to chongzhi_down_btn, and the check that chongzhi_btn is GONE confirms
        // which of the two buttons is on screen.
        assertEquals(View.GONE, page.findViewById(R.id.chongzhi_btn).getVisibility());
        page.findViewById(R.id.chongzhi_down_btn).performClick();
        Host.settle();
        // The sheet is taken as the most recent popup the application shadow recorded.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        return pay;
    }
}

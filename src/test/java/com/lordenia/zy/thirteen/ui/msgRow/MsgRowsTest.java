/*
 * Robolectric tests that build message rows from notices parsed from JSON with Gson, passing null
 * as the third constructor argument. Two checks read the row's text through Host.texts; the third
 * clicks a row and inspects the Intent it started.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.bean.MsgDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notice rows built without a view to reuse show what their notice holds. */
@RunWith(RobolectricTestRunner.class)
public class MsgRowsTest {

    @Test
    public void aTextRowAndAConsumeRowShowTheirNotice() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(Host.texts(new MsgTv(app, notice("{\"created_at\":1500000000,\"msg_description\":\"会员即将到期\"}"), null))
                .contains("会员即将到期"));
        // The notice's extra is itself a JSON string holding an "array" object, and the test
        // expects the sum "30" to be shown as "￥30".
        assertTrue(Host.texts(new MsgConsume(app, notice("{\"created_at\":1500000000,\"extra\":\"{\\\"array\\\":{"
                + "\\\"icon\\\":\\\"http://app.example/img/d.png\\\",\\\"sum\\\":\\\"30\\\",\\\"des\\\":\\\"300钻石\\\",\\\"name\\\":\\\"充值\\\"}}\"}"), null))
                .contains("￥30"));
    }

    @Test
    public void aTemplateOneRowOpensItsPage() {
        // The row is built on a started Activity so that shadowOf can record the activity its
        // click launches.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MsgPt1 row = new MsgPt1(screen, notice("{\"created_at\":1500000000,\"extra\":\"{\\\"url\\\":\\\"http://app.example/pages/vip.html\\\"}\"}"), null);
        row.findViewById(R.id.lr_msg_pt1).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address from the notice's extra must reach WebViewActivity under the extra key
        // "web".
        assertEquals("http://app.example/pages/vip.html", page.getStringExtra("web"));
    }

    /**
     * Parses one notice, with created_at in Unix seconds and extra as an escaped JSON string.
     */
    private static MsgDetailBean.DataBean.ItemsBean notice(String json) {
        return new Gson().fromJson(json, MsgDetailBean.DataBean.ItemsBean.class);
    }
}

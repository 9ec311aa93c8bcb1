package com.lordenia.zy.thirteen.ui.msgRow;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.bean.MsgDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        assertTrue(Host.texts(new MsgConsume(app, notice("{\"created_at\":1500000000,\"extra\":\"{\\\"array\\\":{"
                + "\\\"icon\\\":\\\"http://app.example/img/d.png\\\",\\\"sum\\\":\\\"30\\\",\\\"des\\\":\\\"300钻石\\\",\\\"name\\\":\\\"充值\\\"}}\"}"), null))
                .contains("￥30"));
    }

    private static MsgDetailBean.DataBean.ItemsBean notice(String json) {
        return new Gson().fromJson(json, MsgDetailBean.DataBean.ItemsBean.class);
    }
}

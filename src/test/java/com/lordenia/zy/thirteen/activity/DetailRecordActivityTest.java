package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D5: a man's sign-up records and the detail of one that succeeded, with her WeChat QR code. */
@RunWith(RobolectricTestRunner.class)
public class DetailRecordActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void recordsAndOneDetail() {
        Host.backend();
        Host.signedIn("71", "13800000071", "0");
        Activity records = Host.start(DetailRecordActivity.class, new Intent(app, DetailRecordActivity.class));
        assertTrue(Host.texts(records).contains("觅约记录"));
        ListView list = Host.views(records.findViewById(R.id.pager), ListView.class).get(0);
        int position = -1;
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            List<String> row = Host.texts(list.getAdapter().getView(i, null, list));
            if (row.contains("D1002")) {
                position = i;
                assertTrue(row.toString(), row.contains("成功"));
                assertTrue(row.contains("扣除20心动币"));
                assertTrue(row.contains("活泼"));
            }
        }
        list.performItemClick(null, position, position);
        Host.settle();
        Activity detail = Host.follow(records);
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.contains("详情"));
        assertTrue(texts.contains("D1002"));
        assertTrue(texts.contains("北京朝阳区"));
        assertTrue(texts.contains("妹子标签："));
        assertTrue(texts.contains("成功"));
        assertTrue(texts.contains("扣除20心动币"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_weima).getVisibility());
    }
}

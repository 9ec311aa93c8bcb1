package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import java.util.ArrayList;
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
        ListView list = views(records.findViewById(R.id.pager), ListView.class).get(0);
        int position = -1;
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            List<String> row = textsOf(list.getAdapter().getView(i, null, list));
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

    private static List<String> textsOf(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            if (view.getText().toString().trim().length() > 0) {
                texts.add(view.getText().toString().trim());
            }
        }
        return texts;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup && !(root instanceof NumberPicker) && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}

/*
 * Opens 更多标签 from the last cell of the feed header's shortcuts and checks both of its tabs. The 推荐
 * tab, TipTFragment, lists pictures in a pull-to-refresh list. The 全部 tab, TipAFragment, holds one
 * text view per tag in lr_mark. Clicking an item in either tab starts TagThreadActivity with that
 * tag as the "tag" extra, and opened() reads that extra.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.TipAFragment;
import com.lordenia.zy.thirteen.fragment.TipTFragment;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 更多标签: the recommended tags with their pictures and every tag, each opening its threads. */
@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

    @Test
    public void theTagDirectory() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        MainActivity main = Host.start(MainActivity.class, null);
        // The last cell of the header's shortcuts is 查看更多.
        ViewGroup shortcuts = (ViewGroup) main.findViewById(R.id.lr_say);
        // Picks the header's last cell, the one after all the tag shortcuts.
        TextView more = (TextView) shortcuts.getChildAt(shortcuts.getChildCount() - 1).findViewById(R.id.tv_say);
        assertEquals("查看更多", more.getText().toString());
        more.performClick();
        Activity tip = Host.follow(main);
        assertTrue(tip instanceof TipActivity);
        assertTrue(Host.texts(tip).containsAll(java.util.Arrays.asList("更多标签", "推荐", "全部")));

        ListView recommended = ((PullToRefreshListView) Host.fragment(tip, TipTFragment.class).getView()
                .findViewById(R.id.pullScroll)).getRefreshableView();
        // The list's own leading row, four pictures and the footer.
        assertEquals(6, recommended.getAdapter().getCount());
        // Position 0 is the list's leading row, so position 2 is the second picture, the one for
        // 美食.
        recommended.performItemClick(null, 2, 0);
        assertEquals("美食", opened(tip));

        // Every child of lr_mark is a TextView that holds one tag's name.
        ViewGroup all = (ViewGroup) Host.fragment(tip, TipAFragment.class).getView().findViewById(R.id.lr_mark);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < all.getChildCount(); i++) {
            names.add(((TextView) all.getChildAt(i)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("旅行", "美食", "运动", "摄影", "宠物", "读书"), names);
        // Child 5, the sixth, is 读书.
        all.getChildAt(5).performClick();
        assertEquals("读书", opened(tip));
    }

    /** The tag of the TagThreadActivity the screen opened last. */
    private static String opened(Activity from) {
        // Each call takes the oldest unread start off Robolectric's queue, so the two checks see
        // their own click's start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TagThreadActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("tag");
    }
}

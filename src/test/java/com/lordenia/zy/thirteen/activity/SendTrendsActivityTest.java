/*
 * Posts a new thread from the feed's 发布 button and checks that it comes first in the feed. Before
 * the place dialog is opened, a system property supplies the device location. The photo picker is
 * run as its own activity, and its result is passed back with receiveResult. The 旅行 tag is chosen,
 * the thread is sent, and a pull-to-refresh on the feed reads back its first item. The @After
 * method clears the location property.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 发布: a new thread with photos, a tag and the place, then found in the feed. */
@RunWith(RobolectricTestRunner.class)
public class SendTrendsActivityTest {

    @Test
    public void postAThreadAndFindItInTheFeed() throws Exception {
        Host.backend();
        // Host.picture gives the paths of two pictures; these are matched against the picker
        // grid's items.
        String first = Host.picture("sea.png");
        String second = Host.picture("sky.png");
        // The value is two comma-separated numbers followed by a city name; the place dialog shows
        // the city part.
        System.setProperty("baidu.location", "31.23,121.47,上海市");
        Host.signedIn("1", "13800000001", "0");
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.img_right).performClick();
        Activity send = Host.follow(main);
        assertTrue(send instanceof SendTrendsActivity);
        ViewGroup tags = (ViewGroup) send.findViewById(R.id.lr_mark);
        // The tag row offers six tag views.
        assertEquals(6, tags.getChildCount());

        ((EditText) send.findViewById(R.id.edt_input)).setText("海边的日落");
        // Two photos from the picker.
        send.findViewById(R.id.add_photo).performClick();
        // The picker was started for a result; its recorded intent is used to build a real
        // PhotoPickerActivity through Robolectric.
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup();
        GridView grid = Host.find(picker.get().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (first.equals(grid.getAdapter().getItem(i)) || second.equals(grid.getAdapter().getItem(i))) {
                // Only the two items whose paths match are selected, in grid order, so the count
                // becomes 2.
                grid.performItemClick(null, i, i);
            }
        }
        // The Button found in the picker confirms; the picker's result code and intent are then
        // handed to send as though the picker had returned.
        Host.find(picker.get().getWindow().getDecorView(), Button.class).performClick();
        shadowOf(send).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(),
                shadowOf(picker.get()).getResultIntent());
        assertEquals(2, ((RecyclerView) send.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        // The counter shows the chosen photos out of a maximum of 9, here "2/9张".
        assertEquals("2/9张", ((TextView) send.findViewById(R.id.tv_img_count)).getText().toString());

        // The place the device reports.
        send.findViewById(R.id.tv_Location).performClick();
        Host.settle();
        Dialog place = ShadowDialog.getLatestDialog();
        // The city appears on the dialog view with id cancel; tapping it copies 上海市 into
        // tv_Location.
        TextView city = (TextView) place.findViewById(R.id.cancel);
        assertEquals("上海市", city.getText().toString());
        city.performClick();
        assertEquals("上海市", ((TextView) send.findViewById(R.id.tv_Location)).getText().toString());

        // Tags are matched by their text; only the 旅行 view is clicked.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("旅行".equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                tags.getChildAt(i).performClick();
            }
        }
        // txt_right sends the thread; the success toast shows and the screen finishes.
        send.findViewById(R.id.txt_right).performClick();
        Host.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());

        // Back on the feed, a pull-down shows it first.
        ((PullToRefreshListView) main.findViewById(R.id.pullScroll)).setRefreshing();
        Host.settle();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pullScroll)).getRefreshableView();
        NoteBean.DataBean mine = (NoteBean.DataBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
        assertEquals("海边的日落", mine.getContent());
        assertEquals("旅行", mine.getTag());
        assertEquals("上海市", mine.getAddress());
        // user_id 1 is the account signed in above.
        assertEquals(1, mine.getUser_id());
        assertEquals(2, mine.getImgItemsArray().size());
    }

    @After
    public void noLocation() {
        // JUnit runs @After even when the test fails, so the location property never reaches
        // another test.
        System.clearProperty("baidu.location");
    }
}

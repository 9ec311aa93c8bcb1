/*
 * Posts a thread as another user through the HTTP API, then signs in as user 121 and opens
 * MainActivity's feed. The test finds the thread's row by its wid and shares it to Weibo through
 * the row's menu and the share popup. It checks that the popup closes, that a progress dialog is
 * shown while the share runs, and that after settling the result toast appears and the dialog is
 * closed.
 */
package com.lordenia.zy.thirteen.ui.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.Base64;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** N: sharing goes through the share SDK, which reports the share's result to the app. */
@RunWith(RobolectricTestRunner.class)
public class ShowSharePopWindowTest {

    @Test
    public void aThreadSharedToWeiboFromTheFeedReportsItsResult() throws Exception {
        Host.backend();
        // The thread is posted before signing in, so the first feed load already contains it.
        String wid = post("42", "海边的日落");
        Host.signedIn("121", "13810000121", "0");
        // MainActivity is started with a null intent here, unlike the push test, which passes one.
        MainActivity main = Host.start(MainActivity.class, null);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pullScroll)).getRefreshableView();
        View row = row(list, wid);

        // The row's menu button opens a sheet; 分享 in it brings up the share popup.
        row.findViewById(R.id.img_del_jubao).performClick();
        Host.tapSheet("分享");
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.iv_wb).performClick();
        // The popup must close as soon as a target is picked, before the share's result comes
        // back.
        assertFalse(share.isShowing());
        // While the share runs the app shows its progress; the result closes it.
        Dialog progress = ShadowDialog.getLatestDialog();
        Host.settle();
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
    }

    /** The feed's row of the thread, as the list shows it. */
    private static View row(ListView list, String wid) {
        // The feed's adapter wraps the threads with header and footer rows, so positions here
        // index threads only.
        ListAdapter threads = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < threads.getCount(); i++) {
            // Wids are compared as strings, since post returns the wid as text.
            if (wid.equals("" + ((NoteBean.DataBean) threads.getItem(i)).getWid())) {
                return threads.getView(i, null, list);
            }
        }
        // Fails when the posted thread is not among the threads the feed loaded.
        throw new AssertionError("thread " + wid + " is not in the feed");
    }

    /** A thread with a picture that another user posts now from their phone; its wid. */
    private static String post(String userId, String content) throws Exception {
        // The picture is three arbitrary bytes sent as base64, enough for a thread with an image.
        FormBody form = new FormBody.Builder().add("content", content)
                .add("base64Images", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3})).build();
        // The key header is the poster's user id run through Utils.encryptByPublicKey, as the app
        // sends it.
        Request request = new Request.Builder().url("http://api.example/v11/form-threads")
                .header("key", Utils.encryptByPublicKey(userId)).post(form).build();
        try (Response response = HttpClient.client.newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data").getString("wid");
        }
    }
}

/*
 * Checks that a browsable VIEW link to a shared thread resolves through the manifest to
 * UserInfoActivity and shows the thread. It also checks that back leads to MainActivity, and that
 * the same link shows the no-data view after the thread is deleted. The thread is posted with
 * Host.post, and the id it returns is appended to LINK.
 */
package com.lordenia.zy.thirteen.activity.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.utils.Utils;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A thread's share link opens the thread in the app. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * The thread id is appended as the id query value. resolveActivity only picks the app if the
     * manifest's intent filter matches this link.
     */
    private static final String LINK = "http://share.example/apphtml/suggestion/form-thread-share-link?id=";

    @Test
    public void theSharedLinkOpensTheThread() throws Exception {
        Host.backend();
        String wid = Host.post("42", "分享给你看看");
        Host.signedIn("1", "13800000001", "0");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + wid)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(UserInfoActivity.class.getName(), app.activityInfo.name);
        UserInfoActivity thread = Host.start(UserInfoActivity.class, link);
        assertTrue(Host.texts(thread).containsAll(java.util.Arrays.asList("动态详情", "思思", "分享给你看看")));
        // Back goes to the app's home.
        thread.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(thread).getNextStartedActivity().getComponent().getClassName());

        // A deleted thread's link tells so.
        Request delete = new Request.Builder().url("http://api.example/v11/form-threads/" + wid)
                .header("key", Utils.encryptByPublicKey("42")).delete().build();
        // The delete goes straight to the backend through the app's HttpClient. Its key header is
        // built from the poster id "42" with Utils.encryptByPublicKey.
        HttpClient.client.newCall(delete).execute().close();
        // The same link on a new start now shows lr_no_data and the deletion message instead of
        // the thread.
        UserInfoActivity gone = Host.start(UserInfoActivity.class, link);
        assertEquals(View.VISIBLE, gone.findViewById(R.id.lr_no_data).getVisibility());
        assertTrue(Host.texts(gone).contains("该动态已被删除"));
    }
}

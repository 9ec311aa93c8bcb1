/*
 * Builds its data through the server API, then checks the like count on a thread's page and the
 * list of likers it opens. User 42 posts a thread and users 41 and 44 like it; signed in as user
 * 1, the thread page shows both likers, newest first, and tapping one opens their profile.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 收到的赞: who liked a thread, opened from the thread's page. */
@RunWith(RobolectricTestRunner.class)
public class AgreesActivityTest {

    @Test
    public void whoLikedTheThread() throws Exception {
        Host.backend();
        String wid = new JSONObject(Host.call("42", "/v11/form-threads",
                new FormBody.Builder().add("content", "新买的裙子").build())).getJSONObject("data").getString("wid");
        // 41 likes before 44, so 44's like is the newer one and should lead the list.
        Host.call("41", "/v11/form-thread-thumbs-ups", new FormBody.Builder().add("thread_id", wid).build());
        Host.call("44", "/v11/form-thread-thumbs-ups", new FormBody.Builder().add("thread_id", wid).build());
        Host.signedIn("1", "13800000001", "0");
        // The thread page finds its thread by the wid extra alone.
        TrendsDetail detail = Host.start(TrendsDetail.class, new Intent().putExtra("wid", wid));
        TextView likes = (TextView) detail.findViewById(R.id.tv_agree);
        assertEquals("2 人赞", likes.getText().toString());
        likes.performClick();
        Activity agrees = Host.follow(detail);
        assertTrue(Host.texts(agrees).contains("收到的赞"));
        ListView list = ((PullToRefreshListView) agrees.findViewById(R.id.pullScroll)).getRefreshableView();
        // Newest first, after the list's own leading row.
        List<String> first = Host.rowTexts(list, 0);
        assertEquals("老周", first.get(0));
        // A row's texts in layout order are the name, then a line with city, age, height and
        // weight whose start and end alone are fixed here, then a post count.
        assertTrue(first.toString(), first.get(1).startsWith("上海 ") && first.get(1).endsWith("岁 175cm/72kg"));
        assertTrue(first.get(2).endsWith("条动态"));
        assertEquals("大伟", Host.rowTexts(list, 1).get(0));
        // The position counts the leading row, so 2 is the second item, the earlier like by 41.
        // That liker's id travels as username, and the signed-in user's id as uid.
        list.performItemClick(null, 2, 0);
        Intent profile = shadowOf(agrees).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("41", profile.getStringExtra("username"));
        assertEquals("1", profile.getStringExtra("uid"));
    }
}

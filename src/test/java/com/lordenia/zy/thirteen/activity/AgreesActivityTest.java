package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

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
        String wid = new JSONObject(call("42", "/v11/form-threads",
                new FormBody.Builder().add("content", "新买的裙子").build())).getJSONObject("data").getString("wid");
        call("41", "/v11/form-thread-thumbs-ups", new FormBody.Builder().add("thread_id", wid).build());
        call("44", "/v11/form-thread-thumbs-ups", new FormBody.Builder().add("thread_id", wid).build());
        Host.signedIn("1", "13800000001", "0");
        TrendsDetail detail = Host.start(TrendsDetail.class, new Intent().putExtra("wid", wid));
        TextView likes = (TextView) detail.findViewById(R.id.tv_agree);
        assertEquals("2 人赞", likes.getText().toString());
        likes.performClick();
        Activity agrees = Host.follow(detail);
        assertTrue(Host.texts(agrees).contains("收到的赞"));
        ListView list = ((PullToRefreshListView) agrees.findViewById(R.id.pullScroll)).getRefreshableView();
        // Newest first, after the list's own leading row.
        List<String> first = rowTexts(list, 1);
        assertEquals("老周", first.get(0));
        assertTrue(first.toString(), first.get(1).startsWith("上海 ") && first.get(1).endsWith("岁 175cm/72kg"));
        assertTrue(first.get(2).endsWith("条动态"));
        assertEquals("大伟", rowTexts(list, 2).get(0));
        list.performItemClick(null, 2, 0);
        Intent profile = shadowOf(agrees).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("41", profile.getStringExtra("username"));
        assertEquals("1", profile.getStringExtra("uid"));
    }

    /** Another user's phone calls the stand-in as the app does; the answer's body. */
    private static String call(String userId, String path, FormBody form) throws Exception {
        Request request = new Request.Builder().url("http://api.example" + path)
                .header("key", Utils.encryptByPublicKey(userId)).post(form).build();
        try (Response response = HttpClient.client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    private static List<String> rowTexts(ListView list, int position) {
        List<String> texts = new ArrayList<>();
        collect(list.getAdapter().getView(position, null, list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Runs CP matching. User 71 signs up on MatchInfoActivity and moves to MatchActivity, which shows
 * a countdown. The test makes the signup due and lets the countdown run out, so the screen asks
 * again and shows the result. It then opens the matched user's detail and checks that chat starts
 * with that user's username. User 72 lacks profile data and is sent to MineDataActivity instead of
 * being signed up.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** CP matching: sign up, wait out the countdown, see the one matched and start a chat. */
@RunWith(RobolectricTestRunner.class)
public class MatchInfoActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void signUpWaitAndSeeTheMatch() {
        Backend backend = Host.backend();
        Host.signedIn("71", "13800000071", "0");
        Activity info = Host.start(MatchInfoActivity.class, new Intent(app, MatchInfoActivity.class));
        info.findViewById(R.id.img_match_in).performClick();
        Host.settle();
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        Activity match = Host.follow(info);
        assertEquals(MatchActivity.class, match.getClass());
        assertEquals(View.VISIBLE, match.findViewById(R.id.lr_match_in).getVisibility());
        String countdown = ((TextView) match.findViewById(R.id.tv_time)).getText().toString();
        // The countdown starts under 40 seconds, shown as 0:0:seconds without zero padding.
        assertTrue(countdown, countdown.matches("0:0:[1-3]?[0-9]"));

        // The match is made once its time has come: the countdown ends and asks again.
        backend.store.find("cp_signups", "user_id", "71").addProperty("match_at", System.currentTimeMillis() / 1000);
        // Waiting 31 seconds of looper time lets the countdown reach zero and the screen request
        // the result.
        Host.wait(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, match.findViewById(R.id.lr_result).getVisibility());
        assertEquals("匹配成功", ((TextView) match.findViewById(R.id.tv_result)).getText().toString());
        // Matching is recorded on both signups; the matched user's entry holds 71 as matched_id.
        assertEquals("71", backend.store.find("cp_signups", "user_id", "73").get("matched_id").getAsString());

        match.findViewById(R.id.img_look).performClick();
        Host.settle();
        Activity detail = Host.follow(match);
        assertEquals(MatchDetailActivity.class, detail.getClass());
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.contains("安娜"));
        assertTrue(texts.contains("工作生活在：上海徐汇区"));
        assertTrue(texts.contains("TA希望的CP：希望找个有趣的人"));
        detail.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Chat is opened with the matched user's username, not the user id.
        assertEquals("13800000073", chat.getStringExtra("userId"));
    }

    @Test
    public void missingProfileDataGoesToTheProfile() {
        Host.backend();
        Host.signedIn("72", "13800000072", "0");
        Activity info = Host.start(MatchInfoActivity.class, new Intent(app, MatchInfoActivity.class));
        info.findViewById(R.id.img_match_in).performClick();
        Host.settle();
        assertEquals("请先完善身高体重等个人资料", ShadowToast.getTextOfLatestToast());
        // The refusal both shows the toast and starts MineDataActivity.
        assertEquals(MineDataActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}

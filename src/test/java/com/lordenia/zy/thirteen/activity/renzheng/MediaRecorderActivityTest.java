/*
 * Records a verification video in the recorder screen that the verification screen starts for a
 * result, and checks the five-second minimum, the ten-second cap and the handoff back. The
 * recorder is started by hand from the captured request intent. Its result is then fed back to the
 * verification screen with receiveResult, because Robolectric does not run that round trip itself.
 * After the test, RenZhengActivityTest resets both verification flags of user 118 in the shared
 * store, so the tests can run in any order.
 */
package com.lordenia.zy.thirteen.activity.renzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;

import java.time.Duration;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A verification video, recorded from 认证's 视频认证 row and sent for review. */
@RunWith(RobolectricTestRunner.class)
public class MediaRecorderActivityTest {

    @After
    public void restore() {
        // Needed because this test leaves renzheng at 1 in the shared store.
        RenZhengActivityTest.unverified();
    }

    @Test
    public void videoOfFiveToTenSecondsIsSentForReview() {
        // Kept so that the end of the test can check that the review request reached the backend.
        Store store = Host.backend().store;
        // The user let the app use the camera and the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Signs in as user 118, whose record the store assertions below read.
        MineFragmentTest.signIn("13810000118");
        Activity renzheng = RenZhengActivityTest.open();
        assertEquals("未认证", Host.text(renzheng, R.id.tv_video_zt));

        renzheng.findViewById(R.id.lr_video).performClick();
        // The row starts the recorder for a result; the captured request both starts the recorder
        // by hand and later keys receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(renzheng).getNextStartedActivityForResult();
        Activity recorder = Host.start(MediaRecorderActivity.class, opened.intent);
        assertTrue(Host.texts(recorder).contains("请录制5-10秒视频，并读出：我是十三的认证用户，我为自己代言。"));

        // Too short: it goes on recording.
        Host.tap(recorder, R.id.tv_record);
        assertEquals("停止录制", Host.text(recorder, R.id.tv_record));
        // Three simulated seconds is short of the five-second minimum, so the stop is refused and
        // the submit button stays hidden.
        Host.wait(Duration.ofSeconds(3));
        Host.tap(recorder, R.id.tv_record);
        assertEquals("录制时间不能少于5秒", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, recorder.findViewById(R.id.tv_submit).getVisibility());
        // Three more seconds gives six in all: the refused stop did not end the recording, so the
        // time counts on from the first tap, and the second stop shows 6 秒.
        Host.wait(Duration.ofSeconds(3));
        Host.tap(recorder, R.id.tv_record);
        assertEquals("6 秒", Host.text(recorder, R.id.tv_record_time));
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.tv_submit).getVisibility());
        // Recorded again, it stops by itself at ten seconds.
        Host.tap(recorder, R.id.tv_record);
        // Eleven seconds runs past the cap, yet the counter reads 10, which shows the recorder
        // stopped by itself and now offers to record again.
        Host.wait(Duration.ofSeconds(11));
        assertEquals("10 秒", Host.text(recorder, R.id.tv_record_time));
        assertEquals("重新录制", Host.text(recorder, R.id.tv_record));

        Host.tap(recorder, R.id.tv_submit);

        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // The screen and the server use different codes: the result extra is 2 and the stored
        // field is 1, and both must end up as 审核中 on the row.
        assertEquals("2", shadowOf(recorder).getResultIntent().getStringExtra("rz_flag"));
        assertEquals("1", store.user("118").get("renzheng").getAsString());
        // Hands the recorder's result back, keyed by the original request intent, so the
        // verification screen's result handler updates the video row.
        shadowOf(renzheng).receiveResult(opened.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertEquals("审核中", Host.text(renzheng, R.id.tv_video_zt));
    }
}

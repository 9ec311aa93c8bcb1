/*
 * Robolectric tests of the thread report screen. The first test posts a thread through the server
 * API and opens it in TrendsDetail, then reaches JubaoActivity through the sheet's 举报 item. It
 * checks that a reason is required, picks one and a picture, sends, and reads the stored row from
 * thread_reports. The second removes the picked picture before sending and checks that no image
 * was stored, and the third checks that a destroyed screen keeps no picture broadcast receivers.
 * pick plays the photo picker and feeds its result back, and lastReport reads the newest stored
 * report.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;

import backend.Store;
import okhttp3.FormBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 举报: a reason, a note and a screenshot, from the thread's sheet. */
@RunWith(RobolectricTestRunner.class)
public class JubaoActivityTest {

    @Test
    public void reportWithAReasonAndAPhoto() throws Exception {
        Host.backend();
        // The thread is created through the form-threads endpoint as user 42, and its wid is read
        // from the data object of the JSON answer; the reporter signed in afterwards is a
        // different user, 1.
        String wid = new JSONObject(Host.call("42", "/v11/form-threads",
                new FormBody.Builder().add("content", "加微信领红包").build())).getJSONObject("data").getString("wid");
        String shot = Host.picture("shot.png");
        Host.signedIn("1", "13800000001", "0");
        TrendsDetail detail = Host.start(TrendsDetail.class, new Intent().putExtra("wid", wid));
        detail.findViewById(R.id.img_del_jubao).performClick();
        Host.tapSheet("举报");
        Activity report = Host.follow(detail);
        assertTrue(Host.texts(report).contains("举报"));
        ListView reasons = (ListView) report.findViewById(R.id.lv);
        // The reason list holds five entries, and none is picked yet.
        assertEquals(5, reasons.getAdapter().getCount());

        // Sending before a reason is chosen must be refused with a toast.
        report.findViewById(R.id.tv_send).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        // Clicking position 1 picks the second reason, which the server stores as report_id 2, as
        // asserted below.
        reasons.performItemClick(null, 1, 1);
        ((TextView) report.findViewById(R.id.tv_reason)).setText("骗人的广告");
        GridView pictures = pick(report, shot);
        // The grid holds the picked picture plus the add cell, hence a count of two.
        assertEquals(2, pictures.getAdapter().getCount());

        report.findViewById(R.id.tv_send).performClick();
        // Host.settle is called so the send completes before its toast, the finishing state and
        // the stored report are checked.
        Host.settle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        JsonObject stored = lastReport();
        assertEquals(wid, stored.get("wid").getAsString());
        assertEquals(2, stored.get("report_id").getAsInt());
        assertEquals("骗人的广告", stored.get("reason").getAsString());
        assertEquals("1", stored.get("user_id").getAsString());
        // One image is stored for the one picture picked; the add cell is not sent.
        assertEquals(1, stored.getAsJsonArray("images").size());
    }

    @Test
    public void aPictureTakenOutIsNotSent() throws Exception {
        Host.backend();
        String shot = Host.picture("shot.png");
        Host.signedIn("1", "13800000001", "0");
        Activity report = Host.start(JubaoActivity.class, new Intent().putExtra("wid", "1"));
        // Here the first reason is picked by a touch on its row rather than by performItemClick.
        Host.touch(((ListView) report.findViewById(R.id.lv)).getChildAt(0));
        GridView pictures = pick(report, shot);
        // The close button on cell 0, the picked picture, removes it, leaving only the add cell,
        // so the count drops to 1.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.jubao_close_btn).performClick();
        Host.settle();
        assertEquals(1, pictures.getAdapter().getCount());

        report.findViewById(R.id.tv_send).performClick();
        Host.settle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = lastReport();
        // A report with no images key or with an empty array both count as no picture sent; on
        // failure the message shows the stored JSON.
        assertTrue(stored.toString(), !stored.has("images") || stored.getAsJsonArray("images").size() == 0);
    }

    /** The add cell asks for a picture; the picker answers with the one chosen. */
    private static GridView pick(Activity report, String shot) {
        GridView pictures = (GridView) report.findViewById(R.id.jubao_pic);
        // The add cell is the adapter's last position, and its jubao_defau button starts the
        // picker for a result.
        pictures.getAdapter().getView(pictures.getAdapter().getCount() - 1, null, pictures).findViewById(R.id.jubao_defau).performClick();
        Host.settle();
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        // The picker is built from the very intent the report screen started it with, so it gets
        // the options the app passed.
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup();
        GridView grid = Host.find(picker.get().getWindow().getDecorView(), GridView.class);
        // Each grid item equal to the shot's path is clicked; if none matches, nothing is chosen
        // and the picker's result carries no picture.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (shot.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        // The picker's result code and intent are delivered to the report screen as the answer to
        // its request.
        shadowOf(report).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(),
                shadowOf(picker.get()).getResultIntent());
        return pictures;
    }

    private static JsonObject lastReport() {
        Store store = Host.backend().store;
        // The newest report is the last element of thread_reports, read under the store's lock so
        // a concurrent add cannot change the list midway; with no reports, get(-1) throws.
        synchronized (store) {
            JsonArray reports = store.list("thread_reports");
            return reports.get(reports.size() - 1).getAsJsonObject();
        }
    }

    @Test
    public void aClosedReportListensForPicturesNoMore() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
        ActivityController<JubaoActivity> report = Robolectric.buildActivity(JubaoActivity.class, new Intent().putExtra("wid", "1")).setup();
        Host.settle();
        // The screen is run through pause, stop and destroy, after which no receiver may remain
        // for com.get.pic or com.remove.pic.
        report.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.get.pic")).isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.remove.pic")).isEmpty());
    }
}

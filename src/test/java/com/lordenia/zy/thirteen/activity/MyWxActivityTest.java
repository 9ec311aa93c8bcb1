/*
 * Signs in user 115, reaches 我的微信号 through the 我的 tab and 编辑资料, and shows that saving with nothing
 * entered only raises a toast. It then enters a WeChat id, picks a QR image through an ACTION_PICK
 * result and saves, checking the backend user and the preference copies. The upload runs on its
 * own connection, so the test polls until the screen finishes. Last, it downloads the saved image
 * address and compares it byte for byte with the recompressed file the screen wrote to its cache,
 * and checks the picked file was left unchanged.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.Store;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 我的微信号, the WeChat id and its QR image (uploaded through Qiniu), from 编辑资料. */
@RunWith(RobolectricTestRunner.class)
public class MyWxActivityTest {

    @Test
    public void wechatIdAndQrImageAreSaved() throws Exception {
        Store store = Host.backend().store;
        String qr = Host.picture("qr115.png");
        // Read before the flow so the final assertion can show the source file was never written
        // to.
        byte[] chosen = Files.readAllBytes(new File(qr).toPath());
        MainActivity main = MineFragmentTest.signIn("13810000115");
        Host.tap(MineFragmentTest.showMine(main), R.id.txt_right);
        Activity edit = Host.follow(main);
        Host.tap(edit, R.id.lr_wx);
        Activity wx = Host.follow(edit);
        assertTrue(wx instanceof MyWxActivity);
        assertTrue(Host.texts(wx).contains("点击上传微信二维码"));

        wx.findViewById(R.id.txt_right).performClick();
        assertEquals("没有需要保存的内容。", ShadowToast.getTextOfLatestToast());

        ((EditText) wx.findViewById(R.id.edt_wx)).setText("gubei115");
        wx.findViewById(R.id.rl_wx).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(wx).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick request the way a gallery would, with the file's URI as the data.
        shadowOf(wx).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(qr))));
        // Once an image is chosen, the tv_wx prompt is hidden.
        assertEquals(View.GONE, wx.findViewById(R.id.tv_wx).getVisibility());

        wx.findViewById(R.id.txt_right).performClick();
        // The upload goes to Qiniu on its own connection; its answer comes back on the main looper.
        for (long end = System.currentTimeMillis() + 10000; !wx.isFinishing() && System.currentTimeMillis() < end; ) {
            Host.wait(Duration.ofMillis(100));
        }
        assertTrue(wx.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = store.user("115");
        assertEquals("gubei115", user.get("wechat").getAsString());
        String weima = user.get("weima").getAsString();
        // Only the address's prefix is fixed by the test; passing the address as the message
        // prints it when the check fails.
        assertTrue(weima, weima.startsWith("http://app.example/img/weima115_"));
        assertEquals(weima, PreferencesUtils.getString(wx, "weima"));
        assertEquals("gubei115", PreferencesUtils.getString(wx, "wechat"));
        // The picture served there is the one uploaded (the chosen file, recompressed into the cache);
        // the chosen file itself is left as it was.
        try (Response response = HttpClient.client.newCall(new Request.Builder().url(weima).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(new File(wx.getCacheDir(), "wx_upload.jpg").toPath()), response.body().bytes());
        }
        assertArrayEquals(chosen, Files.readAllBytes(new File(qr).toPath()));
    }
}

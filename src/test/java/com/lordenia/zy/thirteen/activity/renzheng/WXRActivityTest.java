/*
 * Opens the WeChat verification screen from the verification row and saves its QR picture to the
 * album. It checks the image address passed as an extra. It then clicks the picture and picks the
 * save item in the dialog, retrying while the picture is still loading. Finally it counts the
 * files written to the album folder.
 */
package com.lordenia.zy.thirteen.activity.renzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 微信认证, the service account's QR code from 认证's WeChat row, saved to the album. */
@RunWith(RobolectricTestRunner.class)
public class WXRActivityTest {

    @Test
    public void qrCodeIsShownAndSavedToTheAlbum() {
        MineFragmentTest.signIn("13810000118");
        Activity renzheng = RenZhengActivityTest.open();
        // User 118 starts unverified, so the WeChat row opens the QR screen instead of only
        // showing a toast.
        assertEquals("未认证", Host.text(renzheng, R.id.tv_wx_zt));

        renzheng.findViewById(R.id.lr_wx).performClick();
        Activity wx = Host.follow(renzheng);
        assertTrue(wx instanceof WXRActivity);
        assertEquals("http://app.example/img/kefu_qrc.png", wx.getIntent().getStringExtra("img_path"));
        assertTrue(Host.texts(wx).contains("微信认证"));
        // Saved once the server's picture has loaded; until then the user is asked to wait.
        ImageView qr = (ImageView) wx.findViewById(R.id.img_wx);
        // The picture loads on its own time, so the save is retried every 200 ms for at most ten
        // seconds of real time. Any toast other than the loading one ends the loop and is checked
        // below.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            qr.performClick();
            Host.click(ShadowDialog.getLatestDialog(), "保存到本地相册");
            if (!"图片正在载入，请稍后保存".equals(ShadowToast.getTextOfLatestToast())) {
                break;
            }
            Host.wait(Duration.ofMillis(200));
        }

        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The album is a folder named 13 under the public pictures directory. Exactly one file
        // shows that one save succeeded and that the refused attempts wrote nothing.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "13");
        assertEquals(1, album.listFiles().length);
    }
}

/*
 * Signs a user in through MineFragmentTest, opens 编辑资料 from 我的, then starts InfoDetailActivity by
 * hand with the intent the edit screen asked to start for a result. It changes the nickname in a
 * popup and the birthday in a date dialog, then saves. The detail's result is fed back to the edit
 * screen so its summary row shows the new nickname. The store's user 114, the preferences and the
 * screen are checked after the changes.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.time.Duration;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 资料详情 (nickname, birthday once), from 编辑资料's first row. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {

    @Test
    public void newNicknameAndTheBirthdayAreSaved() {
        Store store = Host.backend().store;
        MainActivity main = MineFragmentTest.signIn("13810000114");
        Host.tap(MineFragmentTest.showMine(main), R.id.txt_right);
        Activity edit = Host.follow(main);
        Host.tap(edit, R.id.lr_mine_info);
        // Robolectric records the start for a result without launching it, so the detail is
        // started with the captured intent.
        ShadowActivity.IntentForResult opened = shadowOf(edit).getNextStartedActivityForResult();
        Activity detail = Host.start(InfoDetailActivity.class, opened.intent);
        assertTrue(Host.texts(detail).contains("资料详情"));
        assertEquals("沈念", Host.text(detail, R.id.tv_name));
        assertEquals("女", Host.text(detail, R.id.tv_sex));
        assertEquals("", Host.text(detail, R.id.tv_date));

        // An empty nickname is refused; the popup stays for another one.
        Host.tap(detail, R.id.lr_name);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText nick = (EditText) popup.getContentView().findViewById(R.id.edt_comment);
        // An empty nickname gives a toast, and the popup stays open for another try.
        nick.setText("");
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        nick.setText("沈小念");
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        assertEquals("沈小念", Host.text(detail, R.id.tv_name));

        // The birthday, once it is confirmed, is saved at once.
        Host.tap(detail, R.id.lr_date);
        Host.choose(ShadowDialog.getLatestDialog(), 1996, 4, 12);
        // A short wait is made before the dialog is confirmed.
        Host.wait(Duration.ofMillis(300));
        Host.click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("1996-04-12", Host.text(detail, R.id.tv_date));
        // The birthday is already in the store and the preferences before the save button is
        // pressed.
        assertEquals("1996-04-12", store.user("114").get("birthdate").getAsString());
        assertEquals("1996-04-12", PreferencesUtils.getString(detail, "birthdate"));

        // txt_right saves the nickname, shows 保存成功 and finishes the detail.
        detail.findViewById(R.id.txt_right).performClick();
        Host.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        JsonObject user = store.user("114");
        assertEquals("沈小念", user.get("nickname").getAsString());
        assertEquals("沈小念", PreferencesUtils.getString(detail, "nickname"));
        // The detail's result code and intent are handed to the edit screen as the answer to the
        // captured request.
        shadowOf(edit).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The summary row begins with the nickname followed by a comma.
        assertTrue(Host.text(edit, R.id.tv_mine_info).startsWith("沈小念,"));
    }
}

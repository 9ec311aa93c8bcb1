/*
 * Walks the account info screen of user 116, who signs in by user name and has no e-mail or phone
 * bound. The user number is copied to the clipboard, an e-mail is bound through a popup, and a
 * phone is bound on a separate screen. Each binding is checked in three places: the screen, the
 * backend store and local preferences. The After method empties both fields again, so the account
 * starts unbound on the next run.
 */
package com.lordenia.zy.thirteen.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.SettingActivityTest;
import com.lordenia.zy.thirteen.fragment.MineFragmentTest;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 账号信息, from 设置: the user number, and binding an e-mail and a phone number. */
@RunWith(RobolectricTestRunner.class)
public class MemInfoActivityTest {

    @After
    public void unbind() {
        Store store = Host.backend().store;
        synchronized (store) {
            store.user("116").addProperty("email", "");
            store.user("116").addProperty("cellphone", "");
        }
    }

    @Test
    public void userNumberIsCopiedAndEmailAndPhoneAreBound() {
        Store store = Host.backend().store;
        // Signs in with a name instead of a phone; the phone field below starts empty.
        Activity setting = SettingActivityTest.open(MineFragmentTest.signIn("luyao116"));
        Host.tap(setting, R.id.lr_mem_info);
        Activity info = Host.follow(setting);
        assertTrue(Host.texts(info).contains("账号信息"));
        assertEquals("130116", Host.text(info, R.id.tv_u_num));
        assertEquals("", Host.text(info, R.id.tv_num));
        assertEquals("", Host.text(info, R.id.tv_email));

        // Tapping the number row copies it; the clip's first item must hold exactly the shown
        // number.
        Host.tap(info, R.id.lr_u_num);
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("130116", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The e-mail: a wrong address is refused, a right one bound.
        Host.tap(info, R.id.lr_email);
        // The e-mail editor is a popup window, not a new activity, so it is found through the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText email = (EditText) popup.getContentView().findViewById(R.id.edt_comment);
        // A bare name with no at sign or domain is refused by the e-mail check.
        email.setText("luyao");
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        assertEquals("邮箱输入有误", ShadowToast.getTextOfLatestToast());
        email.setText("luyao@example.com");
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        // Runs pending work so the bind's reply has updated the toast, the screen and the store
        // before they are read.
        Host.settle();
        assertEquals("邮箱绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("luyao@example.com", Host.text(info, R.id.tv_email));
        assertEquals("luyao@example.com", store.user("116").get("email").getAsString());
        assertEquals("luyao@example.com", PreferencesUtils.getString(info, "email"));

        // The phone: one another account has is refused.
        Host.tap(info, R.id.lr_num);
        Activity bind = Host.follow(info);
        assertTrue(bind instanceof BangNumActivity);
        ((EditText) bind.findViewById(R.id.edt_phone)).setText("13810000111");
        // 13810000111 belongs to another account, so the bind is refused and the stored cellphone
        // stays empty.
        Host.tap(bind, R.id.tv_bang);
        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());
        // The same record object is read again after the success below, so the successful bind
        // must update this object.
        JsonObject user = store.user("116");
        assertEquals("", user.get("cellphone").getAsString());
        ((EditText) bind.findViewById(R.id.edt_phone)).setText("13810000116");
        Host.tap(bind, R.id.tv_bang);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // A successful bind closes the screen and saves the number both in the backend and in
        // preferences.
        assertTrue(bind.isFinishing());
        assertEquals("13810000116", user.get("cellphone").getAsString());
        assertEquals("13810000116", PreferencesUtils.getString(bind, "cellphone"));
    }
}

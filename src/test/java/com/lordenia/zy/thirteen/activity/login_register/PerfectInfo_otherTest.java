/*
 * Covers the profile screen for a new third-party account, opened with the extras Login passes.
 * After a birth date and area are chosen, register opens BangNumOther. There a phone number is
 * entered, and registering creates the user under its openid, saves the openid, signs the chat
 * client in by phone and opens MainActivity. The second test shows that a missing birth date and
 * an already used phone are refused with nothing stored.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** A new third-party account (Login's code 201) completes its profile, then binds a phone. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfo_otherTest {

    /**
     * Application context, used for the intent and for reading preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void boundPhoneRegistersTheAccountAndSignsIn() {
        Backend backend = Host.backend();
        // Each test uses its own openid, so a record made by one cannot satisfy the other's
        // lookups.
        Activity profile = open("wx-openid-t3a");
        Host.tap(profile, R.id.tv_bir);
        Host.choose(ShadowDialog.getLatestDialog(), 1993, 3, 8);
        // The first tap loads the areas the server holds, as PerfectInfo does.
        Host.tap(profile, R.id.tv_adddress);
        Host.tap(profile, R.id.tv_adddress);
        Host.choose(ShadowDialog.getLatestDialog(), 1);
        assertEquals("上海", Host.text(profile, R.id.tv_adddress));
        Host.tap(profile, R.id.tv_register);
        Activity bind = Host.follow(profile);
        // Registering the profile leads to phone binding, not straight to MainActivity.
        assertEquals(BangNumOther.class, bind.getClass());

        // Over https: https://app.service.example/v12/third-party-registers
        ((EditText) bind.findViewById(R.id.edt_phone)).setText("13900000101");
        // The account is created only here, on binding the phone.
        Host.tap(bind, R.id.tv_register);

        JsonObject user = backend.store.find("users", "openid", "wx-openid-t3a");
        assertEquals("13900000101", user.get("cellphone").getAsString());
        // Nickname and sex come from the nick and sex extras; 男 is stored as "0".
        assertEquals("阿明", user.get("nickname").getAsString());
        assertEquals("0", user.get("sex").getAsString());
        assertEquals("1993-03-08", user.get("birthdate").getAsString());
        assertEquals("wx-openid-t3a", PreferencesUtils.getString(app, "openid"));
        assertEquals("13900000101", EMClient.getInstance().getCurrentUser());
        assertEquals(MainActivity.class, Host.follow(bind).getClass());
    }

    @Test
    public void missingBirthDateOrUsedPhoneIsRefused() {
        Backend backend = Host.backend();
        Activity profile = open("wx-openid-t3b");
        Host.tap(profile, R.id.tv_register);
        // Without a birth date the profile is refused and no binding screen starts.
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        Host.tap(profile, R.id.tv_bir);
        Host.choose(ShadowDialog.getLatestDialog(), 1993, 3, 8);
        Host.tap(profile, R.id.tv_register);
        Activity bind = Host.follow(profile);
        ((EditText) bind.findViewById(R.id.edt_phone)).setText("13800000001");
        Host.tap(bind, R.id.tv_register);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // A refused phone leaves no record for this openid.
        assertNull(backend.store.find("users", "openid", "wx-openid-t3b"));
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    /** PerfectInfo_other as Login opens it when the server answers 201 for a WeChat sign-in. */
    private Activity open(String openid) {
        // Extra keys are spelled as the screen reads them, avter included.
        Intent intent = new Intent(app, PerfectInfo_other.class)
                .putExtra("avter", "http://app.example/img/avatar2.png")
                .putExtra("nick", "阿明")
                .putExtra("sex", "男")
                .putExtra("address", "广东 深圳")
                .putExtra("openid", openid);
        // Focus is set as on PerfectInfo, through the shared helper.
        return PerfectInfoTest.focusFirstField(Host.start(PerfectInfo_other.class, intent));
    }
}

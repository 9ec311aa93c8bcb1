/*
 * Fills PerfectInfo, the profile form for a new phone account, and registers it. The extras give
 * the phone and password. The avatar comes from two faked activity results, a gallery pick then a
 * crop, and sex, birth date and area are chosen through Host dialog helpers. The first test checks
 * the new user record in backend.store, the saved preferences, the chat login and the MainActivity
 * that follows. The second shows that a missing avatar stops registration before any record
 * exists. focusFirstField is shared with PerfectInfo_otherTest.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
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

/** Complete a new phone account, with the extras RegisterOrForget gives. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfoTest {

    /**
     * Application context, used for intents and for reading saved preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void completedProfileIsStoredAndSignsIn() {
        Backend backend = Host.backend();
        Activity screen = open("13900000091");
        // Avatar from the gallery, then the system crop.
        Host.tap(screen, R.id.img_header);
        // Picks the dialog item labelled for the gallery.
        Host.click(ShadowDialog.getLatestDialog(), "从相册选择");
        // The gallery request is answered with a content URI, after which the screen starts a crop
        // request, answered OK with an empty intent.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());

        ((EditText) screen.findViewById(R.id.edt_user)).setText("小林");
        Host.tap(screen, R.id.tv_sex);
        // Choice 0 shows 男, which the confirm below keeps and which is stored as sex "0".
        Host.choose(ShadowDialog.getLatestDialog(), 0);
        // "性别一经选择后无法更改，是否确定？"
        ShadowDialog.getLatestDialog().findViewById(R.id.location).performClick();
        // Picking 女 and then declining keeps 男, on screen and in what is sent.
        Host.tap(screen, R.id.tv_sex);
        Host.choose(ShadowDialog.getLatestDialog(), 1);
        // Declining the second change keeps 男 on screen and in what is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Host.tap(screen, R.id.tv_bir);
        // The three numbers are year, month and day, as the field's text read back below shows.
        Host.choose(ShadowDialog.getLatestDialog(), 1995, 6, 15);
        // The first tap loads the areas, as the screen asks ("未获取地址，请重试。").
        Host.tap(screen, R.id.tv_address);
        Host.tap(screen, R.id.tv_address);
        // Area choice 1 shows 上海 and is stored as area_one "2".
        Host.choose(ShadowDialog.getLatestDialog(), 1);
        assertEquals("男", Host.text(screen, R.id.tv_sex));
        assertEquals("1995-06-15", Host.text(screen, R.id.tv_bir));
        assertEquals("上海", Host.text(screen, R.id.tv_address));

        Host.tap(screen, R.id.tv_register);

        JsonObject user = backend.store.find("users", "cellphone", "13900000091");
        assertEquals("小林", user.get("nickname").getAsString());
        // 男 is sent as "0".
        assertEquals("0", user.get("sex").getAsString());
        assertEquals("1995-06-15", user.get("birthdate").getAsString());
        assertEquals("2", user.get("area_one").getAsString());
        // The password comes from the pwd extra that open passes, not from the form.
        assertEquals("abc123", user.get("password").getAsString());
        // The saved user id equals the one the store gave the new record.
        assertEquals(user.get("user_id").getAsString(), PreferencesUtils.getString(app, "user_id"));
        assertEquals("13900000091", PreferencesUtils.getString(app, "username"));
        assertEquals("13900000091", EMClient.getInstance().getCurrentUser());
        // Registering ends on MainActivity.
        assertEquals(MainActivity.class, Host.follow(screen).getClass());
    }

    @Test
    public void profileWithoutAvatarIsRefused() {
        Backend backend = Host.backend();
        Activity screen = open("13900000092");
        ((EditText) screen.findViewById(R.id.edt_user)).setText("小林");
        Host.tap(screen, R.id.tv_register);
        // The avatar is checked even with a nickname filled.
        assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());
        // No record is created for the refused phone.
        assertNull(backend.store.find("users", "cellphone", "13900000092"));
    }

    /**
     * Every test's account gets the password abc123 through the pwd extra.
     */
    private Activity open(String phone) {
        return focusFirstField(Host.start(PerfectInfo.class, new Intent(app, PerfectInfo.class)
                .putExtra("phone", phone).putExtra("pwd", "abc123")));
    }

    /**
     * Android focuses a screen's first text field when it shows (the app targets SDK 25, which
     * always assigns focus); Robolectric's getCurrentFocus() gives only what a test set.
     */
    static Activity focusFirstField(Activity screen) {
        // requestFocus moves focus to the first field and setCurrentFocus makes the shadow report
        // it; the same activity is returned for chaining.
        View field = screen.findViewById(R.id.edt_user);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        return screen;
    }
}

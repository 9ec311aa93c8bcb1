/*
 * Exercises WeChat sign-in on Login. UMShareAPI.setTestIdentity supplies the map the platform
 * would return, and a tap on iv_wc starts the sign-in. A known openid opens MainActivity, saves
 * the user id and openid and signs the chat client in under the user's phone number. An unknown
 * openid opens PerfectInfo_other with the profile fields as extras. No identity ends in a cancel
 * toast. clearIdentity runs after every test so one test's identity cannot carry into the next.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Social login from Login's WeChat button, through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void clearIdentity() {
        // Runs after each test, even a failing one.
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, null);
    }

    @Test
    public void knownWeChatAccountOpensMain() {
        // This openid belongs to the seeded user 2, whose phone the chat login checks below.
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, weChat("wx-openid-2", "小雨"));
        Activity login = openLogin();

        login.findViewById(R.id.iv_wc).performClick();
        Host.settle();

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("2", PreferencesUtils.getString(app, "user_id"));
        assertEquals("wx-openid-2", PreferencesUtils.getString(app, "openid"));
        // The chat client is signed in with the phone number, not the numeric user id.
        assertEquals("13800000002", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void newWeChatAccountGoesOnToCompleteTheProfile() {
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, weChat("wx-openid-new", "新朋友"));
        Activity login = openLogin();

        login.findViewById(R.id.iv_wc).performClick();
        Host.settle();

        // A new account leaves Login for PerfectInfo_other instead of MainActivity.
        Activity perfect = Host.follow(login);
        assertTrue(perfect instanceof PerfectInfo_other);
        Intent intent = perfect.getIntent();
        assertEquals("wx-openid-new", intent.getStringExtra("openid"));
        // Extras follow the map: profile_image_url becomes avter, gender becomes sex, and province
        // and city are joined by a space into address.
        assertEquals("http://app.example/img/wxnew.png", intent.getStringExtra("avter"));
        assertEquals("女", intent.getStringExtra("sex"));
        assertEquals("广东 深圳", intent.getStringExtra("address"));
        // screen_name prefills the nickname field.
        assertEquals("新朋友", ((EditText) perfect.findViewById(R.id.edt_user)).getText().toString());
        // No account exists yet, so no user id is saved and the preference reads back empty.
        assertEquals("", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "user_id"));
    }

    @Test
    public void withoutAnIdentityTheSignInIsCancelled() {
        Activity login = openLogin();

        login.findViewById(R.id.iv_wc).performClick();
        Host.settle();

        assertEquals("取消了", ShadowToast.getTextOfLatestToast());
        // Cancelling starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static Activity openLogin() {
        // The backend is prepared before Login starts.
        Host.backend();
        return Host.start(Login.class, new Intent(RuntimeEnvironment.getApplication(), Login.class));
    }

    /** What WeChat hands over for a user, under the keys Umeng gives. */
    private static Map<String, String> weChat(String openid, String nick) {
        // openid and uid carry the same value.
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("uid", openid);
        data.put("screen_name", nick);
        data.put("profile_image_url", "http://app.example/img/wxnew.png");
        data.put("gender", "女");
        data.put("province", "广东");
        data.put("city", "深圳");
        return data;
    }
}

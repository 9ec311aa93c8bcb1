/*
 * Opens another user's page directly, passing the viewed user's id in username and "1" in uid. It
 * checks the header counts, the three tabs, follow toggling, and an empty or unknown profile.
 * Every test starts from the @Before sign-in as user 1 against a new backend. Tabs are switched
 * through TabLayout and then settled, and follow state is checked in the backend's follows list as
 * well as on the button.
 */
package com.lordenia.zy.thirteen.activity.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.SysNoticeActivity;
import com.lordenia.zy.thirteen.activity.TrendsDetail;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Another user's page: its header, the 资料 / 相册 / 动态 tabs, and following. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    @Before
    public void signIn() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
    }

    /** A feed avatar opens the poster's page by user id; it shows the profile and its three tabs. */
    @Test
    public void profileFromAFeedAvatar() {
        // User 52 has three photos and two threads in the test data, hence 发帖 2 and the album
        // checks below.
        UserProfileActivity profile = open("52");

        List<String> texts = Host.texts(profile);
        assertTrue(texts.toString(), texts.contains("晓晓"));
        assertTrue(texts.contains("觅爱号：13800000052"));
        assertTrue(texts.contains("关注 0   粉丝 0   发帖 2"));
        // 资料
        assertTrue(texts.containsAll(List.of("资料", "相册", "动态", "广州", "有男/女朋友", "163cm", "46kg", "文艺", "找对象")));
        // 相册: the three photos fill the first three places
        tab(profile, 1);
        // Photo views carry their image URL as their tag. photo_3 is filled and photo_4 has no
        // tag, which shows the photos fill places in order and stop.
        assertEquals("http://app.example/img/u52p3.png", profile.findViewById(R.id.photo_3).getTag());
        assertNull(profile.findViewById(R.id.photo_4).getTag());
        // 动态: the threads, newest first
        tab(profile, 2);
        ListView threads = (ListView) profile.findViewById(R.id.dongtai_list);
        assertEquals(2, threads.getAdapter().getCount());
        texts = Host.texts(profile);
        // The newest-first order is checked by position in the texts list, which follows view
        // order.
        assertTrue(texts.indexOf("新买的书到了，周末有得读了") < texts.indexOf("今天的晚霞好美"));

        // 关注, then 已关注 and the server has the follow
        profile.findViewById(R.id.profile_follow).performClick();
        Host.settle();
        assertEquals("已关注", ((TextView) profile.findViewById(R.id.profile_follow)).getText().toString());
        assertTrue(follows("1", "52"));
        profile.findViewById(R.id.profile_follow).performClick();
        Host.settle();
        assertEquals("关注", ((TextView) profile.findViewById(R.id.profile_follow)).getText().toString());
        assertFalse(follows("1", "52"));
    }

    /** The full signature from 资料, a photo full screen from 相册, a thread from 动态. */
    @Test
    public void detailPhotoAndThreadTabsAndTheFullSignature() {
        UserProfileActivity profile = open("52");

        profile.findViewById(R.id.lr_signal).performClick();
        Activity notice = Host.follow(profile);
        assertTrue(notice instanceof SysNoticeActivity);
        assertTrue(Host.texts(notice).containsAll(List.of("个性签名",
                "喜欢猫，喜欢下雨天，喜欢在安静的咖啡馆里读一下午的书，也喜欢说走就走的旅行。")));

        tab(profile, 1);
        profile.findViewById(R.id.photo_2).performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertTrue(Host.texts(browser.getWindow().getDecorView()).contains("2/3"));
        browser.dismiss();

        tab(profile, 2);
        ListView threads = (ListView) profile.findViewById(R.id.dongtai_list);
        // Position 1 with id 1 picks the thread with wid 5201. The started intent is read from the
        // shadow instead of through Host.follow.
        threads.performItemClick(null, 1, 1);
        Intent detail = shadowOf(profile).getNextStartedActivity();
        assertEquals(TrendsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("5201", detail.getStringExtra("wid"));
    }

    /** A profile with nothing filled in: no signature to open, no tags, no photos, no threads. */
    @Test
    public void emptyProfile() {
        // User 53 has no fields set: 未设置 fills the empty places, the tag and purpose sections are
        // absent, and the signature row starts nothing.
        UserProfileActivity profile = open("53");

        List<String> texts = Host.texts(profile);
        assertTrue(texts.toString(), texts.containsAll(List.of("糖糖", "未设置", "还没有发布过动态")));
        assertFalse(texts.contains("个人标签"));
        assertFalse(texts.contains("交友目的"));
        profile.findViewById(R.id.lr_signal).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertNull(profile.findViewById(R.id.photo_1).getTag());

        // An id the server does not know
        UserProfileActivity unknown = open("999");
        assertEquals("该用户不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, unknown.findViewById(R.id.profile_actions).getVisibility());
    }

    /**
     * The viewed user goes in username and the signed-in id goes in uid.
     */
    private static UserProfileActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("username", userId).putExtra("uid", "1");
        return Host.start(UserProfileActivity.class, intent);
    }

    /**
     * Index 0 is 资料, 1 is 相册 and 2 is 动态, as the tests use them.
     */
    private static void tab(UserProfileActivity profile, int index) {
        ((TabLayout) profile.findViewById(R.id.profile_tabs)).getTabAt(index).select();
        Host.settle();
    }

    /**
     * Scans the follows list for a user_id and follow_id pair. Both are compared as strings, so
     * numeric and string JSON values both match.
     */
    private static boolean follows(String userId, String followId) {
        for (JsonElement item : Host.backend().store.list("follows")) {
            JsonObject follow = item.getAsJsonObject();
            if (follow.get("user_id").getAsString().equals(userId) && follow.get("follow_id").getAsString().equals(followId)) {
                return true;
            }
        }
        return false;
    }
}

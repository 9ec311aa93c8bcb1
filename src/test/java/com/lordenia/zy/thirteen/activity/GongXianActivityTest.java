/*
 * Signs in user 1 before each test, opens UserProfileActivity for another user, taps its gift
 * entry and checks the GongXianActivity that starts. A user who has received gifts gets a ranked
 * list. A user with none gets the empty view, with the list hidden.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 贡献榜 from a user's page: who gave the user the most diamonds, from the gifts the server holds. */
@RunWith(RobolectricTestRunner.class)
public class GongXianActivityTest {

    /**
     * Runs before each test, so both tests start with a fresh backend and the same signed-in user.
     */
    @Before
    public void signIn() {
        Host.backend();
        Host.signedIn("1", "13800000001", "0");
    }

    @Test
    public void giftBoard() {
        Activity board = fromProfile("52");
        assertEquals(View.VISIBLE, board.findViewById(R.id.gongxian_list).getVisibility());
        List<String> texts = Host.texts(board);
        // 老陈 gave 100, 大海 50 + 20, 阿杰 10
        assertTrue(texts.toString(), texts.containsAll(List.of("贡献榜", "老陈", "100")));
        // The top giver's name comes before the rank text "2".
        assertTrue(texts.indexOf("老陈") < texts.indexOf("2"));
        // From rank 2 on, each row gives rank, name, label and total; the second giver's two gifts
        // are added into one row, 50 + 20 = 70.
        assertEquals(List.of("2", "大海", "贡献钻石", "70", "3", "阿杰", "贡献钻石", "10"),
                texts.subList(texts.indexOf("2"), texts.size()));
    }

    @Test
    public void noGiftsYet() {
        Activity board = fromProfile("53");
        assertEquals(View.VISIBLE, board.findViewById(R.id.gong_no_data).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.gongxian_list).getVisibility());
        assertTrue(Host.texts(board).contains("还没有人送过礼物哦"));
    }

    /**
     * The username extra is the profile's user id, and uid is the signed-in viewer.
     */
    private static Activity fromProfile(String userId) {
        Activity profile = Host.start(UserProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserProfileActivity.class).putExtra("username", userId).putExtra("uid", "1"));
        profile.findViewById(R.id.profile_gift).performClick();
        Activity board = Host.follow(profile);
        assertTrue(board instanceof GongXianActivity);
        return board;
    }
}

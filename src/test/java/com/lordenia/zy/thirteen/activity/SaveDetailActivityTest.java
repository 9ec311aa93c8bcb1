/*
 * Takes one user through save-me post 301: the post is loaded from saveme_olds into the detail
 * screen, the 15-coin sign-up is paid, a second sign-up is refused, and then the post's other user
 * is rated. The user's jiecao_coin is read back from the store's user object after each step: 40
 * at first, 25 after paying, still 25 after the refusal. The rating step checks the
 * saveme_comments row that was written.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.SaveMeBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The older save-me screens: one post's detail with a paid sign-up, and rating the other user. */
@RunWith(RobolectricTestRunner.class)
public class SaveDetailActivityTest {

    /**
     * The application context, used to build the intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void signUpThenRate() {
        Backend backend = Host.backend();
        JsonObject user = backend.store.user("71");
        // A balance of 40 covers the 15-coin fee and leaves 25.
        user.addProperty("jiecao_coin", 40);
        Host.signedIn("71", "13800000071", "0");
        // The store's JSON row is converted by Gson into the bean type that the screen takes from
        // the "data" extra.
        SaveMeBean.DataBean post = new Gson().fromJson(backend.store.find("saveme_olds", "saveme_id", "301"), SaveMeBean.DataBean.class);
        Activity detail = Host.start(SaveDetailActivity.class, new Intent(app, SaveDetailActivity.class).putExtra("data", post));
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.contains("安娜"));
        assertTrue(texts.contains("今晚的演唱会多一张票，求陪同"));
        assertTrue(texts.contains("所需心动币：15"));
        assertTrue(texts.contains("已认证"));

        // tv_tuijian opens a popup; the pay button is found in the content view of the
        // application's latest popup window.
        detail.findViewById(R.id.tv_tuijian).performClick();
        Host.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay).performClick();
        Host.settle();
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The payment-success screen receives money "15", the same fee shown as 所需心动币：15.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("15", next.getStringExtra("money"));
        assertEquals(25, user.get("jiecao_coin").getAsInt());

        // Once only: the answer's message is shown.
        detail = Host.start(SaveDetailActivity.class, new Intent(app, SaveDetailActivity.class).putExtra("data", post));
        detail.findViewById(R.id.tv_tuijian).performClick();
        Host.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay).performClick();
        Host.settle();
        assertEquals("您已报名过了", ShadowToast.getTextOfLatestToast());
        assertEquals(25, user.get("jiecao_coin").getAsInt());

        // Rating the other user of the save-me.
        Activity assess = Host.start(SaveAssessActivity.class, new Intent(app, SaveAssessActivity.class)
                .putExtra("uid", "73").putExtra("saveme_id", "301"));
        texts = Host.texts(assess);
        assertTrue(texts.toString(), texts.contains("安娜"));
        assertTrue(texts.contains("上海徐汇区"));
        ((RatingBar) assess.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("不错", ((TextView) assess.findViewById(R.id.tv_pi)).getText().toString());
        ViewGroup labels = (ViewGroup) assess.findViewById(R.id.lr_m);
        assertEquals("守时", ((CheckBox) labels.getChildAt(0)).getText().toString());
        labels.getChildAt(0).performClick();
        ((EditText) assess.findViewById(R.id.edt_input)).setText("很准时，人也热心");
        // Sending finishes the screen with RESULT_OK and stores a saveme_comments row for post
        // 301.
        assess.findViewById(R.id.tv_send).performClick();
        Host.settle();
        assertTrue(assess.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(assess).getResultCode());
        JsonObject rating = backend.store.find("saveme_comments", "saveme_id", "301");
        assertEquals("71", rating.get("created_id").getAsString());
        assertEquals("73", rating.get("to_userid").getAsString());
        // level holds the star count as a string.
        assertEquals("4", rating.get("level").getAsString());
        assertEquals("守时", rating.get("label").getAsString());
    }
}

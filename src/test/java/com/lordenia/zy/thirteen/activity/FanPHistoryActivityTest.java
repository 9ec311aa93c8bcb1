/*
 * Seeds one user's flop records and a friend pair in the store, then signs her in. It switches
 * MainActivity to the tab labelled 翻牌, taps the history button in the flop bar and checks the
 * activity that starts. The flops of type 1 should appear as sent or matched, and the one of type
 * 2 should not appear at all.
 */
package com.lordenia.zy.thirteen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** The flop history, opened with the flop tab's 足迹 button. */
@RunWith(RobolectricTestRunner.class)
public class FanPHistoryActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void likesSentAndMatched() {
        Store store = Host.backend().store;
        // 晓雯 liked 小林, who liked her too, and 阿明; she passed on 大卫.
        synchronized (store) {
            // Removes any flops this user already has, so the history holds only the three added
            // below; the iterator's remove avoids changing the list during a for-each.
            for (Iterator<JsonElement> it = store.list("flops").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("user_id").getAsInt() == 84) {
                    it.remove();
                }
            }
            store.list("flops").add(flop(84, 83, 1));
            store.list("flops").add(flop(84, 82, 1));
            store.list("flops").add(flop(84, 81, 2));
            // The friends pair with the second liked user is what turns that like into 已匹配.
            JsonObject pair = new JsonObject();
            pair.addProperty("user_id", 84);
            pair.addProperty("user_id2", 83);
            store.list("friends").add(pair);
        }
        Host.signedIn("84", "13800000084", "1");
        PreferencesUtils.putString(app, "first_flop", "1");
        MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        // The tab is found by its label rather than by a fixed index.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("翻牌".equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
                Host.settle();
            }
        }
        main.findViewById(R.id.lr_fanpai_bar).findViewById(R.id.history).performClick();
        Host.settle();
        Activity history = Host.follow(main);

        assertEquals(FanPHistoryActivity.class, history.getClass());
        List<String> texts = Host.texts(history);
        assertTrue(texts.contains("翻牌记录"));
        // The newest like first.
        assertEquals(texts.indexOf("阿明") + 3, texts.indexOf("小林"));
        // Each entry supplies three texts before the next entry's name, so the name plus 2 is its
        // status and the next name is 3 further on.
        assertEquals("已发送", texts.get(texts.indexOf("阿明") + 2));
        assertEquals("已匹配", texts.get(texts.indexOf("小林") + 2));
        assertTrue(texts.contains("1993-11-02 | 上海"));
        // The type-2 flop is absent from the history.
        assertFalse(texts.contains("大卫"));
    }

    private static JsonObject flop(int userId, int manId, int type) {
        JsonObject flop = new JsonObject();
        flop.addProperty("user_id", userId);
        flop.addProperty("flop_userid", manId);
        flop.addProperty("flop_type", type);
        return flop;
    }
}

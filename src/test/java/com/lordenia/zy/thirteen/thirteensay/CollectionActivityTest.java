/*
 * Seeds two saved articles for user 122 straight into Host.store's article_collections: one saved
 * an hour ago and one a minute ago. It then signs in, opens 十三说 and follows its right-hand button
 * into the 收藏 screen. The test checks that the list is ordered newest first with relative times,
 * that a row opens its article, that a long press deletes one and that 清空 empties the list. After
 * each change it checks both the screen and the stored collections. The helpers read and write the
 * store while holding its lock.
 */
package com.lordenia.zy.thirteen.thirteensay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 收藏: the articles a user saved, opened from 十三说; reading one, deleting one, and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Test
    public void openAndDeleteSavedArticles() throws Exception {
        Host.backend();
        // Seconds, the same unit as the created_at values the helper stores.
        long now = System.currentTimeMillis() / 1000;
        save(122, 3, now - 3600);
        // Saved 60 seconds ago, so it should show "1分钟前" and come first; its collection id is kept
        // to check the delete later.
        int newest = save(122, 5, now - 60);
        // Signing in after seeding means the first load of the list already finds both saves.
        Host.signedIn("122", "13810000122", "1");
        TSayActivity say = Host.start(TSayActivity.class, new Intent(RuntimeEnvironment.getApplication(), TSayActivity.class));
        say.findViewById(R.id.img_right).performClick();
        Activity saved = Host.follow(say);
        assertTrue(saved instanceof CollectionActivity);
        assertTrue(Host.texts(saved).contains("收藏"));
        ListView list = ((PullToRefreshListView) saved.findViewById(R.id.pullScroll)).getRefreshableView();
        // The list holds one leading row and one footer besides the articles, so 2 is subtracted.
        assertEquals(2, list.getAdapter().getCount() - 2);
        assertEquals(Arrays.asList("约会时聊什么不冷场", "1分钟前"), Host.texts(Host.row(list, 0)));
        assertEquals(Arrays.asList("周末适合两个人去的地方", "1小时前"), Host.texts(Host.row(list, 1)));

        // A row opens the article.
        Host.row(list, 0).findViewById(R.id.lr_item).performClick();
        // Host.follow gives the activity that the previous screen started, here the article page.
        Activity page = Host.follow(saved);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("http://app.sayapp.example/apphtml/article?id=5",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(Host.texts(page).contains("约会时聊什么不冷场"));

        // A long press deletes it, on the server too.
        Host.row(list, 0).findViewById(R.id.lr_item).performLongClick();
        Host.tapSheet("删除");
        Host.settle();
        // One article is left after the delete, again without the two extra rows.
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertEquals("周末适合两个人去的地方", Host.texts(Host.row(list, 0)).get(0));
        // The server side lost the delete row too: only article 3 remains for the user, and the
        // newest collection's id is gone.
        assertEquals(Arrays.asList(3), savedArticles(122));
        assertTrue(!savedIds(122).contains(newest));

        // 清空 removes the rest.
        saved.findViewById(R.id.txt_right).performClick();
        Host.tapSheet("清空");
        Host.settle();
        // With nothing saved, the empty-state view is shown with its 暂无收藏 text.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.lr_no_data).getVisibility());
        assertTrue(Host.texts(saved).contains("暂无收藏"));
        assertTrue(savedArticles(122).isEmpty());
    }

    /** An article the user saved at the given time (seconds), as the server holds it; its id. */
    private static int save(int userId, int articleId, long at) {
        // Taking the next id and appending the record both happen under the store's lock, so no
        // other access to the store can come between them.
        synchronized (Host.store()) {
            JsonObject c = new JsonObject();
            int id = Host.store().nextId("article_collections", "id");
            c.addProperty("id", id);
            c.addProperty("user_id", userId);
            c.addProperty("article_id", articleId);
            c.addProperty("created_at", at);
            Host.store().list("article_collections").add(c);
            return id;
        }
    }

    private static List<Integer> savedArticles(int userId) {
        return saved(userId, "article_id");
    }

    private static List<Integer> savedIds(int userId) {
        return saved(userId, "id");
    }

    /**
     * Gives the field's values for the user's collections, in store order, as ints.
     */
    private static List<Integer> saved(int userId, String field) {
        List<Integer> values = new ArrayList<>();
        synchronized (Host.store()) {
            for (JsonElement e : Host.store().list("article_collections")) {
                if (e.getAsJsonObject().get("user_id").getAsInt() == userId) {
                    values.add(e.getAsJsonObject().get(field).getAsInt());
                }
            }
        }
        return values;
    }
}

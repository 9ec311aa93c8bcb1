/*
 * Exercises 十三说 against Host's backend as user 121: the four article tabs, the 推荐 list with its
 * banner, opening an article page, and a type tab that reloads after coming back from an article.
 * A second test likes, saves and shares a hot article, checking each toast and the records in
 * Host.store. It also checks that a freshly opened screen still knows about the like. The @After
 * method strips out the likes and saves these tests add. Helpers find a type tab by its tid
 * argument, count a list's articles and read likes and saves from the store under its lock.
 */
package com.lordenia.zy.thirteen.thirteensay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenia.zy.thirteen.Host;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 十三说: the article tabs, reading an article, and liking, saving and sharing one. */
@RunWith(RobolectricTestRunner.class)
public class TSayActivityTest {

    /**
     * This undoes the tests' writes to Host.store, so counts checked at the start of a test, such
     * as the one like on the second hot article, are not changed by an earlier test.
     */
    @After
    public void forgetWhatTheTestsDid() {
        synchronized (Host.store()) {
            for (JsonElement e : Host.store().list("articles")) {
                JsonArray likes = e.getAsJsonObject().getAsJsonArray("likes");
                // An explicit iterator is used so entries can be removed while the likes array is
                // walked.
                for (Iterator<JsonElement> it = likes.iterator(); it.hasNext(); ) {
                    int id = it.next().getAsInt();
                    // && binds tighter than ||, so this removes user 121's likes on every article
                    // but user 2's like only on article 3, the one browseTheTabsAndReadAnArticle
                    // adds.
                    if (id == 121 || id == 2 && e.getAsJsonObject().get("article_id").getAsInt() == 3) {
                        it.remove();
                    }
                }
            }
            for (Iterator<JsonElement> it = Host.store().list("article_collections").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("user_id").getAsInt() == 121) {
                    it.remove();
                }
            }
        }
    }

    @Test
    public void browseTheTabsAndReadAnArticle() throws Exception {
        Host.backend();
        Host.signedIn("121", "13810000121", "0");
        TSayActivity say = open();
        assertTrue(Host.texts(say).contains("十三说"));
        TabLayout tabs = (TabLayout) say.findViewById(R.id.sliding_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        // The tab names and their order come from the article types the backend returns.
        assertEquals(Arrays.asList("推荐", "情感", "约会", "生活"), names);

        // 推荐: the ad banner over the hot articles, newest first.
        View recommended = Host.fragment(say, TJSayFragment.class).getView();
        assertEquals(View.VISIBLE, recommended.findViewById(R.id.viewPager).getVisibility());
        ListView hot = (ListView) recommended.findViewById(R.id.pullScroll);
        // This list is taken straight from the view with no header or footer to subtract, unlike
        // the type tab below, where articles() removes two rows.
        assertEquals(2, hot.getAdapter().getCount());
        List<String> first = Host.texts(hot.getAdapter().getView(0, null, hot));
        // The first, newest hot article shows its author, the 原创 mark, title, description and two
        // counts; the second lacks 原创.
        assertTrue(first.containsAll(Arrays.asList("十三小编", "原创", "异地恋怎样才能走得更远",
                "距离不是问题，不肯沟通才是。", "3", "12")));
        assertFalse(Host.texts(hot.getAdapter().getView(1, null, hot)).contains("原创"));

        // Reading one opens its page, titled by its label, with 分享.
        hot.performItemClick(null, 0, 0);
        Activity page = Host.follow(say);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("http://app.sayapp.example/apphtml/article?id=1",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The page's title is the article's label, 情感, not its own title.
        assertTrue(Host.texts(page).containsAll(Arrays.asList("情感", "分享")));

        // 生活 lists that type's articles; coming back from one reloads the list.
        tabs.getTabAt(3).select();
        Host.settle();
        ListView life = ((PullToRefreshListView) typeTab(say, 3).getView().findViewById(R.id.pullScroll)).getRefreshableView();
        assertEquals(1, articles(life));
        // Row 0 is the leading row, so the only article sits at position 1, with a like count of
        // 0.
        assertTrue(Host.texts(life.getAdapter().getView(1, null, life)).containsAll(Arrays.asList("阿杰", "周末适合两个人去的地方", "0")));
        life.performItemClick(null, 1, 0);
        // The request is read before follow so that its intent can be handed back to 十三说 as the
        // result later.
        ShadowActivity.IntentForResult asked = shadowOf(say).peekNextStartedActivityForResult();
        page = Host.follow(say);
        assertEquals("http://app.sayapp.example/apphtml/article?id=3",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // While the page is open, user 2 likes article 3 through the HTTP API, so only a reload
        // can show the new count.
        like("2", 3);
        page.finish();
        // This returns the page's result to 十三说 as Android would when the page finishes, which is
        // what makes the list load again.
        shadowOf(say).receiveResult(asked.intent, shadowOf(page).getResultCode(), null);
        Host.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // After the reload, the row shows the other user's like: 0 becomes 1.
        assertTrue(Host.texts(life.getAdapter().getView(1, null, life)).contains("1"));
    }

    @Test
    public void likeSaveAndShareAnArticle() throws Exception {
        Host.backend();
        Host.signedIn("121", "13810000121", "0");
        TSayActivity say = open();
        ListView hot = (ListView) Host.fragment(say, TJSayFragment.class).getView().findViewById(R.id.pullScroll);
        // The second hot article, 第一次约会穿什么, has one like.
        View row = hot.getAdapter().getView(1, null, hot);
        // This starting count depends on the @After cleanup having removed any earlier like by
        // user 121.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_agree)).getText().toString());

        row.findViewById(R.id.tv_agree).performClick();
        Host.settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The row is fetched again from the adapter because the count is only current in a view
        // built after the like.
        row = hot.getAdapter().getView(1, null, hot);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_agree)).getText().toString());
        assertTrue(likes(2).contains(121));
        // A second like is refused, and the store still holds only the two likes.
        row.findViewById(R.id.tv_agree).performClick();
        Host.settle();
        assertEquals("已经点赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, likes(2).size());

        row.findViewById(R.id.iv_save).performClick();
        Host.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(saved(121, 2));
        // No settle comes before the toast check, so this refusal must show its toast without
        // waiting on queued work.
        hot.getAdapter().getView(1, null, hot).findViewById(R.id.iv_save).performClick();
        assertEquals("已经在收藏列表了", ShadowToast.getTextOfLatestToast());

        // The like and the save are the server's: the list shows them when it loads again.
        TSayActivity again = open();
        ListView reloaded = (ListView) Host.fragment(again, TJSayFragment.class).getView().findViewById(R.id.pullScroll);
        reloaded.getAdapter().getView(1, null, reloaded).findViewById(R.id.tv_agree).performClick();
        assertEquals("已经点赞过了", ShadowToast.getTextOfLatestToast());

        // Sharing goes through the first screen's list, which is still alive.
        hot.getAdapter().getView(1, null, hot).findViewById(R.id.iv_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.iv_qq).performClick();
        Host.settle();
        // Choosing a target dismisses the popup; after settling, the share's result appears as the
        // 成功了 toast.
        assertFalse(share.isShowing());
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
    }

    /** 十三说 has no way in from the app's other screens: the host starts it from its manifest entry. */
    private static TSayActivity open() {
        return Host.start(TSayActivity.class, new Intent(RuntimeEnvironment.getApplication(), TSayActivity.class));
    }

    /** The page of the article type with the given tid. */
    private static TSayFragment typeTab(FragmentActivity activity, int tid) {
        // Throws an AssertionError if no TSayFragment with that tid is among the activity's
        // fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TSayFragment && f.getArguments().getInt("tid") == tid) {
                return (TSayFragment) f;
            }
        }
        throw new AssertionError("type " + tid + " is not showing");
    }

    /** The articles of a pull-to-refresh list, without its leading row and its footer. */
    private static int articles(ListView list) {
        // Subtracts the leading row and the footer: an adapter count of 3 means one article.
        return list.getAdapter().getCount() - 2;
    }

    private static List<Integer> likes(int articleId) {
        List<Integer> ids = new ArrayList<>();
        synchronized (Host.store()) {
            // The article is looked up by its id as a string; the result is the liker ids in the
            // order they were added.
            for (JsonElement e : Host.store().find("articles", "article_id", "" + articleId).getAsJsonArray("likes")) {
                ids.add(e.getAsInt());
            }
        }
        return ids;
    }

    /**
     * Gives the first collection of that user and article, or null when the article is not saved.
     */
    private static JsonObject saved(int userId, int articleId) {
        synchronized (Host.store()) {
            for (JsonElement e : Host.store().list("article_collections")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("user_id").getAsInt() == userId && c.get("article_id").getAsInt() == articleId) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Another user likes an article from their phone, as the app sends it. */
    private static void like(String userId, int articleId) throws Exception {
        // Posts the same form fields the app sends, through the app's shared HttpClient.client, so
        // the like lands in the backend the screens read.
        Request request = new Request.Builder().url("http://app.example/v11/article-likes")
                .post(new FormBody.Builder().add("userid", userId).add("aid", "" + articleId).build()).build();
        try (Response response = HttpClient.client.newCall(request).execute()) {
            // The HTTP call alone is not enough: the JSON body must carry code 200 for the like to
            // count.
            assertEquals(200, new org.json.JSONObject(response.body().string()).getInt("code"));
        }
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 十三说, the articles: the article types (one tab each), articles by page (the hot ones or one
 * type's), the ad banner, likes, and each user's saved articles (收藏). Also the emoji SDK's open API
 * (open-api.dongtu.com), which tells how many emoji packages are new.
 * Store lists: article_types {tid, typename}, articles {article_id, tid, hot (1 = 推荐), nickname,
 * avatar, title, miaoshu, labelname, wimg, url, yuanchuang, created_at (seconds), comment_count,
 * likes: the likers' ids}, article_advers {thumb}, article_collections {id, user_id, article_id,
 * created_at (seconds)}, emoji_packages {id, name, is_new}, and emoji_app_id (the BQMM app id the app
 * is configured with).
 */
final class Articles {

    private static final int PAGE_SIZE = 10;
    /** The address the emoji SDK signs its calls with (SignedRequest), less the query. */
    private static final String EMOJI_API = "http://open-api.dongtu.com:8081/open-api/";

    private Articles() {
    }

    static void register(Backend backend) {
        final Store store = backend.store;
        backend.route("GET", "/v11/article-types", r -> Backend.ok(store.list("article_types")));
        backend.route("GET", "/v11/articles", r -> articles(store, r));
        backend.route("GET", "/v11/article-advers", r -> Backend.ok(store.list("article_advers")));
        backend.route("POST", "/v11/article-likes", r -> like(store, r));
        backend.route("POST", "/v11/article-collections", r -> collect(store, r));
        backend.route("GET", "/v11/article-collections", r -> collections(store, r));
        backend.route("DELETE", "/v11/article-collections", r -> uncollect(store, r));
        backend.route("GET", "/open-api/checkpackage/new", r -> newEmojis(store, r));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The caller: the user of the key header, else the userid the app sends with a like or a save. */
    private static String caller(Request r) {
        String id = r.userId();
        return id != null ? id : r.param("userid");
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject saved(Store store, String userId, String articleId) {
        for (JsonElement e : store.list("article_collections")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "user_id").equals(userId) && str(c, "article_id").equals(articleId)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject page(List<JsonObject> items, int page) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < items.size() && i < page * PAGE_SIZE; i++) {
            data.add(items.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", items.size());
        meta.addProperty("pageCount", Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        meta.addProperty("currentPage", page);
        meta.addProperty("perPage", PAGE_SIZE);
        JsonObject answer = Backend.ok(data);
        answer.add("_meta", meta);
        return answer;
    }

    /**
     * GET v11/articles: uid (the reader), page, and hot=1 for 推荐 or tid for one type; newest first,
     * each with its like count and whether the reader liked or saved it (PageBean.DataBean).
     */
    private static JsonObject articles(Store store, Request r) {
        String uid = r.param("uid");
        boolean hot = "1".equals(r.param("hot"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (hot ? "1".equals(str(a, "hot")) : str(a, "tid").equals(r.param("tid"))) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject a) -> a.get("created_at").getAsLong())
                .thenComparingInt(a -> a.get("article_id").getAsInt()).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : found) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"article_id", "nickname", "avatar", "title", "miaoshu", "labelname",
                    "wimg", "url", "yuanchuang", "created_at", "comment_count"}) {
                item.add(field, a.get(field));
            }
            JsonArray likes = a.getAsJsonArray("likes");
            item.addProperty("wdianzan", likes.size());
            item.addProperty("islike", uid != null && contains(likes, uid) ? 1 : 0);
            item.addProperty("iscollection", uid != null && saved(store, uid, str(a, "article_id")) != null ? 1 : 0);
            items.add(item);
        }
        return page(items, Math.max(1, r.intParam("page", 1)));
    }

    /** POST v11/article-likes: userid likes article aid, once. */
    private static JsonObject like(Store store, Request r) {
        String userId = caller(r);
        JsonObject article = store.find("articles", "article_id", r.param("aid"));
        if (userId == null || store.user(userId) == null) {
            return Backend.answer(201, "请先登录", null);
        }
        if (article == null) {
            return Backend.answer(201, "文章不存在", null);
        }
        JsonArray likes = article.getAsJsonArray("likes");
        if (contains(likes, userId)) {
            return Backend.answer(201, "已经点赞过了", null);
        }
        likes.add(Integer.parseInt(userId));
        return Backend.ok(null);
    }

    /** POST v11/article-collections: userid saves article aid, once. */
    private static JsonObject collect(Store store, Request r) {
        String userId = caller(r);
        JsonObject article = store.find("articles", "article_id", r.param("aid"));
        if (userId == null || store.user(userId) == null) {
            return Backend.answer(201, "请先登录", null);
        }
        if (article == null) {
            return Backend.answer(201, "文章不存在", null);
        }
        if (saved(store, userId, str(article, "article_id")) != null) {
            return Backend.answer(201, "已经在收藏列表了", null);
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("id", store.nextId("article_collections", "id"));
        collection.addProperty("user_id", Integer.parseInt(userId));
        collection.addProperty("article_id", article.get("article_id").getAsInt());
        collection.addProperty("created_at", now());
        store.list("article_collections").add(collection);
        return Backend.ok(null);
    }

    /** GET v11/article-collections/{uid}: the user's saved articles, last saved first (CollectionBean). */
    private static JsonObject collections(Store store, Request r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("article_collections")) {
            if (str(e.getAsJsonObject(), "user_id").equals(r.arg)) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject c) -> c.get("created_at").getAsLong())
                .thenComparingInt(c -> c.get("id").getAsInt()).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : mine) {
            JsonObject article = store.find("articles", "article_id", str(c, "article_id"));
            if (article == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("id", c.get("id"));
            item.add("title", article.get("title"));
            item.add("wimg", article.get("wimg"));
            item.add("url", article.get("url"));
            item.add("collection_created_at", c.get("created_at"));
            items.add(item);
        }
        return page(items, Math.max(1, r.intParam("page", 1)));
    }

    /** DELETE v11/article-collections/{uid}: cid removes one saved article, delall=1 all of them. */
    private static JsonObject uncollect(Store store, Request r) {
        String userId = r.userId();
        if (userId == null || !userId.equals(r.arg)) {
            return Backend.answer(201, "请先登录", null);
        }
        boolean all = "1".equals(r.param("delall"));
        int removed = 0;
        for (Iterator<JsonElement> it = store.list("article_collections").iterator(); it.hasNext(); ) {
            JsonObject c = it.next().getAsJsonObject();
            if (str(c, "user_id").equals(userId) && (all || str(c, "id").equals(r.param("cid")))) {
                it.remove();
                removed++;
            }
        }
        if (!all && removed == 0) {
            return Backend.answer(201, "该收藏已不存在", null);
        }
        return Backend.ok(null);
    }

    // ---- the emoji SDK's open API ----

    /**
     * GET open-api/checkpackage/new, signed as the SDK's SignedRequest signs it (app_id, timestamp,
     * signature: the MD5 of the address and the sorted parameters). Answers how many emoji packages
     * are new, as of the call's timestamp; a call not signed for the app's id gets no data.
     */
    private static JsonObject newEmojis(Store store, Request r) {
        Map<String, String> signed = new TreeMap<>(r.params);
        String signature = signed.remove("signature");
        StringBuilder source = new StringBuilder(EMOJI_API).append("checkpackage/new");
        boolean first = true;
        for (Map.Entry<String, String> p : signed.entrySet()) {
            source.append(first ? "" : "&").append(p.getKey()).append('=').append(p.getValue());
            first = false;
        }
        if (!str(store.data, "emoji_app_id").equals(r.param("app_id"))
                || signature == null || !signature.equals(md5(source.toString()))) {
            return Backend.answer(401, "签名错误", null);
        }
        int count = 0;
        for (JsonElement e : store.list("emoji_packages")) {
            if ("1".equals(str(e.getAsJsonObject(), "is_new"))) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("newEmojiCount", count);
        data.addProperty("newEmojiCountTimestamp", r.param("timestamp"));
        return Backend.ok(data);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

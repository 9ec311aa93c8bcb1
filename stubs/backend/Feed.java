package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The feed: threads listed by page, sex, tag and author; one thread with its pictures, likes and
 * comments; likes and follows that toggle; comments; reports; tags and the feed's header; the
 * gift boards; and the likes and comments on a user's threads ("我相关的").
 * Store lists: threads (likes: the likers' ids), thread_comments, thread_tags, find_banners,
 * find_stars (user ids), report_reasons, thread_reports, follows (user_id follows follow_id),
 * thread_push_msgs (user_id is the thread's owner, from_id who liked or commented; read 0/1) and
 * gifts_sent (send_user_id, receive_user_id, gifts_id, diamonds, created_at).
 */
final class Feed {

    private static final int PAGE_SIZE = 10;
    private static final long DAY = 24 * 60 * 60;

    private Feed() {
    }

    static void register(Backend backend) {
        final Store store = backend.store;
        datedGifts(store);
        backend.route("GET", "/v11/form-threads", r -> r.arg == null ? threads(store, r) : thread(store, r));
        backend.route("POST", "/v11/form-threads", r -> post(store, r));
        backend.route("DELETE", "/v11/form-threads", r -> deleteThread(store, r));
        backend.route("POST", "/v11/form-thread-thumbs-ups", r -> like(store, r));
        backend.route("GET", "/v11/form-thread-thumbs-ups", r -> likers(store, r));
        backend.route("POST", "/v11/form-thread-comments", r -> comment(store, r));
        backend.route("DELETE", "/v11/form-thread-comments", r -> deleteComment(store, r));
        backend.route("GET", "/v12/follows", r -> follow(store, r));
        backend.route("GET", "/v11/form-thread-report-choice", r -> Backend.ok(store.list("report_reasons")));
        backend.route("POST", "/v11/form-thread-reports", r -> report(store, r));
        backend.route("GET", "/v11/form-thread-tags", r -> Backend.ok(tags(store, null, false)));
        backend.route("GET", "/v13/thread-insert-subs", r -> findHead(store, r));
        backend.route("GET", "/v13/gifts-ranking-lists", r -> board(store, r));
        backend.route("GET", "/v12/msg-counts", r -> msgCounts(store, r));
        backend.route("GET", "/v11/form-thread-push-msgs", r -> pushMsgs(store, r));
        backend.route("DELETE", "/v11/form-thread-push-msgs", r -> deletePushMsgs(store, r));
    }

    /** Gifts in data.json are dated "days_ago" so the week and month boards always have some. */
    private static void datedGifts(Store store) {
        for (JsonElement e : store.list("gifts_sent")) {
            JsonObject gift = e.getAsJsonObject();
            if (gift.has("days_ago")) {
                long time = now() - gift.remove("days_ago").getAsLong() * DAY;
                gift.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time * 1000)));
            }
        }
    }

    private static long sentAt(JsonObject gift) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str(gift, "created_at")).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The caller: the user of the key header, else the user_id parameter. */
    private static String caller(Request r) {
        String id = r.userId();
        return id != null ? id : r.param("user_id");
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    // ---- threads ----

    /** GET v11/form-threads: user_id (the viewer), page, and the filters sex, tag and people (the poster). */
    private static JsonObject threads(Store store, Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("threads")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject poster = store.user(str(t, "user_id"));
            if (poster == null
                    || !empty(r.param("sex")) && !r.param("sex").equals(str(poster, "sex"))
                    || !empty(r.param("tag")) && !r.param("tag").equals(str(t, "tag"))
                    || !empty(r.param("people")) && !r.param("people").equals(str(t, "user_id"))) {
                continue;
            }
            found.add(t);
        }
        found.sort(Comparator.comparingInt((JsonObject t) -> t.get("is_top").getAsInt())
                .thenComparingLong(t -> t.get("created_at").getAsLong())
                .thenComparingInt(t -> t.get("wid").getAsInt()).reversed());
        JsonArray data = new JsonArray();
        int page = Math.max(1, r.intParam("page", 1));
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            data.add(note(store, found.get(i), r.param("user_id")));
        }
        JsonObject answer = Backend.ok(data);
        answer.add("_meta", meta(found.size(), page));
        return answer;
    }

    private static JsonObject meta(int total, int page) {
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", total);
        meta.addProperty("pageCount", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
        meta.addProperty("currentPage", page);
        meta.addProperty("perPage", PAGE_SIZE);
        return meta;
    }

    /**
     * GET v11/form-threads/{wid}: with type=1 in the envelope; without it the thread itself. A
     * deleted thread answers 201.
     */
    private static JsonObject thread(Store store, Request r) {
        JsonObject t = store.find("threads", "wid", r.arg);
        if (t == null) {
            return Backend.answer(201, "该动态已被删除", null);
        }
        JsonObject note = note(store, t, r.param("user_id"));
        return "1".equals(r.param("type")) ? Backend.ok(note) : note;
    }

    /** A thread as the app shows it, seen by the given viewer (liked, follow). */
    private static JsonObject note(Store store, JsonObject t, String viewer) {
        JsonObject poster = store.user(str(t, "user_id"));
        JsonObject note = new JsonObject();
        note.addProperty("wid", t.get("wid").getAsInt());
        note.addProperty("user_id", t.get("user_id").getAsInt());
        note.addProperty("nickname", str(poster, "nickname"));
        note.addProperty("avatar", str(poster, "avatar"));
        note.addProperty("sex", str(poster, "sex"));
        note.addProperty("groupid", str(poster, "groupid"));
        note.addProperty("is_renzheng", poster != null && Flop.verified(poster) ? 1 : 0);
        note.addProperty("is_top", t.get("is_top").getAsInt());
        note.addProperty("content", str(t, "content"));
        note.addProperty("address", str(t, "address"));
        note.addProperty("tag", str(t, "tag"));
        note.addProperty("created_at", t.get("created_at").getAsLong());
        JsonArray likes = t.getAsJsonArray("likes");
        note.addProperty("likeCount", likes.size());
        note.addProperty("liked", viewer != null && contains(likes, viewer) ? 1 : 0);
        note.addProperty("follow", viewer != null && follows(store, viewer, str(t, "user_id")) != null ? 1 : 0);
        note.add("imgItemsArray", images(t));
        JsonArray likeItems = new JsonArray();
        for (int i = likes.size() - 1; i >= 0; i--) {
            JsonObject liker = store.user(likes.get(i).getAsString());
            if (liker != null) {
                JsonObject item = new JsonObject();
                item.addProperty("avatar", str(liker, "avatar"));
                likeItems.add(item);
            }
        }
        note.add("likeItemsArray", likeItems);
        JsonArray comments = new JsonArray();
        for (JsonElement e : store.list("thread_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "thread_id").equals(str(t, "wid"))) {
                comments.add(comment(store, c));
            }
        }
        note.addProperty("commentCount", comments.size());
        note.add("commentItemsArray", comments);
        return note;
    }

    private static JsonArray images(JsonObject t) {
        JsonArray images = new JsonArray();
        if (t != null) {
            for (JsonElement e : t.getAsJsonArray("images")) {
                JsonObject img = new JsonObject();
                img.addProperty("img_path", e.getAsString());
                images.add(img);
            }
        }
        return images;
    }

    /** A comment: first_id wrote it, answering second_id ("" when it answers the thread). */
    private static JsonObject comment(Store store, JsonObject c) {
        JsonObject first = store.user(str(c, "first_id"));
        JsonObject second = store.user(str(c, "second_id"));
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", c.get("comment_id").getAsInt());
        o.addProperty("comment", str(c, "comment"));
        o.addProperty("created_at", c.get("created_at").getAsLong());
        o.addProperty("first_id", str(c, "first_id"));
        o.addProperty("firstName", str(first, "nickname"));
        o.addProperty("firstUrl", str(first, "avatar"));
        o.addProperty("second_id", second == null ? "" : str(c, "second_id"));
        o.addProperty("secondName", second == null ? "" : str(second, "nickname"));
        return o;
    }

    /** POST v11/form-threads: content, tag, address and base64Images (pictures joined by "@"). */
    private static JsonObject post(Store store, Request r) {
        JsonObject poster = store.user(caller(r));
        if (poster == null) {
            return Backend.answer(201, "请先登录", null);
        }
        if (empty(r.param("content")) && empty(r.param("base64Images"))) {
            return Backend.answer(201, "发帖文字和图片不能全部为空", null);
        }
        int wid = store.nextId("threads", "wid");
        JsonObject t = new JsonObject();
        t.addProperty("wid", wid);
        t.addProperty("user_id", poster.get("user_id").getAsInt());
        t.addProperty("content", r.param("content") == null ? "" : r.param("content"));
        t.addProperty("tag", r.param("tag") == null ? "" : r.param("tag"));
        t.addProperty("address", r.param("address") == null ? "" : r.param("address"));
        t.addProperty("created_at", now());
        t.addProperty("is_top", 0);
        t.add("images", pictures(r.param("base64Images"), "thread" + wid));
        t.add("likes", new JsonArray());
        store.list("threads").add(t);
        return Backend.ok(note(store, t, str(poster, "user_id")));
    }

    /** Pictures sent as base64 joined by "@", kept and served as /img/NAME_i.jpg. */
    private static JsonArray pictures(String base64, String name) {
        JsonArray urls = new JsonArray();
        if (!empty(base64)) {
            String[] parts = base64.split("@");
            for (int i = 0; i < parts.length; i++) {
                String file = name + "_" + i + ".jpg";
                Images.put(file, Base64.getMimeDecoder().decode(parts[i]));
                urls.add("http://app.example/img/" + file);
            }
        }
        return urls;
    }

    /** DELETE v11/form-threads/{wid}: only its poster may delete it; its comments go with it. */
    private static JsonObject deleteThread(Store store, Request r) {
        JsonObject t = store.find("threads", "wid", r.arg);
        if (t == null) {
            return Backend.answer(201, "该动态已被删除", null);
        }
        if (!str(t, "user_id").equals(r.userId())) {
            return Backend.answer(201, "只能删除自己的动态", null);
        }
        store.list("threads").remove(t);
        for (Iterator<JsonElement> it = store.list("thread_comments").iterator(); it.hasNext(); ) {
            if (str(it.next().getAsJsonObject(), "thread_id").equals(r.arg)) {
                it.remove();
            }
        }
        return Backend.ok(null);
    }

    // ---- likes, comments, follows, reports ----

    /**
     * POST v11/form-thread-thumbs-ups: a like answers the like itself (no code); liking again
     * takes the like back (200).
     */
    private static JsonObject like(Store store, Request r) {
        String uid = caller(r);
        JsonObject t = store.find("threads", "wid", r.param("thread_id"));
        if (t == null) {
            return Backend.answer(201, "该动态已被删除", null);
        }
        if (store.user(uid) == null) {
            return Backend.answer(201, "请先登录", null);
        }
        JsonArray likes = t.getAsJsonArray("likes");
        for (Iterator<JsonElement> it = likes.iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(uid)) {
                it.remove();
                return Backend.answer(200, "已取消点赞", null);
            }
        }
        likes.add(Integer.parseInt(uid));
        tell(store, str(t, "user_id"), uid, t, "");
        JsonObject like = new JsonObject();
        like.addProperty("thread_id", t.get("wid").getAsInt());
        like.addProperty("user_id", Integer.parseInt(uid));
        like.addProperty("created_at", now());
        return like;
    }

    /** GET v11/form-thread-thumbs-ups: who liked thread_id, newest first, by page ({items, _meta}). */
    private static JsonObject likers(Store store, Request r) {
        JsonObject t = store.find("threads", "wid", r.param("thread_id"));
        if (t == null) {
            return Backend.answer(201, "该动态已被删除", null);
        }
        JsonArray likes = t.getAsJsonArray("likes");
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray items = new JsonArray();
        for (int i = likes.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && i > likes.size() - 1 - page * PAGE_SIZE; i--) {
            JsonObject u = store.user(likes.get(i).getAsString());
            if (u == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("user_id", u.get("user_id").getAsInt());
            item.addProperty("nickname", str(u, "nickname"));
            item.addProperty("avatar", str(u, "avatar"));
            item.addProperty("thread_count", count(store, str(u, "user_id")));
            item.addProperty("address", area(store, str(u, "area_one")));
            item.addProperty("age", age(str(u, "birthdate")));
            item.addProperty("height", str(u, "height"));
            item.addProperty("weight", str(u, "weight"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.add("_meta", meta(likes.size(), page));
        return answer;
    }

    private static int count(Store store, String userId) {
        int n = 0;
        for (JsonElement e : store.list("threads")) {
            if (str(e.getAsJsonObject(), "user_id").equals(userId)) {
                n++;
            }
        }
        return n;
    }

    private static String area(Store store, String areaId) {
        JsonObject area = store.find("areas", "areaID", areaId);
        return area == null ? "" : str(area, "area");
    }

    private static String age(String birthdate) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthdate), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** POST v11/form-thread-comments: first_id comments, answering second_id; answers the comment itself (no envelope). */
    private static JsonObject comment(Store store, Request r) {
        String uid = r.userId() != null ? r.userId() : r.param("first_id");
        JsonObject t = store.find("threads", "wid", r.param("thread_id"));
        if (t == null) {
            return Backend.answer(201, "该动态已被删除", null);
        }
        if (store.user(uid) == null) {
            return Backend.answer(201, "请先登录", null);
        }
        if (empty(r.param("comment"))) {
            return Backend.answer(201, "评论内容不能为空", null);
        }
        String second = store.user(r.param("second_id")) == null ? "" : r.param("second_id");
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", store.nextId("thread_comments", "comment_id"));
        c.addProperty("thread_id", t.get("wid").getAsInt());
        c.addProperty("first_id", Integer.parseInt(uid));
        c.addProperty("second_id", second);
        c.addProperty("comment", r.param("comment"));
        c.addProperty("created_at", now());
        store.list("thread_comments").add(c);
        tell(store, str(t, "user_id"), uid, t, r.param("comment"));
        if (!second.isEmpty() && !second.equals(str(t, "user_id"))) {
            tell(store, second, uid, t, r.param("comment"));
        }
        return comment(store, c);
    }

    /** DELETE v11/form-thread-comments/{id}: only its writer may delete it. */
    private static JsonObject deleteComment(Store store, Request r) {
        JsonObject c = store.find("thread_comments", "comment_id", r.arg);
        if (c == null || !str(c, "first_id").equals(caller(r))) {
            return Backend.answer(201, "删除失败", null);
        }
        store.list("thread_comments").remove(c);
        return Backend.ok(null);
    }

    private static JsonObject follows(Store store, String userId, String followId) {
        for (JsonElement e : store.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "user_id").equals(userId) && str(f, "follow_id").equals(followId)) {
                return f;
            }
        }
        return null;
    }

    /** GET v12/follows?user_id=: the caller (key) follows that user (202) or no longer does (200). */
    private static JsonObject follow(Store store, Request r) {
        String me = r.userId();
        String other = r.param("user_id");
        if (store.user(me) == null) {
            return Backend.answer(201, "请先登录", null);
        }
        if (store.user(other) == null) {
            return Backend.answer(201, "该用户不存在", null);
        }
        if (me.equals(other)) {
            return Backend.answer(201, "不能关注自己", null);
        }
        JsonObject f = follows(store, me, other);
        if (f != null) {
            store.list("follows").remove(f);
            return Backend.answer(200, "已取消关注", null);
        }
        f = new JsonObject();
        f.addProperty("user_id", Integer.parseInt(me));
        f.addProperty("follow_id", Integer.parseInt(other));
        f.addProperty("created_at", now());
        store.list("follows").add(f);
        return Backend.answer(202, "关注成功", null);
    }

    /** POST v11/form-thread-reports: wid, report_id, reason and base64ImageString (pictures joined by "@"). */
    private static JsonObject report(Store store, Request r) {
        if (store.find("threads", "wid", r.param("wid")) == null) {
            return Backend.answer(201, "该动态已被删除", null);
        }
        if (store.find("report_reasons", "report_id", r.param("report_id")) == null) {
            return Backend.answer(201, "请选择举报原因", null);
        }
        int id = store.nextId("thread_reports", "id");
        JsonObject report = new JsonObject();
        report.addProperty("id", id);
        report.addProperty("user_id", caller(r));
        report.addProperty("wid", Integer.parseInt(r.param("wid")));
        report.addProperty("report_id", Integer.parseInt(r.param("report_id")));
        report.addProperty("reason", r.param("reason") == null ? "" : r.param("reason"));
        report.add("images", pictures(r.param("base64ImageString"), "report" + id));
        report.addProperty("created_at", now());
        store.list("thread_reports").add(report);
        return Backend.ok(null);
    }

    // ---- tags and the feed's header ----

    /** Tag names, with their pictures when asked; only the recommended or shortcut ones when a flag is named. */
    private static JsonArray tags(Store store, String flag, boolean withImg) {
        JsonArray tags = new JsonArray();
        for (JsonElement e : store.list("thread_tags")) {
            JsonObject tag = e.getAsJsonObject();
            if (flag == null || tag.has(flag) && tag.get(flag).getAsInt() == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("tag_name", str(tag, "tag_name"));
                if (withImg) {
                    o.addProperty("img", str(tag, "img"));
                }
                tags.add(o);
            }
        }
        return tags;
    }

    /** GET v13/thread-insert-subs: type 1 the feed's header, 2 the recommended tags, 3 every tag. */
    private static JsonObject findHead(Store store, Request r) {
        String type = r.param("type");
        if ("2".equals(type)) {
            return Backend.ok(tags(store, "recommend", true));
        }
        if ("3".equals(type)) {
            return Backend.ok(tags(store, null, false));
        }
        JsonObject head = new JsonObject();
        head.add("banner", store.list("find_banners"));
        JsonArray stars = new JsonArray();
        for (JsonElement e : store.list("find_stars")) {
            JsonObject u = store.user(e.getAsString());
            if (u != null) {
                JsonObject star = new JsonObject();
                star.addProperty("avatar", str(u, "avatar"));
                star.addProperty("username", str(u, "username"));
                stars.add(star);
            }
        }
        head.add("tdstar", stars);
        head.add("tag", tags(store, "shortcut", true));
        return Backend.ok(head);
    }

    // ---- the gift boards ----

    /**
     * GET v13/gifts-ranking-lists?rank_type=: 110 and 210 the charm boards (diamonds received),
     * 100 and 200 the wealth boards (diamonds spent on gifts), over the last 7 (1x0) or 30 (2x0)
     * days; otherData is the caller's own place.
     */
    private static JsonObject board(Store store, Request r) {
        String type = r.param("rank_type");
        if (r.arg != null || !("100".equals(type) || "110".equals(type) || "200".equals(type) || "210".equals(type))) {
            return null;
        }
        String who = type.endsWith("10") ? "receive_user_id" : "send_user_id";
        long since = now() - (type.startsWith("1") ? 7 : 30) * DAY;
        Map<String, Long> sums = new HashMap<>();
        for (JsonElement e : store.list("gifts_sent")) {
            JsonObject gift = e.getAsJsonObject();
            if (sentAt(gift) >= since && store.user(str(gift, who)) != null) {
                sums.merge(str(gift, who), gift.get("diamonds").getAsLong(), Long::sum);
            }
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort(Map.Entry.<String, Long>comparingByValue().reversed()
                .thenComparing(en -> Integer.parseInt(en.getKey())));
        JsonArray data = new JsonArray();
        JsonObject self = new JsonObject();
        self.addProperty("self_rank", "未上榜");
        self.addProperty("self_diamonds", "0");
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject u = store.user(ranked.get(i).getKey());
            JsonObject item = new JsonObject();
            item.addProperty("user_id", u.get("user_id").getAsInt());
            item.addProperty("nickname", str(u, "nickname"));
            item.addProperty("avatar", str(u, "avatar"));
            item.addProperty("sex", str(u, "sex"));
            item.addProperty("diamonds", String.valueOf(ranked.get(i).getValue()));
            data.add(item);
            if (ranked.get(i).getKey().equals(r.userId())) {
                self.addProperty("self_rank", String.valueOf(i + 1));
                self.addProperty("self_diamonds", String.valueOf(ranked.get(i).getValue()));
            }
        }
        JsonObject answer = Backend.ok(data);
        answer.add("otherData", self);
        return answer;
    }

    // ---- likes and comments on my threads ("我相关的") ----

    /** Tells a thread's owner (or the user answered) that someone liked or commented; not oneself. */
    private static void tell(Store store, String to, String from, JsonObject t, String content) {
        if (to.equals(from)) {
            return;
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("mid", store.nextId("thread_push_msgs", "mid"));
        msg.addProperty("user_id", Integer.parseInt(to));
        msg.addProperty("from_id", Integer.parseInt(from));
        msg.addProperty("wid", t.get("wid").getAsInt());
        msg.addProperty("content", content);
        msg.addProperty("created_at", now());
        msg.addProperty("read", 0);
        store.list("thread_push_msgs").add(msg);
    }

    private static List<JsonObject> msgsOf(Store store, String userId, boolean unreadOnly) {
        List<JsonObject> msgs = new ArrayList<>();
        for (JsonElement e : store.list("thread_push_msgs")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "user_id").equals(userId) && (!unreadOnly || m.get("read").getAsInt() == 0)) {
                msgs.add(0, m);
            }
        }
        return msgs;
    }

    /** GET v12/msg-counts: the caller's unread likes and comments. */
    private static JsonObject msgCounts(Store store, Request r) {
        JsonObject counts = new JsonObject();
        counts.addProperty("unread_thread_count", r.userId() == null ? 0 : msgsOf(store, r.userId(), true).size());
        return Backend.ok(counts);
    }

    /**
     * GET v11/form-thread-push-msgs: type=0 the new ones, which are read once listed (each page
     * gives the next ones still new); without type every one, newest first, by page.
     */
    private static JsonObject pushMsgs(Store store, Request r) {
        String uid = caller(r);
        boolean fresh = "0".equals(r.param("type"));
        List<JsonObject> msgs = msgsOf(store, uid, fresh);
        int page = Math.max(1, r.intParam("page", 1));
        int from = fresh ? 0 : (page - 1) * PAGE_SIZE;
        JsonArray data = new JsonArray();
        for (int i = from; i < msgs.size() && i < from + PAGE_SIZE; i++) {
            JsonObject m = msgs.get(i);
            JsonObject t = store.find("threads", "wid", str(m, "wid"));
            JsonObject who = store.user(str(m, "from_id"));
            JsonObject o = new JsonObject();
            o.addProperty("mid", m.get("mid").getAsInt());
            o.addProperty("wid", m.get("wid").getAsInt());
            o.addProperty("avatar", str(who, "avatar"));
            o.addProperty("nickname", str(who, "nickname"));
            o.addProperty("content", str(m, "content"));
            o.addProperty("created_at", m.get("created_at").getAsLong());
            o.addProperty("unreadContent", t == null ? "" : str(t, "content"));
            o.add("imgItemsArray", images(t));
            data.add(o);
            m.addProperty("read", 1);
        }
        JsonObject answer = Backend.ok(data);
        answer.add("_meta", fresh ? meta((page - 1) * PAGE_SIZE + msgs.size(), page) : meta(msgs.size(), page));
        return answer;
    }

    /** DELETE v11/form-thread-push-msgs/{mid}?type=11 deletes one; /1?type=12 clears them all. */
    private static JsonObject deletePushMsgs(Store store, Request r) {
        String uid = caller(r);
        boolean all = "12".equals(r.param("type"));
        JsonArray list = store.list("thread_push_msgs");
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            JsonObject m = it.next().getAsJsonObject();
            if (str(m, "user_id").equals(uid) && (all || str(m, "mid").equals(r.arg))) {
                it.remove();
            }
        }
        return Backend.ok(null);
    }
}

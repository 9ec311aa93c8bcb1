package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The flop (翻牌): women turn over men's cards, liking (flop_type 1) or passing (2) each. Flops are
 * kept in "flops" (user_id turned over flop_userid); a like answering an earlier like of the other
 * makes the two friends ("friends": user_id, user_id2) and answers 203. Each user may turn over
 * flop_limits.unverified cards a day, or flop_limits.verified once verified; the users keep the
 * day's count in flop_day / flop_count, and their verification states in renzheng (video) and
 * wx_renzheng (WeChat): "0" none, "1" under review, "2" failed, "3" verified.
 */
final class Flop {

    private static final int HISTORY_PAGE = 10;

    private Flop() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "/v11/girl-flop-twos", r -> r.arg == null ? cards(store, r) : history(store, r));
        backend.route("POST", "/v11/girl-flops", r -> flop(store, r));
        backend.route("GET", "/v12/flop-areas", r -> areas(store));
        backend.route("GET", "/v13/auth-records", r -> authRecords(store, r));
        backend.route("POST", "/v11/make-friends", r -> makeFriends(store, r));
        backend.route("POST", "/v11/girl-authentications", r -> videoAuth(store, r));
    }

    /**
     * The men the caller has not turned over yet, of the area area_one when one is given; the
     * most popular first when morelike is "1". 202 once today's flops are used up.
     */
    private static JsonObject cards(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        if (flopsToday(me) >= limit(store, me)) {
            return Backend.answer(202, "今日翻牌次数已用完", null);
        }
        String area = r.param("area_one");
        List<JsonObject> men = new ArrayList<>();
        for (JsonElement e : store.list("users")) {
            JsonObject user = e.getAsJsonObject();
            if ("0".equals(text(user, "sex")) && flopOf(store, me, user) == null
                    && (area == null || area.isEmpty() || area.equals(text(user, "area_one")))) {
                men.add(user);
            }
        }
        if ("1".equals(r.param("morelike"))) {
            men.sort(Comparator.comparingInt((JsonObject u) -> u.has("glamorous") ? u.get("glamorous").getAsInt() : 0).reversed());
        }
        JsonArray data = new JsonArray();
        for (JsonObject man : men) {
            JsonObject card = new JsonObject();
            card.add("user_id", man.get("user_id"));
            card.add("username", man.get("username"));
            card.add("nickname", man.get("nickname"));
            card.add("avatar", man.get("avatar"));
            card.add("sex", man.get("sex"));
            card.add("birthdate", man.get("birthdate"));
            card.addProperty("area_one", areaName(store, text(man, "area_one")));
            data.add(card);
        }
        return Backend.ok(data);
    }

    /**
     * The caller turns over flop_userid: a like (flop_type 1) or a pass (2), replacing an earlier
     * flop of the same man. 202 when today's flops are used up; 203 when the like answers his.
     */
    private static JsonObject flop(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        JsonObject man = store.user(r.param("flop_userid"));
        String type = r.param("flop_type");
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        if (man == null) {
            return Backend.answer(201, "用户不存在", null);
        }
        if (flopsToday(me) >= limit(store, me)) {
            return Backend.answer(202, "今日翻牌次数已用完", null);
        }
        me.addProperty("flop_day", today());
        me.addProperty("flop_count", flopsToday(me) + 1);
        JsonObject flop = flopOf(store, me, man);
        if (flop == null) {
            flop = new JsonObject();
            flop.addProperty("flop_id", store.nextId("flops", "flop_id"));
            flop.add("user_id", me.get("user_id"));
            flop.add("flop_userid", man.get("user_id"));
            store.list("flops").add(flop);
        }
        flop.addProperty("flop_type", Integer.parseInt(type));
        flop.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        JsonObject his = flopOf(store, man, me);
        if ("1".equals(type) && his != null && his.get("flop_type").getAsInt() == 1) {
            befriend(store, me, man);
            return Backend.answer(203, "你们互相喜欢，已成为好友", null);
        }
        return Backend.ok(null);
    }

    /** The men the user (the path's id) liked, newest first, a page of ten; is_friend 1 when matched. */
    private static JsonObject history(Store store, Request r) {
        JsonObject me = store.user(r.arg);
        if (me == null) {
            return Backend.answer(201, "用户不存在", null);
        }
        List<JsonObject> likes = new ArrayList<>();
        for (JsonElement e : store.list("flops")) {
            JsonObject flop = e.getAsJsonObject();
            if (flop.get("user_id").getAsString().equals(r.arg) && flop.get("flop_type").getAsInt() == 1) {
                likes.add(0, flop);
            }
        }
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * HISTORY_PAGE; i < Math.min(likes.size(), page * HISTORY_PAGE); i++) {
            JsonObject man = store.user(likes.get(i).get("flop_userid").getAsString());
            if (man == null) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.add("avatar", man.get("avatar"));
            info.addProperty("sex", Integer.parseInt(text(man, "sex")));
            info.add("nickname", man.get("nickname"));
            info.add("birthdate", man.get("birthdate"));
            info.addProperty("area_one", areaName(store, text(man, "area_one")));
            JsonObject item = new JsonObject();
            item.add("info", info);
            item.addProperty("is_friend", friends(store, me, man) ? 1 : 0);
            data.add(item);
        }
        JsonObject answer = Backend.ok(data);
        answer.addProperty("maxpage", Math.max(1, (likes.size() + HISTORY_PAGE - 1) / HISTORY_PAGE));
        return answer;
    }

    /** The areas men can be looked for in (areaID, area). */
    private static JsonObject areas(Store store) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("areas")) {
            JsonObject area = new JsonObject();
            area.add("areaID", e.getAsJsonObject().get("areaID"));
            area.add("area", e.getAsJsonObject().get("area"));
            data.add(area);
        }
        return Backend.ok(data);
    }

    /** The caller's video and WeChat verification states, with the video's prompt and the service QR code. */
    private static JsonObject authRecords(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        JsonObject auth = store.data.getAsJsonObject("auth");
        JsonObject video = new JsonObject();
        video.addProperty("is_auth", me.has("renzheng") ? text(me, "renzheng") : "0");
        video.add("content", auth.get("video_prompt"));
        JsonObject wx = new JsonObject();
        wx.addProperty("is_auth", me.has("wx_renzheng") ? text(me, "wx_renzheng") : "0");
        wx.add("customer_qrc", auth.get("customer_qrc"));
        JsonObject data = new JsonObject();
        data.add("video_auth", video);
        data.add("wx_auth", wx);
        return Backend.ok(data);
    }

    /** The caller sends her verification video (base64): it waits for review ("1"). */
    private static JsonObject videoAuth(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        if (r.param("video") == null || r.param("video").isEmpty()) {
            return Backend.answer(202, "请先录制视频", null);
        }
        me.addProperty("renzheng", "1");
        return Backend.ok(null);
    }

    /** The caller accepts user_id2 (who super-flopped the caller) as a friend. */
    private static JsonObject makeFriends(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        JsonObject other = store.user(r.param("user_id2"));
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        if (other == null) {
            return Backend.answer(201, "用户不存在", null);
        }
        befriend(store, me, other);
        return Backend.ok(null);
    }

    private static void befriend(Store store, JsonObject a, JsonObject b) {
        if (friends(store, a, b)) {
            return;
        }
        JsonObject pair = new JsonObject();
        pair.add("user_id", a.get("user_id"));
        pair.add("user_id2", b.get("user_id"));
        store.list("friends").add(pair);
    }

    private static boolean friends(Store store, JsonObject a, JsonObject b) {
        String x = text(a, "user_id");
        String y = text(b, "user_id");
        for (JsonElement e : store.list("friends")) {
            String one = text(e.getAsJsonObject(), "user_id");
            String two = text(e.getAsJsonObject(), "user_id2");
            if ((one.equals(x) && two.equals(y)) || (one.equals(y) && two.equals(x))) {
                return true;
            }
        }
        return false;
    }

    /** The flop of who on whom, or null. */
    private static JsonObject flopOf(Store store, JsonObject who, JsonObject whom) {
        for (JsonElement e : store.list("flops")) {
            JsonObject flop = e.getAsJsonObject();
            if (text(flop, "user_id").equals(text(who, "user_id")) && text(flop, "flop_userid").equals(text(whom, "user_id"))) {
                return flop;
            }
        }
        return null;
    }

    private static int flopsToday(JsonObject user) {
        return today().equals(text(user, "flop_day")) && user.has("flop_count") ? user.get("flop_count").getAsInt() : 0;
    }

    private static int limit(Store store, JsonObject user) {
        return store.data.getAsJsonObject("flop_limits").get(verified(user) ? "verified" : "unverified").getAsInt();
    }

    /** A woman is verified once her video or her WeChat verification is "3", as the app reads it; every endpoint asks here. */
    static boolean verified(JsonObject user) {
        return "3".equals(text(user, "renzheng")) || "3".equals(text(user, "wx_renzheng"));
    }

    /** The name of an area or district id, or the id itself when it is none of them. */
    private static String areaName(Store store, String id) {
        for (JsonElement e : store.list("areas")) {
            JsonObject area = e.getAsJsonObject();
            if (text(area, "areaID").equals(id)) {
                return text(area, "area");
            }
            if (area.has("children")) {
                for (JsonElement c : area.getAsJsonArray("children")) {
                    if (text(c.getAsJsonObject(), "areaID").equals(id)) {
                        return text(c.getAsJsonObject(), "area");
                    }
                }
            }
        }
        return id;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}

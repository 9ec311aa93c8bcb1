package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Other users: profiles and their photos, follows, a user's threads, the square and its filter,
 * complaints about a user and a user's gift board (who gave the most diamonds).
 */
final class Profiles {

    /** Rows per page of the square and of a user's threads. */
    private static final int PAGE_SIZE = 10;

    private Profiles() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "/v12/get-user-infos", r -> profile(store, r));
        backend.route("GET", "/v13/squares", r -> square(store, r));
        backend.route("POST", "/v10/complaints", r -> complain(store, r));
        backend.route("GET", "/v13/gifts-ranking-lists", r -> giftBoard(store, r));
    }

    /** GET v12/get-user-infos/{user_id}, or ?username= for an account name. */
    private static JsonObject profile(Store store, Request r) {
        JsonObject user = r.arg != null ? store.user(r.arg) : store.find("users", "username", r.param("username"));
        if (user == null) {
            return Backend.answer(201, "该用户不存在", null);
        }
        JsonObject data = Accounts.withoutPassword(user).getAsJsonObject();
        String id = user.get("user_id").getAsString();
        // The store keeps the area's id; a profile shows its name (province, then city).
        JsonObject province = province(store, user);
        if (province != null) {
            data.addProperty("area_one", stringOf(province, "area"));
            if (!cityName(user, province).isEmpty()) {
                data.addProperty("area_two", cityName(user, province));
            }
        }
        data.addProperty("following_count", count(store, "follows", "user_id", id));
        data.addProperty("follower_count", count(store, "follows", "follow_id", id));
        data.addProperty("thread_count", count(store, "threads", "user_id", id));
        data.addProperty("follow", follows(store, r.userId(), id) == null ? 0 : 1);
        // The "me" page's video verification badge: 1 verified, 2 under review, 0 none or failed.
        String video = stringOf(user, "renzheng");
        data.addProperty("is_renzheng", "3".equals(video) ? 1 : "1".equals(video) ? 2 : 0);
        return Backend.ok(data);
    }

    private static JsonObject follows(Store store, String userId, String followId) {
        for (JsonElement item : store.list("follows")) {
            JsonObject follow = item.getAsJsonObject();
            if (follow.get("user_id").getAsString().equals(userId)
                    && follow.get("follow_id").getAsString().equals(followId)) {
                return follow;
            }
        }
        return null;
    }

    /**
     * GET v13/squares: the other users who match the filters (vip, sex, area, start_age, end_age),
     * last seen first, a page at a time; "message" carries the most charming users for the header.
     */
    private static JsonObject square(Store store, Request r) {
        String me = r.userId();
        List<JsonObject> matching = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement item : store.list("users")) {
            JsonObject user = item.getAsJsonObject();
            if (user.get("user_id").getAsString().equals(me)) {
                continue;
            }
            others.add(user);
            if (matches(store, user, r)) {
                matching.add(user);
            }
        }
        matching.sort(Comparator.comparingLong((JsonObject u) -> longOf(u, "last_login_time")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject user : page(matching, r.intParam("page", 1))) {
            JsonObject item = new JsonObject();
            item.addProperty("user_id", user.get("user_id").getAsString());
            item.add("avatar", user.get("avatar"));
            item.add("nickname", user.get("nickname"));
            Integer age = age(user);
            item.addProperty("age", age == null ? 0 : age);
            item.addProperty("sex", intOf(user, "sex"));
            item.addProperty("vip", vip(user) ? 1 : 0);
            item.addProperty("area", areaName(user, province(store, user)));
            item.addProperty("photo_count", String.valueOf(user.has("photos") ? user.getAsJsonArray("photos").size() : 0));
            item.addProperty("last_login_time", longOf(user, "last_login_time"));
            items.add(item);
        }
        others.sort(Comparator.comparingInt((JsonObject u) -> intOf(u, "glamorous")).reversed());
        JsonArray stars = new JsonArray();
        for (JsonObject user : others.subList(0, Math.min(4, others.size()))) {
            JsonObject star = new JsonObject();
            star.add("avatar", user.get("avatar"));
            star.add("username", user.get("username"));
            stars.add(star);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("_meta", meta(matching.size()));
        return Backend.answer(200, stars.toString(), data);
    }

    private static boolean matches(Store store, JsonObject user, Request r) {
        String vip = r.param("vip");
        if (vip != null && !vip.isEmpty() && (vip.equals("1") != vip(user))) {
            return false;
        }
        String sex = r.param("sex");
        if (sex != null && !sex.isEmpty() && !sex.equals(stringOf(user, "sex"))) {
            return false;
        }
        String area = r.param("area");
        if (area != null && !area.isEmpty()) {
            JsonObject province = province(store, user);
            if (!area.equals(stringOf(user, "area_one")) && (province == null
                    || !(area.equals(stringOf(province, "areaID")) || area.equals(stringOf(province, "code"))))) {
                return false;
            }
        }
        Integer age = age(user);
        int from = r.intParam("start_age", -1);
        int to = r.intParam("end_age", -1);
        if ((from >= 0 || to >= 0) && age == null) {
            return false;
        }
        return (from < 0 || age >= from) && (to < 0 || age <= to);
    }

    /** Members: any group above the ordinary one ("0" and "1"). */
    private static boolean vip(JsonObject user) {
        String group = stringOf(user, "groupid");
        return !group.isEmpty() && !group.equals("0") && !group.equals("1");
    }

    private static Integer age(JsonObject user) {
        try {
            return Period.between(LocalDate.parse(stringOf(user, "birthdate")), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The top-level area (a province or a city) that holds the user's area_one. */
    private static JsonObject province(Store store, JsonObject user) {
        String id = stringOf(user, "area_one");
        for (JsonElement item : store.list("areas")) {
            JsonObject area = item.getAsJsonObject();
            if (id.equals(stringOf(area, "areaID"))) {
                return area;
            }
            if (area.has("children")) {
                for (JsonElement child : area.getAsJsonArray("children")) {
                    if (id.equals(stringOf(child.getAsJsonObject(), "areaID"))) {
                        return area;
                    }
                }
            }
        }
        return null;
    }

    private static String areaName(JsonObject user, JsonObject province) {
        return province == null ? stringOf(user, "area_one") : stringOf(province, "area") + cityName(user, province);
    }

    /** The name of the user's city within the province, or "" when the area is the top level. */
    private static String cityName(JsonObject user, JsonObject province) {
        String id = stringOf(user, "area_one");
        if (province.has("children")) {
            for (JsonElement child : province.getAsJsonArray("children")) {
                if (id.equals(stringOf(child.getAsJsonObject(), "areaID"))) {
                    return stringOf(child.getAsJsonObject(), "area");
                }
            }
        }
        return "";
    }

    /** POST v10/complaints: the caller reports a user (defendant_id) for a reason (type). */
    private static JsonObject complain(Store store, Request r) {
        JsonObject defendant = store.user(r.param("defendant_id"));
        if (defendant == null) {
            return Backend.answer(201, "该用户不存在", null);
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("id", store.nextId("complaints", "id"));
        complaint.addProperty("plaintiff_id", Integer.parseInt(r.userId()));
        complaint.add("defendant_id", defendant.get("user_id"));
        complaint.addProperty("type", r.param("type"));
        complaint.addProperty("created_at", System.currentTimeMillis() / 1000);
        store.list("complaints").add(complaint);
        return Backend.answer(200, "举报成功，我们会尽快处理", null);
    }

    /**
     * GET v13/gifts-ranking-lists/{user_id}?rank_type=400: who gave the user the most diamonds, from
     * the stored gifts; the other boards on this path are not this area's.
     */
    private static JsonObject giftBoard(Store store, Request r) {
        if (r.arg == null || !"400".equals(r.param("rank_type"))) {
            return null;
        }
        Map<String, Long> given = new LinkedHashMap<>();
        for (JsonElement item : store.list("gifts_sent")) {
            JsonObject gift = item.getAsJsonObject();
            if (gift.get("receive_user_id").getAsString().equals(r.arg)) {
                given.merge(gift.get("send_user_id").getAsString(), gift.get("diamonds").getAsLong(), Long::sum);
            }
        }
        List<Map.Entry<String, Long>> board = new ArrayList<>(given.entrySet());
        board.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Long> entry : board) {
            JsonObject sender = store.user(entry.getKey());
            if (sender == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("user_id", sender.get("user_id"));
            row.add("avatar", sender.get("avatar"));
            row.add("nickname", sender.get("nickname"));
            row.add("sex", sender.get("sex"));
            row.addProperty("diamonds", String.valueOf(entry.getValue()));
            data.add(row);
        }
        return Backend.ok(data);
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static JsonObject meta(int total) {
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", total);
        meta.addProperty("pageCount", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
        return meta;
    }

    private static int count(Store store, String list, String field, String value) {
        int n = 0;
        for (JsonElement item : store.list(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                n++;
            }
        }
        return n;
    }

    private static String stringOf(JsonObject object, String field) {
        JsonElement v = object.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int intOf(JsonObject object, String field) {
        try {
            return Integer.parseInt(stringOf(object, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long longOf(JsonObject object, String field) {
        try {
            return Long.parseLong(stringOf(object, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

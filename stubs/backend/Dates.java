package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Dates, save-me and CP matching: the official dates (觅约) and exclusive dates (专属) men sign up
 * for, the men's offers women sign up for, the records of those sign-ups, the save-me posts with
 * their photos and sign-ups (and the older v11 save-me), and the CP match with its preferences and
 * ratings. Heart coins are the users' "jiecao_coin", membership their "groupid" (1 none, 2 初级, 3 高端,
 * 4 至尊, 5 私人) and a woman's verification Flop.verified.
 */
final class Dates {

    /** Rows per page of every list here. */
    private static final int PAGE_SIZE = 10;

    private Dates() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "/v12/datings", r -> datings(store, r));
        backend.route("GET", "/v12/dating-areas", r -> Backend.ok(store.list("areas")));
        backend.route("POST", "/v12/dating-signups", r -> signUpDating(store, r));
        backend.route("GET", "/v12/dating-signups", r -> datingRecords(store, r, "dating_signups"));
        backend.route("GET", "/v9/app-special-datings", r -> specials(store, r));
        backend.route("POST", "/v12/app-special-dating-sign-ups", r -> signUpSpecial(store, r));
        backend.route("GET", "/v9/app-special-dating-sign-ups", r -> specialRecords(store, r));
        backend.route("GET", "/v12/dating-boy", r -> boyOffers(store, r));
        backend.route("POST", "/v12/dating-signup-boys", r -> signUpBoy(store, r));
        backend.route("GET", "/v12/dating-signup-boys", r -> datingRecords(store, r, "boy_signups"));

        backend.route("GET", "/v13/area-lists/1", r -> Backend.ok(store.list("areas")));
        backend.route("GET", "/v13/save-me-activity-types", r -> activityTypes(store));
        backend.route("GET", "/v13/save-me-infos", r -> r.arg == null ? saveMes(store, r) : saveMeSignups(store, r));
        backend.route("POST", "/v13/save-me-infos", r -> publishSaveMe(store, r));
        backend.route("PATCH", "/v13/save-me-infos", r -> endSaveMe(store, r));
        backend.route("POST", "/v13/save-me-signups", r -> signUpSaveMe(store, r));
        backend.route("GET", "/v13/save-me-signups", r -> "1".equals(r.arg) ? addFriend(store, r) : mySaveMeSignups(store, r));
        backend.route("POST", "/v11/saveme-info-twos", r -> signUpOldSaveMe(store, r));
        backend.route("GET", "/v10/judges", r -> judges(store, r));
        backend.route("POST", "/v11/saveme-comments", r -> rateSaveMe(store, r));

        backend.route("GET", "/v13/app-cp-queries", r -> "2".equals(r.arg) ? cpCanSignUp(store, r) : cpQuery(store, r));
        backend.route("GET", "/v13/app-cp-profiles", r -> "1".equals(r.arg) ? cpSignUp(store, r) : cpProfile(store, r));
        backend.route("POST", "/v13/app-cp-profiles", r -> cpSaveProfile(store, r, true));
        backend.route("PATCH", "/v13/app-cp-profiles", r -> cpSaveProfile(store, r, false));
        backend.route("GET", "/v13/app-cp-comments", r -> "1".equals(r.arg) ? cpTags(store, r) : cpHistory(store, r));
        backend.route("POST", "/v13/app-cp-comments", r -> cpRate(store, r));
    }

    // ---- dates ----

    /** GET v12/datings: the official dates, newest first, within the area and the last `time` days. */
    private static JsonObject datings(Store store, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : objects(store.list("datings"))) {
            if (inArea(store, str(d, "area_id"), r.param("area")) && recent(d.get("updated_at").getAsLong(), r.param("time"))) {
                JsonObject row = d.deepCopy();
                row.remove("area_id");
                addAreaNames(store, row, str(d, "area_id"));
                row.addProperty("updated_at", str(d, "updated_at"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("updated_at").getAsLong(), a.get("updated_at").getAsLong()));
        return Backend.ok(page(rows, r));
    }

    /** POST v12/dating-signups: a man signs up for an official date (signup_number), paying its worth. */
    private static JsonObject signUpDating(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        JsonObject dating = store.find("datings", "thirteen_platform_number", r.param("signup_number"));
        if (user == null || dating == null) {
            return Backend.answer(201, "该约会不存在", null);
        }
        int level = intOf(user, "groupid");
        if (level <= 1) {
            return Backend.answer(202, "开通会员才可以报名约会，是否升级", null);
        }
        if (level == 2) {
            return Backend.answer(206, "请先升级成高端或者至尊会员", null);
        }
        if (signedUp(store, "dating_signups", user, "number", str(dating, "thirteen_platform_number"))) {
            return Backend.answer(201, "您已报名过该约会，请耐心等待", null);
        }
        int worth = dating.get("worth").getAsInt();
        if (!pay(user, worth)) {
            return Backend.answer(203, "心动币不足，是否前往充值", null);
        }
        JsonObject signup = new JsonObject();
        signup.add("user_id", user.get("user_id"));
        signup.addProperty("number", str(dating, "thirteen_platform_number"));
        signup.addProperty("coin", worth);
        signup.addProperty("status", 10);
        signup.addProperty("created_at", now());
        store.list("dating_signups").add(signup);
        return Backend.answer(200, "报名成功", null);
    }

    /** GET v12/dating-signups and v12/dating-signup-boys: the caller's sign-ups, newest first. */
    private static JsonObject datingRecords(Store store, Request r, String list) {
        JsonObject user = store.user(r.userId());
        if (user == null) {
            return Backend.answer(201, "请先登录", null);
        }
        boolean boys = list.equals("boy_signups");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : objects(store.list(list))) {
            if (!str(s, "user_id").equals(str(user, "user_id"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            int status = s.get("status").getAsInt();
            if (boys) {
                JsonObject offer = store.find("dating_boys", "thirteen_platform_number", str(s, "number"));
                JsonObject man = store.user(str(offer, "user_id"));
                row.addProperty("avatar", str(man, "avatar"));
                row.addProperty("address", String.join("", areaNames(store, str(man, "area_one"))));
                row.addProperty("mark", join(man.getAsJsonArray("mark")));
                row.addProperty("require", join(offer.getAsJsonArray("like_type")));
                row.addProperty("weima", status == 11 ? str(man, "weima") : "");
            } else {
                JsonObject dating = store.find("datings", "thirteen_platform_number", str(s, "number"));
                row.addProperty("avatar", str(dating, "avatar"));
                row.addProperty("address", String.join("", areaNames(store, str(dating, "area_id"))));
                row.addProperty("mark", join(dating.getAsJsonArray("mark")));
                row.addProperty("require", join(dating.getAsJsonArray("make_friend")));
                row.addProperty("weima", status == 11 ? str(dating, "weima") : "");
            }
            row.addProperty("number", str(s, "number"));
            row.addProperty("status", status);
            row.add("coin", s.get("coin"));
            row.add("created_at", s.get("created_at"));
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        return Backend.ok(page(rows, r));
    }

    /** GET v9/app-special-datings: the exclusive dates, in an area (by name) and the last `time` days. */
    private static JsonObject specials(Store store, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : objects(store.list("special_datings"))) {
            String area = r.param("area");
            if ((area == null || area.isEmpty() || area.equals(str(d, "address")))
                    && recent(d.get("created_at").getAsLong(), r.param("time"))) {
                JsonObject row = d.deepCopy();
                row.remove("limit");
                row.addProperty("is_limited", count(store, "special_signups", "zid", str(d, "zid"))
                        >= d.get("limit").getAsInt() ? 1 : 0);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        JsonObject paged = page(rows, r);
        JsonObject answer = Backend.ok(paged.get("items"));
        answer.add("_meta", paged.get("_meta"));
        return answer;
    }

    /** POST v12/app-special-dating-sign-ups: a 至尊 member or above signs up for an exclusive date (zid). */
    private static JsonObject signUpSpecial(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        JsonObject special = store.find("special_datings", "zid", r.param("zid"));
        if (user == null || special == null) {
            return Backend.answer(201, "该专属约会不存在", null);
        }
        if (intOf(user, "groupid") < 4) {
            return Backend.answer(202, "至尊会员以上才可以报名专属约会", null);
        }
        if (signedUp(store, "special_signups", user, "zid", str(special, "zid"))) {
            return Backend.answer(201, "您已报名过该专属约会", null);
        }
        if (count(store, "special_signups", "zid", str(special, "zid")) >= special.get("limit").getAsInt()) {
            return Backend.answer(201, "报名人数已满", null);
        }
        if (!pay(user, special.get("coin").getAsInt())) {
            return Backend.answer(203, "心动币不足，请先充值", null);
        }
        JsonObject signup = new JsonObject();
        signup.add("user_id", user.get("user_id"));
        signup.add("zid", special.get("zid"));
        signup.addProperty("status", 10);
        signup.addProperty("created_at", now());
        store.list("special_signups").add(signup);
        return Backend.answer(200, "报名成功", null);
    }

    /**
     * GET v9/app-special-dating-sign-ups: with area=1 the names of the areas that have exclusive
     * dates (the filter screen's choices); else the sign-ups of user_id.
     */
    private static JsonObject specialRecords(Store store, Request r) {
        if ("1".equals(r.param("area"))) {
            JsonArray names = new JsonArray();
            for (JsonObject d : objects(store.list("special_datings"))) {
                if (!names.contains(d.get("address"))) {
                    names.add(d.get("address"));
                }
            }
            return Backend.ok(names);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : objects(store.list("special_signups"))) {
            if (str(s, "user_id").equals(r.param("user_id"))) {
                JsonObject info = store.find("special_datings", "zid", str(s, "zid")).deepCopy();
                JsonObject row = new JsonObject();
                row.add("info", info);
                row.add("status", s.get("status"));
                row.add("created_at", s.get("created_at"));
                rows.add(row);
            }
        }
        JsonObject paged = page(rows, r);
        JsonObject answer = Backend.ok(paged.get("items"));
        answer.add("_meta", paged.get("_meta"));
        return answer;
    }

    /** GET v12/dating-boy: the men's offers women browse, in an area; each shows its man's profile. */
    private static JsonObject boyOffers(Store store, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject offer : objects(store.list("dating_boys"))) {
            JsonObject man = store.user(str(offer, "user_id"));
            if (!inArea(store, str(man, "area_one"), r.param("area"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("thirteen_platform_number", offer.get("thirteen_platform_number"));
            row.add("avatar", man.get("avatar"));
            row.addProperty("age", age(str(man, "birthdate")));
            row.addProperty("vip", intOf(man, "groupid") <= 1 ? "0" : str(man, "groupid"));
            addAreaNames(store, row, str(man, "area_one"));
            row.add("des", offer.get("des"));
            row.add("worth", offer.get("worth"));
            row.add("mark", man.get("mark"));
            row.add("like_type", offer.get("like_type"));
            row.add("photos", man.get("photos"));
            rows.add(row);
        }
        return Backend.ok(page(rows, r));
    }

    /** POST v12/dating-signup-boys: a verified woman signs up for a man's offer (boy_number). */
    private static JsonObject signUpBoy(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        JsonObject offer = store.find("dating_boys", "thirteen_platform_number", r.param("boy_number"));
        if (user == null || offer == null) {
            return Backend.answer(201, "该约会不存在", null);
        }
        if (!Flop.verified(user)) {
            return Backend.answer(202, "通过认证的女生才可以报名", null);
        }
        if (signedUp(store, "boy_signups", user, "number", str(offer, "thirteen_platform_number"))) {
            return Backend.answer(201, "您已报名过该约会", null);
        }
        int worth = offer.get("worth").getAsInt();
        if (!pay(user, worth)) {
            return Backend.answer(203, "心动币不足", null);
        }
        JsonObject signup = new JsonObject();
        signup.add("user_id", user.get("user_id"));
        signup.addProperty("number", str(offer, "thirteen_platform_number"));
        signup.addProperty("coin", worth);
        signup.addProperty("status", 10);
        signup.addProperty("created_at", now());
        store.list("boy_signups").add(signup);
        return Backend.answer(200, "报名成功", null);
    }

    // ---- save-me ----

    /** GET v13/save-me-activity-types: the activity types and areas a save-me post picks from, and what it costs. */
    private static JsonObject activityTypes(Store store) {
        JsonObject saveMe = store.data.getAsJsonObject("save_me");
        JsonObject data = new JsonObject();
        data.add("activity_type", saveMe.get("activity_type"));
        data.add("area_list", store.list("areas"));
        data.add("coin", saveMe.get("coin"));
        return Backend.ok(data);
    }

    /**
     * GET v13/save-me-infos: open posts, top ones first, then newest; by the poster's sex, only the
     * caller's (self), an area, and with expire=1 the expired ones instead of the running ones.
     */
    private static JsonObject saveMes(Store store, Request r) {
        JsonObject caller = store.user(r.userId());
        boolean expired = "1".equals(r.param("expire"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject info : objects(store.list("save_me_infos"))) {
            JsonObject poster = store.user(str(info, "user_id"));
            boolean mine = caller != null && str(caller, "user_id").equals(str(info, "user_id"));
            if (info.has("ended")
                    || expired != info.get("end_time").getAsLong() < now()
                    || (r.param("sex") != null && !r.param("sex").equals(str(poster, "sex")))
                    || ("1".equals(r.param("self")) && !mine)
                    || !inArea(store, str(info, "area_id"), r.param("area"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("info_id", info.get("info_id"));
            row.add("user_id", info.get("user_id"));
            row.add("avatar", poster.get("avatar"));
            row.add("nickname", poster.get("nickname"));
            row.addProperty("sex", intOf(poster, "sex"));
            row.addProperty("vip", "0".equals(str(poster, "sex")) ? (intOf(poster, "groupid") > 1 ? 1 : 0) : (Flop.verified(poster) ? 1 : 0));
            row.add("is_top", info.get("is_top"));
            row.add("type", info.get("type"));
            row.addProperty("is_self", mine ? 1 : 0);
            row.addProperty("area_one", String.join("", areaNames(store, str(info, "area_id"))));
            row.add("activity_type", info.get("activity_type"));
            row.add("hope_require", info.get("hope_require"));
            row.add("need_coin", store.data.getAsJsonObject("save_me").get("signup_coin"));
            row.addProperty("signupCount", count(store, "save_me_signups", "info_id", str(info, "info_id")));
            row.add("created_at", info.get("created_at"));
            row.add("end_time", info.get("end_time"));
            row.add("photos", info.get("photos"));
            rows.add(row);
        }
        if (rows.isEmpty()) {
            return Backend.answer(201, "暂无救我", null);
        }
        rows.sort((a, b) -> a.get("is_top").getAsInt() != b.get("is_top").getAsInt()
                ? b.get("is_top").getAsInt() - a.get("is_top").getAsInt()
                : Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        return Backend.ok(page(rows, r));
    }

    /** GET v13/save-me-infos/{id}: the caller's own post with who signed up for it. */
    private static JsonObject saveMeSignups(Store store, Request r) {
        JsonObject info = store.find("save_me_infos", "info_id", r.arg);
        if (info == null || !str(info, "user_id").equals(r.userId())) {
            return Backend.answer(201, "只能查看自己发布的救我", null);
        }
        JsonObject poster = store.user(str(info, "user_id"));
        JsonObject data = new JsonObject();
        data.add("avatar", poster.get("avatar"));
        data.add("nickname", poster.get("nickname"));
        data.addProperty("sex", intOf(poster, "sex"));
        data.addProperty("area_one", String.join("", areaNames(store, str(info, "area_id"))));
        data.add("activity_type", info.get("activity_type"));
        data.add("hope_require", info.get("hope_require"));
        data.add("created_at", info.get("created_at"));
        data.add("end_time", info.get("end_time"));
        data.add("photos", info.get("photos"));
        JsonArray signups = new JsonArray();
        for (JsonObject s : objects(store.list("save_me_signups"))) {
            if (str(s, "info_id").equals(str(info, "info_id"))) {
                JsonObject u = store.user(str(s, "user_id"));
                JsonObject row = new JsonObject();
                row.add("user_id", u.get("user_id"));
                row.add("username", u.get("username"));
                row.add("nickname", u.get("nickname"));
                row.add("avatar", u.get("avatar"));
                row.add("created_at", s.get("created_at"));
                row.add("is_friend", s.get("is_friend"));
                signups.add(row);
            }
        }
        data.add("signup", signups);
        return Backend.ok(data);
    }

    /**
     * POST v13/save-me-infos: publishes a post; its photos come as base64 joined by "&" and are
     * served as images. It costs the caller the save-me price in heart coins.
     */
    private static JsonObject publishSaveMe(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        if (user == null) {
            return Backend.answer(201, "请先登录", null);
        }
        int price = store.data.getAsJsonObject("save_me").get("coin").getAsInt();
        if (!pay(user, price)) {
            return Backend.answer(203, "心动币不足，请先充值", null);
        }
        int id = store.nextId("save_me_infos", "info_id");
        JsonArray photos = new JsonArray();
        String[] parts = r.param("photos") == null ? new String[0] : r.param("photos").split("&");
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].isEmpty()) {
                String name = "saveme" + id + "_" + i + ".png";
                Images.put(name, Base64.getMimeDecoder().decode(parts[i]));
                photos.add("http://app.example/img/" + name);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("info_id", id);
        info.add("user_id", user.get("user_id"));
        info.addProperty("activity_type", r.param("activity_type"));
        info.addProperty("area_id", r.param("area_one"));
        info.addProperty("hope_require", r.param("hope_require"));
        info.add("photos", photos);
        info.addProperty("is_top", 0);
        info.addProperty("type", 0);
        info.addProperty("created_at", now());
        info.addProperty("end_time", Long.parseLong(r.param("end_time")));
        store.list("save_me_infos").add(info);
        return Backend.answer(200, "发布成功", null);
    }

    /** PATCH v13/save-me-infos/{id}: the poster ends the sign-up; the post leaves the lists. */
    private static JsonObject endSaveMe(Store store, Request r) {
        JsonObject info = store.find("save_me_infos", "info_id", r.arg);
        if (info == null || !str(info, "user_id").equals(r.userId())) {
            return Backend.answer(201, "只能结束自己发布的救我", null);
        }
        info.addProperty("ended", now());
        return Backend.answer(200, "已结束报名", null);
    }

    /** POST v13/save-me-signups: the caller signs up for someone's running post, paying its coins. */
    private static JsonObject signUpSaveMe(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        JsonObject info = store.find("save_me_infos", "info_id", r.param("info_id"));
        if (user == null || info == null || info.has("ended") || info.get("end_time").getAsLong() < now()) {
            return Backend.answer(201, "该救我已结束", null);
        }
        if (str(info, "user_id").equals(str(user, "user_id"))) {
            return Backend.answer(201, "不能报名自己发布的救我", null);
        }
        if (signedUp(store, "save_me_signups", user, "info_id", str(info, "info_id"))) {
            return Backend.answer(201, "您已报名过了", null);
        }
        if (!pay(user, store.data.getAsJsonObject("save_me").get("signup_coin").getAsInt())) {
            return Backend.answer(203, "心动币不足，请先充值", null);
        }
        JsonObject signup = new JsonObject();
        signup.add("info_id", info.get("info_id"));
        signup.add("user_id", user.get("user_id"));
        signup.addProperty("created_at", now());
        signup.addProperty("is_friend", 0);
        store.list("save_me_signups").add(signup);
        return Backend.answer(200, "报名成功，请等待TA加你为好友", null);
    }

    /** GET v13/save-me-signups: the posts the caller signed up for, newest first. */
    private static JsonObject mySaveMeSignups(Store store, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : objects(store.list("save_me_signups"))) {
            if (!str(s, "user_id").equals(r.userId())) {
                continue;
            }
            JsonObject info = store.find("save_me_infos", "info_id", str(s, "info_id"));
            JsonObject poster = store.user(str(info, "user_id"));
            JsonObject row = new JsonObject();
            row.add("info_id", info.get("info_id"));
            row.add("user_id", info.get("user_id"));
            row.add("avatar", poster.get("avatar"));
            row.add("nickname", poster.get("nickname"));
            row.addProperty("sex", intOf(poster, "sex"));
            row.addProperty("vip", "0".equals(str(poster, "sex")) ? (intOf(poster, "groupid") > 1 ? 1 : 0) : (Flop.verified(poster) ? 1 : 0));
            row.add("is_top", info.get("is_top"));
            row.add("type", info.get("type"));
            row.addProperty("area_one", String.join("", areaNames(store, str(info, "area_id"))));
            row.add("activity_type", info.get("activity_type"));
            row.add("hope_require", info.get("hope_require"));
            row.add("created_at", info.get("created_at"));
            row.add("end_time", info.get("end_time"));
            row.add("photos", info.get("photos"));
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        return Backend.ok(page(rows, r));
    }

    /** GET v13/save-me-signups/1: the poster adds one who signed up for their posts (username) as a friend. */
    private static JsonObject addFriend(Store store, Request r) {
        JsonObject applicant = store.find("users", "username", r.param("username"));
        boolean found = false;
        for (JsonObject s : objects(store.list("save_me_signups"))) {
            JsonObject info = store.find("save_me_infos", "info_id", str(s, "info_id"));
            if (applicant != null && str(s, "user_id").equals(str(applicant, "user_id"))
                    && str(info, "user_id").equals(r.userId())) {
                s.addProperty("is_friend", 1);
                found = true;
            }
        }
        return found ? Backend.answer(200, "已添加为好友", null) : Backend.answer(201, "TA没有报名你的救我", null);
    }

    /** POST v11/saveme-info-twos: the older save-me sign-up (saveme_id, apply_uid); the message is in "data". */
    private static JsonObject signUpOldSaveMe(Store store, Request r) {
        JsonObject user = store.user(r.param("apply_uid"));
        JsonObject saveMe = store.find("saveme_olds", "saveme_id", r.param("saveme_id"));
        if (user == null || saveMe == null || saveMe.get("end_time").getAsLong() < now()) {
            return Backend.answer(201, "失败", "该救我已过期");
        }
        for (JsonObject s : objects(store.list("saveme_old_signups"))) {
            if (str(s, "saveme_id").equals(str(saveMe, "saveme_id")) && str(s, "apply_uid").equals(str(user, "user_id"))) {
                return Backend.answer(201, "失败", "您已报名过了");
            }
        }
        if (!pay(user, saveMe.get("price").getAsInt())) {
            return Backend.answer(203, "失败", "心动币不足，请先充值");
        }
        JsonObject signup = new JsonObject();
        signup.add("saveme_id", saveMe.get("saveme_id"));
        signup.add("apply_uid", user.get("user_id"));
        signup.addProperty("created_at", now());
        store.list("saveme_old_signups").add(signup);
        return Backend.ok("报名成功");
    }

    /** GET v10/judges: the user to rate (id) and the labels to pick from. */
    private static JsonObject judges(Store store, Request r) {
        JsonObject user = store.user(r.param("id"));
        if (user == null) {
            return Backend.answer(201, "该用户不存在", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("user_id", str(user, "user_id"));
        info.add("avatar", user.get("avatar"));
        info.add("nickname", user.get("nickname"));
        info.add("sex", user.get("sex"));
        info.add("birthdate", user.get("birthdate"));
        info.addProperty("address", String.join("", areaNames(store, str(user, "area_one"))));
        JsonArray labels = new JsonArray();
        for (JsonElement label : store.data.getAsJsonObject("save_me").getAsJsonArray("labels")) {
            JsonObject l = new JsonObject();
            l.add("label", label);
            labels.add(l);
        }
        JsonObject data = new JsonObject();
        data.add("userInfo", info);
        data.add("label", labels);
        return Backend.ok(data);
    }

    /** POST v11/saveme-comments: one rating of a user for a save-me, once. */
    private static JsonObject rateSaveMe(Store store, Request r) {
        for (JsonObject c : objects(store.list("saveme_comments"))) {
            if (str(c, "saveme_id").equals(r.param("saveme_id")) && str(c, "created_id").equals(r.param("created_id"))
                    && str(c, "to_userid").equals(r.param("to_userid"))) {
                return Backend.answer(201, "您已经评价过了", null);
            }
        }
        JsonObject comment = new JsonObject();
        for (String key : new String[]{"saveme_id", "created_id", "to_userid", "content", "level", "label"}) {
            comment.addProperty(key, r.param(key));
        }
        comment.addProperty("created_at", now());
        store.list("saveme_comments").add(comment);
        return Backend.answer(200, "评价成功", null);
    }

    // ---- CP matching ----

    /**
     * GET v13/app-cp-queries: the caller's match: 201 not signed up, 203 waiting (data.countdown
     * seconds to the match), then 200 with the one matched (data.id, data.avatar) or 206 none. The
     * match is made once its time has come, with another waiting user of the other sex whom the
     * caller's preferences accept.
     */
    private static JsonObject cpQuery(Store store, Request r) {
        JsonObject signup = store.find("cp_signups", "user_id", r.userId());
        if (signup == null) {
            return Backend.answer(201, "可以报名", null);
        }
        long wait = signup.get("match_at").getAsLong() - now();
        if (wait > 0 && !signup.has("matched_id")) {
            JsonObject data = new JsonObject();
            data.addProperty("countdown", String.valueOf(wait));
            return Backend.answer(203, "正在匹配", data);
        }
        if (!signup.has("matched_id")) {
            match(store, signup);
        }
        JsonObject other = store.user(str(signup, "matched_id"));
        if (other == null) {
            return Backend.answer(206, "暂无匹配", null);
        }
        JsonObject data = new JsonObject();
        data.add("id", other.get("user_id"));
        data.add("avatar", other.get("avatar"));
        return Backend.answer(200, "匹配成功", data);
    }

    private static void match(Store store, JsonObject signup) {
        JsonObject me = store.user(str(signup, "user_id"));
        JsonObject prefs = store.find("cp_profiles", "user_id", str(me, "user_id"));
        signup.addProperty("matched_id", "");
        for (JsonObject other : objects(store.list("cp_signups"))) {
            JsonObject them = store.user(str(other, "user_id"));
            if (other.has("matched_id") || them == null || str(them, "sex").equals(str(me, "sex"))
                    || !accepts(store, prefs, me, them)) {
                continue;
            }
            signup.add("matched_id", them.get("user_id"));
            other.add("matched_id", me.get("user_id"));
            JsonObject pair = new JsonObject();
            pair.add("user_a", me.get("user_id"));
            pair.add("user_b", them.get("user_id"));
            pair.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            store.list("cp_matches").add(pair);
            return;
        }
    }

    /** accept_area 1 any, 2 same province, 3 another one; accept_age 1 any, 2 older, 3 younger. */
    private static boolean accepts(Store store, JsonObject prefs, JsonObject me, JsonObject them) {
        if (prefs == null) {
            return true;
        }
        boolean sameProvince = province(store, str(me, "area_one")).equals(province(store, str(them, "area_one")));
        int area = intOf(prefs, "accept_area");
        if ((area == 2 && !sameProvince) || (area == 3 && sameProvince)) {
            return false;
        }
        // An earlier birth date is an older user.
        int age = intOf(prefs, "accept_age");
        int cmp = str(them, "birthdate").compareTo(str(me, "birthdate"));
        return !(age == 2 && cmp >= 0) && !(age == 3 && cmp <= 0);
    }

    /** GET v13/app-cp-queries/2: may the caller sign up? 201 when the profile lacks height or weight. */
    private static JsonObject cpCanSignUp(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        if (user == null) {
            return Backend.answer(201, "请先登录", null);
        }
        if (str(user, "height").isEmpty() || str(user, "weight").isEmpty()) {
            return Backend.answer(201, "请先完善身高体重等个人资料", null);
        }
        JsonObject signup = store.find("cp_signups", "user_id", str(user, "user_id"));
        if (signup != null && !signup.has("matched_id")) {
            return Backend.answer(203, "正在为你匹配，请耐心等待", null);
        }
        return Backend.answer(200, "可以报名", null);
    }

    /** GET v13/app-cp-profiles/1: the caller signs up for the next match, which comes after the data file's wait. */
    private static JsonObject cpSignUp(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        if (user == null) {
            return Backend.answer(201, "请先登录", null);
        }
        store.list("cp_signups").remove(store.find("cp_signups", "user_id", str(user, "user_id")));
        JsonObject signup = new JsonObject();
        signup.add("user_id", user.get("user_id"));
        signup.addProperty("match_at", now() + store.data.getAsJsonObject("cp").get("wait_seconds").getAsLong());
        store.list("cp_signups").add(signup);
        return Backend.answer(200, "报名成功", null);
    }

    /**
     * GET v13/app-cp-profiles: the caller's match preferences (201 when none set); with uid, that
     * user's profile as a match sees it.
     */
    private static JsonObject cpProfile(Store store, Request r) {
        if (r.param("uid") != null) {
            JsonObject user = store.user(r.param("uid"));
            if (user == null) {
                return Backend.answer(201, "该用户不存在", null);
            }
            JsonObject data = new JsonObject();
            for (String key : new String[]{"user_id", "username", "nickname", "avatar", "sex", "height", "weight", "signature"}) {
                data.add(key, user.get(key));
            }
            data.addProperty("age", age(str(user, "birthdate")));
            data.addProperty("area", String.join("", areaNames(store, str(user, "area_one"))));
            JsonObject prefs = store.find("cp_profiles", "user_id", str(user, "user_id"));
            data.addProperty("hope_cp_like", prefs == null ? "" : str(prefs, "hope_cp_like"));
            return Backend.ok(data);
        }
        JsonObject prefs = store.find("cp_profiles", "user_id", r.userId());
        return prefs == null ? Backend.answer(201, "尚未设置匹配倾向", null) : Backend.ok(prefs);
    }

    /** POST (new) and PATCH /2 (change) v13/app-cp-profiles: the caller's match preferences. */
    private static JsonObject cpSaveProfile(Store store, Request r, boolean create) {
        JsonObject user = store.user(r.userId());
        if (user == null) {
            return Backend.answer(201, "请先登录", null);
        }
        JsonObject prefs = store.find("cp_profiles", "user_id", str(user, "user_id"));
        if (prefs == null && !create) {
            return Backend.answer(201, "尚未设置匹配倾向", null);
        }
        if (prefs == null) {
            prefs = new JsonObject();
            prefs.add("user_id", user.get("user_id"));
            store.list("cp_profiles").add(prefs);
        }
        prefs.addProperty("accept_area", r.intParam("accept_area", 1));
        prefs.addProperty("accept_age", r.intParam("accept_age", 1));
        prefs.addProperty("accept_sex", r.intParam("accept_sex", 1));
        prefs.addProperty("hope_cp_like", r.param("hope_cp_like"));
        return Backend.answer(200, "保存成功", null);
    }

    /** GET v13/app-cp-comments/1: the tags a rating picks from, for rating a man (sex 0) or a woman. */
    private static JsonObject cpTags(Store store, Request r) {
        String sex = r.param("sex");
        if (sex == null || sex.isEmpty()) {
            JsonObject user = store.user(r.userId());
            sex = user != null && "0".equals(str(user, "sex")) ? "1" : "0";
        }
        return Backend.ok(store.data.getAsJsonObject("cp").getAsJsonArray("0".equals(sex) ? "tags_man" : "tags_woman"));
    }

    /** GET v13/app-cp-comments: the caller's past matches, newest first, with the caller's rating of each. */
    private static JsonObject cpHistory(Store store, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pair : objects(store.list("cp_matches"))) {
            String other;
            if (str(pair, "user_a").equals(r.userId())) {
                other = str(pair, "user_b");
            } else if (str(pair, "user_b").equals(r.userId())) {
                other = str(pair, "user_a");
            } else {
                continue;
            }
            JsonObject them = store.user(other);
            JsonObject row = new JsonObject();
            row.add("puser_id", them.get("user_id"));
            row.add("avatar", them.get("avatar"));
            row.add("nickname", them.get("nickname"));
            row.addProperty("sex", intOf(them, "sex"));
            row.addProperty("age", age(str(them, "birthdate")));
            row.add("height", them.get("height"));
            row.add("weight", them.get("weight"));
            row.addProperty("area", String.join("", areaNames(store, str(them, "area_one"))));
            row.add("created_at", pair.get("created_at"));
            JsonObject rating = rating(store, r.userId(), other);
            row.addProperty("is_comment", rating == null ? 0 : 1);
            row.addProperty("comment_level", rating == null ? "" : level(rating.get("star_count").getAsInt()));
            rows.add(row);
        }
        rows.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        return Backend.ok(page(rows, r));
    }

    /** POST v13/app-cp-comments: the caller rates one they were matched with, once. */
    private static JsonObject cpRate(Store store, Request r) {
        String me = r.userId();
        String other = r.param("to_user_id");
        boolean matched = false;
        for (JsonObject pair : objects(store.list("cp_matches"))) {
            matched |= (str(pair, "user_a").equals(me) && str(pair, "user_b").equals(other))
                    || (str(pair, "user_b").equals(me) && str(pair, "user_a").equals(other));
        }
        if (!matched) {
            return Backend.answer(201, "没有和TA的匹配记录", null);
        }
        if (rating(store, me, other) != null) {
            return Backend.answer(201, "已经评价过了", null);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("from_user_id", me);
        comment.addProperty("to_user_id", other);
        comment.addProperty("content", r.param("content"));
        comment.addProperty("star_count", r.intParam("star_count", 3));
        comment.addProperty("mark", r.param("mark"));
        comment.addProperty("created_at", now());
        store.list("cp_comments").add(comment);
        return Backend.answer(200, "评价成功", null);
    }

    private static JsonObject rating(Store store, String from, String to) {
        for (JsonObject c : objects(store.list("cp_comments"))) {
            if (str(c, "from_user_id").equals(from) && str(c, "to_user_id").equals(to)) {
                return c;
            }
        }
        return null;
    }

    /** The level text the app shows for a star count. */
    private static String level(int stars) {
        return stars <= 2 ? "差评" : stars == 3 ? "中评" : "好评";
    }

    // ---- helpers ----

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** One page (param page, from 1) of the rows, with the paging the app reads. */
    private static JsonObject page(List<JsonObject> rows, Request r) {
        int pageCount = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, r.intParam("page", 1)), pageCount);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            items.add(rows.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", rows.size());
        meta.addProperty("pageCount", pageCount);
        meta.addProperty("currentPage", page);
        meta.addProperty("perPage", PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("_meta", meta);
        return data;
    }

    /** Takes the price from the user's heart coins; false, and nothing taken, when they are short. */
    private static boolean pay(JsonObject user, int price) {
        int coins = intOf(user, "jiecao_coin");
        if (coins < price) {
            return false;
        }
        user.addProperty("jiecao_coin", coins - price);
        return true;
    }

    private static boolean signedUp(Store store, String list, JsonObject user, String field, String value) {
        for (JsonObject s : objects(store.list(list))) {
            if (str(s, "user_id").equals(str(user, "user_id")) && str(s, field).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static int count(Store store, String list, String field, String value) {
        int n = 0;
        for (JsonObject s : objects(store.list(list))) {
            if (str(s, field).equals(value)) {
                n++;
            }
        }
        return n;
    }

    /** Within the last `days` days; "0", empty or none means any time. */
    private static boolean recent(long seconds, String days) {
        int d;
        try {
            d = days == null || days.isEmpty() ? 0 : Integer.parseInt(days);
        } catch (NumberFormatException e) {
            d = 0;
        }
        return d <= 0 || seconds >= now() - d * 86400L;
    }

    /** An area id (province or city) matches a filter id: no filter, the same area, or its province. */
    private static boolean inArea(Store store, String areaId, String filter) {
        return filter == null || filter.isEmpty() || filter.equals(areaId) || filter.equals(province(store, areaId));
    }

    private static String province(Store store, String areaId) {
        for (JsonObject p : objects(store.list("areas"))) {
            if (str(p, "areaID").equals(areaId)) {
                return areaId;
            }
            for (JsonObject c : objects(p.getAsJsonArray("children"))) {
                if (str(c, "areaID").equals(areaId)) {
                    return str(p, "areaID");
                }
            }
        }
        return "";
    }

    /** Province and city names of an area id: ["上海", "浦东新区"], or just ["上海"]. */
    private static List<String> areaNames(Store store, String areaId) {
        List<String> names = new ArrayList<>();
        for (JsonObject p : objects(store.list("areas"))) {
            if (str(p, "areaID").equals(areaId)) {
                names.add(str(p, "area"));
            }
            for (JsonObject c : objects(p.getAsJsonArray("children"))) {
                if (str(c, "areaID").equals(areaId)) {
                    names.add(str(p, "area"));
                    names.add(str(c, "area"));
                }
            }
        }
        return names;
    }

    private static void addAreaNames(Store store, JsonObject row, String areaId) {
        List<String> names = areaNames(store, areaId);
        row.addProperty("area_one", names.size() > 0 ? names.get(0) : "");
        row.addProperty("area_two", names.size() > 1 ? names.get(1) : "");
        row.addProperty("area_three", "");
    }

    private static String age(String birthdate) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthdate), LocalDate.now()).getYears());
        } catch (Exception e) {
            return "0";
        }
    }

    private static String join(JsonArray array) {
        List<String> parts = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                parts.add(e.getAsString());
            }
        }
        return String.join(",", parts);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int intOf(JsonObject o, String field) {
        try {
            return Integer.parseInt(str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

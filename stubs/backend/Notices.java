package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Notices: the message centre's service accounts and their messages (read once listed, deleted one
 * by one), personal notices (read, deleted, cleared), system announcements (read per user), and
 * the caller's followers and followings.
 * Store lists: notify_entries (entry_id, entry_name, entry_image_url); notify_msgs (single_msg_id,
 * entry_id, to_user_id: the receiver, 10000 for every user; template_id, msg_description, extra:
 * the template's payload, created_at, read_by: the ids of the users who read it); single_notices
 * (push_id, user_id: the receiver, push_user_id, push_type, push_title, push_content, push_webUrl,
 * icon, created_at, is_read); system_notices (push_id, push_type, push_title, push_content,
 * push_webUrl, icon, created_at, read_by). Times are stored as "yyyy-MM-dd HH:mm:ss" and sent as
 * Unix seconds.
 */
final class Notices {

    /** The receiver of a message every user gets; such a message can't be deleted. */
    private static final String EVERYONE = "10000";
    private static final String NOTICE_ICON = "http://app.example/img/notice_icon.png";
    /** Rows per page of an account's messages, the followers and the followings. */
    private static final int PAGE_SIZE = 10;

    private Notices() {
    }

    static void register(Backend backend) {
        final Store store = backend.store;
        backend.route("GET", "/v13/msg-notify-service-entries", r -> r.arg == null ? entries(store, r) : entryMsgs(store, r));
        backend.route("DELETE", "/v13/msg-notify-service-entries", r -> deleteMsg(store, r));
        backend.route("GET", "/v12/single-notices", r -> r.arg == null ? singleNotices(store, r) : readSingle(store, r));
        backend.route("DELETE", "/v12/single-notices", r -> deleteSingle(store, r));
        backend.route("GET", "/v12/system-notices", r -> r.arg == null ? systemNotices(store, r) : readSystem(store, r));
        backend.route("GET", "/v12/user-follows", r -> userFollows(store, r));
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static long seconds(JsonObject o) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str(o, "created_at")).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static boolean readBy(JsonObject o, String userId) {
        for (JsonElement id : list(o, "read_by")) {
            if (id.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static void markRead(JsonObject o, String userId) {
        if (!readBy(o, userId)) {
            list(o, "read_by").add(new JsonPrimitive(Integer.parseInt(userId)));
        }
    }

    private static JsonArray list(JsonObject o, String field) {
        if (!o.has(field)) {
            o.add(field, new JsonArray());
        }
        return o.getAsJsonArray(field);
    }

    private static JsonObject notSignedIn() {
        return Backend.answer(201, "请先登录", null);
    }

    // ---- the message centre ----

    /** The messages of one service account for the user, newest first. */
    private static List<JsonObject> msgsOf(Store store, String entryId, String userId) {
        List<JsonObject> msgs = new ArrayList<>();
        for (JsonElement e : store.list("notify_msgs")) {
            JsonObject m = e.getAsJsonObject();
            String to = str(m, "to_user_id");
            if (str(m, "entry_id").equals(entryId) && (to.equals(userId) || to.equals(EVERYONE))) {
                msgs.add(m);
            }
        }
        msgs.sort((a, b) -> Long.compare(seconds(b), seconds(a)));
        return msgs;
    }

    /** GET v13/msg-notify-service-entries: the service accounts with news for the caller, each with its newest message and unread count. */
    private static JsonObject entries(Store store, Request r) {
        String me = r.userId();
        if (store.user(me) == null) {
            return notSignedIn();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("notify_entries")) {
            JsonObject entry = e.getAsJsonObject();
            List<JsonObject> msgs = msgsOf(store, str(entry, "entry_id"), me);
            if (msgs.isEmpty()) {
                continue;
            }
            int unread = 0;
            for (JsonObject m : msgs) {
                unread += readBy(m, me) ? 0 : 1;
            }
            JsonObject latest = new JsonObject();
            latest.addProperty("created_at", String.valueOf(seconds(msgs.get(0))));
            latest.addProperty("msg_description", str(msgs.get(0), "msg_description"));
            JsonObject o = new JsonObject();
            o.addProperty("entry_id", entry.get("entry_id").getAsInt());
            o.addProperty("entry_name", str(entry, "entry_name"));
            o.addProperty("entry_image_url", str(entry, "entry_image_url"));
            o.addProperty("unread_count", unread);
            o.add("latest_news", latest);
            data.add(o);
        }
        return Backend.ok(data);
    }

    /** GET v13/msg-notify-service-entries/{entry_id}: a page of that account's messages for the caller, newest first; now read. */
    private static JsonObject entryMsgs(Store store, Request r) {
        String me = r.userId();
        if (store.user(me) == null) {
            return notSignedIn();
        }
        if (store.find("notify_entries", "entry_id", r.arg) == null) {
            return Backend.answer(201, "该服务号不存在", null);
        }
        List<JsonObject> msgs = msgsOf(store, r.arg, me);
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray items = new JsonArray();
        for (JsonObject m : msgs.subList(Math.min(msgs.size(), (page - 1) * PAGE_SIZE), Math.min(msgs.size(), page * PAGE_SIZE))) {
            JsonObject o = new JsonObject();
            o.addProperty("single_msg_id", m.get("single_msg_id").getAsInt());
            o.addProperty("template_id", m.get("template_id").getAsInt());
            o.addProperty("to_user_id", m.get("to_user_id").getAsInt());
            o.addProperty("created_at", seconds(m));
            o.addProperty("msg_description", str(m, "msg_description"));
            JsonElement extra = m.get("extra");
            o.addProperty("extra", extra == null || extra.isJsonNull() ? "" : extra.isJsonPrimitive() ? extra.getAsString() : extra.toString());
            items.add(o);
            markRead(m, me);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("pageCount", Math.max(1, (msgs.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("_meta", meta);
        return Backend.ok(data);
    }

    /** DELETE v13/msg-notify-service-entries/{single_msg_id}: one of the caller's own messages. */
    private static JsonObject deleteMsg(Store store, Request r) {
        String me = r.userId();
        if (store.user(me) == null) {
            return notSignedIn();
        }
        JsonObject m = store.find("notify_msgs", "single_msg_id", r.arg);
        if (m == null || !str(m, "to_user_id").equals(me) && !str(m, "to_user_id").equals(EVERYONE)) {
            return Backend.answer(201, "消息不存在", null);
        }
        if (str(m, "to_user_id").equals(EVERYONE)) {
            return Backend.answer(201, "消息很重要，不能删除", null);
        }
        store.list("notify_msgs").remove(m);
        return Backend.answer(200, "删除成功", null);
    }

    // ---- personal notices and announcements ----

    private static JsonObject notice(Store store, JsonObject n, boolean read) {
        JsonObject o = new JsonObject();
        o.addProperty("push_id", n.get("push_id").getAsInt());
        o.addProperty("push_user_id", n.has("push_user_id") ? n.get("push_user_id").getAsInt() : 0);
        o.addProperty("push_type", str(n, "push_type"));
        o.addProperty("push_title", str(n, "push_title"));
        o.addProperty("push_content", str(n, "push_content"));
        o.addProperty("push_webUrl", str(n, "push_webUrl"));
        // Without an icon of its own, a notice shows the user it is about, else the app's icon.
        String icon = str(n, "icon");
        if (icon.isEmpty()) {
            icon = str(store.user(str(n, "push_user_id")), "avatar");
        }
        o.addProperty("icon", icon.isEmpty() ? NOTICE_ICON : icon);
        o.addProperty("created_at", String.valueOf(seconds(n)));
        o.addProperty("is_read", read ? 1 : 0);
        return o;
    }

    /** Every notice, newest first, as one page (the callers ask for no page). */
    private static JsonObject page(List<JsonObject> notices) {
        JsonArray list = new JsonArray();
        for (JsonObject n : notices) {
            list.add(n);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("pageCount", 1);
        JsonObject data = new JsonObject();
        data.add("notices", list);
        data.add("_meta", meta);
        return Backend.ok(data);
    }

    /** GET v12/single-notices: the caller's personal notices. */
    private static JsonObject singleNotices(Store store, Request r) {
        String me = r.userId();
        if (store.user(me) == null) {
            return notSignedIn();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("single_notices")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "user_id").equals(me)) {
                mine.add(n);
            }
        }
        mine.sort((a, b) -> Long.compare(seconds(b), seconds(a)));
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject n : mine) {
            notices.add(notice(store, n, "1".equals(str(n, "is_read"))));
        }
        return page(notices);
    }

    private static JsonObject own(Store store, String pushId, String me) {
        JsonObject n = store.find("single_notices", "push_id", pushId);
        return n != null && str(n, "user_id").equals(me) ? n : null;
    }

    /** GET v12/single-notices/{push_id}: the caller has read it. */
    private static JsonObject readSingle(Store store, Request r) {
        JsonObject n = own(store, r.arg, r.userId());
        if (n == null) {
            return Backend.answer(201, "消息不存在", null);
        }
        n.addProperty("is_read", 1);
        return Backend.ok(null);
    }

    /** DELETE v12/single-notices/{push_id}?type=1 deletes one of the caller's; /1?type=2 clears them all. */
    private static JsonObject deleteSingle(Store store, Request r) {
        String me = r.userId();
        if (store.user(me) == null) {
            return notSignedIn();
        }
        if ("2".equals(r.param("type"))) {
            for (Iterator<JsonElement> it = store.list("single_notices").iterator(); it.hasNext(); ) {
                if (str(it.next().getAsJsonObject(), "user_id").equals(me)) {
                    it.remove();
                }
            }
            return Backend.answer(200, "已清空", null);
        }
        JsonObject n = own(store, r.arg, me);
        if (n == null) {
            return Backend.answer(201, "消息不存在", null);
        }
        store.list("single_notices").remove(n);
        return Backend.answer(200, "删除成功", null);
    }

    /** GET v12/system-notices: the announcements, each read or not by the caller. */
    private static JsonObject systemNotices(Store store, Request r) {
        String me = r.userId();
        if (store.user(me) == null) {
            return notSignedIn();
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.list("system_notices")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(seconds(b), seconds(a)));
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject n : all) {
            notices.add(notice(store, n, readBy(n, me)));
        }
        return page(notices);
    }

    /** GET v12/system-notices/{push_id}: the caller has read it. */
    private static JsonObject readSystem(Store store, Request r) {
        String me = r.userId();
        JsonObject n = store.find("system_notices", "push_id", r.arg);
        if (store.user(me) == null || n == null) {
            return Backend.answer(201, "公告不存在", null);
        }
        markRead(n, me);
        return Backend.ok(null);
    }

    // ---- followers and followings ----

    private static boolean follows(Store store, String userId, String followId) {
        for (JsonElement e : store.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "user_id").equals(userId) && str(f, "follow_id").equals(followId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * GET v12/user-follows?get_type=&page=: get_type 1 the users the caller follows, 2 those who
     * follow the caller; the latest first, a page at a time; follow is 1 when the caller follows them.
     */
    private static JsonObject userFollows(Store store, Request r) {
        String me = r.userId();
        if (store.user(me) == null) {
            return notSignedIn();
        }
        boolean followers = "2".equals(r.param("get_type"));
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : store.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            String other = followers ? str(f, "user_id") : str(f, "follow_id");
            JsonObject user = store.user(other);
            if (str(f, followers ? "follow_id" : "user_id").equals(me) && user != null) {
                users.add(0, user);
            }
        }
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < users.size() && i < page * PAGE_SIZE; i++) {
            JsonObject user = users.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("user_id", user.get("user_id").getAsInt());
            o.addProperty("avatar", str(user, "avatar"));
            o.addProperty("nickname", str(user, "nickname"));
            o.addProperty("signature", str(user, "signature"));
            o.addProperty("follow", follows(store, me, str(user, "user_id")) ? 1 : 0);
            items.add(o);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("pageCount", Math.max(1, (users.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("_meta", meta);
        return Backend.ok(data);
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The signed-in user's own account: profile changes (avatar, nickname, password, the profile
 * editor's fields, photos, tags, birthday), the tag catalogue and the areas, the WeChat id and QR
 * image (an upload token and key, then the file through the Qiniu upload, served at
 * /qiniu/upload), and binding an e-mail or a phone number.
 */
final class Me {

    /** Names new pictures, so that a changed picture gets a new URL. */
    private static final AtomicInteger pictures = new AtomicInteger();

    private Me() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("POST", "/v13/change-user-infos", r -> change(store, r));
        backend.route("PATCH", "/v13/change-user-infos", r -> edit(store, r));
        backend.route("GET", "/v13/marks", r -> Backend.ok(store.data.get("marks")));
        backend.route("GET", "/v13/area-lists", r -> Backend.ok(store.list("areas")));
        backend.route("GET", "/v13/change-user-weimas", r -> uploadToken(store, r));
        backend.route("POST", "/qiniu/upload", r -> upload(store, r));
        backend.route("PATCH", "/v13/change-user-weimas", r -> wechat(store, r));
        backend.route("PATCH", "/v10/cellphones", r -> email(store, r));
        backend.route("PATCH", "/v8/user2s", r -> bindPhone(store, r));
    }

    /**
     * POST v13/change-user-infos, one change at a time: new_avatar (a base64 picture; the answer
     * is its URL), nickname, or the password (old_password_hash must be the stored one).
     */
    private static JsonObject change(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        if (r.param("new_avatar") != null) {
            String url = picture("avatar" + me.get("user_id").getAsString(), r.param("new_avatar"));
            me.addProperty("avatar", url);
            return Backend.ok(url);
        }
        if (r.param("new_password_hash") != null) {
            if (!me.get("password").getAsString().equals(r.param("old_password_hash"))) {
                return Backend.answer(201, "原密码错误", null);
            }
            me.addProperty("password", r.param("new_password_hash"));
            return Backend.answer(200, "修改成功", null);
        }
        if (r.param("nickname") != null) {
            me.addProperty("nickname", r.param("nickname"));
            return Backend.answer(200, "修改成功", null);
        }
        return Backend.answer(201, "没有要修改的资料", null);
    }

    /**
     * PATCH v13/change-user-infos/{user number}: the fields sent are stored (img_url holds the
     * photos, base64 pictures joined by "&", and replaces them; mark, hobby and make_friend are
     * JSON arrays; marry is is_marry; birthday is the birth date). The answer is the photos' URLs.
     */
    private static JsonObject edit(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("area_one", "area_one");
        fields.put("job", "job");
        fields.put("annual_salary", "annual_salary");
        fields.put("education", "education");
        fields.put("height", "height");
        fields.put("weight", "weight");
        fields.put("signature", "signature");
        fields.put("qq", "qq");
        fields.put("marry", "is_marry");
        fields.put("birthday", "birthdate");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (r.param(field.getKey()) != null) {
                me.addProperty(field.getValue(), r.param(field.getKey()));
            }
        }
        for (String tags : new String[]{"mark", "hobby", "make_friend"}) {
            if (r.param(tags) != null) {
                me.add(tags, JsonParser.parseString(r.param(tags)).getAsJsonArray());
            }
        }
        if (r.param("img_url") != null) {
            JsonArray photos = new JsonArray();
            for (String photo : r.param("img_url").split("&")) {
                if (!photo.isEmpty()) {
                    photos.add(picture("photo" + me.get("user_id").getAsString(), photo));
                }
            }
            me.add("photos", photos);
        }
        return Backend.ok(me.has("photos") ? me.get("photos") : new JsonArray());
    }

    /** GET v13/change-user-weimas/1: a token for one upload of the caller's QR image, and its key. */
    private static JsonObject uploadToken(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        JsonObject upload = new JsonObject();
        // The token is a random UUID that this stub only matches against its own "uploads" list.
        // Qiniu's upload tokens are instead signed strings built from an access key and an encoded
        // upload policy, and Qiniu checks that signature.
        upload.addProperty("token", UUID.randomUUID().toString());
        upload.addProperty("path", "weima" + me.get("user_id").getAsString() + "_" + pictures.incrementAndGet() + ".jpg");
        upload.add("user_id", me.get("user_id"));
        upload.addProperty("uploaded", false);
        store.list("uploads").add(upload);
        JsonObject data = new JsonObject();
        data.add("token", upload.get("token"));
        data.add("path", upload.get("path"));
        return Backend.ok(data);
    }

    /**
     * POST /qiniu/upload, as the Qiniu upload posts a file: multipart fields key, token and file.
     * The file is kept as the picture named by its key, and the answer is Qiniu's ({"key","hash"}).
     * A token this server did not give for that key is no upload of its own (no answer, 404).
     */
    private static Object upload(Store store, Request r) {
        Map<String, byte[]> parts = multipart(r.bytes);
        String key = text(parts.get("key"));
        String token = text(parts.get("token"));
        JsonObject upload = null;
        for (JsonElement item : store.list("uploads")) {
            JsonObject u = item.getAsJsonObject();
            if (u.get("token").getAsString().equals(token) && u.get("path").getAsString().equals(key)) {
                upload = u;
            }
        }
        if (upload == null || parts.get("file") == null) {
            // A bad token or key gets no answer here, so the route returns 404. Qiniu answers a
            // bad upload token with an error status and a JSON error body.
            return null;
        }
        Images.put(key, parts.get("file"));
        upload.addProperty("uploaded", true);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        // The hash here is Java's Arrays.hashCode of the bytes, written in hex. Qiniu's "hash" is
        // the file's etag, which it computes from SHA-1 digests of the content, so this value will
        // not match a real Qiniu hash for the same file.
        answer.addProperty("hash", Integer.toHexString(Arrays.hashCode(parts.get("file"))));
        return answer;
    }

    /**
     * PATCH v13/change-user-weimas/1: the WeChat id (when one is sent) and the QR image (weima, the
     * key of a picture the caller uploaded). The answer is the QR image's URL.
     */
    private static JsonObject wechat(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        String key = r.param("weima");
        if (key != null) {
            JsonObject upload = store.find("uploads", "path", key);
            if (upload == null || !upload.get("user_id").getAsString().equals(me.get("user_id").getAsString())
                    || !upload.get("uploaded").getAsBoolean()) {
                return Backend.answer(201, "二维码上传失败，请重试", null);
            }
            me.addProperty("weima", "http://app.example/img/" + key);
        }
        String wechat = r.param("wechat");
        if (wechat != null && !wechat.isEmpty()) {
            me.addProperty("wechat", wechat);
        }
        return Backend.ok(me.has("weima") ? me.get("weima").getAsString() : "");
    }

    /** PATCH v10/cellphones/{user_id}: binds an e-mail address. */
    private static JsonObject email(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        me.addProperty("email", r.param("email"));
        return Backend.answer(200, "邮箱绑定成功", null);
    }

    /** PATCH v8/user2s/{user_id}: binds a phone number no other account has. */
    private static JsonObject bindPhone(Store store, Request r) {
        JsonObject me = store.user(r.userId());
        if (me == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        JsonObject other = store.find("users", "cellphone", r.param("cellphone"));
        if (other != null && other != me) {
            return Backend.answer(201, "该手机号已被绑定", null);
        }
        me.addProperty("cellphone", r.param("cellphone"));
        return Backend.answer(200, "绑定成功", null);
    }

    /** Keeps a base64 picture the app sent and gives its URL. */
    private static String picture(String prefix, String base64) {
        String name = prefix + "_" + pictures.incrementAndGet() + ".jpg";
        Images.put(name, Base64.getMimeDecoder().decode(base64));
        return "http://app.example/img/" + name;
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (body == null) {
            return parts;
        }
        int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.US_ASCII), 0);
        if (lineEnd < 0) {
            return parts;
        }
        byte[] boundary = ("\r\n" + new String(body, 0, lineEnd, StandardCharsets.US_ASCII)).getBytes(StandardCharsets.US_ASCII);
        int start = lineEnd + 2;
        while (true) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
            int end = indexOf(body, boundary, start);
            if (headersEnd < 0 || end < 0 || headersEnd > end) {
                return parts;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), content);
            }
            start = end + boundary.length + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The start of the app: version check, splash advert, sign-in, registration and areas. */
final class Accounts {

    private Accounts() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "/v12/app-version-control", r -> Backend.ok(store.data.get("app_version")));
        backend.route("GET", "/v11/open-before-advs", r -> store.data.has("advert")
                ? Backend.ok(store.data.get("advert")) : Backend.answer(201, "暂无广告", null));
        backend.route("GET", "/v12/area-lists", r -> Backend.ok(store.list("areas")));
        backend.route("GET", "/v13/registers", r -> login(store, r));
        backend.route("POST", "/v13/registers", r -> registerByPhone(store, r));
        backend.route("GET", "/v12/third-party-registers", r -> loginByOpenid(store, r));
        backend.route("POST", "/v12/third-party-registers", r -> registerByOpenid(store, r));
        backend.route("GET", "/v14/cellphone-useds", r -> store.find("users", "cellphone", r.arg) == null
                ? Backend.ok(null) : Backend.answer(201, "该手机号已注册", null));
        backend.route("POST", "/v10/logins", r -> resetPassword(store, r));
        backend.route("GET", "/apk", r -> apk(store.data.getAsJsonObject("app_version")));
    }

    /** The package of the version on offer: a zip that names its version. */
    private static byte[] apk(JsonObject version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.get("version").getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static JsonObject resetPassword(Store store, Request r) {
        JsonObject user = store.find("users", "cellphone", r.param("cellphone"));
        if (user == null) {
            return Backend.answer(201, "该手机号未注册", null);
        }
        user.addProperty("password", r.param("password_hash"));
        return Backend.ok(null);
    }

    private static JsonObject login(Store store, Request r) {
        JsonObject user = store.find("users", "username", r.param("username"));
        if (user == null) {
            return Backend.answer(201, "账号不存在", null);
        }
        if (!user.get("password").getAsString().equals(r.param("password"))) {
            return Backend.answer(202, "密码错误", null);
        }
        return signedIn(user, r);
    }

    private static JsonObject loginByOpenid(Store store, Request r) {
        JsonObject user = store.find("users", "openid", r.param("openid"));
        // 201: no account yet, the app goes on to complete a new profile.
        return user == null ? Backend.answer(201, "新用户", null) : signedIn(user, r);
    }

    private static JsonObject registerByPhone(Store store, Request r) {
        if (store.find("users", "cellphone", r.param("cellphone")) != null) {
            return Backend.answer(203, "该手机号已注册", null);
        }
        JsonObject user = newUser(store, r);
        user.addProperty("username", r.param("cellphone"));
        user.addProperty("password", r.param("password_hash"));
        return signedIn(user, r);
    }

    private static JsonObject registerByOpenid(Store store, Request r) {
        if (store.find("users", "openid", r.param("openId")) != null) {
            return Backend.answer(203, "该账号已注册", null);
        }
        if (store.find("users", "cellphone", r.param("cellphone")) != null) {
            return Backend.answer(203, "该手机号已注册", null);
        }
        JsonObject user = newUser(store, r);
        user.addProperty("username", r.param("cellphone"));
        user.addProperty("password", "");
        user.addProperty("openid", r.param("openId"));
        return signedIn(user, r);
    }

    /** A new account from the registration form; its avatar, sent as base64, is served as an image. */
    private static JsonObject newUser(Store store, Request r) {
        int id = store.nextId("users", "user_id");
        JsonObject user = new JsonObject();
        user.addProperty("user_id", id);
        user.addProperty("thirteen_platform_number", String.valueOf(130000 + id));
        user.addProperty("none", UUID.randomUUID().toString().substring(0, 8));
        user.addProperty("cellphone", r.param("cellphone"));
        user.addProperty("nickname", r.param("nickname"));
        user.addProperty("sex", r.param("sex"));
        user.addProperty("birthdate", r.param("birthdate"));
        user.addProperty("area_one", r.param("address"));
        user.addProperty("groupid", "1");
        String avatar = r.param("avatar");
        String name = "avatar" + id + ".png";
        if (avatar != null && !avatar.isEmpty()) {
            Images.put(name, Base64.getMimeDecoder().decode(avatar));
        }
        user.addProperty("avatar", "http://app.example/img/" + name);
        user.add("photos", new JsonArray());
        user.add("mark", new JsonArray());
        user.add("make_friend", new JsonArray());
        user.add("hobby", new JsonArray());
        user.addProperty("glamorous", 0);
        user.addProperty("diamonds", 0);
        store.list("users").add(user);
        return user;
    }

    /** Remembers the device's push id and answers with the account, less its password. */
    private static JsonObject signedIn(JsonObject user, Request r) {
        if (r.param("cid") != null && !r.param("cid").isEmpty()) {
            user.addProperty("cid", r.param("cid"));
        }
        return Backend.ok(withoutPassword(user));
    }

    static JsonElement withoutPassword(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        return data;
    }
}

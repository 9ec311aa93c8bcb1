package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Chat: user lookups by id and by user name, the gift catalogue and sending a gift, the diamond
 * packages and their orders (paid only through the payment stand-ins, so they stay unpaid here).
 */
final class Chat {

    private Chat() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "/v4/users", r -> users(store, r));
        // Only the catalogue: /v13/gifts-lists/1 and /2 are the gift records.
        backend.route("GET", "/v13/gifts-lists", r -> r.arg == null ? Backend.ok(store.list("gifts")) : null);
        backend.route("POST", "/v13/gifts-lists", r -> sendGift(store, r));
        // Only the packages: /v13/ios-diamonds-recharges/200 is the recharge record.
        backend.route("GET", "/v13/ios-diamonds-recharges",
                r -> r.arg == null ? Backend.ok(store.list("diamond_packages")) : null);
    }

    /** Nick and avatar of each user name in data, a JSON array; unknown names are left out. A bare array, no envelope. */
    private static JsonArray users(Store store, Request r) {
        JsonArray answer = new JsonArray();
        String data = r.param("data");
        if (data == null || data.isEmpty()) {
            return answer;
        }
        for (JsonElement name : JsonParser.parseString(data).getAsJsonArray()) {
            JsonObject user = store.find("users", "username", name.getAsString());
            if (user != null) {
                JsonObject item = new JsonObject();
                item.add("username", user.get("username"));
                item.add("nickname", user.get("nickname"));
                item.add("avatar", user.get("avatar"));
                answer.add(item);
            }
        }
        return answer;
    }

    /**
     * The caller sends gift gifts_id to the user named username: its price in diamonds is taken
     * from the sender and the gift is kept in gifts_sent. 201 (data: the reason) when the receiver
     * or the gift is unknown or the diamonds are too few.
     */
    private static JsonObject sendGift(Store store, Request r) {
        JsonObject sender = store.user(r.userId());
        JsonObject receiver = store.find("users", "username", r.param("username"));
        JsonObject gift = store.find("gifts", "gifts_id", r.param("gifts_id"));
        if (sender == null) {
            return Backend.answer(201, "请重新登录", "请重新登录");
        }
        if (receiver == null) {
            return Backend.answer(201, "用户不存在", "用户不存在");
        }
        if (gift == null) {
            return Backend.answer(201, "礼物不存在", "礼物不存在");
        }
        int price = gift.get("price").getAsInt();
        int diamonds = sender.get("diamonds").getAsInt();
        if (diamonds < price) {
            return Backend.answer(201, "钻石不足", "钻石不足，请先充值");
        }
        sender.addProperty("diamonds", diamonds - price);
        JsonObject sent = new JsonObject();
        sent.addProperty("id", store.nextId("gifts_sent", "id"));
        sent.add("send_user_id", sender.get("user_id"));
        sent.add("receive_user_id", receiver.get("user_id"));
        sent.add("gifts_id", gift.get("gifts_id"));
        sent.addProperty("diamonds", price);
        sent.addProperty("is_returnable", r.intParam("is_returnable", 0));
        sent.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        store.list("gifts_sent").add(sent);
        return Backend.ok(sent);
    }
}

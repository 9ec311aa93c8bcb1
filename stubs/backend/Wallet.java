package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Wallet: VIP plans, heart-coin and diamond packages, orders (v14/android-pays) and their payment,
 * balances and their history, gift records, accepting or refusing a gift, the daily sign-in.
 * <p>
 * Heart coins are the users' "jiecao_coin", diamonds their "diamonds", the VIP level their "groupid"
 * (2 and up; "0"/"1" is no VIP) with "vip_deadline". An order is stored unpaid; only the pay
 * provider's notice ({@link #paid}, which tests call for the payment they make) pays it and credits
 * the user. Changes of heart coins made here are kept in "coin_diary".
 */
public final class Wallet {

    private static final int PAGE_SIZE = 10;

    private Wallet() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "/v14/vip-recharge-sorts/wxvip", r -> vip(store, r));
        backend.route("GET", "/v14/coin-recharge-sorts/coin", r -> coinPackages(store, r));
        // Every order (VIP, heart coins, diamonds); registered after Chat's diamond-only one, so this one answers.
        backend.route("POST", "/v14/android-pays", r -> order(store, r));
        backend.route("GET", "/v12/coin-diary-events", r -> coinDiary(store, r));
        backend.route("GET", "/v13/ios-diamonds-recharges/200", r -> diamondRecharges(store, r));
        backend.route("GET", "/v13/gifts-lists/1", r -> giftRecords(store, r, true));
        backend.route("GET", "/v13/gifts-lists/2", r -> giftRecords(store, r, false));
        backend.route("GET", "/v13/accept-reject-gifts", r -> returnableGifts(store, r));
        backend.route("PATCH", "/v13/accept-reject-gifts", r -> answerGift(store, r));
        backend.route("GET", "/v13/sign-diary", r -> signIn(store, r));
    }

    /**
     * The pay provider's notice that an order was paid (Alipay's or WeChat's asynchronous
     * notification to the server): the order is marked paid and its user credited. Tests call it
     * for the payment they make; an unknown or already paid order changes nothing.
     */
    public static void paid(Backend backend, String orderId) {
        Store store = backend.store;
        synchronized (store) {
            JsonObject order = store.find("orders", "order_id", orderId);
            if (order == null || !"unpaid".equals(order.get("status").getAsString())) {
                return;
            }
            JsonObject user = store.user(order.get("user_id").getAsString());
            String channel = order.get("channelType").getAsString();
            order.addProperty("status", "paid");
            order.addProperty("paid_at", now());
            if (channel.endsWith("vip")) {
                JsonObject plan = store.find("vip_members", "sort_id", order.get("sort_id").getAsString());
                int level = Math.max(level(user), plan.get("level").getAsInt());
                user.addProperty("groupid", String.valueOf(level));
                Calendar end = Calendar.getInstance();
                String deadline = string(user, "vip_deadline");
                if (!deadline.isEmpty() && deadline.compareTo(today()) > 0) {
                    end.setTime(parse(deadline));
                }
                end.add(Calendar.MONTH, plan.get("months").getAsInt());
                user.addProperty("vip_deadline", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(end.getTime()));
                addCoins(store, user, plan.get("giveaway").getAsInt(), "开通" + plan.get("member_name").getAsString() + "赠送");
            } else if (channel.endsWith("diamonds")) {
                user.addProperty("diamonds", integer(user, "diamonds")
                        + order.get("diamonds").getAsInt() + order.get("giveaway").getAsInt());
            } else {
                addCoins(store, user, order.get("price").getAsInt() + order.get("giveaway").getAsInt(), "充值心动币");
            }
        }
    }

    /** The VIP plans with the rights each holds, and the caller's level and deadline (VipBean). */
    private static JsonObject vip(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        if (user == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        JsonArray members = new JsonArray();
        JsonArray icons = new JsonArray();
        for (JsonElement element : store.list("vip_members")) {
            JsonObject plan = element.getAsJsonObject();
            JsonObject member = new JsonObject();
            for (String field : new String[]{"sort_id", "member_name", "orgPrice", "prePrice", "giveaway", "vxvip",
                    "member_introduce", "vipIcon"}) {
                member.add(field, plan.get(field));
            }
            JsonArray rights = new JsonArray();
            int count = 0;
            for (JsonElement r2 : store.list("vip_rights")) {
                JsonObject right = r2.getAsJsonObject().deepCopy();
                boolean has = right.get("level").getAsInt() <= plan.get("level").getAsInt();
                right.remove("level");
                right.addProperty("is_have", has ? 1 : 0);
                rights.add(right);
                count += has ? 1 : 0;
            }
            member.addProperty("auth_count", count);
            member.add("memberShip", rights);
            members.add(member);
            JsonObject icon = new JsonObject();
            icon.add("big_vipIcon", plan.get("big_vipIcon"));
            icon.add("small_vipIcon", plan.get("small_vipIcon"));
            icons.add(icon);
        }
        int level = level(user);
        JsonObject data = new JsonObject();
        data.addProperty("user_level", level);
        data.addProperty("is_status", level == 0 ? 0 : 1);
        data.addProperty("vip_deadline", level == 0 ? "" : string(user, "vip_deadline"));
        data.add("vip_icon", icons);
        data.add("member", members);
        return Backend.ok(data);
    }

    /** The caller's heart coins and the heart-coin packages (CoinBean, not in "data"). */
    private static JsonObject coinPackages(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        if (user == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        JsonObject answer = Backend.ok(null);
        answer.addProperty("coin", integer(user, "jiecao_coin"));
        answer.add("member", store.list("coin_packages"));
        return answer;
    }

    /**
     * An order (channelType al… for Alipay, wx… for WeChat; …wxvip a VIP plan, …diamonds a diamond
     * package, …coin a heart-coin package; signData, encrypted with the app's public key, names its
     * sort_id), kept unpaid in orders. Alipay orders answer the order string under "response",
     * WeChat ones the prepay fields under "data".
     */
    private static JsonObject order(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        String channel = r.param("channelType");
        String sign = r.param("signData") == null ? null : Keys.decrypt(r.param("signData"));
        JsonElement sortId = sign == null ? null : JsonParser.parseString(sign).getAsJsonObject().get("sort_id");
        JsonObject item = null;
        String subject = null;
        float price = 0;
        if (sortId != null && channel != null) {
            if (channel.endsWith("vip")) {
                item = store.find("vip_members", "sort_id", sortId.getAsString());
                if (item != null) {
                    subject = item.get("member_name").getAsString();
                    price = item.get("prePrice").getAsFloat();
                }
            } else if (channel.endsWith("diamonds")) {
                item = store.find("diamond_packages", "sort_id", sortId.getAsString());
                if (item != null) {
                    subject = item.get("diamonds").getAsString() + "钻石";
                    price = item.get("price").getAsFloat();
                }
            } else if (channel.endsWith("coin")) {
                item = store.find("coin_packages", "sort_id", sortId.getAsString());
                if (item != null) {
                    subject = item.get("price").getAsInt() + "心动币";
                    price = item.get("price").getAsFloat();
                }
            }
        }
        if (user == null || item == null) {
            JsonObject answer = Backend.answer(201, "订单信息有误", null);
            answer.addProperty("response", "订单信息有误");
            return answer;
        }
        String orderId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.add("user_id", user.get("user_id"));
        order.addProperty("channelType", channel);
        order.add("sort_id", item.get("sort_id"));
        order.addProperty("price", price);
        if (channel.endsWith("diamonds")) {
            order.add("diamonds", item.get("diamonds"));
        }
        order.add("giveaway", item.get("giveaway"));
        order.addProperty("status", "unpaid");
        order.addProperty("created_at", now());
        store.list("orders").add(order);
        if (channel.startsWith("wx")) {
            JsonObject data = new JsonObject();
            // A fixed appid and mch_id, and a prepay_id made from the order id, where WeChat Pay's
            // prepay_id is one its unified-order API issues. Neither sign nor timestamp is
            // returned, though WeChat's app SDK needs them to start a payment. So the order stays
            // unpaid until paid is called for it.
            data.addProperty("appid", "YOUR_WECHAT_APP_ID");
            data.addProperty("mch_id", "1000000001");
            data.addProperty("prepay_id", "wx" + orderId);
            data.addProperty("nonce_str", orderId);
            return Backend.ok(data);
        }
        JsonObject answer = Backend.ok(null);
        // The order string holds only out_trade_no, total_amount and subject, unsigned, where
        // Alipay's app SDK takes an order string signed with the merchant key, carrying app_id,
        // method and biz_content. This one cannot open a real Alipay payment, so the order is only
        // paid through paid.
        answer.addProperty("response", "out_trade_no=" + orderId + "&total_amount=" + price + "&subject=" + subject);
        return answer;
    }

    /** The caller's heart-coin changes, newest first, a page at a time (RechargeBean: data.items, data._meta). */
    private static JsonObject coinDiary(Store store, Request r) {
        String me = r.userId();
        JsonArray items = new JsonArray();
        for (JsonObject entry : newestFirst(store.list("coin_diary"), e -> string(e, "user_id").equals(me))) {
            JsonObject item = new JsonObject();
            item.add("event", entry.get("event"));
            item.add("coin", entry.get("coin"));
            item.add("created_at", entry.get("created_at"));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", page(items, r));
        data.add("_meta", meta(items));
        return Backend.ok(data);
    }

    /** The caller's paid diamond recharges, newest first, a page at a time (RechargeDimonBean). */
    private static JsonObject diamondRecharges(Store store, Request r) {
        String me = r.userId();
        JsonArray items = new JsonArray();
        for (JsonObject order : newestFirst(store.list("orders"), o -> string(o, "user_id").equals(me)
                && string(o, "channelType").endsWith("diamonds") && "paid".equals(string(o, "status")))) {
            JsonObject item = new JsonObject();
            item.add("diamonds", order.get("diamonds"));
            item.add("giveaway", order.get("giveaway"));
            item.add("price", order.get("price"));
            item.add("created_at", order.get("paid_at"));
            items.add(item);
        }
        return paged(items, r);
    }

    /**
     * Gifts the caller sent (sent true) or received, newest first, a page at a time (SendRecord).
     * A refused gift went back to its sender and is in neither list.
     */
    private static JsonObject giftRecords(Store store, Request r, boolean sent) {
        String me = r.userId();
        JsonArray items = new JsonArray();
        for (JsonObject gift : newestFirst(store.list("gifts_sent"), g -> string(g, sent ? "send_user_id" : "receive_user_id").equals(me)
                && integer(g, "is_returnable") != 3)) {
            JsonObject sender = store.user(string(gift, "send_user_id"));
            JsonObject receiver = store.user(string(gift, "receive_user_id"));
            JsonObject kind = store.find("gifts", "gifts_id", string(gift, "gifts_id"));
            JsonObject item = new JsonObject();
            item.addProperty("gifts_img_url", kind == null ? "" : string(kind, "imgurl"));
            item.addProperty("send_name", sender == null ? "" : string(sender, "nickname"));
            item.addProperty("send_avatar_url", sender == null ? "" : string(sender, "avatar"));
            item.addProperty("receive_name", receiver == null ? "" : string(receiver, "nickname"));
            item.add("created_at", gift.get("created_at"));
            items.add(item);
        }
        return paged(items, r);
    }

    /**
     * The gifts sent to the caller with a friend request (is_returnable 1 waiting, 3 refused, 4
     * accepted), newest first, a page at a time (GiftNofiti).
     */
    private static JsonObject returnableGifts(Store store, Request r) {
        String me = r.userId();
        JsonArray items = new JsonArray();
        for (JsonObject gift : newestFirst(store.list("gifts_sent"), g -> string(g, "receive_user_id").equals(me)
                && integer(g, "is_returnable") != 0)) {
            JsonObject sender = store.user(string(gift, "send_user_id"));
            JsonObject item = new JsonObject();
            item.add("id", gift.get("id"));
            item.add("is_returnable", gift.get("is_returnable"));
            item.addProperty("send_id", string(gift, "send_user_id"));
            item.addProperty("send_name", sender == null ? "" : string(sender, "nickname"));
            item.addProperty("send_avatar_url", sender == null ? "" : string(sender, "avatar"));
            items.add(item);
        }
        return paged(items, r);
    }

    /**
     * The caller accepts (type 4) or refuses (type 3) a gift waiting for an answer; a refused gift's
     * diamonds go back to its sender. 201 when the gift is not the caller's or was answered already.
     */
    private static JsonObject answerGift(Store store, Request r) {
        JsonObject gift = store.find("gifts_sent", "id", r.arg);
        int type = r.intParam("type", 0);
        if (gift == null || !string(gift, "receive_user_id").equals(r.userId()) || integer(gift, "is_returnable") != 1
                || (type != 3 && type != 4)) {
            return Backend.answer(201, "该礼物已处理", null);
        }
        gift.addProperty("is_returnable", type);
        if (type == 3) {
            JsonObject sender = store.user(string(gift, "send_user_id"));
            if (sender != null) {
                sender.addProperty("diamonds", integer(sender, "diamonds") + integer(gift, "diamonds"));
            }
        }
        return Backend.ok(null);
    }

    /**
     * The daily sign-in: the first of the day gives the sign-in coins, and the verification coins
     * to a verified user (Flop.verified, auth_type "3"), and counts the days in a row; a second one
     * the same day answers 201.
     */
    private static JsonObject signIn(Store store, Request r) {
        JsonObject user = store.user(r.userId());
        if (user == null) {
            return Backend.answer(201, "请重新登录", null);
        }
        String today = today();
        String last = string(user, "sign_date");
        if (today.equals(last)) {
            return Backend.answer(201, "今天已经签到过了", null);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        int days = last.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday.getTime()))
                ? integer(user, "con_days") + 1 : 1;
        user.addProperty("sign_date", today);
        user.addProperty("con_days", days);
        JsonObject rewards = store.data.getAsJsonObject("sign_in");
        boolean verified = Flop.verified(user);
        int login = rewards.get("login_giveaway").getAsInt();
        int auth = verified ? rewards.get("auth_giveaway").getAsInt() : 0;
        addCoins(store, user, login + auth, "签到奖励");
        JsonObject data = new JsonObject();
        data.addProperty("con_days", days);
        data.addProperty("login_giveaway", String.valueOf(login));
        data.addProperty("auth_giveaway", String.valueOf(auth));
        data.addProperty("auth_type", verified ? "3" : "0");
        return Backend.answer(200, "签到成功，获得" + (login + auth) + "心动币", data);
    }

    private static void addCoins(Store store, JsonObject user, int coins, String event) {
        if (coins == 0) {
            return;
        }
        user.addProperty("jiecao_coin", integer(user, "jiecao_coin") + coins);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", store.nextId("coin_diary", "id"));
        entry.add("user_id", user.get("user_id"));
        entry.addProperty("event", event);
        entry.addProperty("coin", coins);
        entry.addProperty("created_at", now());
        store.list("coin_diary").add(entry);
    }

    /** The user's VIP level: groupid 2 and up, else 0. */
    private static int level(JsonObject user) {
        int group = integer(user, "groupid");
        return group >= 2 ? group : 0;
    }

    private static List<JsonObject> newestFirst(JsonArray list, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list) {
            if (keep.test(element.getAsJsonObject())) {
                found.add(0, element.getAsJsonObject());
            }
        }
        return found;
    }

    /** One page of a list in the envelope the list screens parse: data and _meta.pageCount. */
    private static JsonObject paged(JsonArray items, Request r) {
        JsonObject answer = Backend.ok(page(items, r));
        answer.add("_meta", meta(items));
        return answer;
    }

    private static JsonArray page(JsonArray items, Request r) {
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = from; i < items.size() && i < from + PAGE_SIZE; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static JsonObject meta(JsonArray items) {
        JsonObject meta = new JsonObject();
        meta.addProperty("pageCount", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return meta;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int integer(JsonObject object, String field) {
        String value = string(object, field);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static Date parse(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the app's backend (not the real service): lottery (Keno, Mega 6/45, Power 6/55)
 * draws and orders paid from the wallet balance, order status and prizes against the stored
 * draw results, the new-user coupon, wallet history, recharge info, and withdrawals to a store
 * or MoMo (requests and their steps; no money moves outside the stored balance).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stubs.server.ApiServer.ApiError;
import stubs.server.ApiServer.Req;

import static stubs.server.Json.arr;
import static stubs.server.Json.i;
import static stubs.server.Json.l;
import static stubs.server.Json.o;
import static stubs.server.Json.ok;
import static stubs.server.Json.s;

final class LotteryApi {
    // The app's lottery types (app.keno.LotteryApi): 1 Keno, 2 Power 6/55, 3 Mega 6/45.
    static final int KENO = 1;
    static final int POWER = 2;
    static final int MEGA = 3;

    private LotteryApi() {
    }

    static void register(ApiServer s) {
        s.route("/api/lottery/keno_bet/create_order", r -> createOrder(r, KENO, r.l("keno_id")));
        s.route("/api/lottery/mega645/create_order", r -> createOrder(r, MEGA, r.l("draw_id")));
        s.route("/api/lottery/power655/create_order", r -> createOrder(r, POWER, r.l("draw_id")));
        s.route("/api/lottery/wallet/pay_lottery_order", LotteryApi::pay);
        s.route("/api/lottery/keno_bet/get_order_status_by_keno_id", LotteryApi::orderByDraw);
        s.route("/api/lottery/keno_bet/get_recent_order_status", LotteryApi::recentOrder);
        s.route("/api/lottery/keno_bet/get_fab_order_id", LotteryApi::fabOrder);
        s.route("/api/lottery/keno_bet/get_order_status", r -> ok(orderView(r, requireOrder(r, r.l("order_id")))));
        s.route("/api/lottery/order/get_unread_count", LotteryApi::unreadCount);
        s.route("/api/lottery/user/set_contact", LotteryApi::setContact);
        s.route("/api/lottery/newuser/get_login_coupon_data", r -> coupon(r, false));
        s.route("/api/lottery/newuser/receive_login_coupon", r -> coupon(r, true));
        s.route("/api/lottery/wallet/get_history", LotteryApi::walletHistory);
        s.route("/api/lottery/wallet/get_store_recharge_desc", r -> {
            JsonObject u = r.requireUser();
            JsonArray desc = arr(r.store.config(), "recharge_desc");
            return ok(o("desc_list", desc, "recharge_code", rechargeCode(u)));
        });
        s.route("/api/lottery/withdraw/get_init_config", LotteryApi::withdrawConfig);
        s.route("/api/lottery/withdraw/submit_store_withdraw", r -> submitWithdraw(r, "store"));
        s.route("/api/lottery/withdraw/submit_momo_withdraw", r -> submitWithdraw(r, "momo"));
        s.route("/api/lottery/withdraw/get_withdraw_by_id", r -> ok(storeWithdraw(r, requireWithdraw(r, "store"))));
        s.route("/api/lottery/withdraw/get_momo_withdraw", r -> ok(momoWithdraw(r, requireWithdraw(r, "momo"))));
        // The user reports a store withdrawal as not received (Issued) or collected (Completed).
        s.route("/api/lottery/withdraw/set_withdraw_issued", r -> step(r, "store", "Created|StoreConfirmed", "Issued", "issued_at"));
        s.route("/api/lottery/withdraw/set_withdraw_completed", r -> step(r, "store", "Created|StoreConfirmed|Issued", "Completed", "completed_at"));
        s.route("/api/lottery/withdraw/set_momo_withdraw_issued", r -> step(r, "momo", "PlatformConfirmed", "UserIssued", "user_issued_at"));
        s.route("/api/lottery/withdraw/set_momo_withdraw_confirmed", r -> step(r, "momo", "PlatformConfirmed", "UserConfirmed", "user_confirmed_at"));
        s.route("/api/lottery/withdraw/get_history_v3", LotteryApi::withdrawHistory);
        // The two below have no URL in the app's code yet (their requests stand under short
        // names); these paths are the stand-in's own choice.
        s.route("/api/lottery/wallet/get_wallet_info", r -> ok(walletInfo(r)));
        s.route("/api/lottery/keno_bet/get_init_config", LotteryApi::kenoInit);
        // Draws still open for bets (LotteryApi.kenoSelections / powerSelections / megaSelections).
        s.route("/api/lottery/keno_bet/get_selections", r -> ok(selections(r, KENO, "keno_id")));
        s.route("/api/lottery/power655/get_selections", r -> ok(selections(r, POWER, "draw_id")));
        s.route("/api/lottery/mega645/get_selections", r -> ok(selections(r, MEGA, "draw_id")));
        s.route("/api/lottery/c/app_ver", r -> ok(o("ver", s(r.store.config(), "lottery_app_version"))));
        s.route("/api/lottery/c/get_app", r -> ok(o("url", s(r.store.config(), "lottery_app_url"))));
    }

    static String rechargeCode(JsonObject u) {
        return "NAP" + l(u, "user_id");
    }

    static JsonObject draw(Store st, int type, long id) {
        for (JsonObject d : st.list("draws")) {
            if (i(d, "lottery_type") == type && l(d, "draw_id") == id) {
                return d;
            }
        }
        return null;
    }

    static JsonObject createOrder(Req r, int type, long drawId) throws ApiError {
        JsonObject u = r.requireUser();
        JsonObject d = draw(r.store, type, drawId);
        if (d == null) {
            throw new ApiError(1300, "Kỳ quay không tồn tại");
        }
        if (arr(d, "numbers").size() > 0 || l(d, "close_at") > 0 && l(d, "close_at") < Views.now()) {
            throw new ApiError(1301, "Kỳ quay đã đóng");
        }
        JsonArray records = arr(r.body, "bet_records");
        if (records.size() == 0) {
            throw new ApiError(1302, "Chưa chọn số");
        }
        long total = 0;
        for (JsonElement e : records) {
            JsonObject rec = e.getAsJsonObject();
            checkRecord(type, rec);
            total += l(rec, "bet_vnd");
        }
        double rate = Json.d(r.store.config(), "handling_fee_rate");
        long fee = Math.round(total * rate);
        JsonObject coupon = null;
        long couponId = r.l("coupon_id");
        if (couponId > 0) {
            coupon = r.store.find("coupons", "id", couponId);
            if (coupon == null || l(coupon, "user_id") != l(u, "user_id") || i(coupon, "used") == 1 || i(coupon, "received") == 0
                    || l(coupon, "expired_at_unix") <= Views.now()) {
                throw new ApiError(1303, "Phiếu giảm giá không hợp lệ");
            }
        }
        // A first1000d coupon sells the ticket for 1,000 (as the app shows it); another takes its discount off.
        long discount = coupon == null ? 0 : "first1000d".equals(s(coupon, "coupon_type")) ? Math.max(0, total - 1000)
                : Math.min(total, l(coupon, "discount_vnd"));
        if (coupon != null && coupon.has("no_handling_fee") && coupon.get("no_handling_fee").getAsBoolean()) {
            fee = 0;
        }
        JsonObject store = r.store.find("stores", "store_id", r.l("store_id"));
        if (store == null && !r.store.list("stores").isEmpty()) {
            store = r.store.list("stores").get(0);
        }
        long id = r.store.newId();
        JsonObject order = o("order_id", id, "user_id", l(u, "user_id"), "draw_id", drawId, "lottery_type", type,
                "issue", s(d, "issue"), "bet_records", records, "total_bet_vnd", total, "handling_fee_vnd", fee,
                "order_pay_vnd", total + fee - discount, "order_created_at", Views.now(), "order_status", "Created",
                "store_id", store == null ? 0 : l(store, "store_id"), "coupon_id", couponId);
        r.store.add("orders", order);
        if (coupon != null) {
            coupon.addProperty("used", 1);
        }
        return ok(orderView(r, order));
    }

    static void checkRecord(int type, JsonObject rec) throws ApiError {
        if (l(rec, "bet_vnd") <= 0) {
            throw new ApiError(1304, "Số tiền cược không hợp lệ");
        }
        String betType = s(rec, "bet_type");
        if (type == KENO && betType != null && !"numbers".equals(betType)) {
            return;
        }
        JsonArray nums = arr(rec, "numbers");
        int max = type == KENO ? 80 : type == MEGA ? 45 : 55;
        int minCount = type == KENO ? 1 : 6;
        int maxCount = type == KENO ? 10 : 18;
        Set<Integer> seen = new HashSet<>();
        for (JsonElement n : nums) {
            int v = n.getAsInt();
            if (v < 1 || v > max || !seen.add(v)) {
                throw new ApiError(1305, "Số không hợp lệ");
            }
        }
        if (seen.size() < minCount || seen.size() > maxCount) {
            throw new ApiError(1305, "Số lượng số không hợp lệ");
        }
    }

    /** KenoOrderStatus of an order, with the draw result and prize once the draw is out. */
    static JsonObject orderView(Req r, JsonObject order) {
        JsonObject v = Json.pick(order, "order_id", "draw_id", "lottery_type", "issue", "order_pay_vnd", "total_bet_vnd",
                "handling_fee_vnd", "order_created_at", "order_status");
        JsonObject d = draw(r.store, i(order, "lottery_type"), l(order, "draw_id"));
        JsonArray records = arr(order, "bet_records");
        String status = s(order, "order_status");
        double earn = 0;
        if (d != null && arr(d, "numbers").size() > 0) {
            Set<Integer> drawn = new HashSet<>();
            arr(d, "numbers").forEach(n -> drawn.add(n.getAsInt()));
            JsonArray out = new JsonArray();
            for (JsonElement e : records) {
                JsonObject rec = e.getAsJsonObject().deepCopy();
                double win = prize(i(order, "lottery_type"), rec, drawn, d);
                rec.addProperty("earn_vnd", win);
                earn += win;
                out.add(rec);
            }
            records = out;
            v.add("issue_result", o("numbers", arr(d, "numbers"), "small_bigger", i(d, "small_bigger"), "odd_even", i(d, "odd_even")));
            if ("Paid".equals(status) || "Ticketed".equals(status)) {
                status = earn > 0 ? "WaitBonus" : "NoBonus";
            }
        } else if (d != null) {
            v.addProperty("issue_wait_seconds", Math.max(0, l(d, "draw_at") - Views.now()));
        }
        v.addProperty("order_status", status);
        v.add("bet_records", records);
        v.addProperty("earn_vnd", earn);
        v.addProperty("pay_page_url", "https://community.lottery.example/pay?order_id=" + l(order, "order_id"));
        JsonObject store = r.store.find("stores", "store_id", l(order, "store_id"));
        if (store != null) {
            v.add("store", Json.pick(store, "store_id", "owner_id", "name", "address", "contact"));
            v.addProperty("store_phone", s(store, "contact"));
        }
        JsonObject u = r.store.user(l(order, "user_id"));
        if (u != null && u.has("contact_name")) {
            v.add("user_contact", contact(u));
        }
        if (l(order, "coupon_id") > 0) {
            JsonObject c = r.store.find("coupons", "id", l(order, "coupon_id"));
            if (c != null) {
                v.add("used_coupon", couponView(c));
            }
        }
        return v;
    }

    /** Prize of one bet: keno by hits (bet x hits x 2 when at least half hit), 6-number games by matches. */
    static double prize(int type, JsonObject rec, Set<Integer> drawn, JsonObject d) {
        long bet = l(rec, "bet_vnd");
        String betType = s(rec, "bet_type");
        if (type == KENO && "small_bigger".equals(betType)) {
            return i(rec, "small_bigger") == i(d, "small_bigger") ? bet * 2.0 : 0;
        }
        if (type == KENO && "odd_even".equals(betType)) {
            return i(rec, "odd_even") == i(d, "odd_even") ? bet * 2.0 : 0;
        }
        int picked = arr(rec, "numbers").size();
        int hits = 0;
        for (JsonElement n : arr(rec, "numbers")) {
            if (drawn.contains(n.getAsInt())) {
                hits++;
            }
        }
        if (type == KENO) {
            return picked > 0 && hits * 2 >= picked ? bet * hits * 2.0 : 0;
        }
        return hits >= 3 ? bet * Math.pow(10, hits - 2) : 0;
    }

    static JsonObject requireOrder(Req r, long id) throws ApiError {
        JsonObject u = r.requireUser();
        JsonObject o = r.store.find("orders", "order_id", id);
        if (o == null || l(o, "user_id") != l(u, "user_id")) {
            throw new ApiError(1310, "Đơn hàng không tồn tại");
        }
        return o;
    }

    static JsonObject pay(Req r) throws ApiError {
        JsonObject order = requireOrder(r, r.l("order_id"));
        if (!"Created".equals(s(order, "order_status"))) {
            throw new ApiError(1311, "Đơn hàng đã được thanh toán");
        }
        JsonObject w = r.store.wallet(l(order, "user_id"));
        long amount = l(order, "order_pay_vnd");
        if (l(w, "balance") < amount) {
            throw new ApiError(1312, "Số dư không đủ");
        }
        w.addProperty("balance", l(w, "balance") - amount);
        order.addProperty("order_status", "Paid");
        order.addProperty("paid_at", Views.now());
        r.store.add("wallet_history", o("user_id", l(order, "user_id"), "wallet_type", 1, "is_consume", 1, "event_id", 1,
                "amount", amount, "balance", l(w, "balance"), "created_at_unix", Views.now(),
                "event_desc", "Thanh toán đơn " + l(order, "order_id"), "data", o("order_id", l(order, "order_id"))));
        return ok();
    }

    static JsonObject orderByDraw(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        long drawId = r.l("keno_id");
        List<JsonObject> mine = r.store.where("orders", x -> l(x, "user_id") == l(u, "user_id")
                && i(x, "lottery_type") == KENO && l(x, "draw_id") == drawId);
        if (mine.isEmpty()) {
            throw new ApiError(1310, "Đơn hàng không tồn tại");
        }
        return ok(orderView(r, mine.get(mine.size() - 1)));
    }

    static List<JsonObject> myOrders(Req r, JsonObject u) {
        List<JsonObject> mine = r.store.where("orders", x -> l(x, "user_id") == l(u, "user_id"));
        mine.sort(Comparator.comparingLong((JsonObject x) -> l(x, "order_created_at")).thenComparingLong(x -> l(x, "order_id")));
        return mine;
    }

    static JsonObject recentOrder(Req r) throws ApiError {
        List<JsonObject> mine = myOrders(r, r.requireUser());
        if (mine.isEmpty()) {
            // No order yet: null data, which KenoActivity (RecentOrderStatusCallback) reads as "show the bet screen".
            return ok((Object) null);
        }
        return ok(orderView(r, mine.get(mine.size() - 1)));
    }

    /** The order badge: the user's paid orders of one lottery type whose draw is still to come. */
    static JsonObject unreadCount(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        int type = r.i("lottery_type");
        long count = myOrders(r, u).stream().filter(x -> i(x, "lottery_type") == type && !"Created".equals(s(x, "order_status")))
                .filter(x -> {
                    JsonObject d = draw(r.store, type, l(x, "draw_id"));
                    return d != null && arr(d, "numbers").size() == 0;
                }).count();
        return ok(o("count", count));
    }

    /** The name and phone the store contacts the buyer under (read back as user_contact). */
    static JsonObject setContact(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        String name = r.s("name");
        String phone = r.s("phone");
        if (name == null || name.trim().isEmpty() || phone == null || !phone.matches("\\+?[0-9]{8,12}")) {
            throw new ApiError(1340, "Thông tin liên hệ không hợp lệ");
        }
        u.addProperty("contact_name", name.trim());
        u.addProperty("contact_phone", phone);
        return ok();
    }

    /** KenoUserContact: the saved contact, its phone the login phone until one is saved. */
    static JsonObject contact(JsonObject u) {
        return o("name", s(u, "contact_name"), "phone", u.has("contact_phone") ? s(u, "contact_phone") : s(u, "phone"));
    }

    static JsonObject fabOrder(Req r) throws ApiError {
        List<JsonObject> mine = myOrders(r, r.requireUser());
        long id = 0;
        for (JsonObject x : mine) {
            JsonObject d = draw(r.store, i(x, "lottery_type"), l(x, "draw_id"));
            if (!"Created".equals(s(x, "order_status")) && d != null && arr(d, "numbers").size() == 0) {
                id = l(x, "order_id");
            }
        }
        return ok(o("order_id", id));
    }

    static JsonObject couponView(JsonObject c) {
        long left = l(c, "expired_at_unix") - Views.now();
        JsonObject v = Json.pick(c, "id", "coupon_type", "coupon_name", "discount_vnd", "no_handling_fee", "expired_at_unix");
        v.addProperty("used", i(c, "used") == 1);
        v.addProperty("seconds_to_expired", (int) Math.max(0, left));
        v.addProperty("showed", i(c, "received") == 1);
        return v;
    }

    /** The coupon a new user gets: kept for uid once logged in, only shown (id 0, uid 0) before. */
    static JsonObject newUserCoupon(long id, long uid) {
        return o("id", id, "user_id", uid, "coupon_type", "first1000d",
                "coupon_name", "Giảm 1.000đ", "discount_vnd", 1000, "no_handling_fee", true,
                "expired_at_unix", Views.now() + 7 * 86400, "used", 0, "received", 0);
    }

    static JsonObject coupon(Req r, boolean receive) throws ApiError {
        // The login screen asks for the coupon data before login; receiving it needs a user.
        JsonObject u = receive ? r.requireUser() : r.user();
        if (u == null) {
            return ok(couponView(newUserCoupon(0, 0)));
        }
        long uid = l(u, "user_id");
        List<JsonObject> mine = r.store.where("coupons", c -> l(c, "user_id") == uid);
        JsonObject c;
        if (mine.isEmpty()) {
            if (r.store.where("orders", x -> l(x, "user_id") == uid).size() > 0) {
                throw new ApiError(1320, "Bạn không còn là người dùng mới");
            }
            c = r.store.add("coupons", newUserCoupon(r.store.newId(), uid));
        } else {
            c = mine.get(0);
        }
        if (receive) {
            if (i(c, "received") == 1) {
                throw new ApiError(1321, "Bạn đã nhận phiếu này");
            }
            c.addProperty("received", 1);
            return ok(o("coupon", couponView(c)));
        }
        return ok(couponView(c));
    }

    static JsonObject walletHistory(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        List<JsonObject> h = r.store.where("wallet_history", x -> l(x, "user_id") == l(u, "user_id"));
        h.sort(Comparator.comparingDouble((JsonObject x) -> Json.d(x, "created_at_unix")).reversed());
        return ok(Json.a(Views.slice(h, r.page(), r.size(20))));
    }

    /** WalletInfo: the balance, what of it may be withdrawn (all but unpaid bonus), the recharge code. */
    static JsonObject walletInfo(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        JsonObject w = r.store.wallet(l(u, "user_id"));
        long bonus = l(w, "bonus_balance");
        return o("total_balance", l(w, "balance") + bonus, "balance", l(w, "balance"), "bonus_balance", bonus,
                "withdraw_balance", l(w, "balance"), "recharge_code", rechargeCode(u));
    }

    /** KenoInitConfig: fee rate, default store, chat room post, the user's contact and order count. */
    /** Open draws of one type, oldest first: [{keno_id|draw_id, issue, stop_bet_at}]. */
    static JsonArray selections(Req r, int type, String idKey) {
        List<JsonObject> open = r.store.where("draws", d -> i(d, "lottery_type") == type && arr(d, "numbers").size() == 0
                && !(l(d, "close_at") > 0 && l(d, "close_at") < Views.now()));
        open.sort(Comparator.comparingLong((JsonObject d) -> l(d, "draw_at")));
        return Json.a(open.stream().map(d -> o(idKey, l(d, "draw_id"), "issue", s(d, "issue"),
                "stop_bet_at", l(d, "close_at") > 0 ? l(d, "close_at") : l(d, "draw_at"))).collect(Collectors.toList()));
    }

    static JsonObject kenoInit(Req r) {
        JsonObject u = r.user();
        JsonObject store = r.store.list("stores").isEmpty() ? null : r.store.list("stores").get(0);
        return ok(o("live_link", s(r.store.config(), "keno_live_link"),
                "handling_fee_rate", Json.d(r.store.config(), "handling_fee_rate"),
                "default_store_id", store == null ? 0 : l(store, "store_id"),
                "chat_room_post_id", l(r.store.config(), "keno_chat_post_id"), "store_open_status", store != null,
                "store", store == null ? null : o("name", s(store, "name"), "address", s(store, "address"),
                        "opening_desc", s(store, "opening_desc")),
                "user_contact", u == null || !u.has("contact_name") ? null : contact(u),
                "user_order_count", u == null ? 0 : myOrders(r, u).size(), "store_balance_notify", ""));
    }

    static JsonObject withdrawConfig(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        JsonObject store = r.store.list("stores").isEmpty() ? null : r.store.list("stores").get(0);
        String momo = s(u, "momo_account");
        return ok(o("store", store == null ? null : Json.pick(store, "store_id", "owner_id", "name", "address", "contact"),
                "user_withdraw_momo_account", o("momo_account", momo == null ? "" : momo, "editable", momo == null ? 1 : 0),
                "allow_user_use_momo_withdraw", 1, "balance", l(r.store.wallet(l(u, "user_id")), "balance")));
    }

    static JsonObject submitWithdraw(Req r, String kind) throws ApiError {
        JsonObject u = r.requireUser();
        long amount = r.l("amount");
        if (amount <= 0) {
            throw new ApiError(1330, "Số tiền không hợp lệ");
        }
        JsonObject w = r.store.wallet(l(u, "user_id"));
        long fee = Math.round(amount * Json.d(r.store.config(), "withdraw_fee_rate"));
        if (l(w, "balance") < amount) {
            throw new ApiError(1312, "Số dư không đủ");
        }
        long storeId = 0;
        if ("store".equals(kind)) {
            JsonObject st = r.store.find("stores", "store_id", r.l("store_id"));
            if (st == null) {
                throw new ApiError(1331, "Cửa hàng không tồn tại");
            }
            storeId = l(st, "store_id");
        } else {
            String momo = r.s("momo_account");
            if (momo == null || !momo.matches("[0-9]{9,11}")) {
                throw new ApiError(1332, "Tài khoản MoMo không hợp lệ");
            }
            u.addProperty("momo_account", momo);
        }
        w.addProperty("balance", l(w, "balance") - amount);
        long id = r.store.newId();
        JsonObject x = o("id", id, "kind", kind, "user_id", l(u, "user_id"), "amount", amount, "handling_fee_vnd", fee,
                "income_amount", amount - fee, "status", "store".equals(kind) ? "Created" : "PlatformConfirmed",
                "created_at", Views.now(), "store_id", storeId, "momo_account", r.s("momo_account"));
        r.store.add("withdraws", x);
        // Event 2013 is a MoMo withdrawal (WalletHistoryChildClickListener opens its page).
        r.store.add("wallet_history", o("user_id", l(u, "user_id"), "wallet_type", 1, "is_consume", 1,
                "event_id", "momo".equals(kind) ? 2013 : 2, "amount", amount, "balance", l(w, "balance"),
                "created_at_unix", Views.now(), "event_desc", "Rút tiền", "data", o("withdraw_id", id, "withdraw_type", kind)));
        return "store".equals(kind) ? ok(storeWithdraw(r, x)) : ok(momoWithdraw(r, x).get("withdraw"));
    }

    static JsonObject requireWithdraw(Req r, String kind) throws ApiError {
        JsonObject u = r.requireUser();
        JsonObject x = r.store.find("withdraws", "id", r.l("withdraw_id"));
        if (x == null || !kind.equals(s(x, "kind")) || l(x, "user_id") != l(u, "user_id")) {
            throw new ApiError(1333, "Yêu cầu rút tiền không tồn tại");
        }
        return x;
    }

    static JsonObject storeWithdraw(Req r, JsonObject x) {
        JsonObject w = Json.pick(x, "id", "amount", "income_amount", "handling_fee_vnd", "status", "created_at", "issued_at",
                "completed_at");
        w.addProperty("auto_complete_after", 0);
        JsonObject st = r.store.find("stores", "store_id", l(x, "store_id"));
        JsonObject u = r.store.user(l(x, "user_id"));
        return o("withdraw", w, "store", st == null ? null : Json.pick(st, "store_id", "owner_id", "name", "address", "contact"),
                "recharge_code", rechargeCode(u), "user_contact", contact(u));
    }

    static JsonObject momoWithdraw(Req r, JsonObject x) {
        JsonObject w = o("id", l(x, "id"), "amount", l(x, "amount"), "momo_account", s(x, "momo_account"),
                "handling_fee_vnd", l(x, "handling_fee_vnd"), "withdraws_status", s(x, "status"),
                "created_at_unix", l(x, "created_at"), "platform_confirmed_at", l(x, "created_at"),
                "user_issued_at", l(x, "user_issued_at"), "user_confirmed_at", l(x, "user_confirmed_at"),
                "auto_confirmed_after", 0);
        JsonObject u = r.store.user(l(x, "user_id"));
        return o("withdraw", w, "user_contact", contact(u));
    }

    static JsonObject step(Req r, String kind, String from, String to, String stamp) throws ApiError {
        JsonObject x = requireWithdraw(r, kind);
        if (!Arrays.asList(from.split("\\|")).contains(s(x, "status"))) {
            throw new ApiError(1334, "Trạng thái không cho phép thao tác này");
        }
        x.addProperty("status", to);
        x.addProperty(stamp, Views.now());
        return ok();
    }

    static JsonObject withdrawHistory(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        List<JsonObject> mine = r.store.where("withdraws", x -> l(x, "user_id") == l(u, "user_id"));
        mine.sort(Comparator.comparingLong((JsonObject x) -> l(x, "created_at")).reversed());
        return ok(Json.a(Views.slice(mine, r.page(), r.size(20)).stream().map(x -> o("amount", l(x, "amount"),
                "withdraw_type", s(x, "kind"), "created_at_unix", l(x, "created_at"), "icon", "",
                "event_desc", "momo".equals(s(x, "kind")) ? "Rút về MoMo" : "Rút tại cửa hàng",
                "withdraw_data", storeWithdraw(r, x).get("withdraw"))).collect(Collectors.toList())));
    }
}

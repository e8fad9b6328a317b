/*
 * Stand-in for the app's backend (not the real service): accounts and people. SMS-code login,
 * tokens, start config, remote config, jackets (identities), profiles, follows, favourites,
 * history, notices, coins (balance, history, rewards; Google Play top-up stays unpaid), feedback.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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

final class UserApi {
    private UserApi() {
    }

    static void register(ApiServer s) {
        s.route("/api/user/get_login_verify_code", UserApi::sendCode);
        s.route("/api/user/phone_login", UserApi::phoneLogin);
        s.route("/api/user/facebook_login", r -> {
            throw new ApiError(1010, "Đăng nhập Facebook không khả dụng");
        });
        s.route("/api/user/google_login", r -> {
            throw new ApiError(1010, "Đăng nhập Google không khả dụng");
        });
        s.route("/api/user/register", UserApi::register);
        s.route("/api/user/get_remote_config", r -> ok(cfg(r, "remote_config")));
        s.route("/api/user/logout", UserApi::logout);
        s.route("/api/user/get_all_jacket_info", r -> ok(Json.a(jackets(r.store, r.requireUser()).stream()
                .map(j -> Views.identity(r.store, l(j, "jacket_id"))).collect(Collectors.toList()))));
        s.route("/api/user/create_jacket", UserApi::createJacket);
        s.route("/api/user/change_jacket", UserApi::changeJacket);
        s.route("/api/user/modify_jacket_info", UserApi::modifyJacket);
        s.route("/api/jacket/fields/update", r -> {
            JsonObject j = r.store.jacket(r.requireJacket());
            j.add("field_ids", arr(r.body, "field_id_list"));
            return ok();
        });
        s.route("/api/field/root_fields", r -> ok(r.store.snapshot("fields")));
        s.route("/api/user/personal_page", UserApi::personalPage);
        s.route("/api/user/homepage", UserApi::homepage);
        s.route("/api/follow/do_follow", UserApi::follow);
        s.route("/api/follow/follower_list", r -> friends(r, true));
        s.route("/api/follow/following_list", r -> friends(r, false));
        s.route("/api/user/my_favs", UserApi::myFavs);
        s.route("/api/user/read_history", UserApi::readHistory);
        s.route("/api/user/submit_feedback", UserApi::feedback);
        s.route("/api/user/report_client_info", r -> report(r, "client_info"));
        s.route("/api/user/deep_link_report", r -> report(r, "deep_link"));
        s.route("/api/msg_notice/batch_get_notice_list", UserApi::notices);
        s.route("/api/coin/query", UserApi::coinQuery);
        s.route("/api/coin/history", UserApi::coinHistory);
        s.route("/api/coin/reward_jacket", UserApi::reward);
        s.route("/api/coin/top_up_list", r -> ok(Json.arr(r.store.config(), "top_up_list")));
        s.route("/api/coin/verify_googleplay", r -> {
            r.requireUser();
            throw new ApiError(1020, "Thanh toán chưa hoàn tất");
        });
    }

    static JsonObject cfg(Req r, String key) {
        JsonObject c = Json.obj(r.store.config(), key);
        return c == null ? new JsonObject() : c.deepCopy();
    }

    static List<JsonObject> jackets(Store st, JsonObject user) {
        long uid = l(user, "user_id");
        return st.where("jackets", j -> l(j, "user_id") == uid);
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("\\+?[0-9]{9,12}");
    }

    static JsonObject sendCode(Req r) throws ApiError {
        String phone = r.s("phone");
        if (!validPhone(phone)) {
            throw new ApiError(1001, "Số điện thoại không hợp lệ");
        }
        String code = r.store.newCode();
        r.store.smsCodes.put(phone, code);
        System.out.println("[api stand-in] SMS code for " + phone + ": " + code);
        r.store.add("sms", o("phone", phone, "code", code, "verify_type", r.s("verify_type"), "sent_at", Views.now()));
        return ok();
    }

    static JsonObject phoneLogin(Req r) throws ApiError {
        String phone = r.s("phone");
        String code = r.s("verify_code");
        if (!validPhone(phone)) {
            throw new ApiError(1001, "Số điện thoại không hợp lệ");
        }
        String sent = r.store.smsCodes.get(phone);
        if (sent == null || code == null || !sent.equals(code.trim())) {
            throw new ApiError(1002, "Mã xác minh không đúng");
        }
        r.store.smsCodes.remove(phone);
        Store st = r.store;
        JsonObject user = null;
        for (JsonObject u : st.list("users")) {
            if (phone.equals(s(u, "phone"))) {
                user = u;
            }
        }
        int firstLogin = 0;
        if (user == null) {
            firstLogin = 1;
            long uid = st.newId();
            long jid = st.newId();
            user = st.add("users", o("user_id", uid, "phone", phone, "jacket_id", jid, "created_at", Views.now()));
            st.add("jackets", o("jacket_id", jid, "user_id", uid, "name", "user" + phone.substring(phone.length() - 4),
                    "avatar", "", "gender", 0, "sign", "", "birthday", "", "ba_age", "0"));
            st.wallet(uid);
        }
        String token = st.newToken();
        st.tokens.put(token, l(user, "user_id"));
        JsonObject lu = Views.identity(st, l(user, "jacket_id"));
        lu.addProperty("user_id", l(user, "user_id"));
        lu.addProperty("phone", phone);
        lu.addProperty("facebook_name", "");
        lu.addProperty("first_login", firstLogin);
        JsonObject res = ok(o("login_token", token, "user", lu, "enter_ba_id", l(r.store.config(), "enter_ba_id")));
        res.addProperty("user_id", l(user, "user_id"));
        res.addProperty("jacket_id", l(user, "jacket_id"));
        return res;
    }

    /**
     * Start config (AppConfig) for this device and, when signed in, this user. A device not signed in
     * is a guest: negative ids, kept for the device (its unique_id) from its first start.
     */
    static JsonObject register(Req r) {
        JsonObject c = cfg(r, "app_config");
        JsonObject u = r.user();
        JsonObject g = r.store.where("devices", d -> java.util.Objects.equals(r.s("unique_id"), s(d, "unique_id")))
                .stream().findFirst().orElseGet(() -> o("user_id", -r.store.newId(), "jacket_id", -r.store.newId()));
        c.addProperty("user_id", l(u == null ? g : u, "user_id"));
        c.addProperty("jacket_id", l(u == null ? g : u, "jacket_id"));
        c.addProperty("session_id", r.store.newToken());
        r.store.add("devices", o("android_id", r.s("android_id"), "did", r.s("did"), "model", r.s("model"),
                "init_reg", r.s("init_reg"), "at", Views.now(), "unique_id", r.s("unique_id"),
                "user_id", l(g, "user_id"), "jacket_id", l(g, "jacket_id")));
        return ok(c);
    }

    static JsonObject logout(Req r) throws ApiError {
        r.requireUser();
        r.store.tokens.remove(r.s("login_token"));
        return ok(o("user_id", 0, "jacket_id", 0));
    }

    static JsonObject createJacket(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        JsonObject info = Json.obj(r.body, "jacket_info");
        String name = info == null ? null : s(info, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(1030, "Tên không được để trống");
        }
        int max = i(r.store.config(), "max_jacket_count");
        if (max > 0 && jackets(r.store, u).size() >= max) {
            throw new ApiError(1031, "Đã đạt số danh tính tối đa");
        }
        for (JsonObject j : r.store.list("jackets")) {
            if (name.trim().equalsIgnoreCase(s(j, "name"))) {
                throw new ApiError(1032, "Tên đã được sử dụng");
            }
        }
        long jid = r.store.newId();
        JsonObject j = o("jacket_id", jid, "user_id", l(u, "user_id"), "name", name.trim(),
                "avatar", s(info, "avatar") == null ? "" : s(info, "avatar"), "gender", i(info, "gender"),
                "sign", s(info, "sign") == null ? "" : s(info, "sign"), "birthday", s(info, "birthday"), "ba_age", "0");
        r.store.add("jackets", j);
        return ok(Views.identity(r.store, jid));
    }

    static JsonObject changeJacket(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        long jid = r.l("jacket_id");
        JsonObject j = r.store.jacket(jid);
        if (j == null || l(j, "user_id") != l(u, "user_id")) {
            throw new ApiError(1033, "Danh tính không tồn tại");
        }
        u.addProperty("jacket_id", jid);
        return ok();
    }

    static JsonObject modifyJacket(Req r) throws ApiError {
        long jid = r.requireJacket();
        JsonObject j = r.store.jacket(jid);
        JsonObject info = Json.obj(r.body, "jacket_info");
        if (info == null) {
            throw new ApiError(1034, "Thiếu thông tin");
        }
        Set<String> fields = new HashSet<>();
        for (JsonElement e : arr(r.body, "modify_field")) {
            fields.add(e.getAsString());
        }
        for (String k : info.keySet()) {
            if ((fields.isEmpty() || fields.contains(k)) && !k.equals("jacket_id") && !k.equals("user_id")) {
                if (k.equals("name")) {
                    String name = s(info, "name");
                    if (name == null || name.trim().isEmpty()) {
                        throw new ApiError(1030, "Tên không được để trống");
                    }
                }
                j.add(k, info.get(k));
            }
        }
        return ok(Views.identityDetail(r.store, jid, 0));
    }

    static JsonObject followMeta(Store st, long jacketId, long viewer) {
        int following = st.where("follows", f -> l(f, "follower_id") == jacketId).size();
        int followers = st.where("follows", f -> l(f, "owner_id") == jacketId).size();
        return o("follow_state", Views.followState(st, viewer, jacketId), "following_count", following,
                "follower_count", followers);
    }

    static JsonObject personalPage(Req r) throws ApiError {
        long jid = r.requireJacket();
        return ok(o("follow_meta", followMeta(r.store, jid, jid), "wearing_badges", new JsonArray()));
    }

    static JsonObject homepage(Req r) throws ApiError {
        long target = r.l("target_jacket_id");
        if (target <= 0) {
            target = r.jacketId();
        }
        if (r.store.jacket(target) == null) {
            throw new ApiError(1000, "Người dùng không tồn tại");
        }
        long viewer = r.jacketId();
        final long t = target;
        JsonArray achievements = new JsonArray();
        for (JsonObject m : r.store.where("members", m -> l(m, "jacket_id") == t && i(m, "is_join") == 1)) {
            achievements.add(o("ba", Views.ba(r.store, l(m, "ba_id")), "member", Views.member(r.store, l(m, "ba_id"), t, viewer)));
        }
        JsonObject fm = followMeta(r.store, target, viewer);
        JsonObject page = o("jacket", Views.identityDetail(r.store, target, 0), "achievements", achievements,
                "badges", new JsonArray(), "wearing_badges", new JsonArray(), "follow_meta", fm,
                "follow_state", fm.get("follow_state"), "following_count", fm.get("following_count"),
                "follower_count", fm.get("follower_count"));
        JsonObject j = r.store.jacket(target);
        JsonArray fields = arr(j, "field_ids");
        if (fields.size() > 0) {
            JsonObject f = r.store.find("fields", "id", fields.get(0).getAsLong());
            if (f != null) {
                page.add("default_field", f);
            }
        }
        return ok(page);
    }

    static JsonObject follow(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        long follower = r.l("follower_id");
        JsonObject fj = r.store.jacket(follower);
        if (fj == null || l(fj, "user_id") != l(u, "user_id")) {
            follower = r.jacketId();
        }
        long owner = r.l("owner_id");
        if (r.store.jacket(owner) == null) {
            throw new ApiError(1000, "Người dùng không tồn tại");
        }
        if (owner == follower) {
            throw new ApiError(1035, "Không thể tự theo dõi");
        }
        final long f = follower;
        r.store.remove("follows", x -> l(x, "follower_id") == f && l(x, "owner_id") == owner);
        if (r.i("follow_state") == 1) {
            r.store.add("follows", o("follower_id", follower, "owner_id", owner, "at", Views.now()));
            notice(r.store, owner, 6, follower, 0, 0, "");
        }
        return ok();
    }

    static JsonObject friends(Req r, boolean followers) {
        long target = r.l("target_jacket_id");
        if (target <= 0) {
            target = r.jacketId();
        }
        final long t = target;
        long viewer = r.jacketId();
        List<JsonObject> rel = r.store.where("follows", f -> l(f, followers ? "owner_id" : "follower_id") == t);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Views.slice(rel, r.page(), r.size(20))) {
            long other = l(f, followers ? "follower_id" : "owner_id");
            JsonObject u = Views.user(r.store, other, viewer);
            u.add("jacket_info", Views.user(r.store, other, viewer));
            u.add("badges", new JsonArray());
            out.add(u);
        }
        return Json.page(out, r.page());
    }

    static JsonObject myFavs(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        long viewer = r.jacketId();
        List<JsonObject> favs = r.store.where("favs", f -> "post".equals(s(f, "kind")) && l(f, "user_id") == l(u, "user_id"));
        favs.sort(Comparator.comparingLong((JsonObject f) -> l(f, "at")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Views.slice(favs, r.page(), r.size(10))) {
            JsonObject p = r.store.post(l(f, "id"));
            if (p != null) {
                out.add(Views.feedsPost(r.store, p, u, viewer));
            }
        }
        return Json.page(out, r.page());
    }

    static JsonObject readHistory(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        long viewer = r.jacketId();
        List<JsonObject> seen = r.store.where("history", h -> l(h, "user_id") == l(u, "user_id"));
        seen.sort(Comparator.comparingLong((JsonObject h) -> l(h, "at")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : Views.slice(seen, r.page(), r.size(10))) {
            JsonObject p = r.store.post(l(h, "post_id"));
            if (p != null) {
                out.add(Views.feedsPost(r.store, p, u, viewer));
            }
        }
        return Json.page(out, r.page());
    }

    static JsonObject feedback(Req r) throws ApiError {
        String text = r.s("feedback");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError(1040, "Vui lòng nhập nội dung góp ý");
        }
        JsonObject u = r.user();
        r.store.add("feedback", o("user_id", u == null ? 0 : l(u, "user_id"), "feedback", text,
                "contact", r.s("contact"), "at", Views.now()));
        return ok();
    }

    static JsonObject report(Req r, String kind) {
        JsonObject copy = r.body.deepCopy();
        copy.addProperty("kind", kind);
        r.store.add("reports", copy);
        return ok();
    }

    /** Adds a notice for {@code owner} (1 like, 5 reply, 6 follow, 7 audit, 0 system). */
    static void notice(Store st, long owner, int type, long actor, long postId, long refPostId, String title) {
        if (owner <= 0 || owner == actor) {
            return;
        }
        st.add("notices", o("notice_id", st.newId(), "owner_jacket_id", owner, "notice_type", type,
                "timestamp", Views.now(), "actor_jacket_id", actor, "post_id", postId, "ref_post_id", refPostId,
                "title", title));
    }

    static JsonObject refPost(Store st, long postId) {
        JsonObject p = st.find("posts", "post_id", postId);
        if (p == null) {
            return null;
        }
        return o("nickname", s(Views.user(st, l(p, "jacket_id"), 0), "name"), "post_meta", Views.meta(p),
                "post_summary", Views.summary(p));
    }

    static JsonObject notices(Req r) throws ApiError {
        r.requireUser();
        long jid = r.jacketId();
        Set<Integer> types = new HashSet<>();
        for (JsonElement e : arr(r.body, "notice_type_list")) {
            types.add(e.getAsInt());
        }
        Store st = r.store;
        List<JsonObject> mine = st.where("notices", n -> l(n, "owner_jacket_id") == jid
                && (types.isEmpty() || types.contains(i(n, "notice_type"))));
        mine.sort(Comparator.comparingLong((JsonObject n) -> l(n, "timestamp")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : Views.slice(mine, r.page(), r.size(20))) {
            long actor = l(n, "actor_jacket_id");
            JsonObject post = st.find("posts", "post_id", l(n, "post_id"));
            long baId = post == null ? 0 : l(post, "ba_id");
            JsonObject actorInfo = actor > 0 ? Views.member(st, baId, actor, jid) : null;
            JsonObject content = o("ba_base_info", baId > 0 ? Views.ba(st, baId) : null,
                    "poster_info", actorInfo, "interaction_jacket_info", actorInfo,
                    "follower_jacket_info", actorInfo, "owner_jacket_info", Views.member(st, baId, jid, jid),
                    "ref_post", refPost(st, l(n, "ref_post_id") > 0 ? l(n, "ref_post_id") : l(n, "post_id")),
                    "reply_content", refPost(st, l(n, "post_id")), "follow_state", Views.followState(st, jid, actor),
                    "title", s(n, "title"), "logo", "");
            out.add(o("msg_notice", o("notice_type", i(n, "notice_type"), "timestamp", l(n, "timestamp"),
                    "notice_id", l(n, "notice_id")), "content", content));
        }
        return Json.page(out, r.page());
    }

    static JsonObject coinQuery(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        JsonObject w = r.store.wallet(l(u, "user_id"));
        return ok(o("code", 0, "balance", Json.d(w, "coin"), "balance_xu", Json.d(w, "coin")));
    }

    static JsonObject coinHistory(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        List<JsonObject> h = r.store.where("coin_history", x -> l(x, "user_id") == l(u, "user_id"));
        h.sort(Comparator.comparingLong((JsonObject x) -> l(x, "ts_utc")).reversed());
        List<JsonObject> out = Views.slice(h, r.page(), r.size(20)).stream()
                .map(x -> Json.pick(x, "amount", "ts_utc", "memo")).collect(Collectors.toList());
        return Json.page(out, r.page());
    }

    static JsonObject reward(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        long amount = r.l("amount_xu");
        if (amount <= 0) {
            throw new ApiError(1050, "Số xu không hợp lệ");
        }
        JsonObject to = r.store.jacket(r.l("to_jacket_id"));
        if (to == null) {
            throw new ApiError(1000, "Người dùng không tồn tại");
        }
        if (l(to, "user_id") == l(u, "user_id")) {
            throw new ApiError(1051, "Không thể tự thưởng");
        }
        JsonObject from = r.store.wallet(l(u, "user_id"));
        if (Json.d(from, "coin") < amount) {
            throw new ApiError(1052, "Số xu không đủ");
        }
        JsonObject dest = r.store.wallet(l(to, "user_id"));
        from.addProperty("coin", Json.d(from, "coin") - amount);
        dest.addProperty("coin", Json.d(dest, "coin") + amount);
        long now = Views.now();
        r.store.add("coin_history", o("user_id", l(u, "user_id"), "amount", -amount, "ts_utc", now,
                "memo", "Thưởng " + s(to, "name")));
        r.store.add("coin_history", o("user_id", l(to, "user_id"), "amount", amount, "ts_utc", now,
                "memo", "Được thưởng"));
        long postId = r.l("to_post_id");
        if (postId > 0) {
            r.store.add("rewards", o("post_id", postId, "from_user_id", l(u, "user_id"), "to_jacket_id",
                    l(to, "jacket_id"), "amount", amount, "at", now));
        }
        return ok();
    }
}

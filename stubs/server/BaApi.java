/*
 * Stand-in for the app's backend (not the real service): boards ("ba") and their management,
 * tags, albums and chapters, search (matching the query in the stored data) and trend topics.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.server.ApiServer.ApiError;
import stubs.server.ApiServer.Req;

import static stubs.server.Json.arr;
import static stubs.server.Json.i;
import static stubs.server.Json.l;
import static stubs.server.Json.o;
import static stubs.server.Json.ok;
import static stubs.server.Json.s;

final class BaApi {
    private BaApi() {
    }

    static void register(ApiServer s) {
        s.route("/api/ba/detail", BaApi::detail);
        s.route("/api/ba/homepage", BaApi::homepage);
        s.route("/api/ba/homepage_v2", BaApi::homepageV2);
        s.route("/api/ba/join", r -> join(r, true));
        s.route("/api/ba/leave", r -> join(r, false));
        s.route("/api/ba/active_members", BaApi::activeMembers);
        s.route("/api/ba/get_level_titles", BaApi::levels);
        s.route("/api/ba/get_prepare_post_data", BaApi::preparePost);
        s.route("/api/ba/query_jacket_is_join", BaApi::queryJoin);
        s.route("/api/ba/joined_ba_list", BaApi::joinedList);
        s.route("/api/ba/discover/joined_ba_list", BaApi::discoverJoined);
        s.route("/api/ba/ba_home/joined_ba_list", r -> ok(Json.a(joinedBas(r, r.jacketId()).stream()
                .map(b -> o("ba_info", Views.ba(r.store, b))).collect(Collectors.toList()))));
        s.route("/api/ba/home/my_ba_list", BaApi::myBaList);
        s.route("/api/ba/user_recently_visited", BaApi::recentlyVisited);
        s.route("/api/ba/suggest_ba_list_for_post", r -> ok(o("joined", Json.a(joinedBas(r,
                r.l("target_jacket_id") > 0 ? r.l("target_jacket_id") : r.jacketId()).stream()
                .map(b -> Views.ba(r.store, b)).collect(Collectors.toList())))));
        s.route("/api/ba/discover/all_ba", BaApi::allBa);
        s.route("/api/ba/discover/pin_ba", r -> pin(r, 1));
        s.route("/api/ba/discover/unpin_ba", r -> pin(r, 0));
        s.route("/api/ba/discover/rec_ba_list_v2", BaApi::recCards);
        s.route("/api/ba/discover/rec_ba_list_v3", BaApi::recCards);
        s.route("/api/recommend/discover_ba", r -> Json.page(Views.slice(notJoined(r), r.page(), r.size(20)).stream()
                .map(b -> Views.ba(r.store, b)).collect(Collectors.toList()), r.page()));
        s.route("/api/recommend/home_recommend_ba", r -> ok(Json.a(notJoined(r).stream().limit(6).map(b -> {
            JsonObject x = Views.ba(r.store, b);
            x.addProperty("reason", 1);
            return x;
        }).collect(Collectors.toList()))));
        s.route("/api/ba/disable_ba_leads", r -> {
            r.requireUser();
            r.store.add("disabled_leads", o("ba_id", r.l("ba_id"), "jacket_id", r.jacketId(), "leads", r.e("leads")));
            return ok();
        });
        s.route("/api/ba/apply_for_new_ba", BaApi::applyNewBa);
        s.route("/api/ba_manage/create_ba", BaApi::createBa);
        s.route("/api/ba_manage/apply_ba_manage", BaApi::applyManage);
        s.route("/api/ba_manage/get_apply_ba_manage_list", BaApi::applyList);
        s.route("/api/ba_manage/handle_ba_manage", BaApi::handleApply);
        s.route("/api/ba_manage/set_role_id", BaApi::setRole);
        s.route("/api/manage/ba/delete_post", r -> managePost(r, "deleted", 1));
        s.route("/api/manage/ba/set_qualified_post", r -> managePost(r, "qualified", 1));
        s.route("/api/manage/ba/unset_qualified_post", r -> managePost(r, "qualified", 0));
        s.route("/api/manage/ba/set_qualified_post_cat", r -> managePost(r, "qualified_cat", r.l("cat_id")));
        s.route("/api/manage/ba/set_divine_reply", r -> managePost(r, "is_divine_reply", 1));
        s.route("/api/manage/ba/unset_divine_reply", r -> managePost(r, "is_divine_reply", 0));
        s.route("/api/manage/ba/set_post_tags", BaApi::setPostTags);
        s.route("/api/manage/ba/get_post_tags", r -> {
            JsonObject p = PostApi.requirePost(r, r.l("post_id"));
            return ok(Views.tags(r.store, p));
        });
        s.route("/api/manage/ba/post_cat_list", r -> ok(Json.a(r.store.where("post_cats", c -> l(c, "ba_id") == r.l("ba_id"))
                .stream().map(c -> Json.pick(c, "cat_id", "name")).collect(Collectors.toList()))));
        s.route("/api/post/get_manual_audit_post_list", BaApi::auditList);
        s.route("/api/post/manual_audit_post", BaApi::audit);
        s.route("/api/ba/tags/get_tag_tree", r -> ok(tagTree(r.store, r.l("ba_id"), 0)));
        s.route("/api/ba/tags/suggestion", r -> ok(Json.a(Views.slice(r.store.where("tags", t -> l(t, "ba_id") == r.l("ba_id")),
                r.page(), r.size(50)).stream().map(Views::tag).collect(Collectors.toList()))));
        s.route("/api/ba/tags/search_auto_complete", r -> ok(Json.a(r.store.where("tags", t -> (r.l("ba_id") == 0
                || l(t, "ba_id") == r.l("ba_id")) && Views.matches(s(t, "name"), r.s("word"))).stream()
                .map(Views::tag).collect(Collectors.toList()))));
        s.route("/api/ba/tags/detail_page_v2", BaApi::tagPage);
        s.route("/api/ba/tags/detail_page", BaApi::tagPage);
        s.route("/api/ba/tags/detail_page_posts", BaApi::tagPosts);
        s.route("/api/manage/album/bind_tag", r -> albumTag(r, r.l("tag_id")));
        s.route("/api/manage/album/unbind_tag", r -> albumTag(r, 0));
        s.route("/api/album/create", BaApi::albumCreate);
        s.route("/api/album/update", BaApi::albumUpdate);
        s.route("/api/album/delete", BaApi::albumDelete);
        s.route("/api/album/query", BaApi::albumQuery);
        s.route("/api/album/album_list", BaApi::albumList);
        s.route("/api/album/fav_album_list", BaApi::favAlbums);
        s.route("/api/fav/do_album", r -> PostApi.fav(r, "album"));
        s.route("/api/album/add_chapter", BaApi::addChapter);
        s.route("/api/album/remove_chapter", BaApi::removeChapter);
        s.route("/api/album/get_base_chapter_list", BaApi::chapterList);
        s.route("/api/album/get_next_chapter", r -> neighbourChapter(r, 1));
        s.route("/api/album/get_pre_chapter", r -> neighbourChapter(r, -1));
        s.route("/api/search/search_main", BaApi::searchMain);
        s.route("/api/search/search_post", r -> searchWrap(r, "posts", searchPosts(r)));
        s.route("/api/search/search_ba", r -> searchWrap(r, "ba_list", searchBas(r)));
        s.route("/api/search/search_user", r -> searchWrap(r, "data", searchUsers(r)));
        s.route("/api/search/search_album", r -> searchWrap(r, "data", searchAlbums(r)));
        s.route("/api/search/search_ba_tag", r -> searchWrap(r, "data", searchTags(r)));
        s.route("/api/search/suggest", BaApi::suggest);
        s.route("/api/vn_trend/topic_list", r -> ok(Json.a(r.store.list("topics").stream().map(t -> Json.pick(t,
                "title", "tag", "hot_value", "topic_id", "main_query_id")).collect(Collectors.toList()))));
        s.route("/api/vn_trend/topic_posts", BaApi::topicPosts);
    }

    static JsonObject requireBa(Req r, long id) throws ApiError {
        JsonObject b = r.store.ba(id);
        if (b == null) {
            throw new ApiError(1100, "Ba không tồn tại");
        }
        return b;
    }

    static List<JsonObject> managers(Store st, long baId) {
        return st.where("members", m -> l(m, "ba_id") == baId && i(m, "role_id") > 0 && i(m, "is_join") == 1);
    }

    static JsonObject requireManager(Req r, long baId) throws ApiError {
        long jid = r.requireJacket();
        JsonObject m = Views.membership(r.store, baId, jid);
        if (m == null || !PostApi.isManager(r.store, baId, jid)) {
            throw new ApiError(1200, "Bạn không phải quản lý của ba này");
        }
        return m;
    }

    static void requireAuditor(Req r, long baId) throws ApiError {
        if (!PostApi.isAuditor(r.store, baId, r.requireJacket())) {
            throw new ApiError(1200, "Bạn không phải người duyệt bài của ba này");
        }
    }

    static JsonObject detail(Req r) throws ApiError {
        JsonObject b = requireBa(r, r.l("ba_id"));
        long viewer = r.jacketId();
        long baId = l(b, "ba_id");
        List<JsonObject> mgr = managers(r.store, baId);
        JsonArray preview = new JsonArray();
        mgr.stream().limit(5).forEach(m -> preview.add(Views.member(r.store, baId, l(m, "jacket_id"), viewer)));
        JsonArray members = new JsonArray();
        r.store.where("members", m -> l(m, "ba_id") == baId && i(m, "is_join") == 1).stream().limit(8)
                .forEach(m -> members.add(Views.member(r.store, baId, l(m, "jacket_id"), viewer)));
        return ok(o("ba_info", Views.ba(r.store, b), "ba_extra", o("description", s(b, "sign")),
                "jacket", viewer > 0 ? Views.member(r.store, baId, viewer, viewer) : null,
                "manager", o("number", mgr.size(), "preview_list", preview, "recruiting", mgr.size() < 3),
                "number", members.size(), "preview_list", members, "recruiting", mgr.size() < 3));
    }

    static void visited(Req r, long baId) {
        JsonObject u = r.user();
        if (u != null) {
            long uid = l(u, "user_id");
            r.store.remove("visits", v -> l(v, "user_id") == uid && l(v, "ba_id") == baId);
            r.store.add("visits", o("user_id", uid, "ba_id", baId, "at", System.currentTimeMillis()));
        }
    }

    static JsonArray avatars(Store st, long baId) {
        JsonArray a = new JsonArray();
        st.where("members", m -> l(m, "ba_id") == baId && i(m, "is_join") == 1).stream().limit(5).forEach(m -> {
            JsonObject j = st.jacket(l(m, "jacket_id"));
            a.add(j == null ? "" : s(j, "avatar"));
        });
        return a;
    }

    static JsonObject homepage(Req r) throws ApiError {
        JsonObject b = requireBa(r, r.l("ba_id"));
        long baId = l(b, "ba_id");
        long viewer = r.jacketId();
        visited(r, baId);
        List<JsonObject> q = PostApi.newest(r.store.where("posts", p -> PostApi.isTopPost(p) && l(p, "ba_id") == baId
                && i(p, "qualified") == 1));
        JsonArray cats = new JsonArray();
        r.store.where("post_cats", c -> l(c, "ba_id") == baId).forEach(c -> cats.add(Json.pick(c, "cat_id", "name")));
        JsonArray tabs = new JsonArray();
        tabs.add(o("type", "post", "title", "Mới nhất", "identifier", "post"));
        tabs.add(o("type", "post", "title", "Tinh hoa", "identifier", "qualified"));
        tabs.add(o("type", "tags", "title", "Thẻ", "identifier", "tags"));
        return ok(o("ba_info", Views.ba(r.store, b), "ba_extra", o("description", s(b, "sign")),
                "jacket", viewer > 0 ? Views.member(r.store, baId, viewer, viewer) : null, "ba_tabs", tabs,
                "qualified_post_preview", Json.a(PostApi.views(r, Views.slice(q, 1, 3))), "qualified_post_cats", cats,
                "user_avatars", avatars(r.store, baId), "admin_page_url", ""));
    }

    static JsonObject homepageV2(Req r) throws ApiError {
        JsonObject b = requireBa(r, r.l("ba_id"));
        long baId = l(b, "ba_id");
        long viewer = r.jacketId();
        visited(r, baId);
        List<JsonObject> top = PostApi.newest(r.store.where("posts", p -> PostApi.isTopPost(p) && l(p, "ba_id") == baId
                && i(p, "is_pin") == 1));
        boolean manager = PostApi.isManager(r.store, baId, viewer);
        boolean auditor = PostApi.isAuditor(r.store, baId, viewer);
        int audit = auditor ? r.store.where("posts", p -> l(p, "ba_id") == baId && i(p, "is_manual_audit") == 1
                && i(p, "deleted") == 0).size() : 0;
        JsonArray buttons = new JsonArray();
        buttons.add(o("text", "Chia sẻ", "identifier", "share_ba"));
        if (Views.joined(r.store, baId, viewer)) {
            buttons.add(o("text", "Rời ba", "identifier", "exit_ba"));
        }
        if (auditor) {
            buttons.add(o("text", "Duyệt bài", "identifier", "audit_post", "badge", String.valueOf(audit)));
        }
        if (manager) {
            buttons.add(o("text", "Đơn quản lý", "identifier", "ba_manage_apply"));
        }
        return ok(o("ba_info", Views.ba(r.store, b), "ba_extra", o("description", s(b, "sign")),
                "jacket", viewer > 0 ? Views.member(r.store, baId, viewer, viewer) : null, "admin_page_url", "",
                "user_avatars", avatars(r.store, baId), "modules", Json.a(PostApi.views(r, top)), "feed_style", 0,
                "ext_buttons", buttons, "leads", new JsonArray(), "manual_audit_count", audit,
                "lottery_store_widget", storeWidget(r.store, b)));
    }

    /** LotteryStoreWidget of a board that names a lottery store (the lottery board): the store and its Keno link. */
    static JsonObject storeWidget(Store st, JsonObject b) {
        JsonObject store = st.find("stores", "store_id", l(b, "store_id"));
        return store == null ? null : o("store", Json.pick(store, "store_id", "name", "address"),
                "link", "vncommunity://lottery/keno");
    }

    static JsonObject join(Req r, boolean join) throws ApiError {
        long jid = r.requireJacket();
        long baId = l(requireBa(r, r.l("ba_id")), "ba_id");
        JsonObject m = Views.membership(r.store, baId, jid);
        if (join) {
            if (m == null) {
                r.store.add("members", o("ba_id", baId, "jacket_id", jid, "is_join", 1, "role_id", 0, "exp", 0,
                        "joined_at", Views.now()));
            } else {
                m.addProperty("is_join", 1);
            }
        } else {
            if (m == null || i(m, "is_join") == 0) {
                throw new ApiError(1201, "Bạn chưa tham gia ba này");
            }
            if (i(m, "role_id") == 1) {
                throw new ApiError(1202, "Trưởng ba không thể rời ba");
            }
            m.addProperty("is_join", 0);
            m.addProperty("role_id", 0);
            m.addProperty("is_pin", 0);
        }
        return ok();
    }

    static JsonObject activeMembers(Req r) throws ApiError {
        long baId = l(requireBa(r, r.l("ba_id")), "ba_id");
        long viewer = r.jacketId();
        List<JsonObject> ms = r.store.where("members", m -> l(m, "ba_id") == baId && i(m, "is_join") == 1);
        ms.sort(Comparator.comparingLong((JsonObject m) -> l(m, "exp")).reversed());
        List<JsonObject> out = Views.slice(ms, r.page(), r.size(20)).stream()
                .map(m -> Views.member(r.store, baId, l(m, "jacket_id"), viewer)).collect(Collectors.toList());
        JsonObject res = Json.page(out, r.page());
        res.addProperty("number", ms.size());
        res.add("ext_buttons", new JsonArray());
        return res;
    }

    static JsonObject levels(Req r) {
        JsonArray a = new JsonArray();
        for (int lv = 1; lv <= 10; lv++) {
            a.add(o("level", lv, "title", "Cấp " + lv, "icon", "", "need_exp", (lv - 1) * 100L));
        }
        return ok(o("level_titles", a));
    }

    static JsonObject preparePost(Req r) throws ApiError {
        long jid = r.l("target_jacket_id") > 0 ? r.l("target_jacket_id") : r.jacketId();
        JsonObject m = Views.membership(r.store, r.l("ba_id"), jid);
        long until = m == null ? 0 : l(m, "muted_until");
        boolean muted = until > Views.now();
        // The app reads any mute_data as a mute (MuteStatusWrapper.getMuteStatus() != null): only a muted jacket gets one.
        if (!muted) {
            return Json.wrap(o());
        }
        return Json.wrap(o("mute_data", o("mute_type", 1, "mute_duration", until - Views.now(),
                "unmute_at", until, "mute_comment", "Bạn đang bị cấm đăng bài")));
    }

    static JsonObject queryJoin(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(r.body, "query_pairs")) {
            JsonObject p = e.getAsJsonObject();
            out.add(o("ba_id", l(p, "ba_id"), "jacket_id", l(p, "jacket_id"),
                    "is_join", Views.joined(r.store, l(p, "ba_id"), l(p, "jacket_id")) ? 1 : 0));
        }
        return ok(out);
    }

    static List<JsonObject> joinedBas(Req r, long jid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.store.where("members", m -> l(m, "jacket_id") == jid && i(m, "is_join") == 1)) {
            JsonObject b = r.store.ba(l(m, "ba_id"));
            if (b != null) {
                out.add(b);
            }
        }
        return out;
    }

    static List<JsonObject> notJoined(Req r) {
        long jid = r.jacketId();
        return r.store.where("bas", b -> !Views.joined(r.store, l(b, "ba_id"), jid));
    }

    static JsonObject joinedList(Req r) {
        long jid = r.l("target_jacket_id") > 0 ? r.l("target_jacket_id") : r.jacketId();
        return Json.page(Views.slice(joinedBas(r, jid), r.page(), r.size(20)).stream().map(b -> Views.ba(r.store, b))
                .collect(Collectors.toList()), r.page());
    }

    static JsonObject discoverJoined(Req r) throws ApiError {
        long jid = r.requireJacket();
        List<JsonObject> ms = r.store.where("members", m -> l(m, "jacket_id") == jid && i(m, "is_join") == 1);
        ms.sort(Comparator.comparingInt((JsonObject m) -> i(m, "is_pin")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Views.slice(ms, r.page(), r.size(20))) {
            long baId = l(m, "ba_id");
            long last = r.store.where("posts", p -> l(p, "ba_id") == baId).stream().mapToLong(p -> l(p, "created_at")).max().orElse(0);
            out.add(o("ba_info", Views.ba(r.store, baId), "last_update_utc", last,
                    "jacket", Views.identityDetail(r.store, jid, baId), "is_pin", i(m, "is_pin")));
        }
        return Json.page(out, r.page());
    }

    static JsonObject myBaList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject b : joinedBas(r, r.jacketId())) {
            List<JsonObject> posts = PostApi.newest(PostApi.allPosts(r.store, l(b, "ba_id")));
            out.add(o("ba_info", Views.ba(r.store, b), "preview_post_list", Json.a(PostApi.views(r, Views.slice(posts, 1, 3)))));
        }
        return ok(out);
    }

    static JsonObject recentlyVisited(Req r) {
        JsonObject u = r.user();
        JsonArray out = new JsonArray();
        if (u != null) {
            List<JsonObject> v = r.store.where("visits", x -> l(x, "user_id") == l(u, "user_id"));
            v.sort(Comparator.comparingLong((JsonObject x) -> l(x, "at")).reversed());
            v.stream().limit(10).forEach(x -> out.add(Views.ba(r.store, l(x, "ba_id"))));
        }
        return ok(out);
    }

    static JsonObject allBa(Req r) {
        Map<String, JsonArray> byCat = new LinkedHashMap<>();
        for (JsonObject b : r.store.list("bas")) {
            String cat = s(b, "category") == null ? "Khác" : s(b, "category");
            byCat.computeIfAbsent(cat, k -> new JsonArray()).add(Views.ba(r.store, b));
        }
        List<JsonObject> out = new ArrayList<>();
        byCat.forEach((k, v) -> out.add(o("cat_name", k, "ba_info_list", v)));
        return Json.page(out, 1);
    }

    static JsonObject pin(Req r, int pin) throws ApiError {
        long jid = r.requireJacket();
        JsonObject m = Views.membership(r.store, r.l("ba_id"), jid);
        if (m == null || i(m, "is_join") == 0) {
            throw new ApiError(1201, "Bạn chưa tham gia ba này");
        }
        m.addProperty("is_pin", pin);
        return ok();
    }

    static JsonObject recCards(Req r) {
        long jid = r.jacketId();
        JsonArray cards = new JsonArray();
        JsonArray joined = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonObject b : r.store.list("bas")) {
            boolean j = Views.joined(r.store, l(b, "ba_id"), jid);
            JsonObject m = Views.membership(r.store, l(b, "ba_id"), jid);
            JsonObject w = o("joined", j, "ba_info", Views.ba(r.store, b), "button_action", j ? "enter_ba" : "join_ba",
                    "is_pin", m == null ? 0 : i(m, "is_pin"));
            (j ? joined : others).add(w);
        }
        if (joined.size() > 0) {
            cards.add(o("category_id", "joined", "category", "Đã tham gia", "ba_list", joined));
        }
        if (others.size() > 0) {
            cards.add(o("category_id", "hot", "category", "Nổi bật", "ba_list", others));
        }
        return ok(cards);
    }

    static JsonObject applyNewBa(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        String name = r.s("ba_name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(1210, "Tên ba không được để trống");
        }
        r.store.add("ba_applications", o("id", r.store.newId(), "user_id", l(u, "user_id"), "ba_name", name,
                "ba_introduction", r.s("ba_introduction"), "contact", r.s("contact"), "at", Views.now()));
        return ok();
    }

    static JsonObject createBa(Req r) throws ApiError {
        long jid = r.requireJacket();
        String name = r.s("ba_name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(1210, "Tên ba không được để trống");
        }
        for (JsonObject b : r.store.list("bas")) {
            if (name.trim().equalsIgnoreCase(s(b, "name"))) {
                throw new ApiError(1211, "Tên ba đã tồn tại");
            }
        }
        long id = r.store.newId();
        r.store.add("bas", o("ba_id", id, "name", name.trim(), "logo", r.s("cover"), "cover", r.s("cover"),
                "sign", r.s("description"), "field_id", r.l("field_id"), "category", "Mới"));
        r.store.add("members", o("ba_id", id, "jacket_id", jid, "is_join", 1, "role_id", 1, "exp", 0, "joined_at", Views.now()));
        return ok(id);
    }

    static JsonObject applyManage(Req r) throws ApiError {
        long jid = r.requireJacket();
        JsonObject b = requireBa(r, r.l("ba_id"));
        if (!Views.joined(r.store, l(b, "ba_id"), jid)) {
            throw new ApiError(1201, "Bạn chưa tham gia ba này");
        }
        if (r.s("reason") == null || r.s("reason").trim().isEmpty()) {
            throw new ApiError(1212, "Vui lòng nhập lý do");
        }
        JsonObject j = r.store.jacket(jid);
        r.store.add("manage_applies", o("id", r.store.newId(), "jacket_id", jid, "name", s(j, "name"),
                "avatar", s(j, "avatar"), "phone", r.s("phone"), "ba_id", l(b, "ba_id"), "ba_name", s(b, "name"),
                "role_id", r.i("role_id") == 0 ? 2 : r.i("role_id"), "reason", r.s("reason"), "apply_time", Views.now(),
                "status", 0));
        return ok();
    }

    static JsonObject applyList(Req r) throws ApiError {
        long baId = r.l("ba_id");
        requireManager(r, baId);
        List<JsonObject> all = r.store.where("manage_applies", a -> l(a, "ba_id") == baId);
        int start = r.i("start");
        int count = r.size(20);
        List<JsonObject> page = all.subList(Math.min(start, all.size()), Math.min(all.size(), start + count));
        return ok(o("apply_list", Json.a(page), "start", start + page.size()));
    }

    static JsonObject handleApply(Req r) throws ApiError {
        JsonObject a = r.store.find("manage_applies", "id", r.l("id"));
        if (a == null) {
            throw new ApiError(1000, "Đơn không tồn tại");
        }
        JsonObject mgr = requireManager(r, l(a, "ba_id"));
        if (i(a, "status") != 0) {
            throw new ApiError(1213, "Đơn đã được xử lý");
        }
        int handle = r.i("handle");
        a.addProperty("status", handle == 1 ? 1 : 2);
        a.addProperty("handled_jacket_id", l(mgr, "jacket_id"));
        a.addProperty("handled_name", s(r.store.jacket(l(mgr, "jacket_id")), "name"));
        a.addProperty("handled_time", Views.now());
        if (handle == 1) {
            JsonObject m = Views.membership(r.store, l(a, "ba_id"), l(a, "jacket_id"));
            if (m != null) {
                m.addProperty("role_id", i(a, "role_id"));
            }
        }
        return ok();
    }

    static JsonObject setRole(Req r) throws ApiError {
        long baId = r.l("ba_id");
        JsonObject mgr = requireManager(r, baId);
        if (i(mgr, "role_id") != 1) {
            throw new ApiError(1203, "Chỉ trưởng ba được đổi vai trò");
        }
        JsonObject m = Views.membership(r.store, baId, r.l("target_jacket_id"));
        if (m == null || i(m, "is_join") == 0) {
            throw new ApiError(1201, "Thành viên không thuộc ba này");
        }
        m.addProperty("role_id", r.i("role_id"));
        return ok();
    }

    static JsonObject managePost(Req r, String field, long value) throws ApiError {
        JsonObject p = PostApi.requirePost(r, r.l("post_id"));
        requireManager(r, l(p, "ba_id"));
        p.addProperty(field, value);
        if ("deleted".equals(field)) {
            UserApi.notice(r.store, l(p, "jacket_id"), 0, r.jacketId(), l(p, "post_id"), 0, "Bài viết đã bị xóa bởi quản lý");
        }
        return ok();
    }

    static JsonObject setPostTags(Req r) throws ApiError {
        JsonObject p = PostApi.requirePost(r, r.l("post_id"));
        requireAuditor(r, l(p, "ba_id")); // also from the audit list's options
        p.add("tag_ids", PostApi.ids(r, "tag_ids"));
        return ok();
    }

    static JsonObject auditList(Req r) throws ApiError {
        long baId = r.l("ba_id");
        requireAuditor(r, baId);
        List<JsonObject> wait = r.store.where("posts", p -> l(p, "ba_id") == baId && i(p, "is_manual_audit") == 1 && i(p, "deleted") == 0);
        int start = r.i("start");
        int count = r.size(20);
        List<JsonObject> page = wait.subList(Math.min(start, wait.size()), Math.min(wait.size(), start + count));
        return ok(o("post_infos", Json.a(PostApi.views(r, page)), "start", start + page.size()));
    }

    static JsonObject audit(Req r) throws ApiError {
        JsonObject p = PostApi.requirePost(r, r.l("post_id"));
        requireAuditor(r, l(p, "ba_id"));
        // 1 passes the post, 2 rejects it (the app's AuditPost screens and its notices read the same numbers).
        int status = r.i("audit_status");
        if (status != 1 && status != 2) {
            throw new ApiError(1214, "Trạng thái duyệt không hợp lệ");
        }
        if (i(p, "is_manual_audit") == 0) {
            throw new ApiError(4000, "Bài viết đã được duyệt");
        }
        p.addProperty("is_manual_audit", 0);
        p.addProperty("audit_status", status);
        p.addProperty("audit_reason", r.s("audit_reason"));
        UserApi.notice(r.store, l(p, "jacket_id"), 7, r.jacketId(), l(p, "post_id"), 0,
                status == 2 ? "Bài viết bị từ chối: " + r.s("audit_reason") : "Bài viết đã được duyệt");
        return ok();
    }

    static JsonArray tagTree(Store st, long baId, long parent) {
        JsonArray out = new JsonArray();
        for (JsonObject t : st.where("tags", t -> l(t, "ba_id") == baId && l(t, "parent_id") == parent)) {
            JsonObject x = Views.tag(t);
            x.add("children", tagTree(st, baId, l(t, "tag_id")));
            x.add("images", new JsonArray());
            out.add(x);
        }
        return out;
    }

    static JsonObject tagPage(Req r) throws ApiError {
        JsonObject t = r.store.find("tags", "tag_id", r.l("tag_id"));
        if (t == null) {
            throw new ApiError(1000, "Thẻ không tồn tại");
        }
        long id = l(t, "tag_id");
        JsonArray children = new JsonArray();
        r.store.where("tags", c -> l(c, "parent_id") == id).forEach(c -> children.add(Views.tag(c)));
        JsonObject b = r.store.ba(l(t, "ba_id"));
        JsonObject page = o("tag", Views.tag(t), "children", children, "cover", s(t, "cover"),
                "ba_name", b == null ? "" : s(b, "name"), "allow_pub_post", 1, "feed_style", 0, "modules", new JsonArray());
        JsonObject album = null;
        for (JsonObject a : r.store.list("albums")) {
            if (l(a, "tag_id") == id) {
                album = a;
            }
        }
        if (album != null) {
            JsonObject u = r.user();
            JsonArray latest = new JsonArray();
            List<JsonObject> cs = Views.chapters(r.store, l(album, "album_id"));
            for (int k = cs.size() - 1; k >= 0 && latest.size() < 3; k--) {
                latest.add(Views.chapter(cs.get(k), cs.size(), i(album, "is_finished")));
            }
            page.add("album_data", o("album_info", Views.album(r.store, album),
                    "fav_state", u != null && Views.faved(r.store, "album", l(album, "album_id"), l(u, "user_id")) ? 1 : 0,
                    "latest_chapters", latest));
        }
        return ok(page);
    }

    static JsonObject tagPosts(Req r) {
        long tagId = r.l("tag_id");
        return PostApi.feedPage(r, r.store.where("posts", p -> PostApi.isTopPost(p) && PostApi.contains(arr(p, "tag_ids"), tagId)));
    }

    static JsonObject albumTag(Req r, long tagId) throws ApiError {
        JsonObject a = requireAlbum(r);
        requireManager(r, l(a, "ba_id"));
        if (tagId > 0 && r.store.find("tags", "tag_id", tagId) == null) {
            throw new ApiError(1000, "Thẻ không tồn tại");
        }
        a.addProperty("tag_id", tagId);
        return ok();
    }

    static JsonObject requireAlbum(Req r) throws ApiError {
        JsonObject a = r.store.find("albums", "album_id", r.l("album_id"));
        if (a == null || i(a, "deleted") == 1) {
            throw new ApiError(1000, "Album không tồn tại");
        }
        return a;
    }

    static JsonObject requireOwnAlbum(Req r) throws ApiError {
        JsonObject a = requireAlbum(r);
        long jid = r.requireJacket();
        JsonObject owner = r.store.jacket(l(a, "poster_id"));
        if (owner == null || l(owner, "user_id") != l(r.user(), "user_id")) {
            if (!PostApi.isManager(r.store, l(a, "ba_id"), jid)) {
                throw new ApiError(1220, "Bạn không có quyền với album này");
            }
        }
        return a;
    }

    static JsonObject albumCreate(Req r) throws ApiError {
        long jid = r.requireJacket();
        String title = r.s("title");
        if (title == null || title.trim().isEmpty()) {
            throw new ApiError(1221, "Tiêu đề không được để trống");
        }
        requireBa(r, r.l("ba_id"));
        JsonObject a = o("album_id", r.store.newId(), "poster_id", jid, "ba_id", r.l("ba_id"), "title", title.trim(),
                "summary", r.s("summary"), "cover", r.s("cover"), "is_finished", 0, "created_at", Views.now());
        r.store.add("albums", a);
        return ok(o("album_info", Views.album(r.store, a)));
    }

    static JsonObject albumUpdate(Req r) throws ApiError {
        JsonObject a = requireOwnAlbum(r);
        for (String k : new String[]{"title", "summary", "cover", "is_finished"}) {
            if (r.has(k)) {
                a.add(k, r.e(k));
            }
        }
        return ok(o("album_info", Views.album(r.store, a)));
    }

    static JsonObject albumDelete(Req r) throws ApiError {
        JsonObject a = requireOwnAlbum(r);
        a.addProperty("deleted", 1);
        long id = l(a, "album_id");
        r.store.remove("chapters", c -> l(c, "album_id") == id);
        return ok();
    }

    static JsonObject albumQuery(Req r) throws ApiError {
        JsonObject a = requireAlbum(r);
        JsonObject u = r.user();
        long jid = r.jacketId();
        JsonArray buttons = new JsonArray();
        JsonObject owner = r.store.jacket(l(a, "poster_id"));
        if (u != null && owner != null && l(owner, "user_id") == l(u, "user_id")) {
            buttons.add(o("text", "Sửa", "identifier", "edit_album_by_author"));
            buttons.add(o("text", "Xóa", "identifier", "delete_album_by_author"));
        }
        if (PostApi.isManager(r.store, l(a, "ba_id"), jid)) {
            buttons.add(l(a, "tag_id") == 0 ? o("text", "Gắn thẻ", "identifier", "album_bind_tag")
                    : o("text", "Bỏ thẻ", "identifier", "album_unbind_tag"));
        }
        return ok(o("album_info", Views.album(r.store, a), "ext_buttons", buttons, "bind_tag_id", l(a, "tag_id"),
                "fav_state", u != null && Views.faved(r.store, "album", l(a, "album_id"), l(u, "user_id")) ? 1 : 0,
                "can_manage", PostApi.isManager(r.store, l(a, "ba_id"), jid)));
    }

    static JsonObject albumList(Req r) {
        long baId = r.l("ba_id");
        long poster = r.l("target_jacket_id");
        List<JsonObject> all = r.store.where("albums", a -> i(a, "deleted") == 0 && (baId == 0 || l(a, "ba_id") == baId)
                && (poster == 0 || l(a, "poster_id") == poster));
        return Json.wrap(o("album_info_list", Json.a(Views.slice(all, r.page(), r.size(20)).stream()
                .map(a -> Views.album(r.store, a)).collect(Collectors.toList())), "page", r.page()));
    }

    static JsonObject favAlbums(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        List<JsonObject> favs = r.store.where("favs", f -> "album".equals(s(f, "kind")) && l(f, "user_id") == l(u, "user_id"));
        JsonArray out = new JsonArray();
        for (JsonObject f : Views.slice(favs, r.page(), r.size(20))) {
            JsonObject a = r.store.find("albums", "album_id", l(f, "id"));
            if (a != null && i(a, "deleted") == 0) {
                out.add(Views.album(r.store, a));
            }
        }
        return Json.wrap(o("album_info_list", out, "page", r.page()));
    }

    static JsonObject addChapter(Req r) throws ApiError {
        JsonObject a = requireOwnAlbum(r);
        JsonObject p = PostApi.requirePost(r, r.l("post_id"));
        long albumId = l(a, "album_id");
        if (Views.chapterOfPost(r.store, l(p, "post_id")) != null) {
            throw new ApiError(1222, "Bài viết đã thuộc một album");
        }
        List<JsonObject> cs = Views.chapters(r.store, albumId);
        int index = r.i("chapter_index") > 0 ? r.i("chapter_index")
                : cs.stream().mapToInt(c -> i(c, "chapter_index")).max().orElse(0) + 1;
        for (JsonObject c : cs) {
            if (i(c, "chapter_index") >= index) {
                c.addProperty("chapter_index", i(c, "chapter_index") + 1);
            }
        }
        String title = r.s("chapter_title");
        r.store.add("chapters", o("album_id", albumId, "chapter_index", index, "post_id", l(p, "post_id"),
                "chapter_title", title == null || title.isEmpty() ? s(p, "title") : title,
                "chapter_cover", r.s("chapter_cover"), "updated_at", Views.now()));
        return ok();
    }

    static JsonObject removeChapter(Req r) throws ApiError {
        JsonObject a = requireOwnAlbum(r);
        long albumId = l(a, "album_id");
        int index = r.i("chapter_index");
        if (!r.store.remove("chapters", c -> l(c, "album_id") == albumId && i(c, "chapter_index") == index)) {
            throw new ApiError(1000, "Chương không tồn tại");
        }
        for (JsonObject c : Views.chapters(r.store, albumId)) {
            if (i(c, "chapter_index") > index) {
                c.addProperty("chapter_index", i(c, "chapter_index") - 1);
            }
        }
        return ok();
    }

    static JsonObject chapterList(Req r) throws ApiError {
        JsonObject a = requireAlbum(r);
        List<JsonObject> cs = Views.chapters(r.store, l(a, "album_id"));
        if (r.i("order") == 1) {
            cs = new ArrayList<>(cs);
            java.util.Collections.reverse(cs);
        }
        int n = cs.size();
        return Json.wrap(o("chapter_base_list", Json.a(Views.slice(cs, r.page(), r.size(50)).stream()
                .map(c -> Views.chapter(c, n, i(a, "is_finished"))).collect(Collectors.toList())), "page", r.page()));
    }

    static JsonObject neighbourChapter(Req r, int step) throws ApiError {
        JsonObject a = requireAlbum(r);
        int want = r.i("chapter_index") + step;
        for (JsonObject c : Views.chapters(r.store, l(a, "album_id"))) {
            if (i(c, "chapter_index") == want) {
                JsonObject p = PostApi.requirePost(r, l(c, "post_id"));
                return ok(Views.postDetail(r.store, p, r.user(), r.jacketId()));
            }
        }
        throw new ApiError(1223, step > 0 ? "Đây là chương cuối" : "Đây là chương đầu");
    }

    // ---- search ----

    static String query(Req r) {
        String q = r.s("query");
        return q == null ? "" : q.trim();
    }

    static List<JsonObject> searchPosts(Req r) {
        String q = query(r);
        long baId = r.l("ba_id");
        return PostApi.newest(r.store.where("posts", p -> PostApi.isTopPost(p) && (baId == 0 || l(p, "ba_id") == baId)
                && (Views.matches(s(p, "title"), q) || Views.matches(Views.text(p.get("content")), q))));
    }

    static List<JsonObject> searchBas(Req r) {
        String q = query(r);
        return r.store.where("bas", b -> Views.matches(s(b, "name"), q) || Views.matches(s(b, "sign"), q));
    }

    static List<JsonObject> searchUsers(Req r) {
        String q = query(r);
        return r.store.where("jackets", j -> Views.matches(s(j, "name"), q));
    }

    static List<JsonObject> searchAlbums(Req r) {
        String q = query(r);
        long baId = r.l("ba_id");
        return r.store.where("albums", a -> i(a, "deleted") == 0 && (baId == 0 || l(a, "ba_id") == baId)
                && (Views.matches(s(a, "title"), q) || Views.matches(s(a, "summary"), q)));
    }

    static List<JsonObject> searchTags(Req r) {
        String q = query(r);
        long baId = r.l("ba_id");
        return r.store.where("tags", t -> (baId == 0 || l(t, "ba_id") == baId) && Views.matches(s(t, "name"), q));
    }

    static JsonElement show(Req r, String kind, JsonObject x) {
        long viewer = r.jacketId();
        switch (kind) {
            case "post":
                return Views.feedsPost(r.store, x, r.user(), viewer);
            case "ba":
                return Views.ba(r.store, x);
            case "user": {
                JsonObject u = Views.user(r.store, l(x, "jacket_id"), viewer);
                u.add("badges", x.has("badges") ? x.get("badges") : new JsonArray());
                u.addProperty("uuid", "user-" + l(x, "jacket_id"));
                return u;
            }
            case "ba_album":
                return Views.album(r.store, x);
            default:
                return Views.tag(x);
        }
    }

    static String kindOf(String listKey, Req r) {
        switch (r.path) {
            case "/api/search/search_post":
                return "post";
            case "/api/search/search_ba":
                return "ba";
            case "/api/search/search_user":
                return "user";
            case "/api/search/search_album":
                return "ba_album";
            default:
                return "ba_tag";
        }
    }

    static JsonObject searchWrap(Req r, String listKey, List<JsonObject> hits) {
        String kind = kindOf(listKey, r);
        record(r);
        JsonArray items = new JsonArray();
        Views.slice(hits, r.page(), r.size(10)).forEach(x -> items.add(show(r, kind, x)));
        return Json.wrap(o("total", hits.size(), "page", r.page(), "size", r.size(10), listKey, items,
                "uuid", "search-" + query(r)));
    }

    static void record(Req r) {
        if (!query(r).isEmpty()) {
            r.store.add("searches", o("query", query(r), "path", r.path, "at", Views.now()));
        }
    }

    static JsonObject searchMain(Req r) {
        record(r);
        JsonArray groups = new JsonArray();
        if (r.page() > 1) { // the groups (their first hits each) all come on the first page
            return Json.wrap(o("total", 0, "page", r.page(), "size", 0, "data", groups, "uuid", "search-" + query(r)));
        }
        addGroup(r, groups, "ba", searchBas(r));
        addGroup(r, groups, "post", searchPosts(r));
        addGroup(r, groups, "user", searchUsers(r));
        addGroup(r, groups, "ba_album", searchAlbums(r));
        addGroup(r, groups, "ba_tag", searchTags(r));
        return Json.wrap(o("total", groups.size(), "page", r.page(), "size", groups.size(), "data", groups,
                "uuid", "search-" + query(r)));
    }

    private static void addGroup(Req r, JsonArray groups, String kind, List<JsonObject> hits) {
        if (hits.isEmpty()) {
            return;
        }
        JsonArray docs = new JsonArray();
        hits.stream().limit(3).forEach(x -> docs.add(show(r, kind, x)));
        groups.add(o("item_type", kind, "docs", docs));
    }

    static JsonObject suggest(Req r) {
        String q = query(r);
        List<String> out = new ArrayList<>();
        for (JsonObject b : searchBas(r)) {
            out.add(s(b, "name"));
        }
        for (JsonObject p : searchPosts(r)) {
            if (s(p, "title") != null && !s(p, "title").isEmpty() && Views.matches(s(p, "title"), q)) {
                out.add(s(p, "title"));
            }
        }
        for (JsonObject h : r.store.where("hashtags", h -> Views.matches(s(h, "name"), q))) {
            out.add(s(h, "name"));
        }
        return ok(Json.a(out.stream().distinct().limit(10).collect(Collectors.toList())));
    }

    static JsonObject topicPosts(Req r) throws ApiError {
        JsonObject t = r.store.find("topics", "topic_id", r.l("topic_id"));
        if (t == null) {
            throw new ApiError(1000, "Chủ đề không tồn tại");
        }
        String q = s(t, "query") == null ? s(t, "title") : s(t, "query");
        List<JsonObject> hits = PostApi.newest(r.store.where("posts", p -> PostApi.isTopPost(p)
                && (Views.matches(s(p, "title"), q) || Views.matches(Views.text(p.get("content")), q))));
        JsonArray items = new JsonArray();
        Views.slice(hits, r.page(), r.size(10)).forEach(x -> items.add(show(r, "post", x)));
        return Json.wrap(o("total", hits.size(), "page", r.page(), "size", r.size(10), "posts", items, "uuid", "topic-" + l(t, "topic_id")));
    }
}

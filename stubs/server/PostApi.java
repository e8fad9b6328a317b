/*
 * Stand-in for the app's backend (not the real service): posts and what hangs on them. Create
 * and edit (a new post shows in the feeds), detail, delete, replies and reply floors, likes,
 * favourites, dislikes, ratings, uploads (kept in memory, served under /files/), feeds (home,
 * plaza, board), hashtags, votes, share links and reports, read history.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stubs.server.ApiServer.ApiError;
import stubs.server.ApiServer.Req;

import static stubs.server.Json.arr;
import static stubs.server.Json.i;
import static stubs.server.Json.l;
import static stubs.server.Json.o;
import static stubs.server.Json.ok;
import static stubs.server.Json.s;

final class PostApi {
    private PostApi() {
    }

    static void register(ApiServer s) {
        s.route("/api/post/create", PostApi::create);
        s.route("/api/aggr/update_post", PostApi::update);
        s.route("/api/post/detail_info", PostApi::detail);
        s.route("/api/post/delete", PostApi::delete);
        s.route("/api/post/reply", PostApi::reply);
        s.route("/api/post/reply_list", PostApi::replyList);
        s.route("/api/post/reply_detail_info", PostApi::detail);
        s.route("/api/post/reply_detail_reply_list", PostApi::replyDetailReplies);
        s.route("/api/post/like_list", PostApi::likeList);
        s.route("/api/post/jacket_posts", PostApi::jacketPosts);
        s.route("/api/post/jacket_replies", PostApi::jacketReplies);
        s.route("/api/like/do_post", PostApi::like);
        s.route("/api/like/jacket/like_state_list", PostApi::likeStates);
        s.route("/api/fav/do_post", r -> fav(r, "post"));
        s.route("/api/dislike/do_post", PostApi::dislike);
        s.route("/api/rate/submit", PostApi::rate);
        s.route("/api/post/upload_pics", r -> upload(r, "image"));
        s.route("/api/post/upload_gif", r -> upload(r, "gif"));
        s.route("/api/post/upload_video", r -> upload(r, "video"));
        s.route("/api/recommend/home_recommend_post", PostApi::homeFeed);
        s.route("/api/recommend/plaza_post", PostApi::plazaFeed);
        s.route("/api/recommend/ba_post", PostApi::baFeed);
        s.route("/api/ba/bulletin_posts", r -> feedPage(r, r.store.where("posts", p -> isTopPost(p)
                && l(p, "ba_id") == r.l("ba_id") && i(p, "post_type") == 4)));
        s.route("/api/ba/qualified_posts", PostApi::qualified);
        s.route("/api/hashtag/homepage/info", PostApi::hashtagInfo);
        s.route("/api/hashtag/homepage/posts", r -> feedPage(r, r.store.where("posts", p -> isTopPost(p)
                && contains(arr(p, "hashtag_ids"), r.l("hashtag_id")))));
        s.route("/api/hashtag/searchpage/info", PostApi::hashtagPage);
        s.route("/api/hash_tag/suggest", PostApi::hashtagSuggest);
        s.route("/api/match_vote/vote_option", PostApi::vote);
        s.route("/api/match_vote/get_personal_tab_data", PostApi::voteTab);
        s.route("/api/match_vote/get_user_history_analyses", r -> Json.page(analysisViews(r, Views.slice(
                userAnalyses(r.store, r.l("target_jacket_id"), true), r.page(), r.size(10))), r.page()));
        s.route("/api/match_vote/get_user_analysis_posts", r -> ok(Json.a(analysisViews(r, r.store.where("posts",
                p -> isTopPost(p) && i(p, "post_type") == 6 && l(p, "match_vote_id") > 0 && l(p, "jacket_id") == r.l("poster_id")
                        && !contains(arr(r.body, "ignore_post_ids"), l(p, "post_id")))))));
        s.route("/api/match_vote/get_vote_analysis_posts", r -> ok(Json.a(analysisViews(r, Views.analyses(r.store, r.l("vote_id"))))));
        for (String kind : new String[]{"app", "ba", "post", "reply"}) {
            s.route("/api/share/" + kind + "/report", r -> shareReport(r, kind));
        }
        s.route("/api/share/app/link", r -> shareLink(r, "app", 0));
        s.route("/api/share/ba/link", r -> shareLink(r, "ba", r.l("ba_id")));
        s.route("/api/share/post/link_v2", r -> shareLink(r, "post", r.l("post_id")));
        s.route("/api/share/reply/link", r -> shareLink(r, "reply", r.l("reply_id")));
    }

    static boolean isTopPost(JsonObject p) {
        return l(p, "reply_post_id") == 0 && i(p, "deleted") == 0 && i(p, "is_manual_audit") == 0
                && i(p, "audit_status") != 2;
    }

    static boolean contains(JsonArray a, long id) {
        for (JsonElement e : a) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    /** Top posts, newest first; baId 0 = all boards. */
    static List<JsonObject> allPosts(Store st, long baId) {
        return st.where("posts", p -> isTopPost(p) && (baId == 0 || l(p, "ba_id") == baId));
    }

    static List<JsonObject> newest(List<JsonObject> posts) {
        List<JsonObject> l = new ArrayList<>(posts);
        l.sort(Comparator.comparingInt((JsonObject p) -> i(p, "is_pin")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject p) -> l(p, "created_at")).reversed())
                .thenComparing(Comparator.comparingLong((JsonObject p) -> l(p, "post_id")).reversed()));
        return l;
    }

    static List<JsonObject> views(Req r, List<JsonObject> posts) {
        JsonObject u = r.user();
        long viewer = r.jacketId();
        return posts.stream().map(p -> Views.feedsPost(r.store, p, u, viewer)).collect(Collectors.toList());
    }

    static JsonObject feedPage(Req r, List<JsonObject> posts) {
        return Json.page(views(r, Views.slice(newest(posts), r.page(), r.size(10))), r.page());
    }

    static JsonObject requirePost(Req r, long id) throws ApiError {
        JsonObject p = r.store.post(id);
        if (p == null) {
            throw new ApiError(1000, "Bài viết không tồn tại");
        }
        return p;
    }

    static JsonArray ids(Req r, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(r.body, key)) {
            out.add(e.getAsLong());
        }
        return out;
    }

    static JsonObject create(Req r) throws ApiError {
        long jid = r.requireJacket();
        long baId = r.l("ba_id");
        if (r.store.ba(baId) == null) {
            throw new ApiError(1100, "Ba không tồn tại");
        }
        JsonElement content = r.e("content");
        String title = r.s("title");
        if ((title == null || title.trim().isEmpty()) && (content == null || !content.isJsonArray()
                || content.getAsJsonArray().size() == 0)) {
            throw new ApiError(1101, "Nội dung không được để trống");
        }
        JsonObject m = Views.membership(r.store, baId, jid);
        if (m != null && l(m, "muted_until") > Views.now()) {
            throw new ApiError(1102, "Bạn đang bị cấm đăng bài");
        }
        long id = r.store.newId();
        JsonObject p = o("post_id", id, "ba_id", baId, "jacket_id", jid, "post_type", r.i("post_type"),
                "is_anonymous", r.i("is_anonymous"), "title", title == null ? "" : title,
                "content", content == null ? new JsonArray() : content, "hashtag_ids", ids(r, "hashtags"),
                "tag_ids", ids(r, "tag_ids"), "created_at", Views.now(), "reply_post_id", 0);
        if (r.has("match_vote_id")) {
            p.addProperty("match_vote_id", r.l("match_vote_id"));
        }
        if (r.has("match_vote_option_id")) {
            p.addProperty("match_vote_option_id", r.i("match_vote_option_id"));
        }
        JsonObject ba = r.store.ba(baId);
        if (Json.i(ba, "manual_audit") == 1) {
            p.addProperty("is_manual_audit", 1);
        }
        r.store.add("posts", p);
        addExp(r.store, baId, jid, 10);
        return ok(Views.feedsPost(r.store, p, r.user(), jid));
    }

    static void addExp(Store st, long baId, long jid, long exp) {
        JsonObject m = Views.membership(st, baId, jid);
        if (m != null) {
            m.addProperty("exp", l(m, "exp") + exp);
        }
    }

    static JsonObject update(Req r) throws ApiError {
        long jid = r.requireJacket();
        JsonObject p = requirePost(r, r.l("post_id"));
        JsonObject u = r.user();
        JsonObject owner = r.store.jacket(l(p, "jacket_id"));
        if (owner == null || l(owner, "user_id") != l(u, "user_id")) {
            throw new ApiError(1103, "Bạn không có quyền sửa bài này");
        }
        if (r.has("title")) {
            p.addProperty("title", r.s("title"));
        }
        if (r.has("content")) {
            p.add("content", r.e("content"));
        }
        if (r.has("hashtags")) {
            p.add("hashtag_ids", ids(r, "hashtags"));
        }
        if (r.has("tag_ids")) {
            p.add("tag_ids", ids(r, "tag_ids"));
        }
        p.addProperty("is_anonymous", r.i("is_anonymous"));
        p.addProperty("updated_at", Views.now());
        return ok(Views.feedsPost(r.store, p, u, jid));
    }

    static JsonObject detail(Req r) throws ApiError {
        JsonObject p = requirePost(r, r.l("post_id"));
        JsonObject u = r.user();
        if (u != null) {
            long uid = l(u, "user_id");
            long pid = l(p, "post_id");
            r.store.remove("history", h -> l(h, "user_id") == uid && l(h, "post_id") == pid);
            r.store.add("history", o("user_id", uid, "post_id", pid, "at", System.currentTimeMillis()));
        }
        return ok(Views.postDetail(r.store, p, u, r.jacketId()));
    }

    static boolean isManager(Store st, long baId, long jid) {
        JsonObject m = Views.membership(st, baId, jid);
        return m != null && (i(m, "role_id") == 1 || i(m, "role_id") == 2); // root, manager (BaMember.isManager); not the auditor (3)
    }

    /** Who audits a board's posts: its managers and its auditor (role 3). */
    static boolean isAuditor(Store st, long baId, long jid) {
        JsonObject m = Views.membership(st, baId, jid);
        return isManager(st, baId, jid) || m != null && i(m, "role_id") == 3;
    }

    static JsonObject delete(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        JsonObject p = requirePost(r, r.l("post_id"));
        JsonObject owner = r.store.jacket(l(p, "jacket_id"));
        if (owner == null || l(owner, "user_id") != l(u, "user_id")) {
            throw new ApiError(1103, "Bạn không có quyền xóa bài này");
        }
        p.addProperty("deleted", 1);
        return ok();
    }

    static JsonObject reply(Req r) throws ApiError {
        long jid = r.requireJacket();
        long target = r.l("reply_post_id");
        if (target <= 0) {
            target = r.l("post_id");
        }
        JsonObject parent = requirePost(r, target);
        JsonElement content = r.e("content");
        if (content == null || (content.isJsonArray() && content.getAsJsonArray().size() == 0)
                || Views.text(content).isEmpty() && Views.mediaList(content).size() == 0) {
            throw new ApiError(1101, "Nội dung không được để trống");
        }
        long root = l(parent, "reply_post_id") == 0 ? l(parent, "post_id") : l(parent, "root_post_id");
        long id = r.store.newId();
        JsonObject p = o("post_id", id, "ba_id", l(parent, "ba_id"), "jacket_id", jid, "post_type", 0,
                "is_anonymous", r.i("is_anonymous"), "title", "", "content", content, "created_at", Views.now(),
                "reply_post_id", l(parent, "post_id"), "root_post_id", root);
        r.store.add("posts", p);
        addExp(r.store, l(parent, "ba_id"), jid, 2);
        UserApi.notice(r.store, l(parent, "jacket_id"), 5, jid, id, l(parent, "post_id"), "");
        JsonObject reply = Views.replyPost(r.store, p, r.user(), jid);
        // The chat (KenoReplyPost) reads poster and post_summary the same way.
        return ok(reply);
    }

    static JsonObject replyList(Req r) throws ApiError {
        JsonObject p = requirePost(r, r.l("post_id"));
        JsonObject u = r.user();
        long viewer = r.jacketId();
        List<JsonObject> all = Views.replies(r.store, l(p, "post_id"));
        if ("community.lottery.example".equals(r.header("X-Original-Host"))) {
            Collections.reverse(all); // the Keno chat's pages (LotteryApi.chatReplies) come newest first
        }
        List<JsonObject> page = Views.slice(all, r.page(), r.size(20));
        JsonArray data = new JsonArray();
        page.forEach(x -> data.add(Views.replyPost(r.store, x, u, viewer)));
        JsonArray hot = new JsonArray();
        if (r.page() == 1) {
            all.stream().filter(x -> Views.interaction(r.store, x, u, viewer).get("like_cnt").getAsInt() >= 3)
                    .limit(3).forEach(x -> hot.add(Views.replyPost(r.store, x, u, viewer)));
        }
        // ReplyPostWrapper reads its own data (the page) and hot_replies from the top level.
        return Json.wrap(o("hot_replies", hot, "data", data, "page", r.page()));
    }

    static JsonObject replyDetailReplies(Req r) throws ApiError {
        JsonObject p = requirePost(r, r.l("post_id"));
        JsonObject u = r.user();
        long viewer = r.jacketId();
        JsonArray out = new JsonArray();
        Views.slice(Views.replies(r.store, l(p, "post_id")), r.page(), r.size(20))
                .forEach(x -> out.add(Views.replyPost(r.store, x, u, viewer)));
        return ok(out);
    }

    static JsonObject likeList(Req r) throws ApiError {
        requirePost(r, r.l("post_id"));
        int state = r.i("like_state") == 0 ? 1 : r.i("like_state");
        long viewer = r.jacketId();
        List<JsonObject> likes = r.store.where("likes", x -> l(x, "post_id") == r.l("post_id") && i(x, "like_state") == state);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : Views.slice(likes, r.page(), r.size(20))) {
            JsonObject u = Views.user(r.store, l(x, "jacket_id"), viewer);
            u.addProperty("is_logined", 1);
            out.add(u);
        }
        return Json.page(out, r.page());
    }

    static JsonObject jacketPosts(Req r) {
        long target = r.l("target_jacket_id") > 0 ? r.l("target_jacket_id") : r.jacketId();
        long viewer = r.jacketId();
        return feedPage(r, r.store.where("posts", p -> isTopPost(p) && l(p, "jacket_id") == target
                && (i(p, "is_anonymous") == 0 || target == viewer)));
    }

    static JsonObject jacketReplies(Req r) {
        long target = r.l("target_jacket_id") > 0 ? r.l("target_jacket_id") : r.jacketId();
        long viewer = r.jacketId();
        JsonObject u = r.user();
        List<JsonObject> mine = newest(r.store.where("posts", p -> l(p, "reply_post_id") > 0 && i(p, "deleted") == 0
                && l(p, "jacket_id") == target));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Views.slice(mine, r.page(), r.size(10))) {
            out.add(o("post_id", l(p, "post_id"), "post_meta", Views.meta(p),
                    "poster", Views.member(r.store, l(p, "ba_id"), target, viewer), "post_summary", Views.summary(p),
                    "interaction", Views.interaction(r.store, p, u, viewer), "ba", Views.ba(r.store, l(p, "ba_id")),
                    "ref_post", UserApi.refPost(r.store, l(p, "reply_post_id"))));
        }
        return Json.page(out, r.page());
    }

    static JsonObject like(Req r) throws ApiError {
        long jid = r.requireJacket();
        JsonObject p = requirePost(r, r.l("post_id"));
        int state = r.i("like_state");
        // 1 like, -1 unlike, 0 neither (the app's Interaction.likeState)
        if (state < -1 || state > 1) {
            throw new ApiError(1104, "Trạng thái không hợp lệ");
        }
        long pid = l(p, "post_id");
        int before = Views.likeState(r.store, pid, jid);
        r.store.remove("likes", x -> l(x, "post_id") == pid && l(x, "jacket_id") == jid);
        if (state != 0) {
            r.store.add("likes", o("post_id", pid, "jacket_id", jid, "like_state", state, "at", Views.now()));
            if (state == 1 && before != 1) {
                UserApi.notice(r.store, l(p, "jacket_id"), 1, jid, pid, 0, "");
            }
        }
        return ok();
    }

    static JsonObject likeStates(Req r) {
        long pid = r.l("post_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(r.body, "jacket_id_list")) {
            out.add(o("jacket_id", e.getAsLong(), "like_state", Views.likeState(r.store, pid, e.getAsLong())));
        }
        return ok(out);
    }

    /** fav/do_post, fav/do_album: fav_state 1 adds, 0 removes. */
    static JsonObject fav(Req r, String kind) throws ApiError {
        JsonObject u = r.requireUser();
        long id = r.l(kind + "_id");
        if ("post".equals(kind)) {
            requirePost(r, id);
        } else if (r.store.find("albums", "album_id", id) == null) {
            throw new ApiError(1000, "Album không tồn tại");
        }
        long uid = l(u, "user_id");
        r.store.remove("favs", f -> kind.equals(s(f, "kind")) && l(f, "id") == id && l(f, "user_id") == uid);
        if (r.i("fav_state") == 1) {
            r.store.add("favs", o("kind", kind, "id", id, "user_id", uid, "at", System.currentTimeMillis()));
        }
        return ok();
    }

    static JsonObject dislike(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        requirePost(r, r.l("post_id"));
        r.store.add("dislikes", o("post_id", r.l("post_id"), "user_id", l(u, "user_id"), "reason", r.l("dislike_reason")));
        return ok();
    }

    static JsonObject rate(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        requirePost(r, r.l("post_id"));
        int stars = r.i("star_cnt");
        if (stars < 1 || stars > 5) {
            throw new ApiError(1105, "Số sao không hợp lệ");
        }
        long uid = l(u, "user_id");
        r.store.remove("rates", x -> l(x, "post_id") == r.l("post_id") && l(x, "user_id") == uid);
        r.store.add("rates", o("post_id", r.l("post_id"), "user_id", uid, "star_cnt", stars));
        return ok();
    }

    static JsonObject upload(Req r, String kind) throws ApiError {
        ApiServer.Multipart m = r.multipart;
        if (m == null || m.data == null || m.data.length == 0) {
            throw new ApiError(1110, "Tệp tải lên trống");
        }
        String id = r.store.newId() + extension(m, kind);
        r.store.files.put(id, m.data);
        String type = m.contentType != null ? m.contentType : "image".equals(kind) ? "image/jpeg" : "gif".equals(kind)
                ? "image/gif" : "video/mp4";
        r.store.fileTypes.put(id, type);
        String url = r.server.url() + "/files/" + id;
        int[] wh = imageSize(m.data);
        JsonObject meta = o("url", url, "w", wh[0], "h", wh[1]);
        JsonObject item = o("url", url, "w", wh[0], "h", wh[1], "filesize", m.data.length, "origin", meta,
                "medium", meta, "small", meta, "o", meta, "m", meta, "s", meta, "cover", o("url", url, "w", wh[0],
                        "h", wh[1], "origin", meta, "medium", meta, "small", meta), "duration", 0);
        r.store.add("uploads", o("id", id, "kind", kind, "name", m.fileName, "size", m.data.length));
        JsonArray data = new JsonArray();
        data.add(item);
        return ok(data);
    }

    private static String extension(ApiServer.Multipart m, String kind) {
        String n = m.fileName == null ? "" : m.fileName.toLowerCase(Locale.ROOT);
        int dot = n.lastIndexOf('.');
        if (dot >= 0 && n.length() - dot <= 5) {
            return n.substring(dot);
        }
        return "image".equals(kind) ? ".jpg" : "gif".equals(kind) ? ".gif" : ".mp4";
    }

    /** Width and height of a PNG, GIF or JPEG (0, 0 when unknown). */
    static int[] imageSize(byte[] d) {
        try {
            if (d.length > 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P') {
                return new int[]{be(d, 16), be(d, 20)};
            }
            if (d.length > 10 && d[0] == 'G' && d[1] == 'I') {
                return new int[]{(d[6] & 0xff) | (d[7] & 0xff) << 8, (d[8] & 0xff) | (d[9] & 0xff) << 8};
            }
            if (d.length > 4 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
                int i = 2;
                while (i + 9 < d.length) {
                    if ((d[i] & 0xff) != 0xff) {
                        i++;
                        continue;
                    }
                    int marker = d[i + 1] & 0xff;
                    int len = (d[i + 2] & 0xff) << 8 | (d[i + 3] & 0xff);
                    if (marker >= 0xc0 && marker <= 0xc3) {
                        return new int[]{(d[i + 7] & 0xff) << 8 | (d[i + 8] & 0xff), (d[i + 5] & 0xff) << 8 | (d[i + 6] & 0xff)};
                    }
                    i += 2 + len;
                }
            }
        } catch (Exception ignored) {
        }
        return new int[]{0, 0};
    }

    private static int be(byte[] d, int o) {
        return (d[o] & 0xff) << 24 | (d[o + 1] & 0xff) << 16 | (d[o + 2] & 0xff) << 8 | (d[o + 3] & 0xff);
    }

    /** Home feed: pull (d=0) answers the newest posts; load-more (d=1) those after top_id. */
    static JsonObject homeFeed(Req r) {
        List<JsonObject> posts = newest(allPosts(r.store, 0));
        int size = r.size(10);
        if (r.i("d") == 1) {
            long top = r.l("top_id");
            int from = 0;
            for (int i = 0; i < posts.size(); i++) {
                if (("post_" + l(posts.get(i), "post_id")).hashCode() == top) {
                    from = i + 1;
                }
            }
            List<JsonObject> next = posts.subList(Math.min(from, posts.size()), Math.min(posts.size(), from + size));
            return ok(Json.a(views(r, next)));
        }
        return Json.wrap(o("clear_cache", 1, "data", Json.a(withBaModules(r, views(r, Views.slice(posts, 1, size))))));
    }

    /** Plaza feed: its first page carries the board modules too. */
    static JsonObject plazaFeed(Req r) {
        List<JsonObject> feeds = views(r, Views.slice(newest(allPosts(r.store, 0)), r.page(), r.size(10)));
        return Json.page(r.page() == 1 ? withBaModules(r, feeds) : feeds, r.page());
    }

    /**
     * A feed with posts gets the board modules after its third item, built from the stored boards the
     * viewer has not joined: FeedsModuleBa lists them (pictures from their posts), FeedsModuleBaV2 shows the
     * first with its two newest posts; each item links to its board's homepage.
     */
    static List<JsonObject> withBaModules(Req r, List<JsonObject> feeds) {
        List<JsonObject> bas = BaApi.notJoined(r);
        if (feeds.isEmpty() || bas.isEmpty()) {
            return feeds;
        }
        JsonArray items = new JsonArray();
        for (JsonObject b : bas) {
            List<String> pics = new ArrayList<>();
            for (JsonObject p : newest(allPosts(r.store, l(b, "ba_id")))) {
                for (JsonElement m : Views.mediaList(p.get("content"))) {
                    pics.add(s(m.getAsJsonObject(), "cover"));
                }
            }
            items.add(o("ba_info", Views.ba(r.store, b), "link", "vncommunity://ba/homepage?ba_id=" + l(b, "ba_id"),
                    "pics_list", Views.slice(pics, 1, 3)));
        }
        JsonObject first = bas.get(0);
        long baId = l(first, "ba_id");
        JsonArray top = new JsonArray();
        for (JsonObject p : Views.slice(newest(allPosts(r.store, baId)), 1, 2)) {
            JsonArray media = Views.mediaList(p.get("content"));
            top.add(o("post_meta", Views.meta(p), "title", s(p, "title"),
                    "img_url", media.size() == 0 ? "" : s(media.get(0).getAsJsonObject(), "cover"),
                    "interaction", Views.interaction(r.store, p, r.user(), r.jacketId()),
                    "poster", Views.member(r.store, baId, l(p, "jacket_id"), r.jacketId())));
        }
        List<JsonObject> out = new ArrayList<>(feeds);
        int at = Math.min(3, out.size());
        out.add(at, o("type", "module_ba", "feed_item_id", "module_ba", "module_uuid", "module-ba",
                "title", "Ba gợi ý", "desc", "Những ba bạn chưa tham gia", "items", items));
        out.add(at + 1, o("type", "module_ba_v2", "feed_item_id", "module_ba_v2_" + baId, "module_uuid", "module-ba-v2-" + baId,
                "title", s(first, "name"), "items", List.of(o("ba_info", Views.ba(r.store, first),
                        "link", "vncommunity://ba/homepage?ba_id=" + baId, "top_posts", top))));
        return out;
    }

    static JsonObject baFeed(Req r) {
        long baId = r.l("ba_id");
        List<JsonObject> posts = allPosts(r.store, baId);
        posts.removeIf(p -> i(p, "is_pin") == 1); // the board home shows its pinned posts as its modules (BaApi.homepageV2)
        // order_type 1: the latest reply first; 2: the newest post first (SortPopupWindow's choices)
        if (r.i("order_type") == 1 || r.i("order_type") == 2) {
            posts.sort(Comparator.comparingLong((JsonObject p) -> r.i("order_type") == 2 ? l(p, "created_at")
                    : Views.replies(r.store, l(p, "post_id")).stream().mapToLong(x -> l(x, "created_at"))
                    .max().orElse(l(p, "created_at"))).reversed());
            return Json.page(views(r, Views.slice(posts, r.page(), r.size(10))), r.page());
        }
        return feedPage(r, posts);
    }

    static JsonObject qualified(Req r) {
        long baId = r.l("ba_id");
        List<Long> cats = new ArrayList<>();
        for (JsonElement e : arr(r.body, "post_cats")) {
            cats.add(e.getAsLong());
        }
        return feedPage(r, r.store.where("posts", p -> isTopPost(p) && l(p, "ba_id") == baId && i(p, "qualified") == 1
                && (cats.isEmpty() || cats.contains(l(p, "qualified_cat")))));
    }

    static JsonObject hashtagInfo(Req r) throws ApiError {
        JsonObject h = r.store.find("hashtags", "hashtag_id", r.l("hashtag_id"));
        if (h == null) {
            throw new ApiError(1000, "Hashtag không tồn tại");
        }
        long id = l(h, "hashtag_id");
        List<JsonObject> posts = r.store.where("posts", p -> isTopPost(p) && contains(arr(p, "hashtag_ids"), id));
        long users = posts.stream().mapToLong(p -> l(p, "jacket_id")).distinct().count();
        return ok(o("hashtag", Json.pick(h, "hashtag_id", "name", "type"),
                "homepage", o("user_amount", users, "cover", s(h, "cover"), "post_cnt", posts.size())));
    }

    static JsonObject hashtagPage(Req r) {
        JsonObject u = r.user();
        List<JsonObject> all = r.store.list("hashtags");
        List<JsonObject> used = new ArrayList<>();
        if (u != null) {
            List<JsonObject> mine = r.store.where("posts", p -> {
                JsonObject j = r.store.jacket(l(p, "jacket_id"));
                return j != null && l(j, "user_id") == l(u, "user_id");
            });
            for (JsonObject h : all) {
                if (mine.stream().anyMatch(p -> contains(arr(p, "hashtag_ids"), l(h, "hashtag_id")))) {
                    used.add(h);
                }
            }
        }
        List<JsonObject> hot = new ArrayList<>(all);
        hot.sort(Comparator.comparingLong((JsonObject h) -> r.store.where("posts",
                p -> contains(arr(p, "hashtag_ids"), l(h, "hashtag_id"))).size()).reversed());
        return Json.wrap(o("max_selected_amount", 3,
                "often_used", Json.a(used.stream().map(h -> Json.pick(h, "hashtag_id", "name", "type")).collect(Collectors.toList())),
                "hot", Json.a(hot.stream().limit(10).map(h -> Json.pick(h, "hashtag_id", "name", "type")).collect(Collectors.toList()))));
    }

    static JsonObject hashtagSuggest(Req r) {
        String q = r.s("query") == null ? "" : r.s("query").replace("#", "");
        List<JsonObject> hits = r.store.where("hashtags", h -> q.isEmpty() || Views.matches(s(h, "name"), q));
        JsonArray out = new JsonArray();
        hits.stream().limit(r.size(10)).forEach(h -> out.add(Json.pick(h, "hashtag_id", "name", "type")));
        return ok(o("suggestions", out, "query", q));
    }

    static JsonObject vote(Req r) throws ApiError {
        long jid = r.requireJacket();
        long voteId = r.l("vote_id");
        JsonObject mv = r.store.find("match_votes", "vote_id", voteId);
        if (mv == null || Views.optionText(mv, r.i("option_id")) == null) {
            throw new ApiError(1106, "Lựa chọn không hợp lệ");
        }
        if (i(mv, "allow_vote") <= 0) {
            throw new ApiError(1108, "Đã hết thời gian bình chọn");
        }
        if (!r.store.where("votes", v -> l(v, "vote_id") == voteId && l(v, "jacket_id") == jid).isEmpty()) {
            throw new ApiError(1107, "Bạn đã bình chọn");
        }
        r.store.add("votes", o("vote_id", voteId, "option_id", r.i("option_id"), "jacket_id", jid, "at", Views.now()));
        return ok();
    }

    static List<JsonObject> analysisViews(Req r, List<JsonObject> posts) {
        JsonObject u = r.user();
        long viewer = r.jacketId();
        return posts.stream().map(p -> Views.analysisPost(r.store, p, u, viewer)).collect(Collectors.toList());
    }

    /** A jacket's analysis posts, newest first: those on decided votes (history) or on votes still open. */
    static List<JsonObject> userAnalyses(Store st, long jacketId, boolean decided) {
        return newest(st.where("posts", p -> {
            JsonObject mv = st.find("match_votes", "vote_id", l(p, "match_vote_id"));
            return isTopPost(p) && i(p, "post_type") == 6 && l(p, "jacket_id") == jacketId
                    && mv != null && (i(mv, "result_option_id") > 0) == decided;
        }));
    }

    /** The profile's match-vote tab: record (recent results, stats, leagues won in) and analyses. */
    static JsonObject voteTab(Req r) {
        long target = r.l("target_jacket_id");
        List<JsonObject> decided = Views.decidedVotes(r.store, target);
        return ok(o("vote_stat", Views.voteStat(r.store, target),
                "recently_votes", Json.a(decided.stream().limit(10).map(v -> Views.won(r.store, v) ? 1 : 0).collect(Collectors.toList())),
                "good_at_leagues", Json.a(decided.stream().filter(v -> Views.won(r.store, v))
                        .map(v -> s(Json.obj(r.store.find("match_votes", "vote_id", l(v, "vote_id")), "match_data"), "match_event_name"))
                        .distinct().collect(Collectors.toList())),
                "current_analyses", Json.a(analysisViews(r, userAnalyses(r.store, target, false))),
                "history_analyses", Json.a(analysisViews(r, userAnalyses(r.store, target, true)))));
    }

    static JsonObject shareReport(Req r, String kind) {
        if ("post".equals(kind) || "reply".equals(kind)) {
            JsonObject p = r.store.post(r.l("reply".equals(kind) ? "reply_id" : "post_id"));
            if (p != null) {
                p.addProperty("share_cnt", i(p, "share_cnt") + 1);
            }
        }
        JsonObject copy = Json.pick(r.body, "post_id", "reply_id", "ba_id", "medium", "share_dest_name", "result");
        copy.addProperty("kind", kind);
        r.store.add("shares", copy);
        return ok();
    }

    static JsonObject shareLink(Req r, String kind, long id) throws ApiError {
        if (("post".equals(kind) || "reply".equals(kind)) && r.store.post(id) == null) {
            throw new ApiError(1000, "Bài viết không tồn tại");
        }
        if ("ba".equals(kind) && r.store.ba(id) == null) {
            throw new ApiError(1000, "Ba không tồn tại");
        }
        JsonObject u = r.user();
        String url = "https://www.app.example/share/" + kind + (id > 0 ? "/" + id : "")
                + "?uid=" + (u == null ? 0 : l(u, "user_id"));
        return ok(o("share_url", url));
    }
}

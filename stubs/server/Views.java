/*
 * Stand-in for the app's backend (not the real service): builds, from the stored data, the JSON
 * of the beans the app parses (com.community.app.net.bean.*: Ba, BaMember, User, FeedsPost,
 * PostDetail, ReplyPost, Album, Chapter, Tag...), field names as Gson reads them (snake_case).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static stubs.server.Json.arr;
import static stubs.server.Json.has;
import static stubs.server.Json.i;
import static stubs.server.Json.l;
import static stubs.server.Json.o;
import static stubs.server.Json.s;

final class Views {
    private Views() {
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Items of {@code page} (1-based) of {@code size}. */
    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static List<JsonElement> els(List<JsonObject> l) {
        return new ArrayList<>(l);
    }

    static boolean matches(String text, String query) {
        return text != null && query != null && !query.isEmpty()
                && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    // ---- people ----

    static JsonObject membership(Store st, long baId, long jacketId) {
        for (JsonObject m : st.list("members")) {
            if (l(m, "ba_id") == baId && l(m, "jacket_id") == jacketId) {
                return m;
            }
        }
        return null;
    }

    static boolean joined(Store st, long baId, long jacketId) {
        JsonObject m = membership(st, baId, jacketId);
        return m != null && i(m, "is_join") == 1;
    }

    static int followState(Store st, long follower, long owner) {
        if (follower <= 0 || follower == owner) {
            return 0;
        }
        for (JsonObject f : st.list("follows")) {
            if (l(f, "follower_id") == follower && l(f, "owner_id") == owner) {
                return 1;
            }
        }
        return 0;
    }

    static JsonObject user(Store st, long jacketId, long viewer) {
        JsonObject j = st.jacket(jacketId);
        JsonObject u = o("jacket_id", jacketId, "name", j == null ? "" : s(j, "name"),
                "avatar", j == null ? "" : s(j, "avatar"), "follow_state", followState(st, viewer, jacketId));
        return u;
    }

    /** Identity: a jacket with its profile fields. */
    static JsonObject identity(Store st, long jacketId) {
        JsonObject j = st.jacket(jacketId);
        JsonObject r = user(st, jacketId, 0);
        if (j != null) {
            for (String k : new String[]{"gender", "sign", "birthday", "ba_age"}) {
                if (j.has(k)) {
                    r.add(k, j.get(k));
                }
            }
            r.addProperty("user_id", l(j, "user_id"));
        }
        return r;
    }

    static JsonObject member(Store st, long baId, long jacketId, long viewer) {
        JsonObject r = user(st, jacketId, viewer);
        JsonObject j = st.jacket(jacketId);
        r.addProperty("sign", j == null ? "" : s(j, "sign"));
        r.addProperty("ba_id", baId);
        JsonObject m = membership(st, baId, jacketId);
        long exp = m == null ? 0 : l(m, "exp");
        int level = (int) Math.min(10, 1 + exp / 100);
        r.addProperty("exp", exp);
        r.addProperty("level", level);
        r.addProperty("level_title", "Cấp " + level);
        r.addProperty("level_icon", "");
        r.addProperty("age", m == null ? 0 : now() - l(m, "joined_at")); // seconds since joining
        r.addProperty("role_id", m == null ? 0 : i(m, "role_id"));
        r.addProperty("role_name", m == null ? "" : roleName(i(m, "role_id")));
        r.addProperty("is_join", m == null ? 0 : i(m, "is_join"));
        return r;
    }

    static String roleName(int roleId) {
        switch (roleId) {
            case 1:
                return "Trưởng ba";
            case 2:
                return "Phó ba";
            default:
                return "";
        }
    }

    /** IdentityDetial: the identity with its place in a board. */
    static JsonObject identityDetail(Store st, long jacketId, long baId) {
        JsonObject r = identity(st, jacketId);
        JsonObject m = member(st, baId, jacketId, 0);
        for (String k : new String[]{"ba_id", "role_id", "role_name", "level", "level_title", "level_icon"}) {
            r.add(k, m.get(k));
        }
        JsonObject b = st.ba(baId);
        r.addProperty("ba_name", b == null ? "" : s(b, "name"));
        return r;
    }

    // ---- boards ----

    static JsonObject ba(Store st, JsonObject b) {
        long id = l(b, "ba_id");
        JsonObject r = Json.pick(b, "ba_id", "logo", "cover", "name", "sign");
        r.addProperty("member_cnt", st.where("members", m -> l(m, "ba_id") == id && i(m, "is_join") == 1).size());
        r.addProperty("post_cnt", st.where("posts", p -> l(p, "ba_id") == id && l(p, "reply_post_id") == 0
                && i(p, "deleted") == 0).size());
        r.addProperty("uuid", "ba-" + id);
        return r;
    }

    static JsonObject ba(Store st, long baId) {
        JsonObject b = st.ba(baId);
        return b == null ? o("ba_id", baId, "name", "") : ba(st, b);
    }

    static JsonObject baExtra(Store st, JsonObject b, long viewer) {
        return o("is_join", joined(st, l(b, "ba_id"), viewer) ? 1 : 0, "desc", s(b, "sign"),
                "field_id", l(b, "field_id"));
    }

    // ---- posts ----

    static String text(JsonElement content) {
        StringBuilder sb = new StringBuilder();
        collectText(content, sb);
        return sb.toString().trim();
    }

    private static void collectText(JsonElement e, StringBuilder sb) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectText(x, sb);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("t") && !"text".equals(s(o, "t"))) {
                return;
            }
            if (o.has("c") && o.get("c").isJsonPrimitive()) {
                sb.append(o.get("c").getAsString());
            }
            for (String k : o.keySet()) {
                // only nested parts hold text; plain values are formats (f) and the like, a run's styles (s) names
                if (!k.equals("c") && !k.equals("t") && !k.equals("s") && !o.get(k).isJsonPrimitive()) {
                    collectText(o.get(k), sb);
                }
            }
            if (o.has("t")) {
                sb.append(' '); // parts apart; a part's runs (a link among them) join as written
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            // plain text content
            sb.append(e.getAsString()).append(' ');
        }
    }

    /** The size a picture (RichImage: a picture part, a cover) is shown in: medium, else origin (CommonUtils.toPostMedia). */
    private static JsonObject rendition(JsonObject image) {
        return Json.obj(image, "medium") != null ? Json.obj(image, "medium") : Json.obj(image, "origin");
    }

    static JsonArray mediaList(JsonElement content) {
        JsonArray out = new JsonArray();
        if (content == null || !content.isJsonArray()) {
            return out;
        }
        for (JsonElement e : content.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject c = e.getAsJsonObject();
            String t = s(c, "t");
            JsonObject d = "image".equals(t) ? rendition(Json.obj(c, "d")) : Json.obj(c, "d");
            if (d == null || t == null || "text".equals(t) || "other".equals(t)) {
                continue;
            }
            JsonObject cover = Json.obj(d, "cover");
            out.add(o("type", t, "url", s(d, "url"), "origin", s(d, "url"),
                    "cover", cover == null ? s(d, "url") : s(rendition(cover), "url"),
                    "w", i(d, "w"), "h", i(d, "h"), "duration", i(d, "duration")));
        }
        return out;
    }

    static JsonObject meta(JsonObject p) {
        long reply = l(p, "reply_post_id");
        return o("post_id", l(p, "post_id"), "post_type", i(p, "post_type"), "ba_id", l(p, "ba_id"),
                "poster_id", l(p, "jacket_id"), "root_post_id", reply == 0 ? l(p, "post_id") : l(p, "root_post_id"),
                "ref_post_id", reply, "parent_post_id", reply, "is_reply", reply == 0 ? 0 : 1,
                "is_anonymous", i(p, "is_anonymous"), "pub_utc", l(p, "created_at"), "invalid", 0,
                "media_show_type", i(p, "media_show_type"), "is_manual_audit", i(p, "is_manual_audit"),
                "audit_status", i(p, "audit_status"), "audit_reason", s(p, "audit_reason"));
    }

    static JsonObject summary(JsonObject p) {
        return o("title", s(p, "title") == null ? "" : s(p, "title"), "text", text(p.get("content")),
                "media_list", mediaList(p.get("content")), "show_type", 0);
    }

    static int likeState(Store st, long postId, long jacketId) {
        for (JsonObject x : st.list("likes")) {
            if (l(x, "post_id") == postId && l(x, "jacket_id") == jacketId) {
                return i(x, "like_state");
            }
        }
        return 0;
    }

    static boolean faved(Store st, String kind, long id, long userId) {
        for (JsonObject f : st.list("favs")) {
            if (kind.equals(s(f, "kind")) && l(f, "id") == id && l(f, "user_id") == userId) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> replies(Store st, long postId) {
        return st.list("posts").stream()
                .filter(p -> l(p, "reply_post_id") == postId && i(p, "deleted") == 0)
                .sorted(Comparator.comparingLong(p -> l(p, "created_at")))
                .collect(Collectors.toList());
    }

    static JsonObject interaction(Store st, JsonObject p, JsonObject viewerUser, long viewer) {
        long id = l(p, "post_id");
        int like = 0;
        int unlike = 0;
        for (JsonObject x : st.list("likes")) {
            if (l(x, "post_id") == id) {
                if (i(x, "like_state") == 1) {
                    like++;
                } else if (i(x, "like_state") == -1) {
                    unlike++;
                }
            }
        }
        long uid = viewerUser == null ? 0 : l(viewerUser, "user_id");
        double stars = 0;
        int rates = 0;
        for (JsonObject r : st.list("rates")) {
            if (l(r, "post_id") == id) {
                stars += Json.d(r, "star_cnt");
                rates++;
            }
        }
        return o("like_cnt", like, "unlike_cnt", unlike, "reply_cnt", replies(st, id).size(),
                "share_cnt", i(p, "share_cnt"), "like_state", likeState(st, id, viewer),
                "fav_state", faved(st, "post", id, uid) ? 1 : 0, "star_cnt", rates == 0 ? 0 : stars / rates);
    }

    static JsonArray hashtags(Store st, JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, "hashtag_ids")) {
            JsonObject h = st.find("hashtags", "hashtag_id", e.getAsLong());
            if (h != null) {
                out.add(Json.pick(h, "hashtag_id", "name", "type"));
            }
        }
        return out;
    }

    static JsonArray tags(Store st, JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, "tag_ids")) {
            JsonObject t = st.find("tags", "tag_id", e.getAsLong());
            if (t != null) {
                out.add(tag(t));
            }
        }
        return out;
    }

    static JsonObject tag(JsonObject t) {
        JsonObject r = Json.pick(t, "tag_id", "tag_type", "name", "desc", "intro", "ba_id", "cover", "float_txt");
        r.addProperty("uuid", "tag-" + l(t, "tag_id"));
        return r;
    }

    static JsonObject simpleReply(Store st, JsonObject r, JsonObject viewerUser, long viewer) {
        return o("post_id", l(r, "post_id"), "jacket_info", user(st, l(r, "jacket_id"), viewer),
                "is_divine_reply", i(r, "is_divine_reply"), "interaction", interaction(st, r, viewerUser, viewer),
                "post_summary", summary(r));
    }

    /** FeedsPost (a Feed of type "post"). */
    static JsonObject feedsPost(Store st, JsonObject p, JsonObject viewerUser, long viewer) {
        long id = l(p, "post_id");
        long baId = l(p, "ba_id");
        JsonObject poster = member(st, baId, l(p, "jacket_id"), viewer);
        JsonArray replies = new JsonArray();
        for (JsonObject r : slice(replies(st, id), 1, 2)) {
            replies.add(simpleReply(st, r, viewerUser, viewer));
        }
        return o("type", "post", "feed_item_id", "post_" + id, "is_pin", i(p, "is_pin"),
                "post_id", id, "post_meta", meta(p), "post_summary", summary(p), "ba", ba(st, baId),
                "jacket", poster, "poster", poster, "interaction", interaction(st, p, viewerUser, viewer),
                "hashtags", hashtags(st, p), "tags", tags(st, p), "replies", replies,
                "match_vote_aggr_data", matchVoteAggr(st, p, viewerUser, viewer),
                "uuid", "post-" + id, "source", "stand-in");
    }

    static JsonObject album(Store st, JsonObject a) {
        long id = l(a, "album_id");
        List<JsonObject> chapters = chapters(st, id);
        JsonObject r = Json.pick(a, "album_id", "poster_id", "ba_id", "title", "summary", "cover", "is_finished");
        r.addProperty("chapter_cnt", chapters.size());
        r.addProperty("max_chapter_index", chapters.stream().mapToInt(c -> i(c, "chapter_index")).max().orElse(0));
        r.addProperty("last_updated_at", chapters.stream().mapToLong(c -> l(c, "updated_at")).max().orElse(l(a, "created_at")));
        r.add("ba_base_info", ba(st, l(a, "ba_id")));
        JsonObject poster = st.jacket(l(a, "poster_id"));
        r.addProperty("avatar", poster == null ? "" : s(poster, "avatar"));
        r.addProperty("nickname", poster == null ? "" : s(poster, "name"));
        if (!chapters.isEmpty()) {
            r.add("first_chapter", chapter(chapters.get(0), chapters.size(), i(a, "is_finished")));
        }
        r.addProperty("uuid", "album-" + id);
        return r;
    }

    static List<JsonObject> chapters(Store st, long albumId) {
        return st.list("chapters").stream().filter(c -> l(c, "album_id") == albumId)
                .sorted(Comparator.comparingInt(c -> i(c, "chapter_index"))).collect(Collectors.toList());
    }

    static JsonObject chapter(JsonObject c, int count, int finished) {
        JsonObject r = Json.pick(c, "post_id", "album_id", "chapter_index", "chapter_title", "chapter_cover", "updated_at");
        r.addProperty("chapter_cnt", count);
        r.addProperty("is_finished", finished);
        return r;
    }

    static JsonObject chapterOfPost(Store st, long postId) {
        for (JsonObject c : st.list("chapters")) {
            if (l(c, "post_id") == postId) {
                return c;
            }
        }
        return null;
    }

    // ---- match votes ----

    /** The option a jacket voted on a match vote (0 when none). */
    static int votedOption(Store st, long voteId, long jacketId) {
        for (JsonObject v : st.list("votes")) {
            if (l(v, "vote_id") == voteId && l(v, "jacket_id") == jacketId) {
                return i(v, "option_id");
            }
        }
        return 0;
    }

    /** MatchVote.voteStatusType of a pick: 0 waiting for the result, 1 won, 2 lost, 3 decided without a pick. */
    static int voteStatus(JsonObject mv, int option) {
        int result = i(mv, "result_option_id");
        return result == 0 ? 0 : option == 0 ? 3 : option == result ? 1 : 2;
    }

    static String optionText(JsonObject mv, int option) {
        for (JsonElement e : arr(mv, "options")) {
            if (i(e.getAsJsonObject(), "option_id") == option) {
                return s(e.getAsJsonObject(), "text");
            }
        }
        return null;
    }

    /** MatchVote: the vote, each option with its count, {@code selected} marked. */
    static JsonObject matchVoteData(Store st, JsonObject mv, int selected, long viewer) {
        long id = l(mv, "vote_id");
        JsonArray options = new JsonArray();
        for (JsonElement e : arr(mv, "options")) {
            int option = i(e.getAsJsonObject(), "option_id");
            options.add(o("option_id", option, "text", s(e.getAsJsonObject(), "text"), "selected", option == selected ? 1 : 0,
                    "vote_cnt", st.where("votes", v -> l(v, "vote_id") == id && i(v, "option_id") == option).size()));
        }
        JsonObject me = st.jacket(viewer);
        // another identity of the viewer's account has voted
        boolean other = me != null && !st.where("votes", v -> l(v, "vote_id") == id && l(v, "jacket_id") != viewer
                && st.jacket(l(v, "jacket_id")) != null && l(st.jacket(l(v, "jacket_id")), "user_id") == l(me, "user_id")).isEmpty();
        return o("match_type", i(mv, "match_type"), "match_id", l(mv, "match_id"), "vote_id", id,
                "allow_vote", i(mv, "allow_vote"), "match_data", Json.obj(mv, "match_data"),
                "vote_status_type", voteStatus(mv, selected), "voted_by_other", other ? 1 : 0, "options", options,
                "result_option_id", i(mv, "result_option_id"), "vote_start_utc", l(mv, "vote_start_utc"));
    }

    /** Analysis posts (type 6) on a match vote: the most liked first, then the newest. */
    static List<JsonObject> analyses(Store st, long voteId) {
        return st.where("posts", p -> PostApi.isTopPost(p) && i(p, "post_type") == 6 && l(p, "match_vote_id") == voteId)
                .stream().sorted(Comparator.comparingInt((JsonObject p) -> interaction(st, p, null, 0).get("like_cnt").getAsInt())
                        .thenComparingLong(p -> l(p, "created_at")).reversed()).collect(Collectors.toList());
    }

    /** A jacket's votes on decided matches, newest first. */
    static List<JsonObject> decidedVotes(Store st, long jacketId) {
        return st.where("votes", v -> l(v, "jacket_id") == jacketId).stream()
                .filter(v -> i(st.find("match_votes", "vote_id", l(v, "vote_id")), "result_option_id") > 0)
                .sorted(Comparator.comparingLong((JsonObject v) -> l(v, "at")).reversed()).collect(Collectors.toList());
    }

    static boolean won(Store st, JsonObject vote) {
        return i(st.find("match_votes", "vote_id", l(vote, "vote_id")), "result_option_id") == i(vote, "option_id");
    }

    private static double hitRate(Store st, List<JsonObject> decided) {
        return decided.isEmpty() ? 0 : (double) decided.stream().filter(v -> won(st, v)).count() / decided.size();
    }

    private static int combo(Store st, List<JsonObject> decided) {
        int n = 0;
        while (n < decided.size() && won(st, decided.get(n))) {
            n++;
        }
        return n;
    }

    /** VoteStat: hit rate and wins in a row on decided votes, each ranked among the jackets that have any. */
    static JsonObject voteStat(Store st, long jacketId) {
        List<JsonObject> mine = decidedVotes(st, jacketId);
        double rate = hitRate(st, mine);
        int combo = combo(st, mine);
        int rateRank = mine.isEmpty() ? 0 : 1;
        int comboRank = rateRank;
        for (long other : st.list("votes").stream().map(v -> l(v, "jacket_id")).distinct().collect(Collectors.toList())) {
            List<JsonObject> theirs = decidedVotes(st, other);
            if (!mine.isEmpty() && other != jacketId && !theirs.isEmpty()) {
                rateRank += hitRate(st, theirs) > rate ? 1 : 0;
                comboRank += combo(st, theirs) > combo ? 1 : 0;
            }
        }
        return o("hit_rate", rate, "combo", combo, "hit_rate_ranking", rateRank, "combo_ranking", comboRank);
    }

    /** MatchVoteAnalysisPost: an analysis post with its vote's match, its pick and how the pick went. */
    static JsonObject analysisPost(Store st, JsonObject p, JsonObject viewerUser, long viewer) {
        JsonObject mv = st.find("match_votes", "vote_id", l(p, "match_vote_id"));
        int option = i(p, "match_vote_option_id");
        return o("post_id", l(p, "post_id"), "post_meta", meta(p), "post_summary", summary(p),
                "interaction", interaction(st, p, viewerUser, viewer), "poster", user(st, l(p, "jacket_id"), viewer),
                "match_data", Json.obj(mv, "match_data"), "vote_id", l(p, "match_vote_id"), "vote_option_id", option,
                "vote_option_text", mv == null ? null : optionText(mv, option),
                "vote_status_type", mv == null ? 0 : voteStatus(mv, option), "vote_stat", voteStat(st, l(p, "jacket_id")));
    }

    /**
     * MatchVoteWrapper of a post on a match vote (null for other posts): the vote, with the post's own
     * pick (an analysis post) or else the viewer's selected, and its first analysis posts.
     */
    static JsonObject matchVoteAggr(Store st, JsonObject p, JsonObject viewerUser, long viewer) {
        JsonObject mv = st.find("match_votes", "vote_id", l(p, "match_vote_id"));
        if (mv == null) {
            return null;
        }
        int pick = i(p, "match_vote_option_id") > 0 ? i(p, "match_vote_option_id") : votedOption(st, l(mv, "vote_id"), viewer);
        JsonArray posts = new JsonArray();
        slice(analyses(st, l(mv, "vote_id")), 1, 3).forEach(x -> posts.add(analysisPost(st, x, viewerUser, viewer)));
        return o("match_vote_data", matchVoteData(st, mv, pick, viewer), "match_vote_analysis_posts", posts);
    }

    /** PostDetail (also ReplyPostDetail). */
    static JsonObject postDetail(Store st, JsonObject p, JsonObject viewerUser, long viewer) {
        long id = l(p, "post_id");
        long baId = l(p, "ba_id");
        JsonObject poster = member(st, baId, l(p, "jacket_id"), viewer);
        JsonObject r = o("post_id", id, "post_meta", meta(p), "ba_info", ba(st, baId), "poster", poster,
                "jacket", viewer > 0 ? member(st, baId, viewer, viewer) : null,
                "interaction", interaction(st, p, viewerUser, viewer), "hashtags", hashtags(st, p),
                "tags", tags(st, p), "follow_state", followState(st, viewer, l(p, "jacket_id")),
                "cfmt_version", "1.0", "title", s(p, "title") == null ? "" : s(p, "title"),
                "content", p.has("content") ? p.get("content") : new JsonArray(),
                "post_content", o("title", s(p, "title"), "content", p.has("content") ? p.get("content") : new JsonArray()),
                "match_vote_aggr_data", matchVoteAggr(st, p, viewerUser, viewer),
                "post_ext_buttons", extButtons(st, p, viewer));
        JsonObject c = chapterOfPost(st, id);
        if (c != null) {
            JsonObject a = st.find("albums", "album_id", l(c, "album_id"));
            if (a != null) {
                r.add("album_info", album(st, a));
                r.add("chapter_info", chapter(c, chapters(st, l(a, "album_id")).size(), i(a, "is_finished")));
            }
        }
        return r;
    }

    static JsonArray extButtons(Store st, JsonObject p, long viewer) {
        JsonArray b = new JsonArray();
        b.add(o("text", "Báo cáo", "identifier", "report"));
        if (viewer > 0 && viewer == l(p, "jacket_id")) {
            b.add(o("text", "Xóa", "identifier", "delete"));
            if (l(p, "reply_post_id") == 0) {
                b.add(o("text", "Sửa", "identifier", "edit_post"));
                b.add(chapterOfPost(st, l(p, "post_id")) == null ? o("text", "Thêm vào album", "identifier", "add_album_chapter")
                        : o("text", "Gỡ khỏi album", "identifier", "remove_album_chapter"));
            }
        }
        if (PostApi.isManager(st, l(p, "ba_id"), viewer)) {
            b.add(o("text", "Xóa (quản lý)", "identifier", "delete_by_manager"));
            b.add(o("text", "Bài chất lượng", "identifier", i(p, "qualified") == 1 ? "unset_qualified" : "set_qualified"));
            if (l(p, "reply_post_id") != 0) {
                b.add(o("text", i(p, "is_divine_reply") == 1 ? "Bỏ bình luận thần thánh" : "Bình luận thần thánh",
                        "identifier", i(p, "is_divine_reply") == 1 ? "unset_divine_reply" : "set_divine_reply"));
            } else {
                b.add(o("text", "Gắn thẻ", "identifier", "set_post_tags")); // a post's only: the reply screen's menu has no tags
            }
        }
        return b;
    }

    /** ReplyPost: a reply with its own first replies. */
    static JsonObject replyPost(Store st, JsonObject r, JsonObject viewerUser, long viewer) {
        long id = l(r, "post_id");
        List<JsonObject> sub = replies(st, id);
        JsonArray subs = new JsonArray();
        for (JsonObject x : slice(sub, 1, 3)) {
            subs.add(simpleReply(st, x, viewerUser, viewer));
        }
        JsonObject ref = st.post(l(r, "reply_post_id"));
        // only an answer to another reply refers to it (its row reads "Reply to" that poster), not one to the top post
        ref = ref == null || l(ref, "reply_post_id") == 0 ? null : ref;
        return o("post_id", id, "post_meta", meta(r), "poster", member(st, l(r, "ba_id"), l(r, "jacket_id"), viewer),
                "post_summary", summary(r), "replies", subs, "interaction", interaction(st, r, viewerUser, viewer),
                "ref_post_id", ref == null ? 0 : l(r, "reply_post_id"),
                "ref_poster_name", ref == null ? "" : s(user(st, l(ref, "jacket_id"), 0), "name"),
                "reply_cnt", sub.size());
    }
}

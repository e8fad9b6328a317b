/*
 * Stand-in for the app's ad server (not the real service, an ad service that is not rebuilt): it
 * answers no fill unless the store holds ads for the asked placement (collection "ad_inventory",
 * empty in the seed), and then builds a plain SSP advert from that entry: its style, texts,
 * picture/video/VAST urls and link, with impression and click tracking urls that lead back here.
 * Tracking hits are kept in the collection "ad_tracks" ({"ev":"imp"|"click","sid":...}).
 *
 * An inventory entry: {"placement":"splash"|"feed"|"rewarded_video", "sid":"s1",
 * "style_id":"splash_img"|"flow_img_s_1"|..., "title", "desc", "button", "images":[url...],
 * "video":url, "gif":url, "vast":VAST document, "link":url, "market_url":url, "open_type":n,
 * "show_time":seconds};
 * with "source" and "placement_id" it is a third-party network's slot (an "sdk" advert) whose
 * style and creative, when given, are its default ad.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import stubs.server.ApiServer.ApiError;
import stubs.server.ApiServer.Req;

import static stubs.server.Json.arr;
import static stubs.server.Json.has;
import static stubs.server.Json.i;
import static stubs.server.Json.o;
import static stubs.server.Json.ok;
import static stubs.server.Json.s;

final class AdApi {
    /** Where the built adverts send their tracking hits (an ad host the app sends here). */
    static final String TRACK_URL = "https://track.ads-backend.example/v1/advert/track";

    private AdApi() {
    }

    static void register(ApiServer s) {
        s.route("/api/ba/ad/get_live_ads", r -> ok(new JsonObject()));
        s.route("/api/ba/ad/get_push_post_ad", r -> {
            throw new ApiError(2001, "no fill");
        });
        s.route("/v2/advert/splash", r -> ok(advert(r, one(r, "splash"))));
        s.signAnswersFor("/v2/advert/splash");
        s.route("/v1/advert/rewardedvideo/rd", r -> ok(advert(r, one(r, "rewarded_video"))));
        s.signAnswersFor("/v1/advert/rewardedvideo/rd");
        // The ad SDK's placements (XbPlacementItem[]): the collection "ad_placements", none in the seed.
        s.route("/sdk_integration", r -> ok(r.store.snapshot("ad_placements")));
        s.route("/v1/advert/track", r -> {
            r.store.add("ad_tracks", o("ev", r.s("ev"), "sid", r.s("sid")));
            return ok();
        });
        // The board feed carries the feed ads after its first post, on its first page.
        ApiServer.Route feed = s.routeOf("/api/recommend/ba_post");
        s.route("/api/recommend/ba_post", r -> withFeedAds(r, feed.handle(r)));
    }

    /** The first inventory entry of the placement; no fill when there is none. */
    static JsonObject one(Req r, String placement) throws ApiError {
        List<JsonObject> ads = r.store.where("ad_inventory", a -> placement.equals(s(a, "placement")));
        if (ads.isEmpty()) {
            throw new ApiError(2001, "no fill");
        }
        return ads.get(0);
    }

    static JsonObject withFeedAds(Req r, JsonObject page) {
        List<JsonObject> ads = r.store.where("ad_inventory", a -> "feed".equals(s(a, "placement")));
        JsonElement data = page.get("data");
        if (ads.isEmpty() || r.page() != 1 || data == null || !data.isJsonArray()) {
            return page;
        }
        JsonArray items = data.getAsJsonArray();
        JsonArray out = new JsonArray();
        for (int k = 0; k < items.size(); k++) {
            out.add(items.get(k));
            if (k == 0) {
                for (JsonObject ad : ads) {
                    out.add(o("type", "advert", "feed_item_id", "ad-" + s(ad, "sid"), "advert", advert(r, ad)));
                }
            }
        }
        page.add("data", out);
        return page;
    }

    /** The SSP advert the app reads (AdvertDataJsonAdapter): trackers, config and "admnative". */
    static JsonObject advert(Req r, JsonObject ad) {
        String sid = s(ad, "sid");
        JsonArray assets = new JsonArray();
        asset(assets, 1, has(ad, "title") ? o("text", s(ad, "title")) : null);
        asset(assets, 2, has(ad, "desc") ? o("text", s(ad, "desc")) : null);
        asset(assets, 3, has(ad, "button") ? o("text", s(ad, "button")) : null);
        if (has(ad, "images")) {
            JsonArray images = new JsonArray();
            for (JsonElement url : arr(ad, "images")) {
                images.add(o("url", url, "w", 600, "h", 400));
            }
            asset(assets, 4, o("images", images));
        }
        asset(assets, 5, has(ad, "gif") ? o("url", s(ad, "gif"), "w", 600, "h", 400) : null);
        asset(assets, 6, has(ad, "video") ? o("url", s(ad, "video"), "w", 640, "h", 360, "duration", 5) : null);
        asset(assets, 7, has(ad, "vast") ? o("vasttag", s(ad, "vast"), "w", 640, "h", 360) : null);
        JsonObject link = o("url", s(ad, "link"), "open_type", i(ad, "open_type"), "market_url", s(ad, "market_url"));
        if (has(ad, "source")) {
            // A third-party network's slot, with the entry's own creative as its default ad when it has a style.
            JsonObject sdk = o("type", "sdk", "sid", sid, "impid", "imp-" + r.store.newId(),
                    "alliance", o("source", s(ad, "source"), "placement", s(ad, "placement_id")),
                    "default_ad", has(ad, "style_id"),
                    "imptrackers", Json.a(List.of(o("type", "normal", "urls", List.of(TRACK_URL + "?ev=imp&sid=" + sid)))),
                    "click_trackers", List.of(TRACK_URL + "?ev=click&sid=" + sid),
                    "admnative", o("link", link, "assets", assets));
            if (has(ad, "style_id")) {
                sdk.addProperty("default_ad_styleid", s(ad, "style_id"));
            }
            return sdk;
        }
        return o("type", "ssp", "sid", sid, "impid", "imp-" + r.store.newId(), "style_id", s(ad, "style_id"),
                "order_id", "order-" + sid, "crid", "cr-" + sid,
                "imptrackers", Json.a(List.of(o("type", "normal", "imp_min_rate", 0, "imp_min_time", 0,
                        "urls", List.of(TRACK_URL + "?ev=imp&sid=" + sid)))),
                "click_trackers", List.of(TRACK_URL + "?ev=click&sid=" + sid),
                "config", o("show_time", has(ad, "show_time") ? i(ad, "show_time") : 5),
                "admnative", o("link", link, "assets", assets));
    }

    private static void asset(JsonArray assets, int id, JsonObject data) {
        if (data != null) {
            assets.add(o("id", id, "data", data));
        }
    }
}

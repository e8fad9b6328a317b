/*
 * Turns a feed JSON object into one concrete Feed subclass chosen by its string "type" field, and
 * writes a Feed back out with the matching "type" added, so the two methods form a round trip.
 * Both methods keep the same nine tag-to-class pairs. Adding a feed kind means adding a branch to
 * each method with identical spelling, or serialized items will not read back as the same class.
 * Unrecognized tags or classes yield null rather than an exception.
 */
package com.community.app.net.bean.adapter;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsAdvert;
import com.community.app.net.bean.FeedsModuleAlbum;
import com.community.app.net.bean.FeedsModuleBa;
import com.community.app.net.bean.FeedsModuleBaV2;
import com.community.app.net.bean.FeedsModuleHashtag;
import com.community.app.net.bean.FeedsModulePost;
import com.community.app.net.bean.FeedsModuleQualifiedPost;
import com.community.app.net.bean.FeedsModuleTag;
import com.community.app.net.bean.FeedsPost;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class FeedJsonAdapter implements JsonSerializer<Feed>, JsonDeserializer<Feed> {
    /**
     * Reads the "type" tag and hands the whole element, tag included, back to the Gson context
     * with a concrete class, so that class's own binding fills the fields. The input must be a
     * JSON object holding a string "type". A missing key makes get return null, and getAsString
     * then throws; a non-object element makes getAsJsonObject throw.
     */
    @Override
    public Feed deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        String type = object.get("type").getAsString();
        // Matching is exact and case sensitive, so "Post" falls through every branch to null.
        if ("post".equals(type)) {
            return context.deserialize(json, FeedsPost.class);
        } else if ("module_ba".equals(type)) {
            return context.deserialize(json, FeedsModuleBa.class);
        } else if ("module_ba_v2".equals(type)) {
            return context.deserialize(json, FeedsModuleBaV2.class);
        } else if ("module_qualified_post".equals(type)) {
            return context.deserialize(json, FeedsModuleQualifiedPost.class);
        } else if ("module_tags".equals(type)) {
            return context.deserialize(json, FeedsModuleTag.class);
        } else if ("module_posts".equals(type)) {
            return context.deserialize(json, FeedsModulePost.class);
        } else if ("module_hashtags".equals(type)) {
            return context.deserialize(json, FeedsModuleHashtag.class);
        } else if ("module_albums".equals(type)) {
            return context.deserialize(json, FeedsModuleAlbum.class);
        } else if ("advert".equals(type)) {
            return context.deserialize(json, FeedsAdvert.class);
        }
        // An unknown tag gives null, so Gson puts null wherever this Feed was expected, for
        // example as an element of a feed list.
        return null;
    }

    /**
     * Serializes by the runtime class and then stamps the tag that deserialize expects. The
     * instanceof checks run in order and the first match wins. Example: a FeedsModuleBaV2 becomes
     * its fields plus "type":"module_ba_v2", which deserialize maps back to FeedsModuleBaV2.
     */
    @Override
    public JsonElement serialize(Feed src, Type typeOfSrc, JsonSerializationContext context) {
        JsonElement elem;
        if (src instanceof FeedsPost) {
            elem = context.serialize(src, FeedsPost.class);
            // The tag can only be added to an object; any other result, such as JsonNull, is
            // returned untagged.
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("type", "post");
            }
            return elem;
        } else if (src instanceof FeedsModuleBa) {
            elem = context.serialize(src, FeedsModuleBa.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("type", "module_ba");
            }
            return elem;
        } else if (src instanceof FeedsModuleBaV2) {
            elem = context.serialize(src, FeedsModuleBaV2.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("type", "module_ba_v2");
            }
            return elem;
        } else if (src instanceof FeedsModuleQualifiedPost) {
            elem = context.serialize(src, FeedsModuleQualifiedPost.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("type", "module_qualified_post");
            }
            return elem;
        } else if (src instanceof FeedsModuleTag) {
            elem = context.serialize(src, FeedsModuleTag.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("type", "module_tags");
            }
            return elem;
        } else if (src instanceof FeedsModulePost) {
            elem = context.serialize(src, FeedsModulePost.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("type", "module_posts");
            }
            return elem;
        } else if (src instanceof FeedsModuleHashtag) {
            elem = context.serialize(src, FeedsModuleHashtag.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("type", "module_hashtags");
            }
            return elem;
        } else if (src instanceof FeedsModuleAlbum) {
            elem = context.serialize(src, FeedsModuleAlbum.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("type", "module_albums");
            }
            return elem;
        } else if (src instanceof FeedsAdvert) {
            elem = context.serialize(src, FeedsAdvert.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("type", "advert");
            }
            return elem;
        }
        // A Feed of any other class serializes to null, so its data is dropped from the output.
        return null;
    }
}

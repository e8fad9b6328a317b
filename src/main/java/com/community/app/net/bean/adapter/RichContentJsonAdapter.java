/*
 * Picks the concrete RichContent subclass for one rich-content block from its short "t" tag, and
 * writes blocks back with that tag added. RichContent names this adapter in its @JsonAdapter
 * annotation, so Gson calls it wherever a RichContent is read or written. The tag strings are the
 * RICH_TYPE constants declared there, and both methods share them.
 */
package com.community.app.net.bean.adapter;

import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichOtherContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.community.app.net.bean.rich.RichVideoContent;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RichContentJsonAdapter implements JsonSerializer<RichContent>, JsonDeserializer<RichContent> {
    /**
     * The element must be a JSON object with a string "t"; a missing "t" makes get return null and
     * getAsString throw. The whole object is passed on with a subclass, and Gson then binds that
     * subclass's fields, such as "d". Example: {"t":"gif","d":{...}} yields a RichGifContent whose
     * data is read from "d".
     */
    @Override
    public RichContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        String type = object.get("t").getAsString();
        if (type == null) {
            return null;
        }
        // Switching on a String compiles because each case label is a compile-time constant from
        // RichContent; matching is exact.
        switch (type) {
            case RichContent.RICH_TYPE_TEXT:
                return context.deserialize(json, RichTextContent.class);
            case RichContent.RICH_TYPE_IMAGE:
                return context.deserialize(json, RichImageContent.class);
            case RichContent.RICH_TYPE_VIDEO:
                return context.deserialize(json, RichVideoContent.class);
            case RichContent.RICH_TYPE_OTHER:
                return context.deserialize(json, RichOtherContent.class);
            case RichContent.RICH_TYPE_GIF:
                return context.deserialize(json, RichGifContent.class);
        }
        // Unknown tags produce null, so a list of blocks can hold null entries.
        return null;
    }

    /**
     * Mirrors deserialize: it serializes by runtime class, then adds "t" so the output reads back
     * as the same subclass. A plain RichContent serializes to null, and a non-object result is
     * returned without the tag.
     */
    @Override
    public JsonElement serialize(RichContent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonElement elem;
        if (src instanceof RichTextContent) {
            elem = context.serialize(src, RichTextContent.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("t", RichContent.RICH_TYPE_TEXT);
            }
            return elem;
        } else if (src instanceof RichImageContent) {
            elem = context.serialize(src, RichImageContent.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("t", RichContent.RICH_TYPE_IMAGE);
            }
            return elem;
        } else if (src instanceof RichVideoContent) {
            elem = context.serialize(src, RichVideoContent.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("t", RichContent.RICH_TYPE_VIDEO);
            }
            return elem;
        } else if (src instanceof RichOtherContent) {
            elem = context.serialize(src, RichOtherContent.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("t", RichContent.RICH_TYPE_OTHER);
            }
            return elem;
        } else if (src instanceof RichGifContent) {
            elem = context.serialize(src, RichGifContent.class);
            if (elem.isJsonObject()) {
                elem.getAsJsonObject().addProperty("t", RichContent.RICH_TYPE_GIF);
            }
            return elem;
        }
        return null;
    }
}

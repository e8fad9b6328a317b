/*
 * Reads a search result group whose "item_type" string decides which class every element of its
 * "docs" array is bound to. The tag and the bound elements are then wrapped in a SearchAll.
 */
package com.community.app.net.bean.adapter;

import com.community.app.net.bean.Album;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.SearchAll;
import com.community.app.net.bean.SearchUser;
import com.community.app.net.bean.Tag;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SearchAllJsonAdapter implements JsonSerializer<SearchAll>, JsonDeserializer<SearchAll> {
    /**
     * Requires a JSON object with a string "item_type". When the tag is one of the five known
     * values, "docs" must also be present, since a missing array makes array.size() throw.
     * Example: {"item_type":"ba_tag","docs":[{...},{...}]} gives itemType "ba_tag" and docs
     * holding two Tag objects.
     */
    @Override
    public SearchAll deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        String itemType = object.get("item_type").getAsString();
        if (itemType == null) {
            return null;
        }
        JsonArray array = object.getAsJsonArray("docs");
        Class<?> classOfItem;
        Object[] docs;
        switch (itemType) {
            case "post":
                classOfItem = FeedsPost.class;
                break;
            case "ba":
                classOfItem = Ba.class;
                break;
            case "user":
                classOfItem = SearchUser.class;
                break;
            case "ba_tag":
                classOfItem = Tag.class;
                break;
            case "ba_album":
                classOfItem = Album.class;
                break;
            default:
                classOfItem = null;
        }
        // Every element is bound with the same class, so a mixed array is read as if each entry
        // were that type. Because docs is an Object[], readers must cast each entry according to
        // itemType.
        if (classOfItem != null) {
            docs = new Object[array.size()];
            for (int i = 0; i < array.size(); i++) {
                docs[i] = context.deserialize(array.get(i), classOfItem);
            }
        } else {
            // An unknown item_type returns null before any element is read.
            return null;
        }
        SearchAll searchAll = new SearchAll();
        searchAll.setItemType(itemType);
        searchAll.setDocs(docs);
        return searchAll;
    }

    @Override
    public JsonElement serialize(SearchAll src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}

/*
 * Gson adapter that reads and writes AdvertData polymorphically, keyed by a "type" field.
 * Deserialization looks up the registered subclass ("ssp" gives SspAdvert, "sdk" gives
 * AllianceAdvert) and parses it with snake_case field naming. For ssp ads and for sdk ads flagged
 * as default, it then builds the nested "admnative" object, whose concrete class is picked by
 * style id. parseAdObject copies each asset's data into the fields of that class marked with
 * TrackedField, matching the asset id to the annotation id. Serialization writes with the same
 * naming and puts the ad object under "admnative".
 */
package com.xb.topnews.ad.ssp;

import androidx.annotation.Keep;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;

import app.report.tracker.annotation.TrackedField;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@Keep
public class AdvertDataJsonAdapter implements JsonSerializer<AdvertData>, JsonDeserializer<AdvertData> {
    public static final String SDK = "sdk";

    /**
     * Maps a type string to its subclass; registering an existing type replaces the earlier class.
     */
    public Map<String, Class<? extends AdvertData>> registeredAdverts = new HashMap<>();


    public AdvertDataJsonAdapter() {
        registerEvent("ssp", SspAdvert.class);
        registerEvent(SDK, AllianceAdvert.class);
    }

    public void registerEvent(String type, Class<? extends AdvertData> cls) {
        registeredAdverts.put(type, cls);
    }

    @Override
    public JsonElement serialize(AdvertData src, Type typeOfSrc, JsonSerializationContext context) {
        // A new Gson without this adapter registered, so toJsonTree serializes fields reflectively
        // instead of calling back into serialize.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        JsonElement advertData = gson.toJsonTree(src);
        JsonObject object = advertData.getAsJsonObject();

        // Overwrites any "admnative" key the reflective pass produced.
        object.add("admnative", gson.toJsonTree(src.getAdObject()));

        return object;
    }

    @Override
    public AdvertData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null) {
            return null;
        }

        JsonObject object = json.getAsJsonObject();
        // A missing "type" key makes get return null, and this line throws NullPointerException.
        String type = object.get("type").getAsString();

        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        Class<? extends AdvertData> cls = registeredAdverts.get(type);
        // Unknown types produce a null AdvertData rather than an exception.
        if (cls == null) {
            return null;
        }

        AdvertData data = gson.fromJson(object, cls);

        String styleId = null;
        // Non-default sdk ads return at 339 without an ad object; for example,
        // {"type":"sdk","default_ad":true,"default_ad_styleid":"X"} goes on to parse admnative
        // with style X.
        if (SDK.equals(type)) {
            boolean isDefaultAd = false;
            JsonElement defaultAdJsonElement = object.get("default_ad");
            JsonElement defaultStyleIdElement = object.get("default_ad_styleid");
            if (defaultAdJsonElement != null) {
                isDefaultAd = defaultAdJsonElement.getAsBoolean();
            }
            if (defaultStyleIdElement != null) {
                styleId = defaultStyleIdElement.getAsString();
            }

            if (!isDefaultAd) {
                return data;
            }
        }

        // Ssp ads, and default sdk ads lacking default_ad_styleid, fall back to the style id
        // parsed into the advert itself.
        if (styleId == null) {
            styleId = data.getStyleId();
        }

        AdObject adObject = AdvertDataJsonAdapter.parseAdObject(gson, object.get("admnative"), styleId);
        data.setAdObject(adObject);

        return data;
    }

    public static AdObject parseAdObject(Gson gson, JsonElement element, String styleId) {
        // A missing element or a style id with no registered class yields a null ad object.
        if (element == null) {
            return null;
        }
        Class<? extends AdObject> adObjectCls = AdObjectStyle.clsOfStyle(styleId);
        if (adObjectCls == null) {
            return null;
        }

        AdObject adObject = gson.fromJson(element, adObjectCls);
        // If two assets share an id, the later one wins.
        Map<Integer, JsonElement> assets = new HashMap<>();
        if (adObject.getAssets() != null) {
            for (AdAsset asset : adObject.getAssets()) {
                assets.put(asset.getId(), asset.getData());
            }
        }

        // getDeclaredFields covers only the class itself, so annotated fields inherited from a
        // superclass are not filled.
        Field[] fields = adObjectCls.getDeclaredFields();
        for (Field f : fields) {
            TrackedField trackedField = f.getAnnotation(TrackedField.class);
            if (trackedField == null) continue;

            // Fill each annotated field from the asset with the matching id.
            Class<?> targetFieldCls = f.getType();
            int id = trackedField.id();
            JsonElement asObject = assets.get(id);
            // When no asset has this id, asObject is null, Gson returns null, and an object-typed
            // field is set to null.
            Object targetObj = gson.fromJson(asObject, targetFieldCls);
            try {
                f.setAccessible(true);
                f.set(adObject, targetObj);
            } catch (IllegalAccessException e) {
                // The failure is only printed; the field keeps whatever the first parse gave it.
                e.printStackTrace();
            }
        }

        return adObject;
    }

}

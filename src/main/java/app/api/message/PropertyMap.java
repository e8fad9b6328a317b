package app.api.message;

import android.os.Build;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.image.MetadataUtil;

/**
 * The "props" of a check request: facts about the device, the OS and the recording SDK, as
 * name/value strings.
 */
public final class PropertyMap {

    public final Map<String, String> values = new LinkedHashMap<>();

    public PropertyMap() {
        values.put("platform", "android");
        values.put("os_version", Build.VERSION.RELEASE);
        values.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
        values.put("device_manufacturer", Build.MANUFACTURER);
        values.put("device_model", Build.MODEL);
        values.put("sdk_version", MetadataUtil.INSTANCE.getSdkVersion());
        values.put("app_version", MetadataUtil.INSTANCE.getVersionNameString());
    }

    public void put(String name, String value) {
        values.put(name, value);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                json.put(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
            }
        } catch (Exception e) {
            // JSONObject.put only throws for non-finite numbers; strings always go in
        }
        return json;
    }
}

/*
 * Builds the parameter set sent with a request. The constructor stores the path and fills the map
 * with session values from AppPrefs, app and device constants, the current time and the network
 * type. toJson converts the map to a Gson object. Each alias field points to the same path string
 * or the same map, so an entry put through any of the aliases appears in all of them and in the
 * JSON.
 */
package app.net.http;

import com.community.app.XApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.bootstrap.AppConstants;
import app.prefs.AppPrefs;
import app.util2.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    static {
        CommonParams.class.getSimpleName();
    }

    public String path;
    /**
     * request platform arg, arg type[string、number、jsonObject]
     */
    public Map<String, Object> params = new HashMap<>();

    /**
     * The same request under the names other callers use: url, headers and method hold the path; values,
     * paramMap, fields, body, bodyParams and parameters are the params map itself.
     */
    public String url;
    public String headers;
    public String method;
    public Map<String, Object> values;
    public Map<String, Object> paramMap;
    public Map<String, Object> fields;
    public Map<String, Object> body;
    public Map<String, Object> bodyParams;
    public Map<String, Object> parameters;

    public CommonParams(String path) {
        this.path = path;
        this.url = path;
        this.headers = path;
        this.method = path;
        // Field initializers run before the constructor body, so params is already non-null when
        // the aliases are taken.
        this.values = params;
        this.paramMap = params;
        this.fields = params;
        this.body = params;
        this.bodyParams = params;
        this.parameters = params;
        // This reads the network type through XApplication.instance, so that instance must exist
        // before any CommonParams is built.
        int network = AppUtils.getNetworkType(XApplication.instance);
        String loginToken = AppPrefs.getLoginToken();
        // The token or other stored values may be null; toJson leaves such keys out, because null
        // matches none of its type checks.
        params.put("login_token", loginToken);
        // Stored as a Long holding milliseconds at construction time, and written by toJson as a
        // JSON number.
        params.put("utc", System.currentTimeMillis());
        params.put("did", AppConstants.DID);
        params.put("unique_id", AppPrefs.getUniqueId());//uniqueId
        params.put("user_id", AppPrefs.getUid());
        params.put("jacket_id", AppPrefs.getJacketId());
        params.put("version", "2.7.0");
        params.put("client_os", AppConstants.CLIENT_OS);//os
        params.put("flavor", "community");
        params.put("channel", "google");
        params.put("network", network);
        params.put("advertiser_id", AppPrefs.getAdvertiserId());
    }

    /**
     * Only String, Character, Boolean, Number and JsonElement values are copied. A value of any
     * other type, such as a List or a null, is skipped without error.
     */
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();
        for (Map.Entry<String, Object> entry : this.params.entrySet()) {
            if (entry.getValue() instanceof String) {
                jsonObj.addProperty(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Character) {
                // Gson stores a Character as a one-character JSON string.
                jsonObj.addProperty(entry.getKey(), (Character) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                jsonObj.addProperty(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Number) {
                jsonObj.addProperty(entry.getKey(), (Number) entry.getValue());
            } else if (entry.getValue() instanceof JsonElement) {
                // A JsonElement value is inserted as-is, which allows nested objects and arrays.
                jsonObj.add(entry.getKey(), (JsonElement) entry.getValue());
            }
        }
        return jsonObj;
    }
}

/*
 * Builds the common parameters sent with an API request for a given action and converts them to a
 * JSON object. The constructor fills user, device, version, network and timestamp fields; callers
 * may put more into params before calling toJson.
 */
package app.net.api;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xb.topnews.ad.AdsApp;

import app.ads.AdConstants;
import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.prefs.AppPrefs;
import app.util2.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestParams {

    static {
        RequestParams.class.getSimpleName();
    }

    public String action;
    /**
     * A later put with an existing key replaces the common value.
     */
    public Map<String,Object> params = new HashMap<>();

    public RequestParams(String action){
        this.action = action;

        ServiceComponent component = ComponentRegistry.Holder.INSTANCE.getServiceComponent();
        Application application = AdsApp.getApplication();
        int netType = AppUtils.getNetworkType(application);

        // The service component must be a NavigationService; its channel is sent as login_token.
        String token = ((NavigationService)component).getChannel();
        params.put("login_token", token);
        // Epoch milliseconds at construction, not at sending.
        long utc = System.currentTimeMillis();
        params.put("utc", utc);

        String did = AppPrefs.getDid();
        params.put("did", did);
        String uniqueId = AppPrefs.getUniqueId();
        params.put("unique_id", uniqueId);
        // Concatenated into a String, so uid is sent as a JSON string rather than a number.
        String uid = "" + AppPrefs.getUid();
        params.put("uid", uid);

        String versionName = AdConstants.versionName;
        params.put("version", versionName);
        String packageName = AdConstants.clientName;
        params.put("client", packageName);
        params.put("flavor", "community");
        params.put("network", netType);

        String advertiserId = AppPrefs.getAdvertiserId();
        params.put("advertiser_id",advertiserId);
    }

    public JsonObject toJson(){
        JsonObject obj = new JsonObject();
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, Object> data = iterator.next();
            // Only String, Character, Boolean, Number and JsonElement values are written; null and
            // other types are dropped, e.g. a Long utc becomes a number and a null did is left
            // out.
            if (data.getValue() instanceof String) {
                obj.addProperty(data.getKey(), (String)data.getValue());
            } else if (data.getValue() instanceof Character) {
                obj.addProperty(data.getKey(), (Character)data.getValue());
            } else if (data.getValue() instanceof Boolean) {
                obj.addProperty(data.getKey(), (Boolean)data.getValue());
            } else if (data.getValue() instanceof Number) {
                obj.addProperty(data.getKey(), (Number)data.getValue());
            } else if (data.getValue() instanceof JsonElement) {
                obj.add(data.getKey(), (JsonElement)data.getValue());
            }
        }

        return obj;
    }

}

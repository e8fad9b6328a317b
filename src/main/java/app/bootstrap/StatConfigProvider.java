/*
 * Supplies Stats with a per-event upload rule, the collector URL, signing headers and common
 * parameters. Only shouldUploadLog depends on the remote config; the other methods read AppPrefs,
 * LogUtil or the signing helper.
 */
package app.bootstrap;

import com.community.app.XApplication;
import com.community.app.net.bean.RemoteConfig;
import com.google.gson.JsonObject;
import com.xb.jni.Encrypt;

import app.prefs.AppPrefs;
import app.remoteconfig.RemoteConfigManager2;
import app.stats.Stats;
import app.stats.StatsEvent;

import java.util.HashMap;
import java.util.Map;

public class StatConfigProvider implements Stats.StatsConfig {

    public final XApplication application;

    public StatConfigProvider(XApplication application) {
        this.application = application;
    }

    @Override
    public boolean shouldUploadLog(StatsEvent evt) {
        // Example: with uploadLog {"click": false} a "click" event is not uploaded; with the name
        // absent or no remote config it is uploaded; a value such as {} makes getAsBoolean throw,
        // and true is kept.
        boolean upload = true;
        String eventName = evt.getEventName();
        RemoteConfig remoteConfig = RemoteConfigManager2.getInstance(XApplication.instance).config;

        JsonObject uploadLog;
        if (remoteConfig != null) {
            uploadLog = remoteConfig.getUploadLog();
        } else {
            uploadLog = null;
        }

        JsonObject jo = uploadLog;
        if (jo != null && jo.has(eventName)) {
            try {
                upload = jo.get(eventName).getAsBoolean();
            } catch (Exception e) {
                // keep the default when the value is missing or not a boolean
            }
        }

        return upload;
    }

    /**
     * The env argument is ignored, so the same URL is always returned.
     */
    public String getStatUrl(String env) {
        return "https://collector.example/api/cmu_stat";
    }

    /**
     * Signs the body with Encrypt.ssg; the lowercase "sign" header is added only when the result
     * is non-null, otherwise the map is empty.
     */
    public Map<String, String> buildSignHeaders(String body) {
        XApplication app = XApplication.instance;
        String sign = Encrypt.ssg(app, body);
        HashMap<String, String> hashMap = new HashMap<>();
        if (sign != null) {
            String lower = sign.toLowerCase();
            hashMap.put("sign", lower);
        }
        return hashMap;
    }

    /**
     * Every call builds a new map with the current jacket id, user id and session id.
     */
    public Map<String, Object> buildStatParams() {
        HashMap<String, Object> result = new HashMap<>();

        result.put("jacket_id", AppPrefs.getJacketId());
        result.put("user_id", AppPrefs.getUid());
        result.put("session_id", LogUtil.sessionId);
        return result;
    }
}

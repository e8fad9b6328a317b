/*
 * Receives AppsFlyer attribution callbacks and turns the first successful conversion result into
 * an AnalyticsDeeplink that it passes to DeeplinkReporter.reportDeeplink. The "af_dp" value is
 * saved under "key.appsflyer_def_deeplink" before the report is built, and that saved value is
 * what makes later conversion callbacks return early. The failure and app-open callbacks only log.
 */
package app.analytics2;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLibCore;
import com.google.gson.JsonObject;
import com.xb.topnews.analytics.event.AnalyticsDeeplink;

import app.util2.AppUtils;
import app.prefs2.PrefsManager;
import app.util.Logger;

import java.util.Map;

public class AppsFlyerListener
        implements AppsFlyerConversionListener {

    /**
     * Wall-clock millis taken when the listener was registered; subtracting it from the callback
     * time gives usedMs.
     */
    public final long startTime;
    public final DeeplinkReporter reporter;

    public AppsFlyerListener(DeeplinkReporter reporter, long startTime) {
        this.reporter = reporter;
        this.startTime = startTime;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        String message = "onConversionDataSuccess:" + conversionData;
        // A null value means no earlier conversion was saved; PrefsManager.getString also returns
        // null before initialization, and in that state putString below stores nothing, so every
        // callback reports again.
        String storedDefDeeplink = PrefsManager.getString("key.appsflyer_def_deeplink", null);
        // Only the first conversion result is reported
        if (storedDefDeeplink != null) {
            return;
        }

        long usedMs = System.currentTimeMillis() - startTime;
        Object afDeeplink = conversionData.get("af_dp");
        // A missing or non-string "af_dp" becomes "", and "" is still stored, so even an empty
        // result blocks later reports.
        String defDeeplink = afDeeplink instanceof String ? (String) afDeeplink : "";

        PrefsManager.putString("key.appsflyer_def_deeplink", defDeeplink);

        AnalyticsDeeplink adl = new AnalyticsDeeplink(AnalyticsDeeplink.Source.APPS_FLYER);
        adl.usedMs = usedMs;
        adl.success = true;
        adl.network = AppUtils.getNetworkType(DeeplinkReporter.getContext(reporter));
        adl.deepLink = defDeeplink;

        JsonObject data = new JsonObject();
        // Only String, Character, Boolean and Number values are copied; other types, including
        // null and nested maps, are dropped. For example, {"af_dp":"x","n":3,"m":{...}} yields
        // only af_dp and n.
        for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                data.addProperty(entry.getKey(), (String) value);
            } else if (value instanceof Character) {
                data.addProperty(entry.getKey(), (Character) value);
            } else if (value instanceof Boolean) {
                data.addProperty(entry.getKey(), (Boolean) value);
            } else if (value instanceof Number) {
                data.addProperty(entry.getKey(), (Number) value);
            }
        }
        // Added after the loop, so it replaces any "appsflyer_id" entry that came from the
        // conversion map.
        data.addProperty("appsflyer_id", AppsFlyerLibCore.instance.getAppsFlyerUID(DeeplinkReporter.getContext(reporter)));

        adl.data = data;
        reporter.reportDeeplink(adl);
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        Logger.concat("onConversionDataFail:", errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        Logger.join("onAppOpenAttribution:", map);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        Logger.concat("onAttributionFailure:", errorMessage);
    }
}

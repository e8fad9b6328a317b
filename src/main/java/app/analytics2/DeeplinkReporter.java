/*
 * Sends deeplink attribution reports to the server, both from the AppsFlyer listener that
 * initialize() registers and from the deferred store that release() replays. reportDeeplink defers
 * while uid or jacket id is zero. It drops a source that is already in flight and one already
 * reported without a uid, then marks and stores the deeplink before posting. The request carries
 * device fields, a hash of the non-system installed package list computed once per process, and
 * the deeplink's own data. DeeplinkReportCallback completes the cycle by clearing the in-flight
 * entry and updating the deferred store.
 */
package app.analytics2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLibCore;
import com.community.app.XApplication;
import com.community.app.net.bean.AppConfig;
import com.google.gson.JsonObject;
import com.xb.topnews.analytics.event.AnalyticsDeeplink;

import app.bootstrap.AppConstants;
import app.bootstrap.PackageUtils;
import app.prefs.AppPrefs;
import app.prefs.DeeplinkDeferStore;
import app.util2.AppUtils;
import app.net.http.CommonParams;
import app.net.http.JsonPathParser;
import app.net.http.Md5Utils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeeplinkReporter implements LinkFetcher {
    public static final String TAG = "c";

    public Context context;
    /**
     * Names of the sources whose request is in flight. A name is added just before posting and
     * removed by DeeplinkReportCallback on success or on error.
     */
    public Set<String> reportedSources = new HashSet<>();

    public DeeplinkReporter(Context context) {
        // Keeps the application context, so the reporter does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static Context getContext(DeeplinkReporter reporter) {
        return reporter.context;
    }



    public static Set getReportedSources(DeeplinkReporter reporter) {
        return reporter.reportedSources;
    }

    @Override
    public void initialize() {
        long startTime = System.currentTimeMillis();
        // startTime is taken at registration, so the listener's usedMs measures the time from
        // registration to the first conversion result.
        AppsFlyerLibCore.instance.registerConversionListener(context, new AppsFlyerListener(this, startTime));
    }

    @Override
    public void release() {
        // Each deferred deeplink goes back through reportDeeplink, so every check applies again;
        // one that still cannot be sent is simply added to the store again.
        for (AnalyticsDeeplink deeplink : DeeplinkDeferStore.getInstance(context).getDeferredDeeplinks()) {
            reportDeeplink(deeplink);
        }
    }

    public void reportDeeplink(AnalyticsDeeplink deeplink) {

        // Nothing is sent or marked while either id is still zero; the deeplink is stored as
        // deferred so release() can resend it later.
        if (AppPrefs.getUid() == 0 || AppPrefs.getJacketId() == 0) {
            DeeplinkDeferStore.getInstance(context).addDeferredDeeplink(deeplink);
            return;
        }

        // A second report for a source that is already in flight is dropped, not queued.
        if (reportedSources.contains(deeplink.source.name())) {
            Logger.builder("deeplink is posting, source:").append(deeplink.source.name()).toString();
            return;
        }

        String advertiserId = AppPrefs.getAdvertiserId();
        String appsflyerId = AppPrefs.getAppsflyerId();

        long uid = AppPrefs.getUid();
        // uid cannot be zero here because of the early return above, so hasUid is false only for a
        // negative uid.
        boolean hasUid = uid > 0;
        boolean deeplinkReported = DeeplinkDeferStore.getInstance(context).isDeeplinkReported(deeplink);

        /*
        If there is no uid, and the deeplink is reported already, it is unnecessary to
        send request again until uid is got.
         */
        if (!hasUid && deeplinkReported) {
            Logger.builder("no uid, already reported, source:").append(deeplink.source.name()).toString();
            return;
        }

        // The deeplink is marked reported and stored as deferred before the request goes out, so
        // release() can resend it after a failure or restart; the callback removes it only after a
        // success with a uid.
        DeeplinkDeferStore.getInstance(context).setDeeplinkReported(deeplink, true);
        DeeplinkDeferStore.getInstance(context).addDeferredDeeplink(deeplink);

        reportedSources.add(deeplink.source.name());

        DeeplinkReportCallback callback = new DeeplinkReportCallback(this, deeplink, hasUid);

        String ip = AppUtils.getLocalIpAddress();
        // The hash is cached in AppConstants, so the package scan runs once per process unless the
        // field is cleared. Each entry is a non-system package name followed by its version name,
        // sorted so the hash does not depend on listing order; for example,
        // ["b.app1.0","a.app2.1"] is joined as "a.app2.1b.app1.0" before hashing.
        if (TextUtils.isEmpty(AppConstants.installedAppMd5)) {
            StringBuilder builder = new StringBuilder();
            List<PackageInfo> infos = PackageUtils.getInstalledPackages(
                    XApplication.instance, PackageManager.GET_ACTIVITIES);

            List<String> appInfos = new ArrayList<>(infos.size());
            for (PackageInfo info : infos) {
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    appInfos.add(info.packageName + info.versionName);
                }
            }
            Collections.sort(appInfos);

            for (String info : appInfos) {
                builder.append(info);
            }

            AppConstants.installedAppMd5 = Md5Utils.md5(builder.toString());
        }

        CommonParams params = new CommonParams("https://app.example/api/user/deep_link_report");

        params.fields.put("advertiser_id", advertiserId);
        params.fields.put("appsflyer_id", appsflyerId);
        params.fields.put("success", deeplink.success);
        params.fields.put("source", deeplink.source.paramValue);
        params.fields.put("network", deeplink.network);
        params.fields.put("used_ms", deeplink.usedMs);
        params.fields.put("deep_link", deeplink.deepLink);

        params.fields.put("root", AppConstants.root);
        params.fields.put("manufacturer", Build.MANUFACTURER);
        params.fields.put("model", Build.MODEL);
        params.fields.put("android_id", AppConstants.androidId);
        params.fields.put("mac", AppConstants.mac);
        params.fields.put("language", AppConstants.language);
        params.fields.put("country", AppConstants.country);
        params.fields.put("ip_address", ip);
        params.fields.put("installed_app_md5", AppConstants.installedAppMd5);
        params.fields.put("display_wh", AppConstants.displayWh);
        params.fields.put("emulator", AppConstants.emulator);

        AppConfig.Setting setting = AppPrefs.getAppSetting();
        // imei and maybe_emulator are sent only when the stored setting has a report-stat entry
        // whose isImei is true; a missing setting or entry leaves both out.
        boolean reportImei = setting != null && setting.getReportStat() != null && setting.getReportStat().isImei();
        if (reportImei) {
            params.fields.put("imei", AppConstants.imei);
            params.fields.put("maybe_emulator", AppConstants.maybeEmulator);
        }

        JsonObject jsonObject = params.toJson();

        // The conversion payload is attached under "data" after the common fields are serialized,
        // so it is nested rather than merged into them.
        if (deeplink.data != null) {
            jsonObject.add("data", deeplink.data);
        }
        AppUtils.postRequest(params.path, jsonObject.toString(), new JsonPathParser(), callback);
    }


}

/*
 * Decides from the upgrade-check reply whether to offer an upgrade. The server's "ver" must be
 * non-empty and newer than the installed versionName by VersionComparator, or the installed name
 * must be unknown. It must also differ from the stored skipped version; then UpgradeManager shows
 * the dialog.
 */
package app.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;

public class UpgradeCallback extends StringCallback {
    public final UpgradeManager manager;

    public UpgradeCallback(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String content, int statusCode) {
        String json = (String) content;
        // A null request means the check was cancelled or already handled, so the reply is
        // dropped; otherwise it is cleared before parsing.
        if (manager.request == null) return;
        UpgradeManager.setRequest(manager, null);
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            String version = null;
            try {
                // A missing or unreadable "ver" leaves version null, which hides the dialog.
                if (object.has("ver")) version = object.get("ver").getAsString();
            } catch (Exception e) {
            }
            Context context = manager.activity;
            boolean show = !TextUtils.isEmpty(version);
            if (show) {
                String currentVersion = null;
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                    currentVersion = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                }
                // For example, "1.10" against "1.9" compares 10 with 9 and shows the dialog.
                show = TextUtils.isEmpty(currentVersion) ||
                        (new VersionComparator(null)).compare(version, currentVersion) > 0;
            }
            if (show) show = !TextUtils.equals(version, PreferenceManager
                    .getDefaultSharedPreferences(manager.activity)
                    .getString("keno.upgrade.skip_version", null));
            if (show) UpgradeManager.showUpgradeDialog(manager, version);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Call call, Exception ex, int statusCode) {
        manager.request = null;
    }
}

/*
 * Gives web page scripts native features: each method carries the @JsMethod name scripts use for
 * it, reads its arguments from request.params and answers with a JsResult through
 * request.callback. Methods that need an Activity return without answering when request.activity
 * is null, so that script callback never fires. The methods read device, app and user data, show
 * dialogs and toasts, start other activities, check installed packages and permissions, or forward
 * events to LocalEventBus.
 */
package app.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.community.app.XApplication;
import com.community.app.net.bean.LoginUser;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xb.topnews.localevent.LocalEvent;

import app.util2.AppUtils;
import app.prefs.AppPrefs;
import app.bootstrap.AppConstants;
import app.net.http.JsonResponseParser;
import app.localevent.LocalEventBus;
import app.ui.common.ToastHelper;
import androidx.core.content.PermissionChecker;
import app.web.bridge.JsCallback;
import app.web.bridge.JsMethod;
import app.web.bridge.JsMethodHandler;
import app.web.bridge.JsRequest;
import app.web.bridge.JsResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AppJsBridge extends JsMethodHandler {

    public static final String TAG = "l";

    /**
     * Builds an AlertDialog from the optional title, message, button1 (positive), button2
     * (negative), button3 (neutral) and cancelable (default true); an absent or empty string
     * leaves that part off the dialog. A button press answers through AlertButtonListener, and the
     * dismissal that follows answers again through AlertDismissListener on the same callback.
     */
    @JsMethod(name = "alert")
    public void alert(JsRequest request) {
        final JsCallback callback = request.callback;
        Activity activity = request.activity;
        if (activity == null) {
            return;
        }

        JsonObject params = request.params;

        String title = null;
        if (params.has("title")) {
            title = params.get("title").getAsString();
        }

        String message = null;
        if (params.has("message")) {
            message = params.get("message").getAsString();
        }

        String button1 = null;
        if (params.has("button1")) {
            button1 = params.get("button1").getAsString();
        }
        String button2 = null;
        if (params.has("button2")) {
            button2 = params.get("button2").getAsString();
        }
        String button3 = null;
        if (params.has("button3")) {
            button3 = params.get("button3").getAsString();
        }

        boolean cancelable = true;
        if (params.has("cancelable")) {
            cancelable = params.get("cancelable").getAsBoolean();
        }

        // One listener serves all three buttons; the which argument Android passes tells them
        // apart.
        AlertButtonListener listener = new AlertButtonListener(this, callback);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(button1)) {
            builder.setPositiveButton(button1, listener);
        }
        if (!TextUtils.isEmpty(button2)) {
            builder.setNegativeButton(button2, listener);
        }
        if (!TextUtils.isEmpty(button3)) {
            builder.setNeutralButton(button3, listener);
        }
        // With cancelable false, back presses and outside touches no longer close the dialog, so
        // only a button can end it.
        builder.setCancelable(cancelable);
        builder.setOnDismissListener(new AlertDismissListener(this, callback));
        builder.show();
    }

    /**
     * Returns only the fields named in the optional params.list array, or every field when list is
     * absent or empty. For example, list ["model","display_width"] yields just {model,
     * display_width}; names that match no field are ignored.
     */
    @JsMethod(name = "device", permission = 0L)
    public void device(JsRequest request) {
        Activity activity = request.activity;
        if (activity == null) {
            return;
        }

        String[] itemsList = AppUtils.getJsonStringArray(request.params, "list");
        // A missing list and an empty list both mean "all", so a script cannot request zero
        // fields.
        boolean isAll = (itemsList == null || itemsList.length == 0);

        Set<String> itemsSet = new HashSet<>();
        if (itemsList != null) {
            itemsSet.addAll(Arrays.asList(itemsList));
        }

        JsonObject data = new JsonObject();
        if (isAll || itemsSet.contains("manufacturer")) {
            data.addProperty("manufacturer", Build.MANUFACTURER);
        }
        if (isAll || itemsSet.contains("model")) {
            data.addProperty("model", Build.MODEL);
        }
        if (isAll || itemsSet.contains("os_version_code")) {
            data.addProperty("os_version_code", Build.VERSION.SDK_INT);
        }
        if (isAll || itemsSet.contains("os_version_name")) {
            data.addProperty("os_version_name", Build.VERSION.RELEASE);
        }
        // Metrics are fetched once when either dimension is wanted; getRealMetrics reports the
        // full display size, including the system bars.
        if (isAll || itemsSet.contains("display_width") || itemsSet.contains("display_height")) {
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            if (isAll || itemsSet.contains("display_width")) {
                data.addProperty("display_width", displayMetrics.widthPixels);
            }
            if (isAll || itemsSet.contains("display_height")) {
                data.addProperty("display_height", displayMetrics.heightPixels);
            }
        }
        if (isAll || itemsSet.contains("network")) {
            // The application instance, not the activity, is the context for the network type.
            data.addProperty("network", AppUtils.getNetworkType(XApplication.instance));
        }
        if (isAll || itemsSet.contains("advertiser_id")) {
            data.addProperty("advertiser_id", AppPrefs.getAdvertiserId());
        }
        if (isAll || itemsSet.contains("timezone")) {
            data.addProperty("timezone", AppConstants.timezone);
        }
        if (isAll || itemsSet.contains("language")) {
            data.addProperty("language", AppConstants.language);
        }
        if (isAll || itemsSet.contains("country")) {
            data.addProperty("country", AppConstants.country);
        }
        JsResult result = JsResult.of(data);
        request.callback.respond(result);
    }

    /**
     * Takes no params and always returns the full set, adding the fixed build values and the
     * client and did values from AppConstants to fields device can also report.
     */
    @JsMethod(name = "environment")
    public void environment(JsRequest request) {
        JsonObject data = new JsonObject();
        data.addProperty("network", AppUtils.getNetworkType(XApplication.instance));
        data.addProperty("version", "2.7.0");
        data.addProperty("flavor", "community");
        data.addProperty("channel", "google");
        data.addProperty("client", AppConstants.client);
        data.addProperty("did", AppConstants.did);
        data.addProperty("advertiser_id", AppPrefs.getAdvertiserId());
        data.addProperty("timezone", AppConstants.timezone);
        data.addProperty("language", AppConstants.language);
        data.addProperty("country", AppConstants.country);
        JsResult result = JsResult.of(data);
        request.callback.respond(result);
    }

    /**
     * For each {pkg_name, dplink} entry in params.apps, echoes both back with installed true when
     * PackageManager finds the package. Requires params.apps and both keys in every entry; a
     * missing one makes the Gson accessors throw. Entries come back in request order.
     */
    @JsMethod(name = "getAppsInstalled")
    public void getAppsInstalled(JsRequest request) {
        JsonArray array = request.params.get("apps").getAsJsonArray();

        // Uses the web view's context, so this method runs even when request.activity is null.
        Context context = request.view.getContext();
        PackageManager pkm = context.getPackageManager();
        JsonArray respsArray = new JsonArray();
        for (int k = 0; k < array.size(); k++) {
            JsonObject object = array.get(k).getAsJsonObject();
            String pkgName = object.get("pkg_name").getAsString();
            String dplink = object.get("dplink").getAsString();

            PackageInfo packageInfo = null;
            // NameNotFoundException is the not-installed case, so it leaves packageInfo null
            // instead of failing the whole request.
            try {
                packageInfo = pkm.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            boolean installed = (packageInfo != null);

            JsonObject asserts = new JsonObject();
            asserts.addProperty("pkg_name", pkgName);
            asserts.addProperty("dplink", dplink);
            asserts.addProperty("installed", installed);
            respsArray.add(asserts);
        }

        JsonObject response = new JsonObject();
        response.add("apps", respsArray);
        JsResult result = JsResult.of(response);
        request.callback.respond(result);
    }

    /**
     * Returns one {permission, result} per requested name, in order: 1 granted, 0 denied, -1 for a
     * name outside the mapping below. For example, ["camera","sms"] gives camera 1 or 0 and sms
     * -1.
     */
    @JsMethod(name = "hasSelfPermissions")
    public void hasSelfPermissions(JsRequest request) {
        Activity activity = request.activity;
        if (activity == null) {
            return;
        }

        // params.permissions must be present and hold strings; otherwise the accessors throw
        // before any answer.
        JsonArray permsArray = request.params.getAsJsonArray("permissions");
        String[] perms = new String[permsArray.size()];
        for (int i = 0; i < permsArray.size(); i++) {
            perms[i] = permsArray.get(i).getAsString();
        }
        JsonObject response = new JsonObject();
        JsonArray results = new JsonArray();
        for (String perm : perms) {
            JsonObject result = new JsonObject();
            result.addProperty("permission", perm);

            // Map the permission from JS name to system name
            String systemPermission = null;
            switch (perm) {
            case "read_contacts":
                systemPermission = Manifest.permission.READ_CONTACTS;;
                break;
            case "location":
                systemPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case "camera":
                systemPermission = Manifest.permission.CAMERA;
                break;
            case "storage":
                systemPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case "record_audio":
                systemPermission = Manifest.permission.RECORD_AUDIO;
                break;
            default:
                break;
            }

            // Check permissions for permitted permissions only
            if (systemPermission != null) {
                // PermissionChecker also counts app-op denials, which differ from
                // PERMISSION_GRANTED and so report 0.
                boolean granted = PermissionChecker.checkSelfPermission(activity, systemPermission) == PermissionChecker.PERMISSION_GRANTED;
                result.addProperty("result", granted ? 1 : 0);
            } else {
                result.addProperty("result", -1);
            }

            results.add(result);
        }

        response.add("permissions", results);
        JsResult jsResult = JsResult.of(response);
        request.callback.respond(jsResult);
    }

    /**
     * Turns params.list into LocalEvent objects with the shared JsonResponseParser.gson and
     * dispatches them. It always answers with an empty object, even when nothing was dispatched.
     */
    @JsMethod(name = "localEvent")
    public void localEvent(JsRequest request) {
        JsonElement list = request.params.get("list");
        LocalEvent[] eventList = JsonResponseParser.gson.fromJson(list, LocalEvent[].class);
        // Gson returns null for a null element, so a request without list dispatches nothing.
        if (eventList != null) {
            LocalEventBus.dispatch(eventList);
        }

        JsonObject data = new JsonObject();
        JsResult result = JsResult.of(data);
        request.callback.respond(result);
    }

    /**
     * Opens MediasViewerActivity on params.urls, starting at params.index. An absent or empty urls
     * list gets error -1 instead. An index Gson cannot read as an int keeps the default 0.
     */
    @JsMethod(name = "mediaViewer")
    public void mediaViewer(JsRequest request) {
        Activity activity = request.activity;
        if (activity == null) {
            return;
        }

        JsonObject params = request.params;

        String[] urls = AppUtils.getJsonStringArray(params, "urls");
        int index = 0;
        if (params.has("index")) {
            try {
                index = params.get("index").getAsInt();
            } catch (Exception ignored) {
                // malformed data
            }
        }
        if (urls == null || urls.length == 0) {
            JsResult error = JsResult.ofError(-1, "urls is empty");
            request.callback.respond(error);
            return;
        }

        Intent intent = MediasViewerActivity.createUrlIntent(activity, urls, index);
        activity.startActivity(intent);

        JsonObject data = new JsonObject();
        JsResult result = JsResult.of(data);
        request.callback.respond(result);
    }

    /**
     * Hands params.url to whichever app handles ACTION_VIEW for it, then answers with an empty
     * object. startActivity throws ActivityNotFoundException when no app handles the URL.
     */
    @JsMethod(name = "openOtherBrowser")
    public void openOtherBrowser(JsRequest request) {
        Activity activity = request.activity;
        if (activity == null) {
            return;
        }

        String url = request.params.get("url").getAsString();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task rather than on top of this
        // activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

        JsonObject data = new JsonObject();
        JsResult result = JsResult.of(data);
        request.callback.respond(result);
    }

    /**
     * Shows params.text for a short duration through ToastHelper.showError, then answers with an
     * empty object; a missing text key makes get(...).getAsString() throw.
     */
    @JsMethod(name = "toast")
    public void toast(JsRequest request) {
        String text  = request.params.get("text").getAsString();

        ToastHelper.showError(request.view.getContext(), text, Toast.LENGTH_SHORT);

        JsonObject data = new JsonObject();
        JsResult result = JsResult.of(data);
        request.callback.respond(result);
    }

    /**
     * Returns user_id and login_token from AppPrefs and, when a LoginUser is stored, that whole
     * object as "user".
     */
    @JsMethod(name = "userInfo")
    public void userInfo(JsRequest request) {
        JsonObject object = new JsonObject();
        object.addProperty("user_id", AppPrefs.getUid());
        object.addProperty("login_token", AppPrefs.getLoginToken());
        LoginUser user = AppPrefs.getLoginUser();
        if (user != null) {
            // Field names become lower case with underscores, for example a field userName is
            // written as user_name.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            object.add("user", gson.toJsonTree(user));
        }

        JsResult result = JsResult.of(object);
        request.callback.respond(result);
    }
}

/*
 * Reports share outcomes back to a web page through a JsCallback. Each ShareListener method first
 * checks that both the activity and the WebHost still exist, and returns without calling back if
 * either is gone. Each outcome maps to the numeric result code noted beside onShareUnknown, which
 * reportShareResult sends along with the platform's destName.
 */
package app.web;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.xb.topnews.share.ShareContent;

import app.share.ShareListener;
import app.share.SharePlatform;
import app.web.bridge.JsCallback;
import app.web.bridge.JsResponse;
import app.util.Logger;

import java.lang.ref.WeakReference;

public class ShareCallbackBridge implements ShareListener {

    /**
     * Weak references, so a pending share does not keep the screen or its web host alive.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<WebHost> bridgeRef;
    public JsCallback callback;

    public ShareCallbackBridge(Activity activity, WebHost bridge, JsCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.bridgeRef = new WeakReference<>(bridge);
        this.callback = callback;
    }

    @Override
    public void onShareFailed(SharePlatform platform, ShareContent content) {
        Logger.message("onError: ", platform);
        Activity activity = activityRef.get();
        WebHost bridge = bridgeRef.get();
        if (activity == null || bridge == null) {
            return;
        }
        reportShareResult(callback, platform.destName, 2);
    }

    @Override
    public void onShareUnknown(SharePlatform platform, ShareContent content) {
        Logger.message("onUnknow: ", platform);
        Activity activity = activityRef.get();
        WebHost bridge = bridgeRef.get();
        if (activity == null || bridge == null) {
            return;
        }
        //"0 未知，1 成功，2失败 3 取消"
        reportShareResult(callback, platform.destName, 0);
    }

    @Override
    public void onShareSuccess(SharePlatform platform, ShareContent content) {
        Logger.message("onSuccess: ", platform);
        Activity activity = activityRef.get();
        WebHost bridge = bridgeRef.get();
        if (activity == null || bridge == null) {
            return;
        }
        reportShareResult(callback, platform.destName, 1);
    }

    @Override
    public void onShareCanceled(SharePlatform platform, ShareContent content) {
        Logger.message("onCancel: ", platform);
        Activity activity = activityRef.get();
        WebHost bridge = bridgeRef.get();
        if (activity == null || bridge == null) {
            return;
        }
        reportShareResult(callback, platform.destName, 3);
    }

    @Override
    public void onShareStart(ShareContent content) {
        Activity activity = activityRef.get();
        WebHost bridge = bridgeRef.get();
        if (activity == null || bridge == null) {
            return;
        }
        reportShareResult(callback, "", 3);
    }

    /**
     * @param dest   分享目标渠道
     */
    public static void reportShareResult(JsCallback callback, String dest, int result) {
        // Builds an object with dest and result; for example, a success on a platform whose
        // destName is "x" sends dest "x" and result 1.
        JsonObject data = new JsonObject();
        // A null dest omits the key entirely, while the empty string passed by onShareStart is
        // kept.
        if (dest != null) {
            data.addProperty("dest", dest);
        }
        data.addProperty("result", result);
        // The callback is used directly, so it must be non-null.
        callback.invoke(JsResponse.from(data));
    }
}

/*
 * Answers the JavaScript alert request with {clicked: 0} whenever its dialog is dismissed,
 * including the dismissal that follows a button press.
 */
package app.main;

import android.content.DialogInterface;

import com.google.gson.JsonObject;

import app.web.bridge.JsCallback;
import app.web.bridge.JsResult;

public class AlertDismissListener implements android.content.DialogInterface.OnDismissListener {

    public final JsCallback callback;

    public AlertDismissListener(AppJsBridge appJsBridge, JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        JsonObject data = new JsonObject();
        // 0 matches none of Android's button constants, which are all negative, so a plain
        // dismissal stays distinct from a click.
        data.addProperty("clicked", 0);
        JsResult result = JsResult.of(data);
        callback.respond(result);
    }
}

/*
 * Sends the pressed button back to the JavaScript caller as {clicked: which}, then clears the
 * callback's pending collection; AppJsBridge.alert gives one instance to every button it adds.
 */
package app.main;

import android.content.DialogInterface;

import com.google.gson.JsonObject;

import app.web.bridge.JsCallback;
import app.web.bridge.JsResult;

public class AlertButtonListener implements android.content.DialogInterface.OnClickListener {

    public final JsCallback callback;

    public AlertButtonListener(AppJsBridge appJsBridge, JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        JsonObject data = new JsonObject();
        // Android passes BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3), so the
        // script can tell the buttons apart.
        data.addProperty("clicked", witch);
        JsResult result = JsResult.of(data);
        callback.respond(result);
        callback.pending.clear();
    }
}

/*
 * Parses one JSON bridge message, looks up the named method on the handler through the registry,
 * checks the page URL against the permission in the method's JsMethod annotation and invokes the
 * method reflectively with a JsRequest. Each failure after parsing is answered through a
 * JsCallback built from the message's callback name, while a message that is not a JSON object is
 * dropped without any answer.
 */
package app.web.bridge;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.web.BridgeWebView;
import net.garbemex.UrlLevelManager;

/**
 * Runs a page's bridge call on its handler. The page sends
 * {"method": name, "params": {...}, "callback": "jsFunctionName"}; an unknown method, a page
 * without the method's permission, or a failing method answers the callback with an error.
 */
public class JsHandler {
    public final JsMethodHandler handler;
    public final JsHandlerRegistry registry;

    public JsHandler(JsMethodHandler handler, JsHandlerRegistry registry) {
        this.handler = handler;
        this.registry = registry;
    }

    public void handle(Activity activity, BridgeWebView webView, String url, String json) {
        JsonObject call;
        // Unparseable text or JSON that is not an object throws a RuntimeException here, and with
        // no callback name read yet nothing can be answered.
        try {
            call = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String name = stringOf(call, "method");
        String callbackName = stringOf(call, "callback");
        JsonElement paramsElem = call.get("params");
        // Missing or non-object params become an empty object, so methods never get null params.
        JsonObject params = paramsElem != null && paramsElem.isJsonObject() ? paramsElem.getAsJsonObject() : new JsonObject();
        JsCallback callback = new JsCallback(webView, callbackName);

        Method method = name != null ? registry.find(handler, name) : null;
        if (method == null) {
            callback.respond(JsResult.ofError(JsResult.CODE_NO_METHOD, "no method: " + name));
            return;
        }
        long permission = method.getAnnotation(JsMethod.class).permission();
        // Permission 0 opens the method to every page; any other value needs a non-null URL that
        // UrlLevelManager accepts for that value.
        if (permission != 0 && (url == null || !UrlLevelManager.getInstance().hasVisitPermission(url, permission))) {
            callback.respond(JsResult.ofError(JsResult.CODE_NO_PERMISSION, "no permission: " + name));
            return;
        }
        JsRequest request = new JsRequest(activity, webView, url, name, params, callback);
        try {
            method.invoke(handler, request);
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            // Unwraps the method's own exception so the error message names it and not the
            // reflection wrapper.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            callback.respond(JsResult.ofError(JsResult.CODE_FAILED, String.valueOf(cause)));
        }
    }

    public static String stringOf(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // Returns null for missing, JSON null, object or array values; numbers and booleans come
        // back as their text.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}

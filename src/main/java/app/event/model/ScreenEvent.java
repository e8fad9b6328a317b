/*
 * Builds screen-transition events and offers two static helpers for view annotations. The
 * constructor relies on the Event base to set the name "Screen", a random id and the session
 * timing, then replaces the type and id with the caller's. viewTypeToJson wraps a view type in a
 * one-key object, and urlNameForViewState maps a view state to a key name.
 */
package app.event.model;

import app.provider.lazy.SdkHandlers;

import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenEvent extends Event {
    public ScreenEvent(String id, String pageUrl, long duration, String type, JSONObject properties) {
        super("Screen", properties);
        this.type = type;
        this.id = id;
        this.pageUrl = pageUrl;
        // Recomputes time, which the base constructor already set, from a fresh read of the clock.
        // If the start time is 0, the base value of 0 is kept.
        if (SdkHandlers.INSTANCE.getSessionHandler().getStartTime() != 0) {
            this.time = System.currentTimeMillis() - SdkHandlers.INSTANCE.getSessionHandler().getStartTime();
        }
        this.duration = duration;
    }

    public static final JSONObject viewTypeToJson(@ViewType String viewType) {
        Intrinsics.checkParameterIsNotNull(viewType, "viewType");
        JSONObject json = new JSONObject();
        // A JSONException is swallowed, which leaves the returned object empty.
        try {
            json.put("type", viewType);
        } catch (JSONException unused) {
        }
        return json;
    }

    public static final String urlNameForViewState(@ViewState String viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Only "start" maps to "url"; every other state, including an empty string, maps to
        // "url_exit".
        return Intrinsics.areEqual(viewState, "start") ? "url" : "url_exit";
    }
}

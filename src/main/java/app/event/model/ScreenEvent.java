package app.event.model;

import app.provider.lazy.SdkHandlers;

import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenEvent extends Event {
    public ScreenEvent(String str, String str2, long j, String str3, JSONObject jSONObject) {
        super("Screen", jSONObject);
        this.type = str3;
        // The caller's id replaces the random one from the base constructor.
        this.id = str;
        this.pageUrl = str2;
        // Overwrites the base time with ms elapsed since session start.
        if (SdkHandlers.INSTANCE.getSessionHandler().getStartTime() != 0) {
            this.time = System.currentTimeMillis() - SdkHandlers.INSTANCE.getSessionHandler().getStartTime();
        }
        this.duration = j;
    }

    public static final JSONObject viewTypeToJson(@ViewType String str) {
        Intrinsics.checkParameterIsNotNull(str, "viewType");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("type", str);
        } catch (JSONException unused) {
        }
        return jSONObject;
    }

    public static final String urlNameForViewState(@ViewState String str) {
        Intrinsics.checkParameterIsNotNull(str, "viewState");
        // Only the exact string "start" maps to "url"; every other state gives "url_exit".
        return Intrinsics.areEqual((Object) str, (Object) "start") ? "url" : "url_exit";
    }
}

package app.frame.capture;

/**
 * Logs each multitouch phase with its touches and time as JSON, then reports the event to the
 * monitor for the view this listener was built with. Every handler throws on a null event, and
 * whatever is thrown, checked or not, reaches the caller unchanged through rethrow.
 */
public final class MultitouchListener implements app.render.listener.MultitouchCallback {
    public final app.frame.capture.ActivityMonitor monitor;
    public final android.view.View view;

    public MultitouchListener(app.frame.capture.ActivityMonitor monitor, android.view.View view) {
        this.monitor = monitor;
        this.view = view;
    }

    /**
     * A new pointer is reported with the last flag false.
     */
    public void onNewPointer(app.geometry.MultitouchEvent multitouch) {
        try {
            if (multitouch != null) {
                app.image.Logger.log(6, 2, "MultitouchDetection", new java.lang.StringBuilder().append("action=[").append("NewPointer").append(']').toString());
                app.image.JsonConverter jsonConverter = app.image.JsonConverter.INSTANCE;
                org.json.JSONObject data = new org.json.JSONObject();
                data.put("touches", app.community.util.CommunityApi.toJsonArray(multitouch.touches));
                data.put("time", multitouch.time);
                java.lang.String jsonString = app.image.JsonConverter.toJsonString(data);
                // A failed conversion still writes a log line, just an empty one.
                if (jsonString == null) {
                    jsonString = "";
                }
                app.image.Logger.log(6, 2, "MultitouchDetection", jsonString);
                app.frame.capture.ActivityMonitor.reportClick(this.monitor, multitouch, this.view, false);
                return;
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "multitouch");
            throw null;
        } catch (java.lang.Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * A move is reported with the last flag false.
     */
    public void onMove(app.geometry.MultitouchEvent multitouch) {
        try {
            if (multitouch != null) {
                app.image.Logger.log(6, 2, "MultitouchDetection", new java.lang.StringBuilder().append("action=[").append("Move").append(']').toString());
                app.image.JsonConverter jsonConverter = app.image.JsonConverter.INSTANCE;
                org.json.JSONObject data = new org.json.JSONObject();
                data.put("touches", app.community.util.CommunityApi.toJsonArray(multitouch.touches));
                data.put("time", multitouch.time);
                java.lang.String jsonString = app.image.JsonConverter.toJsonString(data);
                if (jsonString == null) {
                    jsonString = "";
                }
                app.image.Logger.log(6, 2, "MultitouchDetection", jsonString);
                app.frame.capture.ActivityMonitor.reportClick(this.monitor, multitouch, this.view, false);
                return;
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "multitouch");
            throw null;
        } catch (java.lang.Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * A removed pointer is reported with the last flag false.
     */
    public void onPointerRemoved(app.geometry.MultitouchEvent multitouch) {
        try {
            if (multitouch != null) {
                app.image.Logger.log(6, 2, "MultitouchDetection", new java.lang.StringBuilder().append("action=[").append("PointerRemoved").append(']').toString());
                app.image.JsonConverter jsonConverter = app.image.JsonConverter.INSTANCE;
                org.json.JSONObject data = new org.json.JSONObject();
                data.put("touches", app.community.util.CommunityApi.toJsonArray(multitouch.touches));
                data.put("time", multitouch.time);
                java.lang.String jsonString = app.image.JsonConverter.toJsonString(data);
                if (jsonString == null) {
                    jsonString = "";
                }
                app.image.Logger.log(6, 2, "MultitouchDetection", jsonString);
                app.frame.capture.ActivityMonitor.reportClick(this.monitor, multitouch, this.view, false);
                return;
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "multitouch");
            throw null;
        } catch (java.lang.Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The click is the only phase of the four reported with the last flag true.
     */
    public void onClick(app.geometry.MultitouchEvent multitouch) {
        try {
            if (multitouch != null) {
                app.image.Logger.log(6, 2, "MultitouchDetection", new java.lang.StringBuilder().append("action=[").append("Click").append(']').toString());
                app.image.JsonConverter jsonConverter = app.image.JsonConverter.INSTANCE;
                org.json.JSONObject data = new org.json.JSONObject();
                data.put("touches", app.community.util.CommunityApi.toJsonArray(multitouch.touches));
                data.put("time", multitouch.time);
                java.lang.String jsonString = app.image.JsonConverter.toJsonString(data);
                if (jsonString == null) {
                    jsonString = "";
                }
                app.image.Logger.log(6, 2, "MultitouchDetection", jsonString);
                app.frame.capture.ActivityMonitor.reportClick(this.monitor, multitouch, this.view, true);
                return;
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "multitouch");
            throw null;
        } catch (java.lang.Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original throwable is thrown as it
        // is.
        throw (T) thrown;
    }
}

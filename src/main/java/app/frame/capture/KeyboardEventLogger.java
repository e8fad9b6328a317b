package app.frame.capture;

/**
 * Logs keyboard show, hide and change events and appends each one to the active session.
 */
public final class KeyboardEventLogger implements app.layout.keyboard.KeyboardDetector.KeyboardListener {
    public final app.frame.capture.ActivityMonitor monitor;

    public KeyboardEventLogger(app.frame.capture.ActivityMonitor monitor) {
        this.monitor = monitor;
    }

    public void onKeyboardEvent(java.lang.String type, app.geometry.ViewFrame viewFrame) {
        if (type == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "type");
            throw null;
        } else if (viewFrame != null) {
            java.lang.String readableType = "unknown";
            Object[] objArr;
            // Only "change", "hide" and "show" get readable names. Any other type logs as
            // "unknown", but the stored event keeps the raw type.
            switch (type.hashCode()) {
                case -1361636432:
                    if (type.equals("change")) {
                        readableType = "changed";
                        break;
                    }
                    break;
                case 3202370:
                    if (type.equals("hide")) {
                        readableType = "hidden";
                        break;
                    }
                    break;
                case 3529469:
                    if (type.equals("show")) {
                        readableType = "visible";
                        break;
                    }
                    break;
            }
            objArr = new Object[2];
            objArr[0] = readableType;
            // For example, a frame at left 0, top 1200, width 1080 and height 600 logs as x=[0]
            // y=[1200] width=[1080] height=[600].
            objArr[1] = java.lang.String.format("x=[%d] y=[%d] width=[%d] height=[%d]", java.util.Arrays.copyOf(new java.lang.Object[]{viewFrame.getLeft(), viewFrame.getTop(), viewFrame.getWidth(), viewFrame.getHeight()}, 4));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(objArr[1], "java.lang.String.format(format, *args)");
            java.lang.String format = java.lang.String.format("Keyboard type=[%s] view frame: %s", java.util.Arrays.copyOf(objArr, objArr.length));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            app.image.Logger.log(-1, "Lifecycle", format);
            app.session.SessionManager sessionManager = app.frame.capture.ActivityMonitor.sessionHandlerOf(this.monitor);
            // The timestamp is wall-clock milliseconds, taken after the log line is written.
            app.geometry.KeyboardEvent keyboardEvent = new app.geometry.KeyboardEvent(type, viewFrame, java.lang.System.currentTimeMillis());
            // The event is dropped when there is no session, the session is inactive, or it has
            // been closed.
            if (sessionManager.currentSession != null && sessionManager.state.isActive()) {
                app.session.SessionInstance session = sessionManager.currentSession;
                if (!session.closed.get()) {
                    session.keyboardEvents.add(keyboardEvent);
                }
            }
        } else {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "viewFrame");
            throw null;
        }
    }
}

/*
 * Puts a TouchWindowCallback in front of a window's current callback, so that touches and attach
 * and detach events on that window reach the given TouchCallback and AttachmentCallback. install
 * reads the window's callback, wraps it, and sets the wrapper back on the window. The window's
 * existing callback must be non-null, because TouchWindowCallback rejects null.
 */
package app.ui.window;

import android.view.Window;

import app.ui.CallbackInstaller;
import app.ui.CallbackInstaller.AttachmentCallback;
import app.ui.CallbackInstaller.TouchCallback;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Window Callback installer
 */
public final class WindowCallbackInstaller extends CallbackInstaller {

    public final Window window;

    public WindowCallbackInstaller(Window window) {
        if (window == null) {
            Intrinsics.checkParameterIsNotNull(null, "window");
            throw null;
        }
        this.window = window;
    }

    // returns 0 when the wrapper was installed, 1 when it was already in place
    @Override
    public int install(TouchCallback touchCallback, AttachmentCallback attachmentCallback) {
        if (touchCallback == null) {
            Intrinsics.checkParameterIsNotNull(null, "touchCallback");
            throw null;
        }
        if (attachmentCallback == null) {
            Intrinsics.checkParameterIsNotNull(null, "attachmentCallback");
            throw null;
        }

        Window.Callback localCallback = window.getCallback();
        // The instanceof check stops repeated installs from stacking wrappers. A second call
        // leaves the first wrapper and its callbacks in place, and the callbacks passed to that
        // call are not used.
        if (!(localCallback instanceof TouchWindowCallback)) {
            window.setCallback(new TouchWindowCallback(localCallback, touchCallback, attachmentCallback, new WeakReference<>(window)));
        } else {
            return 1;
        }

        return 0;
    }

}

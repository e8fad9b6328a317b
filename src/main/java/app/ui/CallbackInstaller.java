package app.ui;

import android.view.Window;

/**
 * Puts a touch-tracking wrapper around a window's (or popup's) callback. install answers 0 when
 * the wrapper was put in place, 1 when one was already there; ActivityMonitor counts 3 for a
 * window it has no installer for.
 */
public abstract class CallbackInstaller {

    public static final int INSTALLED = 0;
    public static final int ALREADY_INSTALLED = 1;

    public abstract int install(TouchCallback touchCallback, AttachmentCallback attachmentCallback);

    /**
     * Receiver of the tracked touches. Its four phases are declared by the multitouch callback
     * that extends it (app.render.listener.MultitouchCallback).
     */
    public interface TouchCallback {
    }

    /** Told when the wrapped window is attached to or detached from the window manager. */
    public interface AttachmentCallback {
        void onAttached(Window window);

        void onDetached(Window window);
    }
}

/*
 * A Window.Callback, installed by WindowCallbackInstaller, that observes every touch a window
 * dispatches and reports when the window attaches and detaches. dispatchTouchEvent hands the event
 * to the inherited dispatchMotionEvent and then to the original callback, which
 * WindowCallbackWrapper keeps in wrapped. The pointer hooks forward MultitouchEvents to
 * touchCallback, which must also be a MultitouchListener. The window is held only through a
 * WeakReference, so this callback does not keep it alive, and attach and detach notices to
 * attachmentCallback are skipped once it is gone. All other Window.Callback methods are passed
 * through by the base class.
 */
package app.ui.window;

import android.view.MotionEvent;
import android.view.Window;

import app.ui.CallbackInstaller.AttachmentCallback;
import app.ui.CallbackInstaller.TouchCallback;
import app.geometry.MultitouchEvent;
import app.frame.capture.MultitouchListener;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class TouchWindowCallback extends WindowCallbackWrapper implements Window.Callback {

    public final TouchCallback touchCallback;
    public final AttachmentCallback attachmentCallback;
    public final WeakReference<Window> weakWindow;

    public TouchWindowCallback(
            Window.Callback callback,
            TouchCallback touchCallback,
            AttachmentCallback attachmentCallback,
            WeakReference<Window> weakWindow) {
        // Java requires super first, so the wrapped callback is stored before the null checks run.
        // A null callback still ends in an exception here, so the window being wrapped must
        // already have a callback.
        super(callback);
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(null, "callback");
            throw null;
        }
        if (touchCallback == null) {
            Intrinsics.checkParameterIsNotNull(null, "touchCallback");
            throw null;
        }
        if (attachmentCallback == null) {
            Intrinsics.checkParameterIsNotNull(null, "attachmentCallback");
            throw null;
        }
        if (weakWindow == null) {
            Intrinsics.checkParameterIsNotNull(null, "weakWindow");
            throw null;
        }
        this.touchCallback = touchCallback;
        this.attachmentCallback = attachmentCallback;
        this.weakWindow = weakWindow;
    }

    /**
     * Uses the same pointer-to-listener mapping as TouchForwarder: down goes to onClick, removed
     * to onMove, updated to onNewPointer and cancelled to onPointerRemoved.
     */
    @Override
    public void onPointerDown(MultitouchEvent multitouch) {
        if (multitouch == null) {
            Intrinsics.checkParameterIsNotNull(null, "multitouch");
            throw null;
        }
        ((MultitouchListener) touchCallback).onClick(multitouch);
    }

    @Override
    public void onPointerRemoved(MultitouchEvent multitouch) {
        if (multitouch == null) {
            Intrinsics.checkParameterIsNotNull(null, "multitouch");
            throw null;
        }
        ((MultitouchListener) touchCallback).onMove(multitouch);
    }

    @Override
    public void onPointerUpdated(MultitouchEvent multitouch) {
        if (multitouch == null) {
            Intrinsics.checkParameterIsNotNull(null, "multitouch");
            throw null;
        }
        ((MultitouchListener) touchCallback).onNewPointer(multitouch);
    }

    @Override
    public void onPointerCancelled(MultitouchEvent multitouch) {
        if (multitouch == null) {
            Intrinsics.checkParameterIsNotNull(null, "multitouch");
            throw null;
        }
        ((MultitouchListener) touchCallback).onPointerRemoved(multitouch);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(null, "event");
            throw null;
        }

        // handle touch event
        dispatchMotionEvent(event);

        // delegate touch event
        boolean handled = false;
        // If the wrapped dispatch throws, the thread sleeps 150 ms and dispatches the same event
        // once more. An exception from that second attempt is not caught and reaches the caller,
        // and an interrupt during the sleep leaves handled false.
        try {
            if (wrapped != null) handled = wrapped.dispatchTouchEvent(event);

        } catch (Exception ignored) {
            // retry once after a short pause
            try {
                Thread.sleep(150);
                if (wrapped != null) handled = wrapped.dispatchTouchEvent(event);

            } catch (InterruptedException ignored2) {
            }
        }
        // handled stays false when wrapped is null, which reports the touch as not consumed.
        return handled;
    }

    @Override
    public void onAttachedToWindow() {
        // The attachment callback is told first and then the original callback. If the Window has
        // already been garbage-collected, only the original callback is notified.
        Window window = weakWindow.get();
        if (window != null) {
            attachmentCallback.onAttached(window);
        }
        if (wrapped != null) wrapped.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Detach follows the same order and the same skip when the window is gone.
        Window window = weakWindow.get();
        if (window != null) {
            attachmentCallback.onDetached(window);
        }
        if (wrapped != null) wrapped.onDetachedFromWindow();
    }
}

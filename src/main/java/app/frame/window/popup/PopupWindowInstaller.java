/*
 * Hooks a popup window's touches through setTouchInterceptor and turns each MotionEvent into a
 * MultitouchEvent for the caller's callback. A process-wide weak map marks the popups already
 * hooked, so a second install on the same popup keeps the first interceptor.
 */
package app.frame.window.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.geometry.MultitouchEvent;
import app.geometry.PointerTouch;
import app.render.listener.MultitouchCallback;
import app.ui.CallbackInstaller;

/**
 * Tracks the touches of a popup window (through its touch interceptor; a popup's window callback
 * cannot be wrapped). install answers 0 when installed, 1 when the popup is already tracked.
 */
public final class PopupWindowInstaller extends CallbackInstaller {

    /**
     * Weak keys let a popup that is no longer referenced drop out of the map; the Boolean value is
     * only a marker.
     */
    private static final Map<PopupWindow, Boolean> INSTALLED_POPUPS = new WeakHashMap<>();

    private final PopupWindow popupWindow;

    public PopupWindowInstaller(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public int install(final TouchCallback touchCallback, AttachmentCallback attachmentCallback) {
        // The check and the mark happen under one lock, so two threads installing the same popup
        // cannot both set an interceptor.
        synchronized (INSTALLED_POPUPS) {
            if (INSTALLED_POPUPS.containsKey(popupWindow)) {
                return ALREADY_INSTALLED;
            }
            // The popup is marked before the interceptor is set, so it counts as installed even
            // when the callback is not a MultitouchCallback.
            INSTALLED_POPUPS.put(popupWindow, Boolean.TRUE);
        }
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Other callback types still get an interceptor, but it forwards nothing.
                if (touchCallback instanceof MultitouchCallback) {
                    dispatch((MultitouchCallback) touchCallback, event);
                }
                // the popup handles the touch as before
                return false;
            }
        });
        return INSTALLED;
    }

    private static void dispatch(MultitouchCallback callback, MotionEvent event) {
        List<PointerTouch> touches = new ArrayList<>();
        // Every pointer still down is listed, not only the one that changed, and positions are
        // truncated to whole pixels.
        for (int i = 0; i < event.getPointerCount(); i++) {
            touches.add(new PointerTouch((int) event.getX(i), (int) event.getY(i), event.getPointerId(i)));
        }
        // The time is the wall clock at dispatch, not the MotionEvent's own event time.
        MultitouchEvent multitouch = new MultitouchEvent(touches, System.currentTimeMillis());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                callback.onNewPointer(multitouch);
                break;
            case MotionEvent.ACTION_MOVE:
                callback.onMove(multitouch);
                break;
            // Only the last finger lifting counts as a click, and the click is reported before
            // that pointer's removal.
            case MotionEvent.ACTION_UP:
                callback.onClick(multitouch);
                callback.onPointerRemoved(multitouch);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // A cancel ends the touch without a click.
            case MotionEvent.ACTION_CANCEL:
                callback.onPointerRemoved(multitouch);
                break;
            // Other actions, such as outside touches, are dropped.
            default:
                break;
        }
    }
}

/*
 * Wraps a view's existing OnTouchListener so that touches are observed before the app's own
 * listener runs. onTouch passes each MotionEvent to the inherited dispatchMotionEvent, then
 * returns whatever the wrapped listener returns, or false when there is none. The four pointer
 * hooks inherited from TouchCallbackBase forward each MultitouchEvent to touchCallback cast to
 * MultitouchListener, so touchCallback must implement that interface or each hook throws a
 * ClassCastException.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

import app.ui.CallbackInstaller.TouchCallback;
import app.ui.TouchCallbackBase;
import app.geometry.MultitouchEvent;
import app.frame.capture.MultitouchListener;

import kotlin.jvm.internal.Intrinsics;

public final class TouchForwarder extends TouchCallbackBase implements View.OnTouchListener {

    public final TouchCallback touchCallback;
    public final View.OnTouchListener delegate;

    /**
     * wrapped may be null, meaning the view had no listener. Only touchCallback is required.
     */
    public TouchForwarder(View.OnTouchListener wrapped, TouchCallback touchCallback) {
        if (touchCallback == null) {
            // checkParameterIsNotNull(null, ..) always throws, so the throw null after it is never
            // reached.
            Intrinsics.checkParameterIsNotNull(null, "touchCallback");
            throw null;
        }
        this.delegate = wrapped;
        this.touchCallback = touchCallback;
    }

    /**
     * onPointerDown goes to onClick, and the hooks below map onPointerRemoved to onMove,
     * onPointerUpdated to onNewPointer and onPointerCancelled to onPointerRemoved.
     * TouchWindowCallback uses the same mapping, so changes here should be matched there.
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
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) {
            Intrinsics.checkParameterIsNotNull(null, "v");
            throw null;
        }
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(null, "event");
            throw null;
        }
        // The event is recorded before the delegate runs, so it is seen even if the delegate
        // consumes it or throws.
        dispatchMotionEvent(event);
        if (delegate != null) {
            return delegate.onTouch(v, event);
        }
        // With no delegate the touch is reported as not consumed, which leaves the view's own
        // touch handling in place.
        return false;
    }
}

/*
 * Layout callback that infers whether the soft keyboard is open from how much height the visible
 * window frame loses against the root view. It reports only changes to the listener. The last
 * state lives in the static KeyboardDetector.keyboardVisible, which every instance shares.
 */
package app.layout.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.frame.capture.KeyboardEventLogger;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Rect visibleFrame;
    public final View view;
    public final KeyboardDetector.KeyboardListener listener;

    public GlobalLayoutListener(View view, KeyboardDetector.KeyboardListener listener) {
        this.view = view;
        this.listener = listener;
        this.visibleFrame = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        // The same Rect is overwritten on each callback.
        view.getWindowVisibleDisplayFrame(visibleFrame);

        int screenHeight = view.getRootView().getHeight();

        // Difference between screen height and the visible frame height
        final double difference = screenHeight - visibleFrame.height();

        // Keyboard probably visible or not
        boolean _keyboardVisible = difference > screenHeight * 0.15;

        // Example: a screen of 2000 and a visible height of 1200 give 800, above 300 (15%), so the
        // keyboard counts as visible; repeated callbacks with no change return here.
        if (_keyboardVisible == KeyboardDetector.keyboardVisible) {
            return;
        }

        // The state is stored before notifying. The listener must be a KeyboardEventLogger, or the
        // cast that follows throws.
        KeyboardDetector.keyboardVisible = _keyboardVisible;

        ((KeyboardEventLogger) listener).onKeyboardEvent(
                KeyboardDetector.accessVisibilityText(KeyboardDetector.INSTANCE, _keyboardVisible),
                KeyboardDetector.accessComputeViewFrame(KeyboardDetector.INSTANCE, screenHeight, visibleFrame, _keyboardVisible));
    }
}

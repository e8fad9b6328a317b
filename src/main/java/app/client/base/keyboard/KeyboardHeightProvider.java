/*
 * Forwards the watcher's keyboard show and hide events to one listener field. With no listener
 * set, the events are dropped.
 */
package app.client.base.keyboard;

import android.app.Activity;

import app.remoteconfig.KeyboardHeightWatcher;

/** A {@link KeyboardHeightWatcher} that tells a {@link Listener} (onKeyboardShow / onKeyboardHide). */
public class KeyboardHeightProvider extends KeyboardHeightWatcher {

    public interface Listener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    /**
     * Assigned by the owner after construction. Each event reads it afresh, so it can be replaced
     * or cleared later.
     */
    public Listener listener;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
    }

    @Override
    protected void onKeyboardShown() {
        if (listener != null) {
            listener.onKeyboardShow();
        }
    }

    @Override
    protected void onKeyboardHidden() {
        if (listener != null) {
            listener.onKeyboardHide();
        }
    }
}

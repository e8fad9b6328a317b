/*
 * Passes each shown or hidden change that the watcher detects after a layout on to listener, or
 * drops it when listener is null.
 */
package app.remoteconfig;

import android.app.Activity;

/** A {@link KeyboardHeightWatcher} that tells a {@link KeyboardListener}. */
public class KeyboardHelper extends KeyboardHeightWatcher {

    public interface KeyboardListener extends KeyboardHeightWatcher.Callback {
    }

    /**
     * The watcher's state still updates while this is null, so a listener set later is not told
     * about a keyboard that was already shown.
     */
    public KeyboardListener listener;

    public KeyboardHelper(Activity activity) {
        super(activity);
    }

    @Override
    protected void onKeyboardShown() {
        if (listener != null) {
            listener.onKeyboardShown();
        }
    }

    @Override
    protected void onKeyboardHidden() {
        if (listener != null) {
            listener.onKeyboardHidden();
        }
    }
}

/*
 * Relays keyboard show and hide from the watcher to the reply editor's callback, as a
 * KeyboardHeightHelper.Listener.
 */
package app.community.core.picker;

import android.app.Activity;

import app.client.core.keyboard.KeyboardHeightHelper;

/** The reply editor's keyboard watcher (see {@link KeyboardHeightHelper}), telling {@link #callback}. */
public class PickerHelper extends KeyboardHeightHelper {

    /**
     * Null until the editor assigns it; events before then are ignored.
     */
    public KeyboardHeightHelper.Listener callback;

    public PickerHelper(Activity activity) {
        super(activity);
    }

    @Override
    protected void onKeyboardShown() {
        if (callback != null) {
            callback.onKeyboardShown();
        }
    }

    @Override
    protected void onKeyboardHidden() {
        if (callback != null) {
            callback.onKeyboardHidden();
        }
    }
}

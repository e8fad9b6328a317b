package app.forum.core.keyboard;

import android.app.Activity;

import app.remoteconfig.KeyboardHeightWatcher;

/** The post editor's {@link KeyboardHeightWatcher}, telling a {@link KeyboardHeightWatcher.Callback}. */
public class EmojiKeyboardHelper extends KeyboardHeightWatcher {

    public KeyboardHeightWatcher.Callback listener;

    public EmojiKeyboardHelper(Activity activity) {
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

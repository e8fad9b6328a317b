package shared.core.app.remote;

import android.app.Activity;

import app.remoteconfig.ConfirmHelper;
import app.remoteconfig.KeyboardHeightWatcher;

/**
 * The phone login screen's keyboard watcher (see {@link KeyboardHeightWatcher}): its listener
 * hears onAccept when the keyboard shows and onReject when it hides.
 */
public class RemoteConfigHelper extends KeyboardHeightWatcher {

    public ConfirmHelper.Listener listener;

    public RemoteConfigHelper(Activity activity) {
        super(activity);
    }

    @Override
    protected void onKeyboardShown() {
        if (listener != null) {
            listener.onAccept();
        }
    }

    @Override
    protected void onKeyboardHidden() {
        if (listener != null) {
            listener.onReject();
        }
    }
}

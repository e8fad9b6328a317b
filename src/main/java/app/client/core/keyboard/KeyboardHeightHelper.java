package app.client.core.keyboard;

import android.app.Activity;

import app.remoteconfig.KeyboardHeightWatcher;

/** A {@link KeyboardHeightWatcher} whose listener type is {@link Listener}. */
public class KeyboardHeightHelper extends KeyboardHeightWatcher {

    public interface Listener extends KeyboardHeightWatcher.Callback {
    }

    public KeyboardHeightHelper(Activity activity) {
        super(activity);
    }
}

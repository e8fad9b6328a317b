package app.community.main.input;

import android.app.Activity;

import app.client.base.keyboard.KeyboardHeightProvider;

/** The chat screen's keyboard watcher; see {@link KeyboardHeightProvider}. */
public class InputHelper extends KeyboardHeightProvider {

    public InputHelper(Activity activity) {
        super(activity);
    }
}

package app.render.listener;

import android.view.Window;

import app.ui.CallbackInstaller;

/**
 * Told when a window whose touches are tracked is attached or detached; a detached window is
 * handed to unregister so what was registered on it can be removed.
 */
public abstract class WindowListener implements CallbackInstaller.AttachmentCallback {

    public abstract void unregister(Window window);

    @Override
    public void onAttached(Window window) {
    }

    @Override
    public void onDetached(Window window) {
        unregister(window);
    }
}

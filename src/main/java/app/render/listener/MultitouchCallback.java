package app.render.listener;

import app.geometry.MultitouchEvent;
import app.ui.CallbackInstaller;

/**
 * The four touch phases that the window and view touch wrappers (TouchWindowCallback,
 * TouchForwarder) hand on: a new pointer, a move, a pointer leaving, and a click.
 */
public interface MultitouchCallback extends CallbackInstaller.TouchCallback {
    void onNewPointer(MultitouchEvent multitouch);

    void onMove(MultitouchEvent multitouch);

    void onPointerRemoved(MultitouchEvent multitouch);

    void onClick(MultitouchEvent multitouch);
}

package app.popup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live popup controllers of one activity. A controller removes itself from controllers
 * when released and then calls dispose(), which lets go of the host once no popup is left.
 */
public class PopupHostImpl implements PopupHost {

    public final List<PopupWindowController> controllers = new ArrayList<>();
    public boolean disposed;

    @Override
    public void dispose() {
        if (controllers.isEmpty()) {
            disposed = true;
        }
    }
}

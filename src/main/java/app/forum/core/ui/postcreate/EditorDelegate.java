package app.forum.core.ui.postcreate;

import app.postcreate.Releasable;

/**
 * Host of a post editor. The editors call the delegate's dispose() when their "add media" item is
 * tapped; for the post editor that is onSelectMedia, which opens the media picker.
 */
public interface EditorDelegate extends Releasable {

    void onSelectMedia();

    @Override
    default void dispose() {
        onSelectMedia();
    }
}

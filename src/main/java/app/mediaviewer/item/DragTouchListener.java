/*
 * Keeps drag state for the media viewer pager: a dragging flag and the starting touch point.
 */
package app.mediaviewer.item;

import com.community.app.ui.MediaViewerPager;
import com.community.app.views.mediaviewer.MediasViewerActivity;

public class DragTouchListener implements MediaViewerPager.OnSingleTapUpListener {

    public final MediasViewerActivity activity;

    public boolean isDragging;
    public float startX, startY;

    /**
     * Starts idle at the origin, with isDragging false and both coordinates zero.
     */
    public DragTouchListener(MediasViewerActivity activity) {
        this.activity = activity;
        isDragging = false;
        startX = 0;
        startY = 0;
    }
}

/*
 * A grid scroll listener. It starts the first thumbnail load once the grid reports any items.
 * During a fling it pauses Fresco's image pipeline, and when the fling ends it resumes the
 * pipeline and loads the visible thumbnails again.
 */
package app.photopicker;

import android.widget.AbsListView;

import com.welrirel.photopicker.PhotoPickerActivity;

public class ScrollListener implements AbsListView.OnScrollListener {

    public final PhotoPickerActivity activity;

    /**
     * True only after a fling has started, so going idle resumes the pipeline only in that case.
     */
    public boolean touchScrolling;
    /**
     * True until the first onScroll with items, so the first load happens only once.
     */
    public boolean firstScroll;

    public ScrollListener(PhotoPickerActivity photogridfragment) {
        this.activity = photogridfragment;
        touchScrolling = false;
        firstScroll = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstScroll && totalItemCount > 0) {
            firstScroll = false;
            PhotoPickerActivity.loadVisibleThumbnails(activity);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            touchScrolling = true;
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().pause();
        } else if (touchScrolling && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            touchScrolling = false;
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().resume();
            PhotoPickerActivity.loadVisibleThumbnails(activity);
        }
    }
}

/*
 * Pauses Fresco's image pipeline while the members list flings and resumes it when the list comes
 * to rest. The constructor accepts the fragment but keeps no reference to it.
 */
package app.ba.feed;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.AbsListView;

import com.community.app.views.ba.BaDetailInfoActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

public class BaDetailScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set only when a fling starts, so resume runs only after a pause made here.
     */
    public boolean scrolling = false;

    public BaDetailScrollListener(BaDetailInfoActivity.BaMembersFragment fragment) {
    }

    // 快速滑动时暂停，停止后恢复
    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (scrolling && scrollState == RecyclerView.SCROLL_STATE_IDLE){
            scrolling = false;

            Fresco.getImagePipeline().resume();
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

    }
}

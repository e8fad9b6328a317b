package app.ba.feed;

import android.widget.AbsListView;

import com.community.app.views.ba.BaDetailInfoActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

public class BaDetailScrollListener implements AbsListView.OnScrollListener {

    /**
     * Set only by a fling, so resume is called only after a matching pause.
     */
    public boolean scrolling = false;

    public BaDetailScrollListener(BaDetailInfoActivity.BaMembersFragment fragment) {
    }

    // 快速滑动时暂停，停止后恢复
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            scrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (scrolling && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            scrolling = false;

            Fresco.getImagePipeline().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

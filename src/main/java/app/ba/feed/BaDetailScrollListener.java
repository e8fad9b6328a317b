package app.ba.feed;

import android.widget.AbsListView;

import com.community.app.views.ba.BaDetailInfoActivity;

import f.f.e.a.a.b_2;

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
            b_2.a().k.a();
        } else if (scrolling && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            scrolling = false;

            b_2.a().k.b();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

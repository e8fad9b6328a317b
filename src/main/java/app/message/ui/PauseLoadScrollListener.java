package app.message.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.message.MoticeMessageActivity;

import f.f.e.a.a.b_2;

public class PauseLoadScrollListener extends RecyclerView.OnScrollListener {

    // 是否滑动中
    public boolean isScrolling = false;

    public PauseLoadScrollListener(MoticeMessageActivity activity) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only a fling that starts settling makes the first call; dragging alone doesn't. The
        // second call runs on idle only if the flag was set.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            isScrolling = true;
            b_2.a().k.a();
        } else if (isScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            isScrolling = false;
            b_2.a().k.b();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}

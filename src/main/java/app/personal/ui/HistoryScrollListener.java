package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.personal.HistoryActivity;

import f.f.e.a.a.b_2;

public class HistoryScrollListener extends RecyclerView.OnScrollListener {
    public boolean scrolling = false;

    public HistoryScrollListener(HistoryActivity activity) {

    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
    }

    /**
     * The second call runs only when idle follows a settle that this listener saw start. A drag
     * ending without a fling calls neither.
     */
    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            b_2.a().k.a();
        } else if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            b_2.a().k.b();
        }
    }
}

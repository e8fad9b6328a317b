package app.ui.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public final LoadMoreFooter listener;
    public final RecyclerView.LayoutManager layoutManager;

    /**
     *
     * @param listener the footer that is asked to load more items
     * @param layoutManager the layout manager of the scrolled list
     */
    public LoadMoreScrollListener(LoadMoreFooter listener, RecyclerView.LayoutManager layoutManager) {

        this.listener = listener;
        this.layoutManager = layoutManager;
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (recyclerView == null) {

            return;
        }

        // In state 2 the check is skipped entirely.
        if (LoadMoreFooter.getState(listener) == 2) {

            return;
        }

        // if loadIndex is less than 0, loadIndex will equal to the last item
        int shouldLoadIndex = LoadMoreFooter.getLoadIndex(listener) >= 0
                ? LoadMoreFooter.getLoadIndex(listener) - LoadMoreFooter.getPreloadCount(listener)
                : layoutManager.getItemCount() - 1 - LoadMoreFooter.getPreloadCount(listener);

        // Example: 50 items, no load index and preload 5 start loading once item 44 is visible.
        if (layoutManager instanceof LinearLayoutManager) {

            int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

            if (lastVisibleItem >= shouldLoadIndex) {

                // Called on every scroll event while the condition holds and the state is not 2.
                listener.startLoading();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            // The largest position reported across all spans is compared.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);

            if (last.length > 0 && lastVisiblePosition(last) >= shouldLoadIndex) {

                listener.startLoading();
            }
        }
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    /**
     * The largest of the last visible positions that a staggered grid reports, one per span; the
     * last span's item need not be the lowest one shown. spanPositions must not be empty.
     */
    public static int lastVisiblePosition(int[] spanPositions) {
        int last = spanPositions[0];
        for (int position : spanPositions) {
            last = Math.max(last, position);
        }
        return last;
    }
}

package app.ui.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xb.community.R;

/**
 * Load-more footer of a RecyclerView list. It watches the scrolling (LoadMoreScrollListener) and,
 * when the last items come into view, asks its listener for the next page; footerView is the view
 * the list's adapter shows below the items (progress while loading, a retry text after a failure).
 * <p>
 * state: 0 idle (may load), 1 loading, 2 no more to load (scrolling is ignored).
 */
public class LoadMoreFooter implements View.OnClickListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;

    public final RecyclerView recyclerView;
    public final RecyclerView.LayoutManager layoutManager;

    /**
     * The footer view; view is the same object under the name some callers use.
     */
    public FrameLayout footerView;
    public View view;
    public ProgressBar progressBar;
    public TextView messageView;

    public int state = STATE_IDLE;
    /**
     * How many items before the load index the next page is asked for.
     */
    public int preloadCount = 0;
    public int threshold = 0;
    /**
     * The position whose appearance starts loading; below 0 the last item is used.
     */
    public int loadIndex = -1;

    /**
     * Asked for the next page. Callers set it under one of these names; the first one set is used.
     */
    public OnLoadMoreListener loadListener;
    public OnLoadMoreListener onLoadMoreListener;
    public OnLoadMoreListener loadMoreListener;
    public OnLoadMoreListener onLoadListener;
    public OnLoadMoreListener listener;
    public OnLoadMoreListener refreshListener;
    public OnLoadMoreListener refreshCallback;

    public LoadMoreFooter(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;

        Context context = recyclerView.getContext();
        footerView = new FrameLayout(context);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerView.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setOnClickListener(this);
        footerView.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view = footerView;

        showIdle();
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));
    }

    /**
     * The same footer below a ListView (or ExpandableListView): it becomes the list's footer view
     * (so build it before the list's adapter is set), and scrolling to the item preloadCount
     * before the end asks for the next page.
     */
    public LoadMoreFooter(ListView listView) {
        this.recyclerView = null;
        this.layoutManager = null;

        Context context = listView.getContext();
        footerView = new FrameLayout(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerView.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setOnClickListener(this);
        footerView.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view = footerView;

        showIdle();
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (state == STATE_NO_MORE || totalItemCount <= 1) {
                    return;
                }
                // The footer is the last row; the items end just before it.
                int shouldLoadIndex = loadIndex >= 0
                        ? loadIndex - getPreloadCount(LoadMoreFooter.this)
                        : totalItemCount - 2 - getPreloadCount(LoadMoreFooter.this);
                if (firstVisibleItem + visibleItemCount - 1 >= shouldLoadIndex) {
                    startLoading();
                }
            }
        });
    }

    public static int getState(LoadMoreFooter footer) {
        return footer.state;
    }

    public static int getLoadIndex(LoadMoreFooter footer) {
        return footer.loadIndex;
    }

    public static int getPreloadCount(LoadMoreFooter footer) {
        return Math.max(footer.preloadCount, footer.threshold);
    }

    public OnLoadMoreListener getListener() {
        OnLoadMoreListener[] all = {loadListener, onLoadMoreListener, loadMoreListener, onLoadListener,
                listener, refreshListener, refreshCallback};
        for (OnLoadMoreListener l : all) {
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /**
     * Asks for the next page, once: only from the idle state.
     */
    public void startLoading() {
        if (state != STATE_IDLE) {
            return;
        }
        onLoading();
        OnLoadMoreListener l = getListener();
        if (l != null) {
            l.onLoadMore();
        }
    }

    /**
     * Shows loading without asking the listener (the caller loads itself).
     */
    public void onLoading() {
        state = STATE_LOADING;
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    /**
     * The load ended (page arrived, failed, or nothing more): no more loading until refreshTapState
     * (or enableLoadMore) allows it again.
     */
    public void showEnd() {
        finishLoading();
    }

    public void onLoaded() {
        showIdle();
    }

    public void complete() {
        showIdle();
    }

    /**
     * Back to the idle state: the next scroll to the end (or a tap) loads the next page.
     */
    public void refreshTapState() {
        showIdle();
    }

    public void reset() {
        showIdle();
    }

    public void enableLoadMore() {
        showIdle();
    }

    /**
     * Stops loading more until enableLoadMore (or a reset) allows it again.
     */
    public void finishLoading() {
        state = STATE_NO_MORE;
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
    }

    public void stopLoading() {
        finishLoading();
    }

    public void disableLoadMore() {
        showNoMore();
    }

    /**
     * Nothing more to load: the footer is hidden and scrolling no longer asks.
     */
    public void showNoMore() {
        finishLoading();
        footerView.setVisibility(View.GONE);
    }

    public void showFinished() {
        showNoMore();
    }

    public void hideFooter() {
        showNoMore();
    }

    /**
     * The page failed: a tap on the footer (or the next scroll to the end) tries again.
     */
    public void showTapToLoad() {
        state = STATE_IDLE;
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageView.setText(R.string.str_connect_error_text);
        messageView.setVisibility(View.VISIBLE);
    }

    public void showFailed() {
        showTapToLoad();
    }

    public void fail() {
        showTapToLoad();
    }

    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void showIdle() {
        state = STATE_IDLE;
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        startLoading();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

/*
 * Builds a RecyclerView screen with a divider, an adapter and a LoadMoreFooter, and gets its
 * presenter from createPresenter. Each page passed to onDataLoaded replaces the whole list before
 * a redraw, while refresh and loadMore change only the footer state. Item clicks go to
 * HistoryShareClickListener, and a share session stored through setResultHandler receives this
 * activity's results and is released in onDestroy.
 */
package com.community.app.views.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI.ReadSource;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.ListWrapper;
import com.xb.community.R;

import app.mvp.PagedListView;
import app.mvp.MvpListActivity;
import app.mvp.MvpPresenter;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.adapter.FeedsAdapter;
import app.personal.ui.HistoryFeedLoader;
import app.personal.ui.HistoryListAdapter;
import app.personal.ui.HistoryLoadMoreChecker;
import app.personal.ui.HistoryRefreshListener;
import app.personal.ui.HistoryScrollListener;
import app.personal.ui.HistoryShareClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List of previously read posts. HistoryFeedLoader loads them and delivers the results through
 * PagedListView.
 */
public class HistoryActivity
        extends MvpListActivity<ListWrapper<FeedsPost>, PagedListView<ListWrapper<FeedsPost>>, HistoryFeedLoader>
        implements PagedListView<ListWrapper<FeedsPost>> {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Passed to the adapter; onDataLoaded refills it in place rather than replacing the reference.
     */
    public List<FeedsPost> items;
    public LoadMoreFooter paginator;
    public FeedsAdapter adapter;
    /**
     * Set through setResultHandler and cast to ShareSession wherever it is used.
     */
    public ShareHandler resultHandler;

    /**
     * Static accessors for the listener classes in app.personal.ui; setResultHandler returns the
     * handler it stored.
     */
    public static List getItems(HistoryActivity activity) {
        return activity.items;
    }

    public static FeedsAdapter getAdapter(HistoryActivity activity) {
        return activity.adapter;
    }

    public static ShareHandler getResultHandler(HistoryActivity activity) {
        return activity.resultHandler;
    }

    public static MvpPresenter getPresenter(HistoryActivity activity) {
        return activity.presenter;
    }

    public static ShareHandler setResultHandler(HistoryActivity activity, ShareHandler handler) {
        activity.resultHandler = handler;
        return handler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        items = new ArrayList<>();

        // 初始化列表
        recyclerView = findViewById(R.id.recyclerview);
        // The decoration is a HistoryLoadMoreChecker given this activity and the value 1, with the
        // card divider drawable set on it before it is added.
        DividerItemDecoration itemDecoration = new HistoryLoadMoreChecker(this, recyclerView.getContext(), 1);
        Drawable drawable = getResources().getDrawable(R.drawable.card_divider_line);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryListAdapter(this, items);
        // Marks the adapter's items with the HISTORY read source.
        adapter.readSource = ReadSource.HISTORY;

        recyclerView.setAdapter(adapter);

        // The adapter shows the paginator's footer view, and HistoryRefreshListener receives the
        // paginator's load events.
        paginator = new LoadMoreFooter(recyclerView, layoutManager);
        paginator.preloadCount = 3;
        adapter.footerView = paginator.footerView;
        adapter.itemClickListener = new HistoryShareClickListener(this);
        paginator.loadListener = new HistoryRefreshListener(this);
        recyclerView.addOnScrollListener(new HistoryScrollListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a share session is held.
        if (resultHandler != null) {
            ((ShareSession) resultHandler).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The session is released once and the field cleared, so it is never used again after
        // destroy.
        if (resultHandler != null) {
            ((ShareSession) resultHandler).release();
            resultHandler = null;
        }
    }

    @Override
    public void onDataLoaded(ListWrapper<FeedsPost> data) {
        // Clearing first makes each load replace the list instead of appending to it; a null list
        // leaves the list empty and still redraws.
        items.clear();

        if (data.getList() != null) {
            items.addAll(Arrays.asList(data.getList()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // refresh resets the footer's tap state and loadMore shows its end state; neither method
        // fetches data itself.
        paginator.refreshTapState();
    }

    @Override
    public void loadMore() {
        paginator.showEnd();
    }

    @NonNull
    @Override
    public View createContentView() {
        // The RecyclerView is the content view that the list base class manages.
        return findViewById(R.id.recyclerview);
    }

    @Override
    public HistoryFeedLoader createPresenter() {
        return new HistoryFeedLoader();
    }
}

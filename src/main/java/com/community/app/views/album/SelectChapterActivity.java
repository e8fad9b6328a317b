/*
 * Shows an album's chapters in a bottom sheet so the user can pick one. createPresenter builds a
 * ChapterListLoader from the album id and an "extra.order" value; createIntent never sets that
 * value, so such intents start with order 1. The loader drives this activity through the
 * PagedListView callbacks. onDataLoaded replaces the list contents and scrolls to the chapter
 * whose post id matches chapterPostId. The sort button flips presenter.order, clears the loader's
 * data and reloads, and updateSortText labels the button from that order. LoadMoreFooter,
 * ChapterRefreshListener and ChapterScrollListener handle paging at the end of the list, and
 * onNoMoreData and onLoadFailed set the footer state.
 */
package com.community.app.views.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Chapter;
import com.community.app.net.bean.ChapterListWrapper;
import com.xb.community.R;

import app.mvp.PagedListView;
import app.mvp.MvpListActivity;
import app.mvp.MvpPresenter;
import app.util2.AppUtils;
import app.ui.common.LoadMoreFooter;
import app.album.edit.ChapterListAdapter;
import app.album.edit.SelectChapterListAdapter;
import app.album.edit.ChapterListLoader;
import app.album.edit.ChapterRefreshListener;
import app.album.edit.ChapterScrollListener;
import app.album.edit.SelectChapterClickListener;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectChapterActivity extends MvpListActivity<ChapterListWrapper, PagedListView<ChapterListWrapper>,
        ChapterListLoader> implements PagedListView<ChapterListWrapper>, View.OnClickListener {

    public TextView sortView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ChapterListAdapter adapter;
    /**
     * Passed to the adapter at creation. This class only clears and refills it in place and never
     * reassigns it.
     */
    public List<Chapter> chapters;
    public LoadMoreFooter scrollHelper;
    /**
     * Built at field initialization, before onCreate runs, with this activity as its argument.
     */
    public View.OnClickListener clickListener = new SelectChapterClickListener(this);
    public long albumId;
    /**
     * Post id of the chapter to scroll to after a load; 0 when the extra is absent.
     */
    public long chapterPostId;

    public static List<Chapter> getChapters(SelectChapterActivity activity) {
        return activity.chapters;
    }

    public static long getAlbumId(SelectChapterActivity activity) {
        return activity.albumId;
    }

    public static View.OnClickListener getClickListener(SelectChapterActivity activity) {
        return activity.clickListener;
    }

    public static MvpPresenter getPresenter(SelectChapterActivity activity) {
        return activity.presenter;
    }

    public static Intent createIntent(Context context, long albumId, long chapterPostId) {
        // The album id goes under "extra.album_id", the key both onCreate and createPresenter
        // read.
        Intent intent = Logger.buildIntent(context, SelectChapterActivity.class, "extra.album_id", albumId);
        intent.putExtra("extra.chapter_post_id", chapterPostId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumId = getIntent().getLongExtra("extra.album_id", 0);
        chapterPostId = getIntent().getLongExtra("extra.chapter_post_id", 0);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());

        // Same sheet sizing as the album editor: navigation bar height minus 58dp, pinned to the
        // bottom.
        int dialogHeight = (int) (AppUtils.getNavigationBarHeight(this)
                - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, getResources().getDisplayMetrics()));

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = dialogHeight;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        setFinishOnTouchOutside(true);

        setContentView(R.layout.activity_select_chapter);
        sortView = findViewById(R.id.tv_sort);
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        chapters = new ArrayList<>();
        adapter = new SelectChapterListAdapter(this, chapters);
        recyclerView.setAdapter(adapter);

        scrollHelper = new LoadMoreFooter(recyclerView, layoutManager);
        scrollHelper.preloadCount = 3;
        // The adapter shows the helper's footer view, which carries the end, tap-to-load and
        // refresh states.
        adapter.footerView = scrollHelper.footerView;
        // 调整排序文本
        updateSortText();
        // 取消按钮点击后关闭当前界面
        findViewById(R.id.cancel).setOnClickListener(this);
        // 升序/降序按钮点击后调整章节顺序
        sortView.setOnClickListener(v -> {
            // Toggles the order: 0 becomes 1, and 1 or any other value becomes 0.
            int order = presenter.order == 0 ? 1 : 0;
            scrollHelper.showTapToLoad();
            ChapterListLoader loader = presenter;
            loader.order = order;
            // Data is cleared before it is pushed to the view, so onDataLoaded(null) empties the
            // list and no chapters in the old order stay visible while loading.
            loader.data = null;
            // With no view attached, only the order and data change, but the label below still
            // updates.
            if (loader.isViewAttached()) {
                ((PagedListView) loader.getView()).onDataLoaded(loader.data);
                loader.getView().showLoading();
                loader.load();
            }
            updateSortText();
        });
        // 列表底部的加载监听与滚动监听
        scrollHelper.onLoadListener = new ChapterRefreshListener(this);
        recyclerView.addOnScrollListener(new ChapterScrollListener(this));
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.recyclerview);
    }

    @Override
    public ChapterListLoader createPresenter() {
        long albumId = getIntent().getLongExtra("extra.album_id", 0);
        // Defaults to 1, which updateSortText shows as descending.
        int order = getIntent().getIntExtra("extra.order", 1);
        return new ChapterListLoader(albumId, order);
    }

    @Override
    public void onNoMoreData() {
        scrollHelper.showEnd();
    }

    @Override
    public void onLoadFailed() {
        scrollHelper.refreshTapState();
    }

    public final void updateSortText() {
        // Order 1 shows the descending label and icon; any other value shows the ascending pair.
        if (this.presenter.order == 1) {
            sortView.setText(R.string.album_homepage_chapters_sort_desc);
            sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_album_homepage_sort_desc, 0);
        } else {
            sortView.setText(R.string.album_homepage_chapters_sort);
            sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_album_homepage_sort, 0);
        }
    }

    @Override
    public void onDataLoaded(ChapterListWrapper data) {
        chapters.clear();
        // A null wrapper or a null list leaves the list empty, but the adapter is still notified.
        if (data != null && data.getList() != null) {
            chapters.addAll(Arrays.asList(data.getList()));
        }
        adapter.notifyDataSetChanged();
        if (data != null && data.getList() != null) {
            // Scrolls to the first chapter whose post id equals chapterPostId. With the default 0,
            // it matches only a chapter whose post id is 0.
            for (int i = 0; i < data.getList().length; i++) {
                if (data.getList()[i].getPostId() == chapterPostId) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                onBackPressed();
            }
        }
    }
}

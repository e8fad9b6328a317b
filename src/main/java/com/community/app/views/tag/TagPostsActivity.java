/*
 * Shows one tag's posts under a collapsing header that carries the tag name, its ba and a blurred
 * cover. onCreate reads the tag id and type from the intent extras and wires the app bar, the
 * pull-to-refresh frame, the RecyclerView feed with its divider and load-more footer to listener
 * classes from app.tag, each given this activity. It then requests the tag detail page for the
 * header. The presenter, built from the same extras, delivers the posts. The listener classes
 * reach back into the activity through the static accessors at the end of the class. Every load
 * ends in onDataLoaded, onLoadCompleted or onLoadFailed, and each of these clears the loading flag
 * and closes the refresh header.
 */
package com.community.app.views.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.TagDetailPage;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.mvp.PagedListView;
import app.mvp.MvpListActivity;
import app.mvp.MvpPresenter;
import app.net.http.CommonParams;
import app.post.ui.PullRefreshHeader;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.tag.TagFeedAdsPresenter;
import app.tag.TagPostsBackgroundCallback;
import app.tag.TagPostsDataCallback;
import app.tag.TagPostsEmptyCallback;
import app.tag.TagPostsFeedAdapter;
import app.tag.TagPostsItemListener;
import app.tag.TagPostsLayoutManager;
import app.tag.TagPostsOffsetListener;
import app.tag.TagPostsRetryCallback;
import app.tag.TagPostsScrollListener;
import app.tag.TagPostsShareClickListener;
import app.ui.common.LoadMoreFooter;
import app.util.Logger;
import app.util2.AppUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Posts of one tag (the first tag page, before the tag homepage): a header with the tag name, its
 * ba and a blurred cover, and the tag's posts with pull-to-refresh and paging.
 */
public class TagPostsActivity extends MvpListActivity<BaPostWrapper, PagedListView<BaPostWrapper>, TagFeedAdsPresenter> implements PagedListView<BaPostWrapper> {

    /**
     * Told whether the toolbar sits over the collapsed (true) or the expanded (false) header.
     */
    public interface OffsetCallback {
        void setToolbarState(boolean collapsed);
    }

    /**
     * Read from the "extra.tag_id" extra in onCreate; it is 0 when the extra is missing.
     */
    public int tagId;
    public int tagType;
    public TextView titleView;
    public TextView collapsedTitleView;
    public TextView baNameView;
    public View backgroundView;
    public AppBarLayout appBarLayout;
    public PtrFrameLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * The adapter is given this list in onCreate, and onDataLoaded refills the same list in place
     * before notifying the adapter.
     */
    public List<Feed> feedItems = new ArrayList<>();
    public TagPostsFeedAdapter feedAdapter;
    public LoadMoreFooter paginator;
    public ShareHandler shareProvider;
    public OffsetCallback offsetCallback;
    /**
     * Each of the three completion callbacks resets this flag to false; isLoadingState exposes it
     * to the listener classes.
     */
    public boolean loading;

    /**
     * These extra keys must match the ones read in onCreate and createPresenter, or the tag id and
     * type fall back to 0.
     */
    public static Intent createIntent(Context context, int tagId, int tagType) {
        Intent intent = new Intent(context, TagPostsActivity.class);
        intent.putExtra("extra.tag_id", tagId);
        intent.putExtra("extra.tag_type", tagType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tagId = getIntent().getIntExtra("extra.tag_id", 0);
        tagType = getIntent().getIntExtra("extra.tag_type", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_posts);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleView = findViewById(R.id.tv_tag_name);
        collapsedTitleView = findViewById(R.id.tv_toolbar_title);
        // The toolbar title starts hidden, while the header's own title view shows the tag name.
        collapsedTitleView.setVisibility(View.INVISIBLE);
        baNameView = findViewById(R.id.tv_from_ba);
        backgroundView = findViewById(R.id.header_bg);
        appBarLayout = findViewById(R.id.appbar);
        // Collapse and expand offsets of the app bar go to TagPostsOffsetListener, which holds
        // this activity.
        appBarLayout.addOnOffsetChangedListener(new TagPostsOffsetListener(this));

        refreshLayout = findViewById(R.id.ptr_framelayout);
        // A pull on the frame is handled by TagPostsItemListener.
        refreshLayout.setPtrHandler(new TagPostsItemListener(this));
        PullRefreshHeader header = new PullRefreshHeader(this);
        header.setRefreshCompleteListener(new TagPostsEmptyCallback(this));
        // The header is both the frame's header view and a registered UI handler, so it is drawn
        // and also receives the pull progress.
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        feedAdapter = new TagPostsFeedAdapter(this, feedItems);
        feedAdapter.itemClickListener = new TagPostsShareClickListener(this);
        recyclerView.setAdapter(feedAdapter);
        // Despite its class name, this object is used only as an item decoration that draws
        // card_divider_line between rows.
        TagPostsLayoutManager divider = new TagPostsLayoutManager(this, this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.card_divider_line));
        recyclerView.addItemDecoration(divider);
        recyclerView.addOnScrollListener(new TagPostsScrollListener(this));

        // The footer watches the same RecyclerView and layout manager as the feed. Its
        // preloadCount of 2 and its load requests go to TagPostsRetryCallback.
        paginator = new LoadMoreFooter(recyclerView, layoutManager);
        paginator.preloadCount = 2;
        paginator.loadListener = new TagPostsRetryCallback(this);
        // The adapter gets the footer's view so the footer appears inside the list.
        feedAdapter.footerView = paginator.footerView;

        // The header detail is requested once per creation, apart from the presenter's post
        // loading.
        fetchTagDetail();
    }

    @Override
    public View createContentView() {
        return findViewById(R.id.ptr_framelayout);
    }

    @Override
    public TagFeedAdsPresenter createPresenter() {
        // The presenter is built from the same two extras as onCreate, with 0 for a missing one.
        return new TagFeedAdsPresenter(getIntent().getIntExtra("extra.tag_id", 0), getIntent().getIntExtra("extra.tag_type", 0), true);
    }

    public final void fetchTagDetail() {
        CommonParams params = new CommonParams("https://api.example/api/ba/tags/detail_page");
        params.values.put("tag_id", tagId);
        // The detail page is parsed as TagDetailPage, and the result goes to TagPostsDataCallback,
        // which holds this activity.
        Logger.requestData(TagDetailPage.class, params.path, params.toJson().toString(), new TagPostsDataCallback(this));
    }

    @Override
    public void onDataLoaded(BaPostWrapper data) {
        loading = false;
        refreshLayout.refreshComplete();
        // Each delivered page replaces the whole feed. A null wrapper or a null list leaves the
        // feed empty, while a list of 10 posts leaves exactly those 10.
        feedItems.clear();
        if (data != null && data.getList() != null) {
            feedItems.addAll(Arrays.asList(data.getList()));
        }
        feedAdapter.notifyDataSetChanged();
    }

    public void onLoadCompleted() {
        loading = false;
        refreshLayout.refreshComplete();
        // Marks the footer complete after a load finishes.
        paginator.complete();
    }

    public void onLoadFailed() {
        loading = false;
        refreshLayout.refreshComplete();
        // Marks the footer failed after a load fails.
        paginator.fail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The provider is cast to ShareSession, so any provider set through setShareProvider must
        // be a ShareSession for results to be forwarded.
        if (shareProvider != null) {
            ((ShareSession) shareProvider).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The share session is released only when one was set.
        if (shareProvider != null) {
            ((ShareSession) shareProvider).release();
        }
    }

    /**
     * The static accessors let the listener classes, which hold only this activity, read and set
     * its views, flags, presenter and share provider.
     */
    public static boolean isDestroyed(TagPostsActivity activity) {
        return activity.destroyed;
    }

    public static boolean isLoadingState(TagPostsActivity activity) {
        return activity.loading;
    }

    public static TextView getTitleView(TagPostsActivity activity) {
        return activity.titleView;
    }

    public static TextView getCollapsedTitleView(TagPostsActivity activity) {
        return activity.collapsedTitleView;
    }

    public static TextView getBaNameView(TagPostsActivity activity) {
        return activity.baNameView;
    }

    public static View getBackgroundView(TagPostsActivity activity) {
        return activity.backgroundView;
    }

    public static TagPostsFeedAdapter getFeedAdapter(TagPostsActivity activity) {
        return activity.feedAdapter;
    }

    public static MvpPresenter getPresenter(TagPostsActivity activity) {
        return activity.presenter;
    }

    public static OffsetCallback getOffsetCallback(TagPostsActivity activity) {
        return activity.offsetCallback;
    }

    public static ShareHandler getShareProvider(TagPostsActivity activity) {
        return activity.shareProvider;
    }

    public static void setShareProvider(TagPostsActivity activity, ShareHandler provider) {
        activity.shareProvider = provider;
    }

    /**
     * The cover is blurred into the header background once it has been fetched.
     */
    public static void loadCover(TagPostsActivity activity, String cover) {
        // The cover is prefetched with both size arguments 0, and TagPostsBackgroundCallback
        // receives the result for this activity.
        AppUtils.prefetchImage(activity, cover, 0, 0, new TagPostsBackgroundCallback(activity));
    }
}

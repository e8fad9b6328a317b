/*
 * Shows one hashtag's page: a header filled from a hashtag info request, and a paged list of its
 * posts supplied by a HashtagPostsLoader presenter. onCreate reads the hashtag id from the intent
 * and records it in the static recentHashtagIds list that createIntent checks. It then wires the
 * list, the pull-to-refresh frame, the load-more footer and the listener objects, registers with
 * EventBus and sends the info request. The presenter reports through the PagedListView methods,
 * which refill the posts list shared with the adapter and swap the adapter's single footer slot
 * between the paginator, an error view and an empty view. A SeqEvent removes a post from the
 * loader's data, and onDestroy undoes the id record, the EventBus registration and any share
 * session.
 */
package com.community.app.views.hashtag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.adapter.FeedsAdapter;
import app.event.SeqEvent;
import app.post.ui.PullRefreshHeader;
import app.community.hashtag.AppBarOffsetListener;
import app.community.hashtag.HashtagBackgroundCallback;
import app.community.hashtag.HashtagHomeCallback;
import app.community.hashtag.HashtagPostsAdapter;
import app.community.hashtag.HashtagPostsEmptyListener;
import app.community.hashtag.HashtagPostsLayoutManager;
import app.community.hashtag.HashtagPostsLoader;
import app.community.hashtag.HashtagPostsRefreshListener;
import app.community.hashtag.HashtagRetryListener;
import app.community.hashtag.HashtagScrollListener;
import app.community.hashtag.HashtagShareClickListener;
import app.util2.ImageLoader;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpListActivity;
import app.mvp.MvpPresenter;
import app.net.http.CommonParams;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;

import com.community.app.XApplication;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.HashtagHomePage;
import com.community.app.net.bean.IListWrapper;
import com.community.app.net.bean.UserPostWrapper;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own PagedListView, so the HashtagPostsLoader presenter reports loads back through
 * onDataLoaded, onLoadComplete, onLoadError, showError and showEmpty below.
 */
public class HashtagPostsActivity extends MvpListActivity<UserPostWrapper, PagedListView<UserPostWrapper>, HashtagPostsLoader> implements PagedListView<UserPostWrapper> {

    private static final String EXTRA_HASHTAG_ID = "extra.hashtag_id";

    // Ids of the hashtag pages currently open, the newest last
    public static LinkedList<Integer> recentHashtagIds = new LinkedList<>();

    public PtrFrameLayout refreshLayout;
    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    /**
     * Its footerView slot holds one view at a time: the paginator's view, an error view, an empty
     * view or null. The methods below swap it and then call notifyDataSetChanged.
     */
    public FeedsAdapter postsAdapter;
    public TextView hashtagNameView;
    public TextView userAmountView;
    public TextView toolbarTitleView;
    public AppBarLayout appBarLayout;

    /**
     * Stored through setActivityResultDelegate; onActivityResult and onDestroy cast it to
     * ShareSession, so any value stored here must be one.
     */
    public ShareHandler activityResultDelegate;

    /**
     * Same list instance the adapter is built with in onCreate; onDataLoaded clears and refills it
     * in place, so the adapter never needs replacing.
     */
    public List<FeedsPost> posts;

    /**
     * Read from the intent in onCreate, 0 when the extra is missing; onDestroy uses it to drop
     * this page's entry from recentHashtagIds.
     */
    public int hashtagId;
    public LoadMoreFooter paginator;

    /**
     * Returns null instead of an intent when the newest recorded id equals hashtagId and the top
     * activity is already a hashtag page, so callers must check for null before starting it.
     * peekLast gives null on an empty list, which skips the check. For example, with recent ids
     * [4, 9] and a hashtag page on top, a request for 9 gives null and a request for 4 gives a new
     * intent.
     */
    public static Intent createIntent(Context context, int hashtagId) {
        Integer prevId = recentHashtagIds.peekLast();
        // The same hashtag page is already on top
        if (prevId != null && prevId == hashtagId
                && XApplication.instance.getActivityCallbacks().getTopActivity() instanceof HashtagPostsActivity) {
            return null;
        }
        Intent intent = new Intent(context, HashtagPostsActivity.class);
        intent.putExtra(EXTRA_HASHTAG_ID, hashtagId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hashtagId = getIntent().getIntExtra(EXTRA_HASHTAG_ID, 0);
        // Added on every creation, so opening the same hashtag twice stores it twice; each
        // instance removes one occurrence in onDestroy.
        recentHashtagIds.add(hashtagId);

        setContentView(R.layout.activity_hashtag_homepage);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitleView = findViewById(R.id.tv_toolbar_title);
        hashtagNameView = findViewById(R.id.tv_hashtag_name);
        userAmountView = findViewById(R.id.tv_user_amount);
        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        refreshLayout = findViewById(R.id.ptr_framelayout);
        recyclerView = findViewById(R.id.recyclerview);
        // HashtagPostsLayoutManager serves here as the divider decoration, built with the
        // activity, the list's context and 1. The card divider drawable is set on it before it is
        // attached.
        final DividerItemDecoration decoration = new HashtagPostsLayoutManager(
                this, recyclerView.getContext(), 1);
        decoration.setDrawable(getResources().getDrawable(R.drawable.card_divider_line));
        recyclerView.addItemDecoration(decoration);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        posts = new ArrayList<>();
        postsAdapter = new HashtagPostsAdapter(this, posts);
        postsAdapter.readSource = StatisticsAPI.ReadSource.HASHTAG;
        recyclerView.setAdapter(postsAdapter);
        // On a fresh instance the field is null, so the footer is created here with preloadCount 2
        // and its view becomes the adapter's first footer.
        if (paginator == null) {
            paginator = new LoadMoreFooter(recyclerView, layoutManager);
            paginator.preloadCount = 2;
            postsAdapter.footerView = paginator.view;
        }

        // With setPullToRefresh(false) the refresh starts on release rather than during the pull.
        // The header stays visible while refreshing, and horizontal drags do not start a pull.
        refreshLayout.setPtrHandler(new HashtagPostsRefreshListener(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(0);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.disableWhenHorizontalMove(true);

        // The header is both the visible header view and a UI handler, so it follows the pull
        // state; HashtagPostsEmptyListener is called when it reports the refresh complete.
        PullRefreshHeader header = new PullRefreshHeader(getContext());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        header.setRefreshCompleteListener(new HashtagPostsEmptyListener(this));

        postsAdapter.itemClickListener = new HashtagShareClickListener(this);
        // Load requests from the paginator are delivered to HashtagRetryListener.
        paginator.loadListener = new HashtagRetryListener(this);

        recyclerView.addOnScrollListener(new HashtagScrollListener(this));

        // EventBus throws if the same subscriber registers twice, hence the check; registration is
        // what lets handleEvent receive SeqEvent posts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Header info is fetched separately from the post list. The id is widened to long and sent
        // as hashtag_id, and the response, parsed as HashtagHomePage, is handed to
        // HashtagHomeCallback.
        long id = hashtagId;
        HashtagHomeCallback callback = new HashtagHomeCallback(this);
        CommonParams param = new CommonParams("https://forum.example/api/hashtag/homepage/info");
        param.params.put("hashtag_id", id);
        Logger.request(HashtagHomePage.class, param.url, param.toJson().toString(), callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Integer.valueOf forces remove(Object), which deletes the first matching id; remove(int)
        // would treat the id as a list index. With [4, 9, 4], destroying a page for 4 leaves [9,
        // 4].
        recentHashtagIds.remove(Integer.valueOf(hashtagId));
        // Unregistering keeps EventBus from holding and calling into this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The share session is released and the field cleared, so later results are no longer
        // forwarded to it.
        if (activityResultDelegate != null) {
            ((ShareSession) activityResultDelegate).release();
            activityResultDelegate = null;
        }
    }

    @Override
    public HashtagPostsLoader createPresenter() {
        // Reads the same extra as onCreate, defaulting to 0, so the loader pages posts for the
        // same hashtag that the header request uses.
        int hashtagId = getIntent().getIntExtra(EXTRA_HASHTAG_ID, 0);
        return new HashtagPostsLoader(hashtagId);
    }

    @Override
    @NonNull
    public View createContentView() {
        return findViewById(R.id.ptr_framelayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a share session is stored, which lets share flows
        // started from this page receive their outcome.
        if (activityResultDelegate != null) {
            ((ShareSession) activityResultDelegate).onActivityResult(requestCode, resultCode, data);
        }
    }

    // Removes the post with the event's id from the loaded posts
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100)
    public void handleEvent(SeqEvent event) {
        // With no presenter, or no loaded posts, there is nothing to remove.
        if (presenter == null) {
            return;
        }
        HashtagPostsLoader loader = (HashtagPostsLoader) presenter;
        long postId = event.seq;
        if (loader.data == null || loader.data.getList() == null || loader.data.getList().length == 0) {
            return;
        }
        // Linear search for the first post whose id equals event.seq; no match leaves the data
        // untouched.
        int index = -1;
        for (int i = 0; i < loader.data.getList().length; i++) {
            if (loader.data.getList()[i].getPostId() == postId) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // Shifts later posts left one slot and then truncates. For [A, B, C] with B matching, the
        // shift gives [A, C, C] and copyOf with length 2 yields [A, C]; a one-post list becomes
        // empty.
        for (int i = index; i < loader.data.getList().length - 1; i++) {
            loader.data.getList()[i] = loader.data.getList()[i + 1];
        }
        FeedsPost[] remaining = Arrays.copyOf(loader.data.getList(), loader.data.getList().length - 1);
        loader.data.setList(remaining);
        // The view is refreshed only while attached: onDataLoaded rebuilds the adapter list, and
        // if no posts remain the empty view is shown.
        if (loader.isViewAttached()) {
            ((PagedListView) loader.getView()).onDataLoaded(loader.data);
            if (loader.isEmptyData(loader.data)) {
                loader.getView().showEmptyView();
            }
        }
    }

    @Override
    public void onDataLoaded(UserPostWrapper data) {
        // The footer returns to the paginator only when the page has posts, replacing any error or
        // empty view; an empty result leaves the current footer in place.
        if (data != null && data.getList() != null && data.getList().length > 0) {
            postsAdapter.footerView = paginator.view;
        }
        // posts is cleared even for null data, so a null load empties the list.
        posts.clear();
        if (data != null && data.getList() != null) {
            posts.addAll(Arrays.asList(data.getPosts()));
        }
        postsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete() {
        // The pull header is closed only when the paginator's state is not 1; showEnd is called on
        // the paginator in every case.
        if (paginator.state != 1) {
            refreshLayout.refreshComplete();
        }
        paginator.showEnd();
    }

    @Override
    public void onLoadError() {
        // Errors close the pull header unconditionally and move the paginator to its tap state.
        refreshLayout.refreshComplete();
        paginator.refreshTapState();
    }

    @Override
    public void showError(Throwable e) {
        hideProgressBar();
        hideEmptyView();

        // Only with no data loaded does the error view take the footer slot, padded 120 dp from
        // the top (converted to pixels through Logger.applyDimension). With data present, the list
        // and footer stay as they are.
        if (!presenter.hasData()) {
            ErrorView errorView = createNetErrorView();
            errorView.setPadding(0, (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 120.0f), 0, 0);
            errorView.show();
            postsAdapter.footerView = errorView;
            postsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        hideProgressBar();
        hideNetErrorView();

        // The empty view takes the footer slot and replaces the paginator view until onDataLoaded
        // restores it for a non-empty page.
        View emptyView = createEmptyView();
        postsAdapter.footerView = emptyView;
        postsAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        // Only an error or empty footer is removed; the paginator's view is kept, so loading more
        // still works.
        if (postsAdapter.footerView != paginator.view) {
            postsAdapter.footerView = null;
            postsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        // Uses the same footer rule as hideNetErrorView, so hiding the empty view never drops the
        // paginator.
        if (postsAdapter.footerView != paginator.view) {
            postsAdapter.footerView = null;
            postsAdapter.notifyDataSetChanged();
        }
    }

    // Accessors used by the listener and callback classes

    public static TextView getToolbarTitleView(HashtagPostsActivity activity) {
        return activity.toolbarTitleView;
    }

    public static PtrFrameLayout getRefreshLayout(HashtagPostsActivity activity) {
        return activity.refreshLayout;
    }

    public static TextView getUserAmountView(HashtagPostsActivity activity) {
        return activity.userAmountView;
    }

    /**
     * destroyed is a base-class field; isActivityDestroyed, hasBeenDestroyed, checkDestroyed,
     * isFinishedOrDestroyed and isDestroyed all return it.
     */
    public static boolean isActivityDestroyed(HashtagPostsActivity activity) {
        return activity.destroyed;
    }

    public static AppBarLayout getAppBarLayout(HashtagPostsActivity activity) {
        return activity.appBarLayout;
    }

    public static FeedsAdapter getPostsAdapter(HashtagPostsActivity activity) {
        return activity.postsAdapter;
    }

    public static boolean hasBeenDestroyed(HashtagPostsActivity activity) {
        return activity.destroyed;
    }

    /**
     * presenterOf, presenterFor, accessPresenter, getLoaderForMore and getLoaderOrNull all return
     * the same presenter field as an MvpPresenter; getLoader returns it typed as
     * HashtagPostsLoader.
     */
    public static MvpPresenter presenterOf(HashtagPostsActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter presenterFor(HashtagPostsActivity activity) {
        return activity.presenter;
    }

    public static ShareHandler getActivityResultDelegate(HashtagPostsActivity activity) {
        return activity.activityResultDelegate;
    }

    public static MvpPresenter accessPresenter(HashtagPostsActivity activity) {
        return activity.presenter;
    }

    public static boolean checkDestroyed(HashtagPostsActivity activity) {
        return activity.destroyed;
    }

    public static TextView getHashtagNameView(HashtagPostsActivity activity) {
        return activity.hashtagNameView;
    }

    /**
     * Returns the stored delegate so a caller can assign and use it in one expression.
     */
    public static ShareHandler setActivityResultDelegate(HashtagPostsActivity activity, ShareHandler delegate) {
        activity.activityResultDelegate = delegate;
        return delegate;
    }

    /**
     * Loads the image at url with two 0 arguments and hands the result to
     * HashtagBackgroundCallback, which is built with this activity.
     */
    public static void loadImage(HashtagPostsActivity activity, String url) {
        ImageLoader.load(activity.getContext(), url, 0, 0, new HashtagBackgroundCallback(activity));
    }

    // Accessors used by the listener and callback classes of this screen.
    public static HashtagPostsLoader getLoader(HashtagPostsActivity owner) { return owner.presenter; }
    public static boolean isFinishedOrDestroyed(HashtagPostsActivity owner) { return owner.destroyed; }
    public static MvpPresenter getLoaderForMore(HashtagPostsActivity owner) { return owner.presenter; }
    public static MvpPresenter getLoaderOrNull(HashtagPostsActivity owner) { return owner.presenter; }
    /**
     * The only accessor here that reads live view state rather than a field.
     */
    public static boolean isRefreshing(HashtagPostsActivity owner) { return owner.refreshLayout.isRefreshing(); }
    public static boolean isDestroyed(HashtagPostsActivity owner) { return owner.destroyed; }
}

/*
 * Lists a jacket's posts in a RecyclerView with FeedsPostAdapter rows, backed by a
 * JacketPostsFragment presenter. newInstance packs the jacket id and read source into arguments,
 * onCreate unpacks them and creates the post list, and onViewCreated wires the adapter, load-more
 * footer, divider, share and scroll listeners and registers for SeqEvent. The presenter then calls
 * showData, showEmpty, showError or showEnd, which swap the adapter's footerView between the
 * load-more footer, an empty view and an error view. Static accessors expose fields and the
 * presenter to the listener classes.
 */
package app.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.IPost;
import com.community.app.net.bean.UserPostWrapper;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.event.SeqEvent;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户帖子列表页面
 */
public class UserPostsFragment extends MvpListFragment<UserPostWrapper, PagedListView<UserPostWrapper>, JacketPostsFragment> implements PagedListView<UserPostWrapper> {
    /**
     * Passed to setVisibleToUser in createPresenter, so changing it later has no effect on an
     * existing presenter.
     */
    public boolean autoLoad = true;

    //View
    public RecyclerView recyclerView;
    /**
     * Its footerView is the normal footer; hideEmptyView and hideNetErrorView leave the slot alone
     * while it holds this view.
     */
    public LoadMoreFooter loadHelper;
    public LinearLayoutManager layoutManager;

    //Logic
    public ShareHandler request;
    public FeedsAdapter adapter;
    /**
     * Shared with the adapter and only mutated in place, always followed by notifyDataSetChanged.
     */
    public List<FeedsPost> posts;
    public long jacketId;
    /**
     * Rebuilt in onCreate from the int stored by newInstance and copied onto the adapter in
     * onViewCreated.
     */
    public StatisticsAPI.ReadSource readSource;

    /**
     * A public no-argument constructor lets the system recreate the fragment; newInstance is how
     * arguments are supplied.
     */
    public UserPostsFragment() {
    }

    public static UserPostsFragment newInstance(long jacketId, @NonNull StatisticsAPI.ReadSource readSource) {
        UserPostsFragment fragment = new UserPostsFragment();

        Bundle args = new Bundle();
        args.putLong("extra.target_jacket_id", jacketId);
        // The read source travels as its paramValue int and is turned back with fromParamValue.
        args.putInt("extra.read_source", readSource.paramValue);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments must exist before onCreate; a missing id key reads as 0.
        jacketId = args.getLong("extra.target_jacket_id");

        // Without a stored read source, fromParamValue(0) decides the value.
        readSource = StatisticsAPI.ReadSource.fromParamValue(args.getInt("extra.read_source", 0));

        // Created once per fragment, so it survives view recreation while the adapter is rebuilt
        // around it.
        posts = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_post, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is treated as a ShareSession, released once and cleared so a second
        // onDestroy does nothing.
        if (request != null) {
            ((ShareSession) request).release();
            request = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated, keeping one registration per live view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        DividerItemDecoration decoration = new UserPostDividerDecoration(this, recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.card_divider_line));
        recyclerView.addItemDecoration(decoration);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FeedsPostAdapter(this, posts);
        // readSource is set before setAdapter, so rows created by FeedsPostAdapter already see it.
        adapter.readSource = readSource;
        recyclerView.setAdapter(adapter);

        loadHelper = new LoadMoreFooter(recyclerView, layoutManager);
        loadHelper.preloadCount = 3;
        // The list starts with the load-more footer in the footer slot.
        adapter.footerView = loadHelper.footerView;

        // Only share taps are handled here; the menu view is wired inside FeedsPostAdapter.
        adapter.itemClickListener = new ShareClickListener(this);
        loadHelper.loadListener = new FeedsRetryCallback(UserPostsFragment.this);

        recyclerView.addOnScrollListener(new UserPostScrollListener(this));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The base call comes last, after every field the show and hide methods touch has been
        // set.
        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public View createContentView() {
        return getView().findViewById(R.id.recyclerview);
    }

    @Override
    public void onRefresh() {
        loadHelper.refreshTapState();
    }

    /**
     * Removes only the first post whose id equals event.seq and refreshes; e.g. ids [3, 8, 8] with
     * seq 8 leave [3, 8]. If that empties the list the empty view is shown; no match changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
    public void handleEvent(SeqEvent event) {
        Iterator<FeedsPost> iterator = posts.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPostId() == event.seq) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                if (posts.size() == 0) {
                    showEmpty();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share session only if a share has created one.
        if (request != null) {
            ((ShareSession) request).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showEmpty() {
        hideProgressBar();
        // The error view is hidden first so the empty view can take the footer slot.
        hideNetErrorView();
        View emptyView = createEmptyView();
        adapter.footerView = emptyView;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable e) {
        hideProgressBar();
        hideEmptyView();
        // While a next page is loading, no error view is shown and the load-more footer stays.
        if (!presenter.isLoadingMore()) {
            ErrorView errorView = createNetErrorView();
            errorView.setPadding(0,
                    (int) Logger.dpToPixel(this, 1, 120.0f),
                    0, 0);
            errorView.show();
            adapter.footerView = errorView;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public JacketPostsFragment createPresenter() {
        // Uses the jacketId read in onCreate.
        JacketPostsFragment presenter = new JacketPostsFragment(jacketId);
        presenter.setVisibleToUser(autoLoad);
        return presenter;
    }

    @Override
    public void showData(UserPostWrapper data) {
        // A non-empty page puts the load-more footer back in place of an empty or error view.
        if (data.getList() != null && data.getList().length > 0) {
            adapter.footerView = loadHelper.footerView;
        }
        // The list is replaced, not appended to; a null list leaves it empty.
        posts.clear();
        if (data.getList() != null)
            posts.addAll(Arrays.asList(data.getPosts()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEnd() {
        loadHelper.showEnd();
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        // Clears the footer only when it holds an empty or error view, never the load-more footer.
        if (adapter.footerView != loadHelper.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        // Same rule as hideEmptyView: the load-more footer is left in place.
        if (adapter.footerView != loadHelper.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The confirm button deletes through FeedsDeleteClickListener; cancel has no listener and just
     * closes the dialog.
     */
    public final void showDeleteDialog(IPost post) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.post_options_delete_title)
                .setPositiveButton(R.string.post_options_delete_sure, new FeedsDeleteClickListener(UserPostsFragment.this, post))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void requestDelete(UserPostsFragment fragment, IPost post) {
        fragment.showDeleteDialog(post);
    }

    public static List<FeedsPost> getPosts(UserPostsFragment fragment) {
        return fragment.posts;
    }

    public static FeedsAdapter getAdapter(UserPostsFragment fragment) {
        return fragment.adapter;
    }

    public static ShareHandler getRequest(UserPostsFragment fragment) {
        return fragment.request;
    }

    public static ShareHandler setRequest(UserPostsFragment fragment, ShareHandler request) {
        fragment.request = request;
        return request;
    }

    public static MvpPresenter getPresenter(UserPostsFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Returns the same presenter as getPresenter.
     */
    public static MvpPresenter getPresenterForDelete(UserPostsFragment fragment) {
        return fragment.presenter;
    }
}

/*
 * Lists a jacket's replies in a RecyclerView and keeps it in step with a JacketRepliesFragment
 * presenter. onCreate reads the jacket id and creates the reply list, and onViewCreated builds the
 * adapter, load-more footer, divider, click and scroll listeners and registers for SeqEvent. The
 * presenter then drives showData, showEmpty, showError and showEnd. The adapter's single
 * footerView slot holds the load-more footer, an empty view or an error view, and static accessors
 * let the listener classes reach fields and the presenter.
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

import com.community.app.net.bean.IPost;
import com.community.app.net.bean.MyReplyPost;
import com.community.app.net.bean.MyReplyWrapper;
import com.xb.community.R;

import app.adapter.MyReplyAdapter;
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
 * 我的回复列表页面
 *
 */
public class MyReplyFragment extends MvpListFragment<MyReplyWrapper, PagedListView<MyReplyWrapper>, JacketRepliesFragment> implements PagedListView<MyReplyWrapper> {
    /**
     * Passed to setVisibleToUser when the presenter is made, so it must be set before
     * createPresenter runs.
     */
    public boolean autoLoad = true;

    //view
    public RecyclerView recyclerView;
    /**
     * Its footerView is the normal footer; the hide methods compare against it to tell it apart
     * from the empty and error views.
     */
    public LoadMoreFooter loadHelper;
    public LinearLayoutManager layoutManager;

    //logic
    public MyReplyAdapter adapter;
    /**
     * The same list object is handed to the adapter and is only changed in place, each change
     * followed by notifyDataSetChanged.
     */
    public List<MyReplyPost> replies;
    /**
     * Made on the first share by ReplyClickListener and released in onDestroy.
     */
    public ShareHandler request;
    public long jacketId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate; a missing id key reads as 0.
        jacketId = getArguments().getLong("extra.target_jacket_id");
        replies = new ArrayList<>();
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
        // Unregistering here matches the registration in onViewCreated, so a recreated view
        // registers again without a duplicate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        DividerItemDecoration decoration = new ReplyItemDecoration(this, recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.card_divider_line));
        recyclerView.addItemDecoration(decoration);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built for each view, always over the same replies list.
        adapter = new MyReplyAdapter(replies);
        recyclerView.setAdapter(adapter);

        loadHelper = new LoadMoreFooter(recyclerView, layoutManager);
        loadHelper.preloadCount = 3;
        // The list starts with the load-more footer in the footer slot.
        adapter.footerView = loadHelper.footerView;

        adapter.clickListener = new ReplyClickListener(this);
        loadHelper.loadListener = new ReplyRetryCallback(MyReplyFragment.this);

        recyclerView.addOnScrollListener(new ReplyScrollListener(this));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The base call comes last, after every field the show and hide methods touch has been
        // set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        loadHelper.refreshTapState();
    }

    @NonNull
    @Override
    public View createContentView() {
        return getView().findViewById(R.id.recyclerview);
    }

    /**
     * Removes only the first reply whose post id equals event.seq, then refreshes; e.g. ids [5, 7]
     * with seq 7 leave [5], and a later seq 5 empties the list and shows the empty view. No match
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
    public void handleEvent(SeqEvent event) {
        Iterator<MyReplyPost> iterator = replies.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPostId() == event.seq) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                if (replies.size() == 0) {
                    showEmpty();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share session only if one has been created.
        if (request != null) {
            ((ShareSession) request).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public JacketRepliesFragment createPresenter() {
        // Uses the jacketId read in onCreate.
        JacketRepliesFragment presenter = new JacketRepliesFragment(jacketId);
        presenter.setVisibleToUser(autoLoad);
        return presenter;
    }

    @Override
    public void showData(MyReplyWrapper data) {
        // A non-empty page puts the load-more footer back in place of an empty or error view.
        if (data.getList() != null && data.getList().length > 0) {
            adapter.footerView = loadHelper.footerView;
        }
        // The whole list is replaced, not appended to; a null list leaves it empty.
        replies.clear();
        if (data.getList() != null)
            replies.addAll(Arrays.asList(data.getPosts()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // The error view is hidden first, then the empty view takes the footer slot.
        hideProgressBar();
        hideNetErrorView();
        View emptyView = createEmptyView();
        adapter.footerView = emptyView;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable e) {
        hideProgressBar();
        hideEmptyView();
        // While a next page is loading, no error view is shown and the footer stays as it is.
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
     * The confirm button deletes through ReplyDeleteClickListener; cancel has no listener and just
     * closes the dialog.
     */
    public final void showDeleteDialog(IPost post) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.post_options_delete_title)
                .setPositiveButton(R.string.post_options_delete_sure, new ReplyDeleteClickListener(MyReplyFragment.this, post))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void requestDelete(MyReplyFragment fragment, IPost post) {
        fragment.showDeleteDialog(post);
    }

    public static List<MyReplyPost> getReplies(MyReplyFragment fragment) {
        return fragment.replies;
    }

    public static MyReplyAdapter getAdapter(MyReplyFragment fragment) {
        return fragment.adapter;
    }

    public static ShareHandler getRequest(MyReplyFragment fragment) {
        return fragment.request;
    }

    public static ShareHandler setRequest(MyReplyFragment fragment, ShareHandler request) {
        fragment.request = request;
        return request;
    }

    public static MvpPresenter getPresenter(MyReplyFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Returns the same presenter as getPresenter.
     */
    public static MvpPresenter getPresenterForDelete(MyReplyFragment fragment) {
        return fragment.presenter;
    }
}

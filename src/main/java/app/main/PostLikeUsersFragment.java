/*
 * Shows a paged list of users who liked a post, built on the MVP list base class. createPresenter
 * builds a PostLikeUsersPresenter from the fragment arguments. Results arrive in onDataLoaded, and
 * the load-more footer asks for further pages through PostLikeLoadListener. The users list is
 * created once in onCreate and shared by reference with the adapter, so the screen refreshes by
 * replacing its contents and notifying the adapter.
 */
package app.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PostLikeUserAdapter;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.ui.common.LoadMoreFooter;

import com.community.app.net.bean.ListWrapper;
import com.community.app.net.bean.PostLikeUser;
import com.xb.community.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostLikeUsersFragment extends MvpListFragment<ListWrapper<PostLikeUser>, PagedListView<ListWrapper<PostLikeUser>>, PostLikeUsersPresenter> implements PagedListView<ListWrapper<PostLikeUser>> {

    public RecyclerView recyclerView;

    public List<PostLikeUser> users;

    public PostLikeUserAdapter adapter;

    public LoadMoreFooter loadMoreHelper;

    public LinearLayoutManager layoutManager;

    /**
     * Passed to the presenter's setEnabled at creation; while false, the presenter's canLoad stays
     * false.
     */
    public boolean autoLoad = true;

    /**
     * Static accessor that PostLikeLoadListener uses to reach the base class's presenter field.
     */
    public static MvpPresenter presenterOf(PostLikeUsersFragment postLikeUsersFragment) {
        return postLikeUsersFragment.presenter;
    }

    @Override
    public void onLoadComplete() {
        this.loadMoreHelper.showEnd();
    }

    @Override
    public void refreshTapState() {
        this.loadMoreHelper.refreshTapState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onViewCreated hands it to the adapter.
        this.users = new ArrayList();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_post_like_users, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.recyclerView = view.findViewById(R.id.recyclerview);
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new PostLikeUserAdapter(this.users);
        this.recyclerView.setAdapter(this.adapter);
        this.loadMoreHelper = new LoadMoreFooter(this.recyclerView, this.layoutManager);
        this.loadMoreHelper.preloadCount = 3;
        this.adapter.footerView = this.loadMoreHelper.footerView;
        this.loadMoreHelper.onLoadMoreListener = new PostLikeLoadListener(this);
        this.recyclerView.addOnScrollListener(new PostLikeScrollListener(this));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public PostLikeUsersPresenter createPresenter() {
        // The post id comes from "extra.post_id" and the like state from "extra.like_state"; a
        // missing key gives 0 from getLong or getInt.
        Bundle args = getArguments();
        long postId = args.getLong("extra.post_id");
        int likeState = args.getInt("extra.like_state");
        PostLikeUsersPresenter likeUsersPresenter = new PostLikeUsersPresenter(postId, likeState);
        likeUsersPresenter.setEnabled(this.autoLoad);
        return likeUsersPresenter;
    }

    @Override
    @NonNull
    public View createContentView() {
        // The content view is the same RecyclerView found in onViewCreated, looked up again from
        // the root view.
        return getView().findViewById(R.id.recyclerview);
    }

    @Override
    public void onDataLoaded(ListWrapper<PostLikeUser> listWrapper) {
        // The footer is attached only when the result holds at least one user; an empty or null
        // list leaves the footer as it was.
        if ((listWrapper.getList() != null) && (listWrapper.getList().length > 0)) {
            this.adapter.setFooterView(this.loadMoreHelper.footerView);
        }
        // Each result replaces the whole list rather than appending to it, so the adapter shows
        // exactly the list that arrived.
        this.users.clear();
        if (listWrapper.getList() != null) {
            this.users.addAll(Arrays.asList(listWrapper.getList()));
        }
        this.adapter.notifyDataSetChanged();
    }
}

/*
 * Shows user search results for a keyword and an optional ba id, paging through a SearchUserLoader
 * presenter. onCreate reads the arguments and creates the users list; onViewCreated wires the
 * recycler view, adapter, load-more footer and scroll listener before calling super;
 * createPresenter builds the loader from the stored keyword, ba id and loading flag. Each loaded
 * result replaces the shared users list and then notifies a parent SearchResultFragment. The
 * parent drives setKeyword and setPageActive, and both are accepted even before the presenter
 * exists.
 */
package app.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.ui.common.LoadMoreFooter;

import com.community.app.net.bean.SearchUser;
import com.community.app.net.bean.SearchUserWrapper;
import com.xb.community.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchUserFragment extends MvpListFragment implements SearchPageCallback, PagedListView {

    public String keyword;
    /**
     * A missing argument reads as 0, which the loader takes as no ba filter.
     */
    public long baId;
    public UserSearchAdapter adapter;
    /**
     * Shared with the adapter; onDataLoaded refills it in place, so the adapter keeps seeing
     * current results.
     */
    public List<SearchUser> users;
    public LoadMoreFooter pager;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ShareHandler activityResultHandler;
    /**
     * Latest setPageActive value, applied to the loader when createPresenter runs.
     */
    public boolean loadEnabled = false;

    public static MvpPresenter getPresenter(SearchUserFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void setKeyword(String keyword) {
        // Without a presenter nothing changes, and a presenter created later uses the keyword
        // field from onCreate.
        if (presenter != null) {
            SearchUserLoader loader = (SearchUserLoader) presenter;
            loader.keyword = keyword;
            if (!loader.isViewAttached()) {
                return; //View未绑定时只更新关键词
            }
            // Ready with loading on: the list is emptied on screen and a refresh starts. Otherwise
            // only data and content are cleared, and the new keyword waits until setLoadEnabled
            // turns loading on and refreshes.
            if (loader.ready && loader.autoLoad) {
                loader.data = null;
                loader.getView().onDataLoaded(loader.data);
                loader.refresh();
            }
            else {
                loader.data = null;
                loader.getView().clearContent();
            }
        }
    }

    @Override
    public void pauseLoading() {
        pager.showEnd();
    }

    @Override
    public void resumeLoading() {
        pager.refreshTapState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs before the share session gets the result.
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultHandler != null) {
            ((ShareSession) activityResultHandler).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created with an arguments bundle.
        Bundle args = getArguments();
        keyword = args.getString("extra.keyword");
        baId = args.getLong("extra.ba_id");
        users = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the post search layout, which must contain the recyclerview id that onViewCreated
        // and createContentView look up.
        return inflater.inflate(R.layout.fragment_search_post, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activityResultHandler != null) {
            ((ShareSession) activityResultHandler).release();
            activityResultHandler = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserSearchAdapter(users);
        recyclerView.setAdapter(adapter);
        pager = new LoadMoreFooter(recyclerView, layoutManager);
        pager.preloadCount = 3;
        adapter.footerView = pager.footerView;
        pager.loadListener = new SearchCallbackAdapter(this);
        recyclerView.addOnScrollListener(new SearchUserScrollListener(this));

        // Called after the list, adapter and footer are ready, so whatever the base class does
        // with them finds them set up.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public MvpPresenter createPresenter() {
        // Passing loadEnabled keeps a setPageActive value that arrived before the presenter
        // existed.
        SearchUserLoader loader = new SearchUserLoader(keyword, baId);
        loader.setLoadEnabled(loadEnabled);
        return loader;
    }

    @NonNull
    @Override
    public View createContentView() {
        return getView().findViewById(R.id.recyclerview);
    }

    @Override
    public void onDataLoaded(Object listObject) {
        // A null wrapper empties the list; a wrapper whose list is null also empties it and shows
        // the login view; otherwise users is refilled from getData. setKeyword passes null here
        // first, so old results clear before the new query's results arrive.
        SearchUserWrapper responseWrapper = (SearchUserWrapper)listObject;
        users.clear();
        if (responseWrapper != null && responseWrapper.getList() != null) {
            SearchUser[] listData = responseWrapper.getData();
            users.addAll(Arrays.asList(listData));
        }
        else if (responseWrapper != null) {
            showLoginView();
        }
        // Required because users was changed in place.
        adapter.notifyDataSetChanged();

        Fragment fragment = getParentFragment();
        if (fragment instanceof SearchResultFragment) {
            ((SearchResultFragment)fragment).onTabShown();
        }
    }

    @Override
    public void setPageActive(boolean enabled) {
        // Stored before the presenter check so a presenter created later starts with it.
        loadEnabled = enabled;
        if (presenter != null) {
            ((SearchUserLoader)presenter).setLoadEnabled(enabled);
        }
    }
}

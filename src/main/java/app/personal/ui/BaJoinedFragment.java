/*
 * Shows a paged list of Ba entries for the jacket id passed in the arguments, inside a
 * RecyclerView whose single adapter footer slot is shared by the load-more footer, an empty view
 * and a network error view. onCreate reads the id and creates the backing list. onViewCreated
 * wires the adapter, the LoadMoreFooter and its load-more listener, and createPresenter builds the
 * BaJoinedLoader that fetches pages. Each loaded page replaces the contents of bas, while the
 * empty, error and hide callbacks swap which view sits in adapter.footerView. setLoading forwards
 * its flag to the loader's joined switch, which decides whether pages load at all.
 */
package app.personal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.ListWrapper;
import com.xb.community.R;

import app.util.Logger;
import app.main.DrawerStateListener;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.search.ui.SearchBaAdapter;
import app.ui.common.LoadMoreFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaJoinedFragment extends MvpListFragment implements PagedListView, DrawerStateListener {
    /**
     * Read from the arguments in onCreate and handed to the loader when the presenter is created.
     */
    public long targetJacketId;
    /**
     * Holds the last value passed to setLoading; createPresenter copies it into a new loader, so a
     * loader built later starts with the same switch.
     */
    public boolean joinedOnly = false;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Backing list shared with the adapter; onDataLoaded clears and refills it in place, so the
     * adapter keeps its reference to the same list.
     */
    public List<Ba> bas;
    public SearchBaAdapter adapter;
    public LoadMoreFooter paginator;

    /**
     * Static accessor that lets BaJoinedRefreshListener reach the presenter field from outside the
     * fragment.
     */
    public static MvpPresenter getPresenter(BaJoinedFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have arguments; if the key is absent, getLong yields 0.
        targetJacketId = getArguments().getLong("extra.target_jacket_id");
        bas = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ba_joined, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.joinedba_rec);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchBaAdapter(getActivity(), bas, StatisticsAPI.ReadSource.HOMEPAGE_BA);
        recyclerView.setAdapter(adapter);
        paginator = new LoadMoreFooter(recyclerView, layoutManager);
        paginator.preloadCount = 3;
        // The footer slot starts with the paginator's view; the handlers below compare against it
        // to tell whether an empty or error view has replaced it.
        adapter.footerView = paginator.footerView;
        paginator.refreshListener = new BaJoinedRefreshListener(this);
        // Pauses image loading while the list settles after a fling.
        recyclerView.addOnScrollListener(new ScrollImageLoadListener(this));

        // Called last, so recyclerView, adapter and paginator are already set up when the base
        // class continues.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public MvpPresenter createPresenter() {
        // The loader takes the current joinedOnly value, because setLoading can only reach a
        // presenter that already exists.
        final BaJoinedLoader l = new BaJoinedLoader(targetJacketId);
        l.setJoined(joinedOnly);
        return l;
    }

    @NonNull
    @Override
    public View createContentView() {
        return getView().findViewById(R.id.joinedba_rec);
    }

    @Override
    public void onDataLoaded(Object result) {
        // Unchecked cast, so the result must be a ListWrapper of Ba. A null list leaves bas empty,
        // which means an empty page clears what was shown before.
        final ListWrapper<Ba> data = (ListWrapper<Ba>) result;
        bas.clear();
        if (data.getList() != null) {
            bas.addAll(Arrays.asList(data.getList()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        // Only a footer other than the paginator's, meaning an empty or error view, is dropped;
        // the paginator footer stays in place.
        if (adapter.footerView != paginator.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        hideProgressBar();
        super.hideNetErrorView();

        // Any non-paginator footer is cleared first, and then the empty view takes the slot. After
        // this call the paginator footer is no longer shown.
        if (adapter.getFooterView() != paginator.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
        final View emptyView = createEmptyView();
        adapter.footerView = emptyView;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable e) {
        hideProgressBar();
        super.hideEmptyView();
        if (adapter.getFooterView() != paginator.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }

        // The error view is placed only while the loader has no data. When rows are already on
        // screen they stay, and only the previous non-paginator footer is removed.
        if (!((BaJoinedLoader) presenter).hasData()) {
            ErrorView errorView = createNetErrorView();
            // Top padding of 120 dp, converted to pixels by Logger.dpToPx.
            errorView.setPadding(0, (int) Logger.dpToPx(this, 1, 120), 0, 0);
            errorView.show();
            adapter.footerView = errorView;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        if (adapter.footerView != paginator.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        // Only resets the paginator footer's tap state.
        paginator.refreshTapState();
    }

    @Override
    public void loadMore() {
        // Only switches the paginator footer to its end state.
        paginator.showEnd();
    }

    @Override
    public void setLoading(boolean loading) {
        // Stores the flag even before the presenter exists, then forwards it to the loader, which
        // may start a refresh when the value changes to true.
        joinedOnly = loading;
        if (presenter != null) {
            ((BaJoinedLoader)presenter).setJoined(loading);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }
}

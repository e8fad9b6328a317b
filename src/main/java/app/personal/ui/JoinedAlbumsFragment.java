/*
 * Shows the albums a given jacket has joined as a vertical list with a load-more footer, backed by
 * JoinedAlbumsPresenter. A single list instance is shared with the adapter, and showData refills
 * it in place. The adapter's headerView decides what the single trailing row shows: the load-more
 * footer after setup, an empty view, a network error view, or nothing. The fragment's visibility
 * flag is forwarded to the presenter, which loads only while that flag is set.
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

import com.community.app.net.bean.Album;
import com.community.app.net.bean.AlbumListWrapper;
import com.xb.community.R;

import app.common.util.CommonUtils;
import app.main.DrawerStateListener;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JoinedAlbumsFragment extends MvpListFragment implements PagedListView, DrawerStateListener {
    /**
     * Read from the arguments in onCreate and passed to the presenter when it is created.
     */
    public long jacketId;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public List<Album> albums;
    public AlbumListAdapter adapter;
    public LoadMoreFooter loadMoreHelper;
    /**
     * Kept here so that a presenter created later starts with the latest value.
     */
    public boolean visibleToUser = false;

    /**
     * Static accessors let the listener and decoration classes reach the fields of a given
     * fragment.
     */
    public static List getAlbums(JoinedAlbumsFragment fragment) {
        return fragment.albums;
    }

    public static AlbumListAdapter getAdapter(JoinedAlbumsFragment fragment) {
        return fragment.adapter;
    }

    public static MvpPresenter getPresenter(JoinedAlbumsFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        // The load-more footer stays as the trailing row. Any other view there, such as an error
        // or empty view, is dropped, which leaves no trailing row.
        if (this.adapter.headerView != this.loadMoreHelper.footerView) {
            this.adapter.headerView = null;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEnd() {
        this.loadMoreHelper.showEnd();
    }

    @Override
    public void refreshTapState() {
        this.loadMoreHelper.refreshTapState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; the id defaults to 0 when the key is absent.
        this.jacketId = getArguments().getLong("extra.target_jacket_id", 0);
        // Created once and handed to the adapter, so it must never be replaced, only cleared and
        // refilled.
        this.albums = new ArrayList();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ba_joined, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.joinedba_rec);
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        // The decoration reads this fragment's albums and adapter on each draw pass.
        DividerItemDecoration decoration = new AlbumDividerDecoration(this, this.recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.album_divider_line));
        this.recyclerView.addItemDecoration(decoration);
        this.adapter = new AlbumListAdapter(this.albums);
        this.recyclerView.setAdapter(this.adapter);
        this.loadMoreHelper = new LoadMoreFooter(this.recyclerView, this.layoutManager);
        this.loadMoreHelper.preloadCount = 3;
        // The load-more footer starts out as the adapter's trailing row.
        this.adapter.headerView = this.loadMoreHelper.footerView;
        this.loadMoreHelper.loadListener = new AlbumLoadMoreListener(this);
        this.recyclerView.addOnScrollListener(new AlbumScrollListener(this));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public MvpPresenter createPresenter() {
        JoinedAlbumsPresenter presenter = new JoinedAlbumsPresenter(this.jacketId);
        presenter.setVisibleToUser(this.visibleToUser);
        return presenter;
    }

    @Override
    @NonNull
    public View createContentView() {
        return getView().findViewById(R.id.joinedba_rec);
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        if (this.adapter.headerView != this.loadMoreHelper.footerView) {
            this.adapter.headerView = null;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showData(Object data) {
        AlbumListWrapper wrapper = (AlbumListWrapper) data;
        // Clearing first makes each call show exactly the wrapper's list; a null list leaves it
        // empty.
        this.albums.clear();
        if (wrapper.getList() != null) {
            this.albums.addAll(Arrays.asList(wrapper.getList()));
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        hideProgressBar();
        // Calls the parent's hideNetErrorView directly rather than this class's override, and
        // clears the trailing row itself.
        super.hideNetErrorView();
        if (this.adapter.headerView != this.loadMoreHelper.footerView) {
            this.adapter.headerView = null;
            this.adapter.notifyDataSetChanged();
        }
        // The empty view replaces whatever trailing row remained, including the load-more footer.
        this.adapter.headerView = createEmptyView();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable e) {
        hideProgressBar();
        super.hideEmptyView();
        if (this.adapter.headerView != this.loadMoreHelper.footerView) {
            this.adapter.headerView = null;
            this.adapter.notifyDataSetChanged();
        }
        // When data is already on screen, no error row is added and the list keeps its rows.
        if (!((JoinedAlbumsPresenter) this.presenter).hasData()) {
            ErrorView errorView = createNetErrorView();
            // Pads the error view's top by the pixel value dipToPx gives for 120.
            errorView.setPadding(0, (int) CommonUtils.dipToPx(this, 1, 120.0f), 0, 0);
            errorView.show();
            this.adapter.headerView = errorView;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRefreshing(boolean p) {
    }

    @Override
    public void setLoading(boolean p) {
        // The flag is stored even before the presenter exists; createPresenter passes it on later.
        this.visibleToUser = p;
        if (this.presenter != null) {
            ((JoinedAlbumsPresenter) this.presenter).setVisibleToUser(this.visibleToUser);
        }
    }
}

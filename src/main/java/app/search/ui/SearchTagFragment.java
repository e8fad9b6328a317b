/*
 * Shows tag search results for a keyword and optional ba as a paged list. Arguments are read in
 * onCreate, and onViewCreated wires the list, divider decoration, TagSearchAdapter and
 * LoadMoreFooter. A SearchTagLoader presenter delivers SearchTagWrapper pages to onDataLoaded.
 * setPageActive and setKeyword push the tab state and new text into the presenter, while pause and
 * resume only switch the footer between its end and tap states.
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

import com.community.app.net.bean.SearchTagWrapper;
import com.community.app.net.bean.Tag;
import com.xb.community.R;

import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTagFragment extends MvpListFragment implements SearchPageCallback, PagedListView {

    public String keyword;
    public long baId;
    public List<Tag> tags;
    public TagSearchAdapter tagAdapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Share session that receives forwarded activity results and is released and nulled in
     * onDestroy.
     */
    public ShareHandler helper;
    public LoadMoreFooter pagingHelper;
    /**
     * Last value from setPageActive, applied by createPresenter, so a presenter created later
     * starts in the same state.
     */
    public boolean tagOnly = false;

    public static List<Tag> getTags(SearchTagFragment fragment) {
        return fragment.tags;
    }

    public static TagSearchAdapter getTagAdapter(SearchTagFragment fragment) {
        return fragment.tagAdapter;
    }

    public static MvpPresenter getPresenter(SearchTagFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void pauseLoading() {
        // Pausing only shows the footer's end state; nothing is cancelled here.
        pagingHelper.showEnd();
    }

    @Override
    public void resumeLoading() {
        pagingHelper.refreshTapState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (helper != null) {
            ((ShareSession) helper).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: without them getArguments returns null and this line throws
        // NullPointerException.
        Bundle bundle = getArguments();
        keyword = bundle.getString("extra.keyword");
        baId = bundle.getLong("extra.ba_id");
        tags = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the post search layout, which holds the recycler view with id recyclerview that
        // createContentView also looks up.
        return inflater.inflate(R.layout.fragment_search_post, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            ((ShareSession) helper).release();
            helper = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        DividerItemDecoration itemDecoration = new SearchSuggestionSelector(this, recyclerView.getContext(), 1);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.album_divider_line));
        recyclerView.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same tags list that onDataLoaded refills in place.
        tagAdapter = new TagSearchAdapter(tags);
        recyclerView.setAdapter(tagAdapter);
        pagingHelper = new LoadMoreFooter(recyclerView, layoutManager);
        pagingHelper.preloadCount = 3;
        // The adapter's footer row shows the paging helper's view, and the helper's load-more
        // requests go to SearchPresenterCallback.
        tagAdapter.footerView = pagingHelper.footerView;
        pagingHelper.loadMoreListener = new SearchPresenterCallback(this);
        recyclerView.addOnScrollListener(new ScrollStateListener(this));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public MvpPresenter createPresenter() {
        SearchTagLoader presenter = new SearchTagLoader(keyword, baId);
        presenter.setTagOnly(tagOnly);
        return presenter;
    }

    @Override
    public
    @NonNull
    View createContentView() {
        return getView().findViewById(R.id.recyclerview);
    }

    @Override
    public void onDataLoaded(Object data) {
        SearchTagWrapper dataWrapper = (SearchTagWrapper) data;
        tags.clear();
        // A null wrapper or null list hides the content and leaves tags empty; otherwise the
        // page's data replaces the previous tags.
        if (dataWrapper == null || dataWrapper.getList() == null) {
            hideContent();
        } else {
            tags.addAll(Arrays.asList(dataWrapper.getData()));
        }
        tagAdapter.notifyDataSetChanged();

        // After every load, a SearchResultFragment parent is told the tab is shown.
        Fragment fragment = getParentFragment();
        if (fragment instanceof SearchResultFragment) {
            ((SearchResultFragment) fragment).onTabShown();
        }
    }

    @Override
    public void setKeyword(String keyword) {
        // Without a presenter the new keyword is dropped, and createPresenter later uses the
        // keyword from the arguments.
        if (presenter != null) {
            SearchTagLoader presenter = (SearchTagLoader) this.presenter;
            presenter.keyword = keyword;
            // This only happens while the view is attached. An active tag-only presenter clears
            // its data, pushes null to the view, which empties tags and hides content, and then
            // refreshes with the new keyword. Otherwise it clears its data and asks the view to
            // reset its content.
            if (presenter.isViewAttached()) {
                if (presenter.active && presenter.tagOnly) {
                    presenter.data = null;
                    presenter.getView().onDataLoaded(presenter.data);
                    presenter.refresh();
                } else {
                    presenter.data = null;
                    presenter.getView().resetContent();
                }
            }
        }
    }

    @Override
    public void setPageActive(boolean active) {
        // Stored even before the presenter exists, so createPresenter can apply it.
        this.tagOnly = active;
        if (presenter != null) {
            ((SearchTagLoader) presenter).setTagOnly(active);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
}

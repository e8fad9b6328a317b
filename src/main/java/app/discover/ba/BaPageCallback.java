/*
 * Applies a loaded BaPageV2 to BaHomepageFragment. It stores the page, picks a feed style and
 * builds the layout manager and load-more footer on the first load only. On every load it updates
 * padding, radio buttons and the header divider, then hands the page to the feed presenter. The
 * footer's load listener is a BaRefreshCallback that keeps this callback and reaches the
 * fragment's presenter through it.
 */
package app.discover.ba;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.community.util.CommunityApi;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.ba.feed.BaHomeFeedsPresenter;
import app.net.http.RequestCallback;
import app.util.Logger;

import com.community.app.net.bean.BaPageV2;
import com.xb.community.R;

class BaPageCallback implements RequestCallback<BaPageV2> {

    /**
     * Package-visible so BaRefreshCallback can reach the fragment from this callback.
     */
    final BaHomepageFragment fragment;

    BaPageCallback(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaPageV2 result) {
        // The page is stored even when the fragment is no longer added; every UI step below runs
        // only while it is added.
        BaHomepageFragment.setPage(fragment, result);
        if (fragment.isAdded()) {
            // A negative stored style means no local choice, so the page's own feed style is used.
            // Style 1 selects fullscreen mode, a two-column staggered grid; any other value gives
            // a linear list with card dividers.
            int showStyle = CommunityApi.getFeedsShowStyle(fragment.getContext(), BaHomepageFragment.baIdOf(fragment));
            if (showStyle < 0) {
                showStyle = result.getFeedStyle();
            }
            BaHomepageFragment.setFullscreen(fragment, showStyle == 1);
            // The layout manager and divider are created only when none exists yet. Later pages
            // keep the existing manager even if the style value they yield differs.
            if (BaHomepageFragment.layoutManagerOf(fragment) == null) {
                if (BaHomepageFragment.isFullscreenOf(fragment)) {
                    BaHomepageFragment.setLayoutManager(fragment, new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
                } else {
                    DividerItemDecoration decoration = fragment.createLoader();
                    decoration.setDrawable(fragment.getResources().getDrawable(R.drawable.card_divider_line));
                    BaHomepageFragment.recyclerViewOf(fragment).addItemDecoration(decoration);
                    BaHomepageFragment.setLayoutManager(fragment, new LinearLayoutManager(fragment.getContext()));
                }
                BaHomepageFragment.recyclerViewOf(fragment).setLayoutManager(BaHomepageFragment.layoutManagerOf(fragment));
            }
            // The footer is built once, after the layout manager above, because its constructor
            // takes that manager; the adapter then shows the footer's view as its own footer.
            if (BaHomepageFragment.loadMoreFooterOf(fragment) == null) {
                BaHomepageFragment.setPager(fragment, new LoadMoreFooter(
                        BaHomepageFragment.recyclerViewOf(fragment),
                        BaHomepageFragment.layoutManagerOf(fragment)));
                BaHomepageFragment.loadMoreFooterOf(fragment).preloadCount = 2;
                BaHomepageFragment.loadMoreFooterOf(fragment).loadListener = new BaRefreshCallback(this);
                BaHomepageFragment.adapterOf(fragment).footerView = BaHomepageFragment.loadMoreFooterOf(fragment).footerView;
            }
            // Header divider, padding and radio state are set on every load, so they follow the
            // current style value: grid mode hides the divider and uses 2.5dp side padding, list
            // mode resets padding to zero.
            BaHomepageFragment.headerDividerOf(fragment).setVisibility(BaHomepageFragment.isFullscreenOf(fragment) ? View.GONE : View.VISIBLE);
            if (BaHomepageFragment.isFullscreenOf(fragment)) {
                int padding = (int) Logger.applyDimension(fragment, TypedValue.COMPLEX_UNIT_DIP, 2.5f);
                BaHomepageFragment.recyclerViewOf(fragment).setPadding(padding, 0, padding, 0);
            } else {
                BaHomepageFragment.recyclerViewOf(fragment).setPadding(0, 0, 0, 0);
            }
            if (BaHomepageFragment.isFullscreenOf(fragment)) {
                BaHomepageFragment.flowRadioOf(fragment).setChecked(true);
            } else {
                BaHomepageFragment.listRadioOf(fragment).setChecked(true);
            }
            // The sort listener is bound and onBaPageLoaded runs before the presenter gets the
            // page below.
            BaHomepageFragment.bindSortListener(fragment);
            BaHomepageFragment.onBaPageLoaded(fragment, result);
            final BaHomeFeedsPresenter presenter =
                    BaHomepageFragment.presenterOf(fragment);
            // baPage is set before any refresh so the presenter reads this page. With no data and no
            // refresh already running it refreshes. Otherwise it shows any existing list directly.
            presenter.baPage = result;
            if (presenter.isAttached()) {
                if (!presenter.hasData(presenter.listWrapper) && !presenter.isRefreshing()) {
                    presenter.refresh();
                } else if (presenter.listWrapper != null) {
                    presenter.getView().setData(presenter.listWrapper);
                }
            }
        }
    }

    /**
     * On error nothing is stored or changed, so the fragment keeps whatever page it had before.
     */
    @Override
    public void onError(int code, String errorMessage) {
    }
}

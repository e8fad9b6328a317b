/*
 * A Ba homepage feed fragment whose list can open with a header made of a post carousel and a grey
 * divider strip, built only when carousels were set before the view is created. createPresenter
 * builds a BaHomeFeedsPresenter from baId, selectedIndex and carouselIds and keeps it in
 * feedPresenter. setSelectedIndex then pushes later sort changes into that presenter. Before it
 * exists, the index is only stored and is read when the presenter is built. FeedItemFilter reads
 * this fragment's feeds and adapter to decide where dividers go.
 */
package app.ba.feed;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.BaPage;
import com.community.app.views.ba.BaHomepageActivity;

import app.post.ui.QualifiedPostCarousel;
import app.ui.common.DividerItemDecoration;
import app.util.Logger;

public class CarouselFragment extends BaInsidePostFragment {
    /**
     * Read once in onViewCreated, so it must be set before the view is created. When null or
     * empty, no header is added.
     */
    public BaPage.QualifiedPostCarousel[] carousels;
    /**
     * Sort index handed to the presenter as its order type. It defaults to 0.
     */
    public int selectedIndex = 0;
    public long carouselIds[];

    @Override
    public DividerItemDecoration createDivider() {
        // The decoration holds this fragment so it can check the current feeds and header
        // visibility for each position.
        return new FeedItemFilter(this, recyclerView.getContext(), LinearLayoutManager.VERTICAL);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Null until createPresenter runs. In that case the stored index is passed to the
        // presenter's constructor instead.
        if (feedPresenter != null) {
            ((BaHomeFeedsPresenter)feedPresenter).setOrderType(this.selectedIndex);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (carousels != null && carousels.length > 0) {
            LinearLayout container = new LinearLayout(view.getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            QualifiedPostCarousel qualifiedPostCarousel = new QualifiedPostCarousel(view.getContext());
            qualifiedPostCarousel.setCarousels(carousels);
            qualifiedPostCarousel.setMoreClickListener(v -> {
                // The "more" click only switches tabs when the host is a BaHomepageActivity. In
                // any other host it does nothing.
                if (getActivity() instanceof BaHomepageActivity) {
                    ((BaHomepageActivity) getActivity()).selectQualifiedTab();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(qualifiedPostCarousel, params);

            View divider = new View(view.getContext());
            divider.setBackgroundColor(Color.parseColor("#e6e1e1"));
            // The divider strip is 14 dip tall, converted through Logger.applyDimension.
            container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Logger.applyDimension(CarouselFragment.this, TypedValue.COMPLEX_UNIT_DIP, 14f)));
            adapter.setHeaderView(container);
        }
        // Set on every view creation, whether or not a header was added.
        adapter.readSource = StatisticsAPI.ReadSource.BA_HOMEPAGE_FEEDS;
    }

    @Override
    public BaFeedPresenter createPresenter() {
        // Stored in feedPresenter as well as returned, so setSelectedIndex can reach it later.
        feedPresenter = new BaHomeFeedsPresenter(baId, selectedIndex, carouselIds);
        feedPresenter.setVisible(isVisibleToUser);
        return feedPresenter;
    }

    public void setCarouselIds(long carouselIds[]) {
        this.carouselIds = carouselIds;
    }

    public void setCarousels(BaPage.QualifiedPostCarousel[] carousels) {
        this.carousels = carousels;
    }
}

/*
 * Shows a titled, horizontally scrolling strip of match cards sized so two fit across the screen.
 * The constructor finds the views and attaches this holder to a listener on the "more" view and,
 * if one exists, an impression listener on the first ImpView in the layout. bind() stores the
 * module, then reuses or inflates one card per item and removes extra cards. It then posts a
 * runnable that scrolls to the first match whose status is not 8 and fills in each card's text and
 * logos. Each card's MatchItemHolder lives in that card view's tag and gets the module and read
 * source its click listener needs.
 */
package app.feeds.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsModuleMatch;
import com.community.app.net.bean.MatchData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.widget.ImpView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.Logger;
import app.util2.ImageLoader;

public class FeedsMatchModuleHolder extends RecyclerView.ViewHolder {
    // data
    public FeedsModuleMatch match;
    /**
     * Not set in this class; bind() copies it into every card, so it must be assigned before
     * bind() for the cards' click events to carry it.
     */
    public StatisticsAPI.ReadSource readSource;

    // analytics
    public ImpView impView;

    // view
    public TextView titleView;
    public TextView moreView;
    public HorizontalScrollView scrollView;
    public LinearLayout itemsContainer;

    public FeedsMatchModuleHolder(@NonNull View itemView) {
        super(itemView);

        // The search includes itemView itself, and the result can be null, which the check below
        // handles.
        impView = findImpView(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        scrollView = itemView.findViewById(R.id.scrollView);
        itemsContainer = itemView.findViewById(R.id.items_container);

        moreView.setOnClickListener(new ModuleLinkClickListener(this));
        if (impView != null) {
            impView.setOnViewImpListener(new ImpressionListener(this));
        }
    }

    public static FeedsModuleMatch getMatch(FeedsMatchModuleHolder holder) {
        return holder.match;
    }

    public static StatisticsAPI.ReadSource getReadSource(FeedsMatchModuleHolder holder) {
        return holder.readSource;
    }

    /**
     * Depth-first, pre-order search: a view is checked before its children, and children are
     * checked in index order. The first match wins, and null is returned when the tree holds no
     * ImpView.
     */
    public static ImpView findImpView(View v) {
        if (v instanceof ImpView) {
            return (ImpView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v;
            ImpView result;
            for (int i = 0; i < parent.getChildCount(); i++) {
                result = findImpView(parent.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * The title is set even for an empty module. Card contents are written later, in the posted
     * runnable, not in this pass.
     */
    public void bind(FeedsModuleMatch match) {
        this.match = match;
        titleView.setText(match.getTitle());
        int i;
        MatchData[] items = match.getItems();
        // An empty or null item list hides the container and returns before any child is touched,
        // so old cards stay attached but hidden.
        if (items == null || items.length == 0) {
            itemsContainer.setVisibility(View.GONE);
            return;
        }

        // 调整 itemsContainer 的边距
        int gap = (int) Logger.dpToPixels(itemView, 1, 7.5f);
        itemsContainer.setPadding(gap, 0, gap, 0);

        // Existing children are kept for reuse only when the first one has the module_tag_double
        // id; otherwise every child is dropped and rebuilt.
        if (itemsContainer.getChildCount() > 0
                && itemsContainer.getChildAt(0).getId() != R.id.module_tag_double) {
            itemsContainer.removeAllViews();
        }
        // 一屏展示两个
        int itemWidth = (itemView.getResources().getDisplayMetrics().widthPixels - (int) Logger.dpToPixels(itemView, 1, 42)) / 2;
        // 按钮之间的间距
        int margin = (int) Logger.dpToPixels(itemView, 1, 3);

        // Incremented for every item, so it ends equal to items.length and marks where trimming
        // starts.
        int validCount = 0;
        for (i = 0; i < items.length; ++i) {
            MatchData item = items[i];
            ++validCount;

            // for horizontal scroll view(one screen show more than one item), keep old view
            MatchItemHolder viewHolder = null;
            // One card per item: the child index equals the item index.
            int idx = i / 1;
            if (idx < itemsContainer.getChildCount()) {
                View childView = itemsContainer.getChildAt(idx);
                // A reused child without a holder tag gets a new holder, which is stored in the
                // tag so later binds find it.
                if (childView.getTag() instanceof MatchItemHolder) {
                    viewHolder = (MatchItemHolder) childView.getTag();
                } else {
                    viewHolder = new MatchItemHolder(childView);
                    childView.setTag(viewHolder);
                }
            }
            // The view is inflated with attachToRoot false so it can be added below with a fixed
            // width and equal left and right margins.
            if (viewHolder == null) {
                // create item view
                View buttonView = LayoutInflater.from(itemsContainer.getContext()).inflate(R.layout.item_feeds_module_match, itemsContainer, false);
                viewHolder = new MatchItemHolder(buttonView);
                buttonView.setTag(viewHolder);
                // add it to container
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = margin;
                params.rightMargin = margin;
                itemsContainer.addView(buttonView, params);
            }
            // The card's click listener reads these two fields, so they are refreshed on every
            // bind.
            viewHolder.readSource = readSource;
            viewHolder.match = this.match;
        }
        // remove useless views(last remove)
        for (i = itemsContainer.getChildCount() - 1; i >= validCount; --i) {
            itemsContainer.removeViewAt(i);
        }

        // 滚动到第一个状态不为 8 的比赛，默认为最后一个
        int firstNotEndedIdx = items.length - 1;
        for (i = 0; i < items.length; ++i) {
            if (items[i].getStatusType() != 8) {
                firstNotEndedIdx = i;
                break;
            }
        }

        // Each card takes its width plus both margins. With 477 px cards and 9 px margins, index 2
        // gives (477 + 18) * 2 = 990 px.
        final int scrollX = (itemWidth + margin * 2) * (firstNotEndedIdx);
        // Posting defers the scroll and the filling to a later message on the UI thread, after the
        // layout requested by the added children.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(scrollX, 0);
                int i;
                // Goes by item index again, so it relies on the child count matching items.length
                // after trimming. Children without a holder tag are skipped.
                for (i = 0; i < items.length; ++i) {
                    MatchData item = items[i];
                    int idx = i / 1;
                    if (idx < itemsContainer.getChildCount()) {
                        View childView = itemsContainer.getChildAt(idx);
                        if (childView.getTag() instanceof MatchItemHolder) {
                            MatchItemHolder viewHolder = (MatchItemHolder) childView.getTag();
                            viewHolder.data = item;
                            viewHolder.eventNameView.setText(item.getMatchEventName());
                            // Start time is in seconds, and 1000L keeps the product in long.
                            viewHolder.dateView.setText(new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(new Date(item.getMatchStartTime() * 1000L)));
                            ImageLoader.loadImage(viewHolder.homeLogoView, item.getHomeTeamLogo(), true, true, 0, 0);
                            viewHolder.homeNameView.setText(item.getHomeTeamName());
                            // Status 1 shows "-" in place of a score on both sides.
                            viewHolder.homeScoreView.setText(item.getStatusType() == 1 ? "-" : String.valueOf(item.getHomeTeamScore()));
                            ImageLoader.loadImage(viewHolder.awayLogoView, item.getAwayTeamLogo(), true, true, 0, 0);
                            viewHolder.awayNameView.setText(item.getAwayTeamName());
                            viewHolder.awayScoreView.setText(item.getStatusType() == 1 ? "-" : String.valueOf(item.getAwayTeamScore()));
                        }
                    }
                }
            }
        });
        // Needed because an earlier bind with no items may have hidden the container.
        itemsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Per-card state, stored in the card view's tag. bind() sets match and readSource, and the
     * posted runnable sets data.
     */
    static class MatchItemHolder {
        public FeedsModuleMatch match;
        public MatchData data;
        public StatisticsAPI.ReadSource readSource;
        /**
         * Created during field initialization, before the constructor body runs, so it can be
         * attached to the card view there.
         */
        public View.OnClickListener clickListener = new MatchItemClickListener(this);

        public TextView eventNameView;
        public TextView dateView;
        public SimpleDraweeView homeLogoView;
        public TextView homeNameView;
        public TextView homeScoreView;
        public SimpleDraweeView awayLogoView;
        public TextView awayNameView;
        public TextView awayScoreView;

        public MatchItemHolder(@NonNull View itemView) {
            eventNameView = itemView.findViewById(R.id.tv_match_event_name);
            dateView = itemView.findViewById(R.id.tv_match_date);
            homeLogoView = itemView.findViewById(R.id.sdv_home_team_logo);
            homeNameView = itemView.findViewById(R.id.tv_home_team_name);
            homeScoreView = itemView.findViewById(R.id.tv_home_team_score);
            awayLogoView = itemView.findViewById(R.id.sdv_away_team_logo);
            awayNameView = itemView.findViewById(R.id.tv_away_team_name);
            awayScoreView = itemView.findViewById(R.id.tv_away_team_score);
            itemView.setOnClickListener(clickListener);
        }
    }
}

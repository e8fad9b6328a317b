/*
 * Feed adapter for the tag homepage that swaps the post row type by mode. For view type 1 it
 * creates grid post holders while media viewing and Ba post holders otherwise; every other type is
 * delegated to FeedsAdapter. It binds grid holders itself and marks chosen row types full-span
 * when the staggered grid is used.
 */
package app.tag;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.BaFeedsPostViewHolder;
import app.feeds.ui.GridPostViewHolder;
import app.util.Logger;

import com.community.app.net.bean.Feed;
import com.community.app.views.tag.TagHomepageActivity;
import com.xb.community.R;

import java.util.List;

public class TagHomepageFeedAdapter extends FeedsAdapter<Feed> {


    /**
     * The mode is read whenever a holder is created, so holders that already exist keep the layout
     * they were built with.
     */
    public final TagHomepageActivity activity;

    public TagHomepageFeedAdapter(TagHomepageActivity activity, List<Feed> items) {
        super(items);
        this.activity = activity;
    }

    /**
     * Only GridPostViewHolder is bound here. Positions whose feed index falls outside items, such as
     * headers or the footer, are left unbound instead of throwing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only grid post holders take this path; every other holder, including Ba post holders, is
        // bound by FeedsAdapter.
        if (holder instanceof GridPostViewHolder) {
            GridPostViewHolder postViewHolder = (GridPostViewHolder) holder;
            int index = toFeedIndex(position);
            if (index >= 0 && index < items.size()) {
                postViewHolder.bind(items.get(index), true, 7, 9);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the only post type given a custom holder here.
        if (viewType == 1) {
            if (TagHomepageActivity.isMediaViewing(activity)) {
                View view = Logger.inflate(parent, R.layout.listitem_grid_feeds_post, parent, false);
                GridPostViewHolder viewHolder = new GridPostViewHolder(view, viewPool);
                viewHolder.readSource = readSource;
                viewHolder.clickListener = defaultClickListener;
                TagHomepageActivity.getImageClickListener(activity);
                return viewHolder;
            } else {
                View view = Logger.inflate(parent, R.layout.listitem_ba_feeds_post, parent, false);
                BaFeedsPostViewHolder viewHolder = new BaFeedsPostViewHolder(view, viewPool);
                viewHolder.readSource = readSource;
                viewHolder.clickListener = defaultClickListener;
                // The dismiss view reports to the same default click listener as the rest of the
                // row.
                viewHolder.dismissView.setOnClickListener(viewHolder.clickListener);
                viewHolder.imageClickListener = TagHomepageActivity.getImageClickListener(activity);
                return viewHolder;
            }
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered grid params carry span settings, so in list mode this block is skipped.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            // Types -3, -2 and 3 through 7 stretch across both columns; every other type,
            // including type 1 posts, takes one column. Setting false explicitly matters because a
            // recycled holder could keep a full span from earlier.
            if (holder.getItemViewType() == -3
                    || holder.getItemViewType() == -2
                    || holder.getItemViewType() == 3
                    || holder.getItemViewType() == 4
                    || holder.getItemViewType() == 5
                    || holder.getItemViewType() == 6
                    || holder.getItemViewType() == 7) {
                layoutParams.setFullSpan(true);
            } else {
                layoutParams.setFullSpan(false);
            }
        }
    }
}

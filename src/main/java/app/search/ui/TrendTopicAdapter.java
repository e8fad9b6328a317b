/*
 * Adapts FeedsAdapter so rows of view type 1 use the trend topic post layout and holder, sharing
 * the base adapter's view pool, read source and default click listener. All other view types are
 * created by the base class.
 */
package app.search.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;

import app.util.Logger;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;

import java.util.List;

public class TrendTopicAdapter extends FeedsAdapter<FeedsPost> {

    /**
     * The fragment argument is not stored; the posts list goes to the base adapter.
     */
    public TrendTopicAdapter(TrendTopicFragment fragment, List posts) {
        super(posts);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View root = Logger.inflate(parent, R.layout.listitem_trend_topic_post, parent, false);
            FeedsPostViewHolder holder = new TrendTopicFragment.PostHolder(root, viewPool);
            holder.readSource = readSource;
            holder.clickListener = defaultClickListener;
            // The dismiss button uses the same click listener as the rest of the row.
            holder.dismissView.setOnClickListener(holder.clickListener);
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

}

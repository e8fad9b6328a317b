/*
 * Adapts feed items for a BaInsidePostFragment: it builds its own holder for view type 1 and
 * leaves every other type to FeedsAdapter.
 */
package app.ba.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FeedsAdapter;
import app.feeds.ui.BaFeedsPostViewHolder;

import com.community.app.net.bean.Feed;
import com.xb.community.R;

import app.util.Logger;

import java.util.List;

public class FeedListAdapter extends FeedsAdapter<Feed> {
    public final BaInsidePostFragment owner;

    public FeedListAdapter(BaInsidePostFragment owner, List objects) {
        super(objects);
        this.owner = owner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View v = Logger.inflate(parent, R.layout.listitem_ba_feeds_post, parent, false);
            // Type 1 rows get a BaFeedsPostViewHolder that shares the adapter's viewPool, read
            // source and default click listener. The dismiss button reuses that listener, and
            // media taps go to the owner's video listener.
            BaFeedsPostViewHolder postHolder = new BaFeedsPostViewHolder(v, viewPool);
            postHolder.readSource = readSource;
            postHolder.clickListener = defaultClickListener;
            postHolder.dismissView.setOnClickListener(postHolder.clickListener);
            postHolder.imageClickListener = BaInsidePostFragment.getVideoListener(owner);
            holder = postHolder;
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }
}

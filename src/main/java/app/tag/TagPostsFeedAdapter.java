/*
 * Feed adapter for tag posts. It creates Ba post holders for view type 1 and leaves creation of
 * every other type, and all binding, to FeedsAdapter.
 */
package app.tag;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Feed;
import com.community.app.views.tag.TagPostsActivity;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.BaFeedsPostViewHolder;
import app.util.Logger;

import java.util.List;

public class TagPostsFeedAdapter extends FeedsAdapter<Feed> {

    public TagPostsFeedAdapter(TagPostsActivity activity, List<Feed> feedItems) {
        super(feedItems);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The dismiss view is wired to the same default click listener as the row itself.
        if (viewType == 1) {
            View view = Logger.inflate(parent, R.layout.listitem_ba_feeds_post, parent, false);
            BaFeedsPostViewHolder itemHolder = new BaFeedsPostViewHolder(view, viewPool);
            itemHolder.readSource = readSource;
            itemHolder.clickListener = defaultClickListener;
            itemHolder.dismissView.setOnClickListener(itemHolder.clickListener);
            return itemHolder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}

/*
 * A feeds adapter for hashtag posts that builds its own holder for view type 1 and leaves every
 * other type to FeedsAdapter. The activity passed in is not stored.
 */
package app.community.hashtag;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FeedsPost;
import com.community.app.views.hashtag.HashtagPostsActivity;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.BaFeedsPostViewHolder;
import app.util.Helpers;

import java.util.List;

public class HashtagPostsAdapter extends FeedsAdapter<FeedsPost> {
    public HashtagPostsAdapter(HashtagPostsActivity activity, List list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the ba post layout and gives the holder the shared view pool, read
        // source and default click listener. That listener also handles clicks on the dismiss
        // view.
        if (viewType == 1) {
            View view = Helpers.inflate(parent, R.layout.listitem_ba_feeds_post, parent, false);
            FeedsPostViewHolder holder = new BaFeedsPostViewHolder(view, this.viewPool);
            holder.readSource = this.readSource;
            holder.clickListener = this.defaultClickListener;
            holder.dismissView.setOnClickListener(holder.clickListener);
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}

/*
 * Adapts the shared feed adapter to the collections list by giving view type 1 a
 * collection-specific item layout and holder; every other view type is built by FeedsAdapter.
 */
package app.personal.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;
import app.util.Logger;

import java.util.List;

public class CollectPostAdapter extends FeedsAdapter<FeedsPost> {
  public CollectPostAdapter(CollectionsFragment collectionsFragment, List list) {
    super(list);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType != 1) {
      return super.onCreateViewHolder(parent, viewType);
    }
    FeedsPostViewHolder viewHolder = new FavoriteFeedViewHolder(Logger.inflate(parent, R.layout.listitem_collect_post, parent, false), this.viewPool);
    // The holder takes the adapter's read source and click listener, and its dismiss view gets
    // that same listener, so dismiss taps reach the handler used for other item clicks.
    viewHolder.readSource = this.readSource;
    viewHolder.clickListener = this.defaultClickListener;
    viewHolder.dismissView.setOnClickListener(viewHolder.clickListener);
    return viewHolder;
  }
}

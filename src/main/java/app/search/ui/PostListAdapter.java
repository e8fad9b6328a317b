/*
 * Adapts search posts to a RecyclerView. View type 1 rows are built from the search post layout
 * with the fragment's PostViewHolder, and every other type is left to the base feeds adapter.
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

public class PostListAdapter extends FeedsAdapter<FeedsPost> {
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 1) {
			View itemView = Logger.inflate(parent, R.layout.listitem_search_post, parent, false);
			FeedsPostViewHolder holder = new SearchPostFragment.PostViewHolder(itemView, viewPool);
			// The holder takes the adapter's read source and default click listener, and the
			// dismiss view is wired to that same listener so dismiss clicks reach it.
			holder.readSource = readSource;
			holder.clickListener = defaultClickListener;
			holder.dismissView.setOnClickListener(holder.clickListener);
			return holder;
		}
		return super.onCreateViewHolder(parent, viewType);
	}
	public PostListAdapter(SearchPostFragment owner, List<FeedsPost> posts) {
		super(posts);
	}
}

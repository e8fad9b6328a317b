package app.search.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

public class PostItemDecoration extends DividerItemDecoration {
	public final SearchPostFragment2 owner;

	public PostItemDecoration(SearchPostFragment2 owner, Context context, int orientation) {
		super(context, orientation);
		this.owner = owner;
	}

	@Override
	public boolean shouldDrawDivider(final int position) {
		// An empty result draws no dividers at all.
		if (SearchPostFragment2.getPosts(owner).isEmpty()) {
			return false;
		}
		// Skips the divider for the item at count minus 2, the one just above the last adapter
		// item.
		return position != SearchPostFragment2.getAdapter(owner).getItemCount() - 2;
	}
}

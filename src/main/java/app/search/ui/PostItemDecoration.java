/*
 * Draws dividers between search post rows, but none at all while there are no posts, and none at
 * the adapter's second-to-last position; with 10 items, position 8 gets no divider.
 */
package app.search.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

public class PostItemDecoration extends DividerItemDecoration {
	public final SearchPostFragment owner;

	public PostItemDecoration(SearchPostFragment owner, Context context, int orientation) {
		super(context, orientation);
		this.owner = owner;
	}

	@Override
	public boolean shouldDrawDivider(final int position) {
		if (SearchPostFragment.getPosts(owner).isEmpty()) {
			return false;
		}
		return position != SearchPostFragment.getAdapter(owner).getItemCount() - 2;
	}
}

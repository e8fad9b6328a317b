/*
 * Divider decoration for the draft list that draws no divider while the fragment holds no drafts,
 * and otherwise one under each row but the last.
 */
package app.personal.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

public class DraftDividerDecoration extends DividerItemDecoration {
	public final PostDraftListFragment fragment;

	public DraftDividerDecoration(PostDraftListFragment fragment,
	                              Context context, int orientation) {
		super(context, orientation);
		this.fragment = fragment;
	}

	@Override
	public boolean shouldDrawDivider(int pos) {
		if (PostDraftListFragment.getDrafts(fragment).isEmpty()) {
			return false;
		}
		// With 4 feeds, rows 0 to 2 get a divider and row 3 does not.
		return pos != PostDraftListFragment.getAdapter(fragment).feeds.size() - 1;
	}
}

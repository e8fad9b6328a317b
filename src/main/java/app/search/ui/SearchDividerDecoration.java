/*
 * Decides for each row of the combined search list whether a divider line is drawn and how much
 * space sits below it. Both decisions read the fragment's item list through its static accessors.
 * They look at the row itself and at the row after it, so a row gets a gap when the next row is a
 * section header or a post. Each position is checked against the list bounds before the lookup, so
 * rows past the data fall through to the base decoration.
 */
package app.search.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Tag;

import app.ui.common.DividerItemDecoration;
import app.util.Logger;

public class SearchDividerDecoration extends DividerItemDecoration {
	public final SearchFragment searchFragment;

	public SearchDividerDecoration(SearchFragment searchFragment, Context context, int orientation) {
		super(context, orientation);
		this.searchFragment = searchFragment;
	}

	@Override
	public boolean shouldDrawDivider(int position) {
		// An empty result list gets no dividers at all.
		if (SearchFragment.getItems(searchFragment).isEmpty()) {
			return false;
		}
		int header = 0;
		if (SearchFragment.getAdapter(searchFragment).headerView != null) {
			header = 1;
		}
		// Skips the row just before the last adapter row, counting the adapter's headerView as one
		// extra row. With 10 items and that view set, position 9 gets no divider.
		if (position == (SearchFragment.getAdapter(searchFragment).items.size() + header) - 2) {
			return false;
		}
		if (position >= 0 && position < SearchFragment.getItems(searchFragment).size() && SearchFragment.getItems(searchFragment).get(position) instanceof FeedsPost) {
			return true;
		}

		if (position >= 0 && position < SearchFragment.getItems(searchFragment).size() && SearchFragment.getItems(searchFragment).get(position) instanceof Tag) {
			return true;
		}

		// Any other row gets a divider only if the row after it is a section header or a post.
		position += 1;
		if (position >= 0 && position < SearchFragment.getItems(searchFragment).size() && SearchFragment.getItems(searchFragment).get(position) instanceof SearchResultAdapter.SearchResultItem) {
			return true;
		}
		return position >= 0 && position < SearchFragment.getItems(searchFragment).size() && SearchFragment.getItems(searchFragment).get(position) instanceof FeedsPost;
	}

	@Override
	public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
		int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();

		// A row followed by a header or a post gets 6dp of bottom space. A post row gets the same,
		// and a tag row gets 0.7dp. Each case returns at once, so the first match wins.
		int nextPos = position + 1;
		if (nextPos >= 0 && nextPos < SearchFragment.getItems(searchFragment).size() && SearchFragment.getItems(searchFragment).get(nextPos) instanceof SearchResultAdapter.SearchResultItem) {
			int left;
			int top;
			int right;
			int bottom;

			top = 0;
			left = 0;
			right = 0;
			bottom = (int) Logger.applyDimension(searchFragment, TypedValue.COMPLEX_UNIT_DIP, 6);
			outRect.set(left, top, right, bottom);
			return;
		}

		if (nextPos >= 0 && nextPos < SearchFragment.getItems(searchFragment).size() && SearchFragment.getItems(searchFragment).get(nextPos) instanceof FeedsPost) {
			int left;
			int top;
			int right;
			int bottom;

			top = 0;
			left = 0;
			right = 0;
			bottom = (int) Logger.applyDimension(searchFragment, TypedValue.COMPLEX_UNIT_DIP, 6);
			outRect.set(left, top, right, bottom);
			return;
		}
		if (position >= 0 && position < SearchFragment.getItems(searchFragment).size() && SearchFragment.getItems(searchFragment).get(position) instanceof FeedsPost) {
			int left;
			int top;
			int right;
			int bottom;

			top = 0;
			left = 0;
			right = 0;
			bottom = (int) Logger.applyDimension(searchFragment, TypedValue.COMPLEX_UNIT_DIP, 6);
			outRect.set(left, top, right, bottom);
			return;
		}
		if (position >= 0 && position < SearchFragment.getItems(searchFragment).size() && SearchFragment.getItems(searchFragment).get(position) instanceof Tag) {
			int left;
			int top;
			int right;
			int bottom;

			top = 0;
			left = 0;
			right = 0;
			bottom = (int) Logger.applyDimension(searchFragment, TypedValue.COMPLEX_UNIT_DIP, 0.7f);
			outRect.set(left, top, right, bottom);
			return;
		}

		// Any other row, such as the footer, takes the base decoration's offsets.
		super.getItemOffsets(outRect, child, parent, state);
	}
}

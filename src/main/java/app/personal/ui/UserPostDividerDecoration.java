package app.personal.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

public class UserPostDividerDecoration extends DividerItemDecoration {
	public final UserPostsFragment fragment;


	public UserPostDividerDecoration(UserPostsFragment fragment,
								  Context context, int orientation) {
		super(context, orientation);
		this.fragment = fragment;
	}

	@Override
	public boolean shouldDrawDivider(int pos) {
		// No divider when there are no posts, nor at position itemCount − 2. With 6 adapter items,
		// position 4 gets none.
		if (UserPostsFragment.getPosts(fragment).isEmpty()) {
			return false;
		}
		return pos != UserPostsFragment.getAdapter(fragment)
				.getItemCount() - 2;
	}
}

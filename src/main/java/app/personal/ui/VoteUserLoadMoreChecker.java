/*
 * Divider decoration for the user match vote list. It draws no divider when the fragment has no
 * posts, at the position equal to the header count, and at the last two adapter positions.
 */
package app.personal.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

public class VoteUserLoadMoreChecker extends DividerItemDecoration {

    public final UserMatchVoteFragment fragment;

    public VoteUserLoadMoreChecker(UserMatchVoteFragment fragment, Context context, int orientation) {
        super(context, orientation);
        this.fragment = fragment;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (UserMatchVoteFragment.getPosts(fragment).isEmpty()) {
            return false;
        }
        // For example, with 1 header and 10 items, positions 1, 8 and 9 get no divider.
        if (position == UserMatchVoteFragment.getAdapter(fragment).getHeaderCount()) {
            return false;
        }
        if (position == UserMatchVoteFragment.getAdapter(fragment).getItemCount() - 2) {
            return false;
        }
        if (position == UserMatchVoteFragment.getAdapter(fragment).getItemCount() - 1) {
            return false;
        }
        return true;
    }
}

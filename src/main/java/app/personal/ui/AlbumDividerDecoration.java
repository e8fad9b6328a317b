/*
 * Decides which rows of the joined-albums list get a divider. None are drawn while the fragment's
 * album list is empty. Otherwise every row gets one except position count minus two, where count
 * is the album count plus one when the adapter has a trailing row.
 */
package app.personal.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

public class AlbumDividerDecoration extends DividerItemDecoration {
    public final JoinedAlbumsFragment fragment;

    public AlbumDividerDecoration(JoinedAlbumsFragment fragment, Context context, int orientation) {
        super(context, orientation);
        this.fragment = fragment;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (JoinedAlbumsFragment.getAlbums(this.fragment).isEmpty()) {
            return false;
        }
        AlbumListAdapter adapter = JoinedAlbumsFragment.getAdapter(this.fragment);
        int extraRows;
        // With 5 albums and a trailing row the count is 6, so position 4 (the last album) gets no
        // divider; without the trailing row position 3 is skipped.
        if (adapter.headerView != null) {
            extraRows = 1;
        } else {
            extraRows = 0;
        }
        // No divider on the second-to-last row
        return position != (adapter.albums.size() + extraRows) - 2;
    }
}

/*
 * Decides for each row whether the joined-Ba album list draws a divider: no divider while the
 * albums are empty, and none at one position near the end.
 */
package app.personal.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

public class PostSelectionFilter extends DividerItemDecoration {
    public final JoinedBaFragment owner;

    public PostSelectionFilter(JoinedBaFragment owner, Context context, int orientation) {
        super(context, orientation);
        this.owner = owner;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (JoinedBaFragment.getAlbums(owner).isEmpty()) {
            return false;
        }
        AlbumListAdapter adapter = JoinedBaFragment.getAdapter(owner);
        int headerCount = adapter.headerView != null ? 1 : 0;
        // With a header and 5 albums, only position 4 (5 + 1 - 2) gets no divider.
        return position != adapter.albums.size() + headerCount - 2;
    }
}

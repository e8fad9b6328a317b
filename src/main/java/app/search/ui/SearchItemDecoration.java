/*
 * Decides per row whether the album search list draws a divider. No divider is drawn when there
 * are no albums, or under the last album. For example, 4 albums plus the footer give a count of 5,
 * so position 3 is skipped.
 */
package app.search.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

public class SearchItemDecoration extends DividerItemDecoration {
    public final SearchAlbumFragment holder;

    public SearchItemDecoration(SearchAlbumFragment holder, Context context, int orientation) {
        super(context, orientation);
        this.holder = holder;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (SearchAlbumFragment.getAlbums(holder).isEmpty()) {
            // 无搜索结果
            return false;
        }
        // 最后一个元素是footerView
        return position != SearchAlbumFragment.getAdapter(holder).getItemCount() - 2; // 最后一项数据不画分割线
    }
}

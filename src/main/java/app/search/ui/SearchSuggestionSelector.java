/*
 * Decides for each adapter position whether the divider decoration draws a line, suppressing it at
 * one position near the end of the tag list.
 */
package app.search.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

/**
 * 用于决定{@link RecyclerView}中哪一项后不画分隔线
 */
public class SearchSuggestionSelector extends DividerItemDecoration {
    public final SearchTagFragment owner;

    public SearchSuggestionSelector(SearchTagFragment owner, Context context, int orientation) {
        super(context, orientation);
        this.owner = owner;
    }

    @Override
    public boolean shouldDrawDivider(int adapterPosition) {
        // With no tags, no divider is drawn at any position.
        if (SearchTagFragment.getTags(owner).isEmpty()) {
            return false;
        }
        TagSearchAdapter adapter = SearchTagFragment.getTagAdapter(owner);
        // Example: 5 tags plus a footer gives 5+1-2=4, the last tag above the footer; without a
        // footer it is position 3.
        int footerCount = adapter.footerView != null ? 1 : 0;
        //倒数第二项不画分割线
        return !(adapterPosition == adapter.tags.size() + footerCount - 2);
    }
}

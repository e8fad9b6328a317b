/*
 * Forwards the position chosen in SortPopupWindow to BaHomepageFragment.setSortType, and returns
 * false for every position.
 */
package app.discover.ba;

import app.ba.feed.SortPopupWindow;

class SelectionCallback implements SortPopupWindow.SortListener {

    private final BaHomepageFragment fragment;

    SelectionCallback(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSortSelected(int position) {
        fragment.setSortType(position);
        return false;
    }
}

/*
 * Reacts to a sort choice from SortPopupWindow. It stores the mode as the CarouselFragment's
 * selected index, which also updates an existing presenter's order type, then asks the activity to
 * refresh the post tab.
 */
package app.ba.feed;

import com.community.app.views.ba.BaHomepageActivity;

public class PageTabListener implements SortPopupWindow.SortListener{
    public final BaHomepageActivity activity;
    public final CarouselFragment fragment;

    public PageTabListener(BaHomepageActivity activity, CarouselFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public boolean onSortSelected(int mode) {
        fragment.setSelectedIndex(mode);
        BaHomepageActivity.refreshPostTab(activity);
        return false;
    }
}

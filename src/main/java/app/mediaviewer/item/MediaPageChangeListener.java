/*
 * Updates the media viewer's chrome when the pager changes page. On selection it shows the bottom
 * bar if the toolbar is visible and writes an "n/total" index label. It shows the save action only
 * for image and GIF media, and marks only the selected page active. The original-image action
 * appears only on an image page whose PhotoFragment reports a different original.
 */
package app.mediaviewer.item;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.community.app.net.bean.PostMedia;
import com.community.app.views.mediaviewer.MediasViewerActivity;

import java.util.Locale;

public class MediaPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MediasViewerActivity activity;

    public MediaPageChangeListener(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        MediasViewerActivity.setCurrentPosition(activity, state);
    }

    /**
     * 当新的页面被选中时调用。
     */
    @Override
    public void onPageSelected(int position) {
        // The bottom views are only ever made visible here; when the toolbar is hidden, their
        // current visibility is kept.
        if (MediasViewerActivity.getToolbar(activity).getVisibility() == View.VISIBLE) {
            MediasViewerActivity.getBottomViews(activity).setVisibility(View.VISIBLE);
        }

        MediasViewerActivity.getToolbar(activity).setTitle("");
        // Position is zero-based, so page 0 of 5 reads "1/5", and the %s format passes the built
        // string through unchanged.
        String indexTitleFormat = "%s";
        String indexTitle = String.format(Locale.US, indexTitleFormat,
                "" + (position + 1) + "/" + MediasViewerActivity.getMediaCount(activity));
        MediasViewerActivity.getIndexText(activity).setText(indexTitle);
        // Only the IMAGE and GIF types show the save action; any other type makes it INVISIBLE,
        // which keeps its layout space. Position must index into the media array.
        MediasViewerActivity.getSaveText(activity).setVisibility(
                PostMedia.MediaType.IMAGE != MediasViewerActivity.getMedias(activity)[position].getType() &&
                        PostMedia.MediaType.GIF != MediasViewerActivity.getMedias(activity)[position].getType() ?
                        View.INVISIBLE : View.VISIBLE);
        // Visits every adapter page, and any fragment that is not a MediaViewerItem, including
        // null, is skipped.
        for (int i = 0; i < MediasViewerActivity.getPagerAdapter(activity).pages.length; i++) {
            Fragment fragment = MediasViewerActivity.getPagerAdapter(activity)
                    .getFragment(MediasViewerActivity.getViewPager(activity), i);
            if (fragment instanceof MediaViewerItem) {
                MediaViewerItem page = (MediaViewerItem) fragment;
                page.setActive(i == position);
            }
        }

        // An image page whose fragment is not a PhotoFragment leaves the origin action as the
        // previous page left it.
        if (PostMedia.MediaType.IMAGE == MediasViewerActivity.getMedias(activity)[position].getType()) {
            Fragment fragment = MediasViewerActivity.getPagerAdapter(activity)
                    .getFragment(MediasViewerActivity.getViewPager(activity), position);
            if (fragment instanceof PhotoFragment) {
                PhotoFragment currentPage = (PhotoFragment) fragment;
                MediasViewerActivity.getShowOriginText(activity)
                        .setVisibility(!currentPage.isOriginDifferent() ? View.INVISIBLE :
                                View.VISIBLE);
            }
        } else {
            MediasViewerActivity.getShowOriginText(activity).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 当页面正在滚动时调用
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}

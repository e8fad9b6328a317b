/*
 * Keeps the collections pager adapter and its fragments in step with the selected page. The
 * selected index is stored on the adapter. Then, among the fragments that implement
 * DrawerStateListener, only the one at the selected position is set loading and every other one is
 * set not loading. Scroll callbacks do nothing.
 */
package app.personal.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.community.app.views.personal.CollectionsActivity;

import app.main.DrawerStateListener;

public class CollectionsPageListener implements ViewPager.OnPageChangeListener {
    public final CollectionsActivity activity;

    public CollectionsPageListener(CollectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // must set the selected position
        CollectionsActivity.CollectionsPagerAdapter adapter = CollectionsActivity.getPagerAdapter(activity);
        adapter.selectedIndex = position;
        if (adapter.fragments != null
                && adapter.fragments[position] instanceof DrawerStateListener) {
            ((DrawerStateListener) adapter.fragments[position]).setLoading(true);
        }
        // The loop runs up to getCount(), so the fragments array needs at least that many entries;
        // null entries fail instanceof and are skipped.
        for (int i = 0, count = CollectionsActivity.getPagerAdapter(activity).getCount(); i < count; i++) {
            Fragment fragment = CollectionsActivity.getPagerAdapter(activity).fragments[i];
            if (fragment instanceof DrawerStateListener) {
                ((DrawerStateListener) fragment)
                        .setLoading(i == position);
            }
        }
    }
}

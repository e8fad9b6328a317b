/*
 * Keeps the search result pages in step with the pager: on each page change it records the new
 * index in the fragment's pager adapter and marks only that page active.
 */
package app.search.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public class SearchPageChangeListener implements ViewPager.OnPageChangeListener {

    public final SearchResultFragment owner;

    public SearchPageChangeListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Stored first so a page the adapter builds later can tell from selectedIndex whether it
        // starts active.
        SearchResultFragment.getPagerAdapter(this.owner).selectedIndex = position;

        if (SearchResultFragment.getPagerAdapter(this.owner).fragments != null) {
            Fragment page = SearchResultFragment.getPagerAdapter(this.owner).fragments[position];
            if (page instanceof SearchPageCallback) {

                ((SearchPageCallback) page).setPageActive(true);
            }
        }

        // Each created page is told whether it is the selected one, so the previous page goes
        // inactive; slots still null because getItem has not built them fail the instanceof check
        // and are skipped.
        for (int j = 0; j < SearchResultFragment.getPagerAdapter(this.owner).searchTypes.length; j++) {

            Fragment page = SearchResultFragment.getPagerAdapter(this.owner).fragments[j];

            if (page instanceof SearchPageCallback) {

                ((SearchPageCallback) page).setPageActive(j == position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

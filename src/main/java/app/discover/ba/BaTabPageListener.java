/*
 * Keeps the board tab pager's page fragments in step with the selected page. On each selection it
 * records the index in the host's adapter and marks the selected fragment visible. It then walks
 * every tab, tells each joined, recommended or all-board page whether it is the current one, and
 * logs one click event naming the selected page type. Scroll callbacks do nothing.
 */
package app.discover.ba;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;

import app.ba.discover.AllBaFragment;
import app.ba.discover.FindBaFragment;
import app.ba.discover.JoinedBaFragment;
import app.stats.Stats;
import app.stats.StatsEvent;

public class BaTabPageListener implements ViewPager.OnPageChangeListener {
    private final BaTabFragment host;

    public BaTabPageListener(BaTabFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter's selectedIndex is updated before any page fragment is notified.
        BaTabFragment.adapterOf(host).selectedIndex = position;
        Fragment[] fragments = BaTabFragment.adapterOf(host).fragments;
        if (fragments != null) {
            Fragment fragment = fragments[position];
            // Joined pages are driven through setHiddenState, while the other two page types use
            // setUserVisible; the loop below sends the same true value again to the selected page.
            if (fragment instanceof JoinedBaFragment) {
                ((JoinedBaFragment) fragment).setHiddenState(true);
            } else if (fragment instanceof FindBaFragment) {
                ((FindBaFragment) fragment).setUserVisible(true);
            } else if (fragment instanceof AllBaFragment) {
                ((AllBaFragment) fragment).setUserVisible(true);
            }
        }
        // The loop is bounded by tabTypes, so fragments must hold at least as many entries as
        // tabTypes. With three tabs and position 1, pages 0 and 2 get false and page 1 gets true.
        for (int i = 0; i < BaTabFragment.adapterOf(host).tabTypes.length; i++) {
            Fragment page = BaTabFragment.adapterOf(host).fragments[i];
            if (page instanceof JoinedBaFragment) {
                ((JoinedBaFragment) page).setHiddenState(i == position);
            } else if (page instanceof FindBaFragment) {
                ((FindBaFragment) page).setUserVisible(i == position);
            } else if (page instanceof AllBaFragment) {
                ((AllBaFragment) page).setUserVisible(i == position);
            }
            // Only the selected page logs, so a page change produces at most one click event, and
            // a page of any other type logs nothing.
            if (i == position) {
                if (page instanceof JoinedBaFragment) {
                    Stats.logEvents(new StatsEvent[]{new ClickEvent("discover_joined_btn", StatisticsAPI.ReadSource.HOME_BA)});
                } else if (page instanceof FindBaFragment) {
                    Stats.logEvents(new StatsEvent[]{new ClickEvent("discover_rcmd_btn", StatisticsAPI.ReadSource.HOME_BA)});
                } else if (page instanceof AllBaFragment) {
                    Stats.logEvents(new StatsEvent[]{new ClickEvent("discover_all_btn", StatisticsAPI.ReadSource.HOME_BA)});
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

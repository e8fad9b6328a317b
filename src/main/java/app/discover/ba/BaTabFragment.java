/*
 * Hosts the ba tab: a search bar above a TabLayout linked to a ViewPager with three pages, joined,
 * find and all, in TabType order. The login check, onNewIntentData and TabAdapter.getItem all rely
 * on positions 0, 1 and 2 following that enum order. Tab titles come from the enum values. The
 * tab-selection and page-change listeners are given this fragment.
 */
package app.discover.ba;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.community.app.ui.SearchHeaderView;
import com.community.app.views.ba.manage.ApplyCreateBaActivity;
import com.google.android.material.tabs.TabLayout;
import com.xb.community.R;

import app.adapter.FragmentPagerAdapterBase;
import app.ba.discover.AllBaFragment;
import app.ba.discover.FindBaFragment;
import app.ba.discover.JoinedBaFragment;
import app.prefs.AppPrefs;
import app.ui.TabHostActivity;
import app.util2.AppUtils;

/**
 * 贴吧 tab
 */
public class BaTabFragment extends TabHostActivity.TabFragment {


    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabAdapter tabAdapter;

    /**
     * Returns the pager adapter, which is null until onCreateView has run.
     */
    public static TabAdapter adapterOf(BaTabFragment fragment) {
        return fragment.tabAdapter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_ba, container, false);
        SearchHeaderView searchBar = view.findViewById(R.id.search_bar);
        // The search bar is limited to the single search type 2.
        searchBar.setSearchTypes(new int[]{2});

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchBar.getLayoutParams();
        // On API 23 and above, the bar is pushed down by the status bar height; older versions
        // keep the layout's margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.topMargin = AppUtils.getStatusBarHeight(getActivity());
        }

        tabLayout = view.findViewById(R.id.ba_tab);
        viewPager = view.findViewById(R.id.ba_viewpager);
        // The child fragment manager keeps the pages owned by this fragment.
        tabAdapter = new TabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new BaTabPageListener(this));
        tabLayout.setOnTabSelectedListener(new TabSelectionListener(this));

        // Logged-out users, whose token is empty, start on position 1 (FIND); logged-in users
        // start on position 0 (JOINED).
        if (TextUtils.isEmpty(AppPrefs.getLoginToken())) { //未登录显示find贴吧
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        //创建贴吧
        view.findViewById(R.id.create_ba).setOnClickListener((view2) -> startActivity(new Intent(getContext(), ApplyCreateBaActivity.class)));
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the joined page reacts to this tab being hidden or shown; it is told it is visible
        // when hidden is false.
        Fragment mResult = tabAdapter.currentFragment;
        if (mResult instanceof JoinedBaFragment) {
            ((JoinedBaFragment) mResult).setPresenterVisible(!hidden);
        }
    }

    @Override
    public String getTabTag() {
        return homeTab.getIdentifier();
    }

    @Override
    public String getNormalIconUrl() {
        return homeTab.getIcon();
    }

    @Override
    public String getSelectedIconUrl() {
        return homeTab.getIconSelected();
    }

    /**
     * Forwards to setTabBold for callers outside the class.
     */
    public static void forwardSetTabBold(BaTabFragment fragment, TabLayout.Tab tab, boolean isSelected) {
        fragment.setTabBold(tab, isSelected);
    }

    @Override
    public String getTabTitle(Context context) {
        return homeTab.getTitle();
    }

    @Override
    public void onNewIntentData(Intent intent) {
        // Intents that arrive before the view exists are ignored.
        if (viewPager == null) return;
        // The extra picks a page by name; any other value, or a missing one, leaves the current
        // page unchanged.
        String type = intent.getStringExtra("extra.tab_extra");
        if ("joined".equals(type)) {
            viewPager.setCurrentItem(0);
        } else if ("find".equals(type)) {
            viewPager.setCurrentItem(1);
        } else if ("all".equals(type)) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * item Fragment
     */
    class TabAdapter extends FragmentPagerAdapterBase {

        /**
         * Pages by position, filled in as getItem creates them; entries stay null until then.
         */
        public Fragment[] fragments;
        /**
         * The position whose page is flagged when it is created; it defaults to the first page.
         */
        public int selectedIndex = 0;
        public TabType[] tabTypes = TabType.values();

        public TabAdapter(FragmentManager fm) {
            super(fm);
            fragments = new Fragment[tabTypes.length];
        }

        @Override
        public int getCount() {
            return tabTypes.length;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment result = null;
            // A new fragment is built on each call. The page at selectedIndex is flagged at
            // creation: the joined page through setHiddenState(true), and the others through
            // setUserVisible(true).
            switch (tabTypes[i]) {
                case JOINED:
                    result = new JoinedBaFragment();
                    if (i == selectedIndex) {
                        ((JoinedBaFragment) result).setHiddenState(true);
                    }
                    fragments[i] = result;
                    break;
                case FIND:
                    result = new FindBaFragment();
                    if (i == selectedIndex) {
                        ((FindBaFragment) result).setUserVisible(true);
                    }
                    fragments[i] = result;
                    break;
                case ALL:
                    result = new AllBaFragment();
                    if (i == selectedIndex) {
                        ((AllBaFragment) result).setUserVisible(true);
                    }
                    fragments[i] = result;
                    break;
            }
            return result;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are the enum values, in enum order.
            return tabTypes[position].value;
        }

    }

    /**
     * 贴吧tab类型
     */
    public enum TabType {
        JOINED("\u0110\u00e3 tham gia"), FIND("G\u1ee3i \u00fd"), ALL("T\u1ea5t c\u1ea3");

        /**
         * Text shown as the tab title.
         */
        public String value;

        TabType(String value) {
            this.value = value;
        }
    }

    /**
     * 设置选择Tab Bold
     *
     * @param tab        tab
     * @param isSelected 是否选择
     */
    public final void setTabBold(TabLayout.Tab tab, boolean isSelected) {
        // The title is trimmed and set again as a span covering all of it, bold when selected and
        // normal otherwise.
        String text = tab.getText().toString().trim();
        SpannableString span = new SpannableString(text);
        if (isSelected) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tab.setText(span);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static void setTabBold(BaTabFragment owner, TabLayout.Tab tab, boolean isSelected) { owner.setTabBold(tab, isSelected); }
}

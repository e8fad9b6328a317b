/*
 * Shows search results as swipeable tabs, one per integer search type read from the fragment
 * arguments, where the inner pager adapter maps 0 to all, 1 to posts, 2 to ba, 3 to users, 4 to
 * tags and 5 to albums. onCreate reads the keyword, types and ba id; onViewCreated builds the
 * pager adapter, binds the tab bar to the pager, and attaches SearchPageChangeListener to mark the
 * active page and SearchTabListener to bold the selected tab title. A feedback panel opens a
 * feedback page from one button and slides away from another. The static accessors give those
 * listener classes access to the adapter, ba id, panel and tab styling.
 */
package app.search.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;
import com.google.android.material.tabs.TabLayout;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;

import app.util2.AppUtils;
import app.adapter.FragmentPagerAdapterBase;
import app.stats.Stats;
import app.stats.StatsEvent;

public class SearchResultFragment extends Fragment {

    public View feedbackPanel;
    public View feedbackButton;
    public View closeButton;

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public int[] searchTypes;
    public String keyword;
    public long baId;

    public SearchPagerAdapter pagerAdapter;

    public static long getBaId(SearchResultFragment owner) {
        return owner.baId;
    }

    public static SearchPagerAdapter getPagerAdapter(SearchResultFragment owner) {
        return owner.pagerAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getArguments is read without a null check, so the fragment must be created with an
        // arguments bundle.
        this.keyword = args.getString("extra.keyword");
        this.searchTypes = args.getIntArray("extra.search_types");
        // default tabs: posts and ba
        if (this.searchTypes == null || this.searchTypes.length == 0) {
            this.searchTypes = new int[] {1, 2};
        }

        // Falls back to 0 when no ba id is passed; the pages that take a ba id receive this value.
        this.baId = args.getLong("extra.ba_id", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to container; the fragment manager attaches the returned
        // view.
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        this.feedbackPanel = view.findViewById(R.id.feedback);
        this.feedbackButton = view.findViewById(R.id.btn_feedback);
        this.closeButton = view.findViewById(R.id.close);

        this.tabLayout = view.findViewById(R.id.tabs);
        this.viewPager = view.findViewById(R.id.viewpager);

        // Keyword and types are fixed for this adapter; the child fragment manager keeps the
        // result pages nested in this fragment.
        this.pagerAdapter = new SearchPagerAdapter(this.keyword, this.searchTypes,
                this.getChildFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);

        // Tabs are built from the adapter's page titles, and passing true rebuilds them when the
        // adapter's data changes.
        this.tabLayout.setupWithViewPager(this.viewPager, true);

        // It updates selectedIndex and page activity on each page change.
        this.viewPager.addOnPageChangeListener(new SearchPageChangeListener(this));
        // a lone ba tab needs no tab bar
        if (this.searchTypes.length == 1 && this.searchTypes[0] == 2) {

            // Gone rather than invisible, so the pager takes the space the tab bar would use.
            this.tabLayout.setVisibility(View.GONE);
        }

        // Attached after the tabs exist, so the first tab's initial selection produced no
        // callback; it is bolded by hand on the next lines.
        this.tabLayout.setOnTabSelectedListener(new SearchTabListener(this));
        // Tab 0 exists because onCreate leaves at least one search type.
        TabLayout.Tab tabFragment = this.tabLayout.getTabAt(0);
        setTabBold(tabFragment, true);

        this.feedbackButton.setOnClickListener(v -> {

            AppUtils.openLink((Activity) getActivity(), (String) null,
                    "https://static.app.example/tool/feedback", false);

            // currentFragment comes from the base pager adapter; a click event is saved only when
            // the current page is the ba or post results page.
            Fragment pagerFragment = pagerAdapter.currentFragment;
            if (pagerFragment instanceof SearchBaFragment) {

                Stats.saveEvents(new StatsEvent[]{new ClickEvent("feedback", StatisticsAPI.ReadSource.SEARCH)});
            } else if (pagerFragment instanceof SearchPostFragment) {

                Stats.saveEvents(new StatsEvent[]{new ClickEvent("feedback", StatisticsAPI.ReadSource.SEARCH)});
            }

            // INVISIBLE hides the panel but keeps its layout space.
            SearchResultFragment.this.feedbackPanel.setVisibility(View.INVISIBLE);
        });

        this.closeButton.setOnClickListener(v -> {

            // Slides the panel down by its own height over 300 ms, speeding up as it goes;
            // FeedbackCloseAnimatorListener is handed this fragment and registered on the
            // animation.
            ObjectAnimator animator = ObjectAnimator.ofFloat(feedbackPanel, "translationY",
                    0f, feedbackPanel.getHeight());
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(300);
            animator.addListener(new FeedbackCloseAnimatorListener(this));
            animator.start();
        });
    }

    public static View getFeedbackPanel(SearchResultFragment owner) {
        return owner.feedbackPanel;
    }

    /**
     * Lets SearchTabListener restyle a tab through setTabBold.
     */
    public static void applyTabStyle(SearchResultFragment owner, TabLayout.Tab tab, boolean selected) {
        owner.setTabBold(tab, selected);
    }

    /**
     * Inner class, so it can call getString and read the fragment's ba id for the pages it builds.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapterBase {

        /**
         * Index of the current page, kept current by SearchPageChangeListener; getItem starts the
         * page at this index as active when it builds it.
         */
        public int selectedIndex = 0;

        public int[] searchTypes;
        public String keyword;

        /**
         * One slot per tab, filled as getItem builds each page and null until then;
         * SearchPageChangeListener reads these slots.
         */
        public Fragment[] fragments;

        public SearchPagerAdapter(String keyword, int[] searchTypes, FragmentManager fm) {
            super(fm);
            this.keyword = keyword;
            this.searchTypes = searchTypes;
            this.fragments = new Fragment[this.searchTypes.length];
        }

        public Fragment getFragment(int position) {
            return this.fragments[position];
        }

        @Override
        public int getCount() {

            return this.searchTypes.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Each type code builds its own page fragment with the keyword; for example types {1,
            // 2} with selectedIndex 0 give a post page at 0 with sortByTime set and a ba page at 1
            // with visibleToUser left unset.
            int type = this.searchTypes[position];
            switch (type) {
                case 0:

                    SearchFragment searchFragment = new SearchFragment();
                    Bundle args = new Bundle();
                    args.putString("extra.keyword", keyword);
                    args.putLong("extra.ba_id", SearchResultFragment.getBaId(SearchResultFragment.this));
                    searchFragment.setArguments(args);
                    // Only the page at the selected index starts active; the flag is set on the
                    // fragment, and also on its loader when a presenter already exists.
                    if (position == selectedIndex) {
                        searchFragment.topicsOnly = true;
                        if (searchFragment.presenter != null) {
                            ((SearchAllLoader) searchFragment.presenter).setVisibleToUser(true);
                        }
                    }
                    fragments[position] = searchFragment;
                    return searchFragment;

                case 4:

                    SearchTagFragment tagFragment = new SearchTagFragment();
                    Bundle tagArgs = new Bundle();
                    tagArgs.putString("extra.keyword", keyword);
                    tagArgs.putLong("extra.ba_id", SearchResultFragment.getBaId(SearchResultFragment.this));
                    tagFragment.setArguments(tagArgs);
                    if (position == selectedIndex) {
                        tagFragment.tagOnly = true;
                        if (tagFragment.presenter != null) {
                            ((SearchTagLoader) tagFragment.presenter).setTagOnly(true);
                        }
                    }
                    fragments[position] = tagFragment;
                    return tagFragment;

                case 1:

                    SearchPostFragment postFragment = new SearchPostFragment();
                    Bundle postArgs = new Bundle();
                    postArgs.putString("extra.keyword", keyword);
                    postArgs.putLong("extra.ba_id", SearchResultFragment.getBaId(SearchResultFragment.this));
                    postFragment.setArguments(postArgs);
                    if (position == selectedIndex) {
                        postFragment.sortByTime = true;
                        if (postFragment.presenter != null) {
                            ((SearchPostLoader) postFragment.presenter).setSelected(true);
                        }
                    }
                    fragments[position] = postFragment;
                    return postFragment;

                case 3:

                    SearchUserFragment userFragment = new SearchUserFragment();
                    Bundle userArgs = new Bundle();
                    userArgs.putString("extra.keyword", keyword);
                    userArgs.putLong("extra.ba_id", SearchResultFragment.getBaId(SearchResultFragment.this));
                    userFragment.setArguments(userArgs);
                    if (position == selectedIndex) {
                        userFragment.loadEnabled = true;
                        if (userFragment.presenter != null) {
                            ((SearchUserLoader) userFragment.presenter).setLoadEnabled(true);
                        }
                    }
                    fragments[position] = userFragment;
                    return userFragment;

                case 2:

                    // The ba page gets a read source value instead of a ba id.
                    int src = StatisticsAPI.ReadSource.SEARCH.paramValue;
                    SearchBaFragment baFragment = new SearchBaFragment();
                    Bundle baArgs = new Bundle();
                    baArgs.putString("extra.keyword", keyword);
                    baArgs.putInt("extra.read_src", src);
                    baFragment.setArguments(baArgs);
                    if (position == selectedIndex) {
                        baFragment.visibleToUser = true;
                        if (baFragment.presenter != null) {
                            ((SearchBaLoader) baFragment.presenter).setVisibleToUser(true);
                        }
                    }
                    fragments[position] = baFragment;
                    return baFragment;

                case 5:

                    SearchAlbumFragment albumFragment = new SearchAlbumFragment();
                    Bundle albumArgs = new Bundle();
                    albumArgs.putString("extra.keyword", keyword);
                    albumArgs.putLong("extra.ba_id", SearchResultFragment.getBaId(SearchResultFragment.this));
                    albumFragment.setArguments(albumArgs);
                    if (position == selectedIndex) {
                        albumFragment.loadEnabled = true;
                        if (albumFragment.presenter != null) {
                            ((SearchAlbumLoader) albumFragment.presenter).setLoadEnabled(true);
                        }
                    }
                    fragments[position] = albumFragment;
                    return albumFragment;

                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same type codes as getItem, and TabLayout shows them as tab
            // labels.
            int type = this.searchTypes[position];
            switch (type) {
                case 0:
                    return getString(R.string.search_all);

                case 1:
                    return getString(R.string.search_post);

                case 4:
                    return getString(R.string.search_tag);

                case 3:
                    return getString(R.string.search_user);

                case 2:
                    return getString(R.string.search_ba);

                case 5:
                    return getString(R.string.search_album);

                default:
                    return null;
            }
        }
    }

    public void onTabShown() {



    }

    /**
     * Scans every type and keeps the last match, so with duplicates the later tab wins; for
     * example types {0, 1, 3} and type 3 select index 2, and a type not in the list leaves the
     * pager where it is.
     */
    public void selectPage(int type) {

        int index = -1;

        for (int i = 0; i < this.searchTypes.length; i++) {

            if (this.searchTypes[i] == type) {

                index = i;
            }
        }

        if (index >= 0) {

            this.viewPager.setCurrentItem(index);
        }
    }

    /**
     * Rebuilds the label from the tab's trimmed plain text, dropping any earlier spans, and styles
     * the whole label bold or normal; the tab text is read with toString, so it must be non-null.
     */
    public final void setTabBold(TabLayout.Tab tab, boolean selected) {

        SpannableString s = new SpannableString(tab.getText().toString().trim());
        s.setSpan(selected ? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL),
                0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(s);

    }
}

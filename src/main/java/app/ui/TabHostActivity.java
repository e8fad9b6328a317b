/*
 * Hosts a bottom tab bar where each tab is a TabFragment in the content frame, paired with a
 * TabItemView button. onCreate builds both from createTabs, keeping tabs and tabButtons
 * index-aligned, picks the starting tab, and adds only the selected fragment right away while the
 * others are added later. A tab's homeTab uniqueId serves as fragment tag, button tag and
 * saved-state key, so lookups from clicks, restores and icon updates all go through it. switchTab
 * and refreshTabs show the chosen fragment, hide the rest and push selection into each
 * TabFragment, whose flags turn lifecycle and selection into onVisibilityChanged and
 * onViewInitialized calls.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.community.app.net.bean.AppConfig;
import com.community.app.net.bean.RemoteConfig;
import com.xb.community.R;

import app.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class TabHostActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Index of the selected tab in both tabs and tabButtons; changed by onCreate, setCurrentIndex
     * and switchTab.
     */
    public int currentIndex = 0;
    
    /**
     * Tab fragments in bar order; onCreate may replace entries with instances the FragmentManager
     * restored.
     */
    public ArrayList<TabFragment> tabs;
    
    /**
     * Built in the same loop as tabs, so tabButtons.get(i) belongs to tabs.get(i).
     */
    public ArrayList<TabItemView> tabButtons;
    
    /**
     * Base for tab content that combines selection by the host (setUserVisible) with its own
     * resume and pause into single onVisibilityChanged calls, and delays onViewInitialized until
     * the view exists and the tab is selected.
     */
    public abstract static class TabFragment extends BaseFragment {
        public RemoteConfig.HomeTab homeTab;
    
        /**
         * viewCreated tracks whether a view currently exists, userVisible holds the host's
         * selection, and viewInitialized becomes true once the base onViewInitialized has run.
         */
        public boolean viewCreated;
        public boolean userVisible;
        public boolean viewInitialized = false;
        
        /**
         * Set when the fragment is placed in an add transaction, so the same instance is not added
         * twice even before that transaction has executed.
         */
        public boolean added;
        
        /**
         * Mirrors onResume and onPause so setUserVisible can decide visibility on its own.
         */
        public boolean resumed;
    
        /**
         * Last value sent to onVisibilityChanged; the callback fires only when "userVisible and
         * resumed" differs from it. Example: a tab selected while paused stays false, then
         * onResume flips it to true and dispatches once.
         */
        public boolean visibilityDispatched = false;
    
        /**
         * Saved state from onViewCreated, replayed into onViewInitialized if the tab is selected
         * only later.
         */
        public Bundle savedArguments;
        
        /**
         * Instantiates tabClass through its no-arg constructor and stores homeTab both in the
         * field and in the arguments; on a reflective failure it prints the stack trace and
         * returns null.
         */
        public static TabFragment createTab(Class<? extends TabFragment> tabClass, RemoteConfig.HomeTab homeTab) {
            TabFragment fragment = null;
            try {
                fragment = tabClass.newInstance();
                Bundle args = new Bundle();
                // The arguments copy lets onCreate restore homeTab when the system recreates the
                // fragment without going through createTab.
                args.putParcelable("extra.home_tab", homeTab);
                fragment.setArguments(args);
                fragment.homeTab = homeTab;
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
            return fragment;
        }
        
        /**
         * Both icon resources default to -1; subclasses override them to supply the drawables
         * handed to TabItemView.switchIcon.
         */
        @DrawableRes
        public int getNormalIconRes() {
            return -1;
        }
        
        @DrawableRes
        public int getSelectedIconRes() {
            return -1;
        }
        
        public abstract String getNormalIconUrl();
        
        public abstract String getSelectedIconUrl();
        
        public abstract String getTabTitle(Context context);
    
        public String getBadgeText() {
            return null;
        }
        
        /**
         * Key for findTabIndexByTag, separate from the homeTab uniqueId used for fragment and
         * button tags.
         */
        public abstract String getTabTag();

        /** The identifier of the tab's home tab config (null without one); tabs may override it. */
        public String getIdentifier() {
            return homeTab != null ? homeTab.getIdentifier() : null;
        }
        
        public boolean isFullScreen() {
            return false;
        }
        
        public boolean isHideTabBar() {
            return false;
        }
        
        /**
         * Reports that an add was queued for this instance, which can be earlier than the
         * FragmentManager finds it by tag.
         */
        public boolean isCommitted() {
            return added;
        }
        
        public boolean isUserVisible() {
            return userVisible;
        }
        
        public boolean isViewCreated() {
            return viewCreated;
        }
        
        public void setCommitted(boolean committed) {
            added = committed;
        }
    
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                homeTab = args.getParcelable("extra.home_tab");
            }
        }
    
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // viewInitialized stays true here, so a recreated view does not trigger
            // onViewInitialized again.
            viewCreated = false;
        }
    
        @Override
        public void onPause() {
            super.onPause();
            resumed = false;
            // Reports hidden only after visible was dispatched, so a tab never receives false
            // twice in a row.
            if (userVisible && visibilityDispatched) {
                visibilityDispatched = false;
                onVisibilityChanged(visibilityDispatched);
            }
        }
    
        @Override
        public void onResume() {
            super.onResume();
            resumed = true;
            // A selected tab coming back reports visible once; unselected tabs stay silent.
            if (userVisible && !visibilityDispatched) {
                visibilityDispatched = true;
                onVisibilityChanged(visibilityDispatched);
            }
        }
    
        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            viewCreated = true;
            savedArguments = savedInstanceState;
            // If the tab was selected before its view existed, initialization runs here; otherwise
            // setUserVisible runs it when the tab is selected.
            if (userVisible && !viewInitialized) {
                onViewInitialized(view, savedInstanceState);
            }
        }
    
        /**
         * Empty hooks: onArgumentsReady gets the launch bundle from onPostCreate or onNewIntent,
         * and onTabSelected receives true when the current tab's button is tapped again and false
         * when a new intent carries extra.to_top.
         */
        public void onArgumentsReady(@Nullable Bundle savedInstanceState) {
        }
        
        public void onConfigUpdated(AppConfig config) {
        }
        
        public void onNewIntentData(Intent intent) {
        }
        
        public void onTabSelected(boolean reselected) {
        }
        
        public void onVisibilityChanged(boolean visible) {
        }
        
        /**
         * Overrides must call super, because only this sets viewInitialized; otherwise the next
         * selection with a view runs it again.
         */
        public void onViewInitialized(View view, @Nullable Bundle savedInstanceState) {
            viewInitialized = true;
        }
    
        /**
         * Initialization runs before dispatch, so onVisibilityChanged(true) sees an initialized
         * view. Example: a resumed tab with a view that gets true first runs onViewInitialized,
         * then flips visibilityDispatched and reports visible.
         */
        public void setUserVisible(boolean userVisible) {
            this.userVisible = userVisible;
            if (viewCreated && this.userVisible && !viewInitialized) {
                onViewInitialized(getView(), savedArguments);
            }
            // Visible ends when the tab is deselected or paused and starts only when it is both
            // selected and resumed.
            if ((visibilityDispatched && (!resumed || !this.userVisible))) {
                visibilityDispatched = false;
                onVisibilityChanged(visibilityDispatched);
            } else if (!visibilityDispatched && resumed && this.userVisible) {
                visibilityDispatched = true;
                onVisibilityChanged(visibilityDispatched);
            }
        }
    }
    
    /**
     * Called once in onCreate; each tab needs a homeTab, whose uniqueId becomes its tag.
     */
    public abstract TabFragment[] createTabs();

    /**
     * Start index unless the intent or saved state picks another.
     */
    public abstract int getDefaultTabIndex();
    
    /**
     * Linear search by getTabTag using TextUtils.equals, so a null tag matches only a tab whose
     * tag is null; returns -1 when nothing matches.
     */
    public int findTabIndexByTag(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabs.get(i).getTabTag(), tag)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Same search keyed by homeTab uniqueId, the value used for fragment and button tags.
     */
    public final int findTabIndexById(String tagId) {
        for (int i = 0; i < tabs.size(); i++) {
            String tagItem = tabs.get(i).homeTab.uniqueId();
            if (TextUtils.equals(tagId, tagItem)) {
                return i;
            }
        }
        return -1;
    }
    
    public FrameLayout contentFrame;
    
    @Override
    public void onClick(View v) {
        // Buttons are tagged with uniqueId in onCreate, so the tag maps back to a tab index; -1 is
        // ignored by switchTab.
        String tagItem = (String) v.getTag();
        int newTabIndex = findTabIndexById(tagItem);
        switchTab(newTabIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_base_tab);
        contentFrame = findViewById(R.id.content);
        
        tabs = new ArrayList<>();
        tabButtons = new ArrayList<>();
    
        TabFragment[] tabArray = createTabs();

        tabs.addAll(Arrays.asList(tabArray));
    
        // Start tab: the default, overridden by the intent's extra.show_tab on a fresh start, or
        // after recreation by the saved tab id if that tab still exists.
        int oldTabIndex = getDefaultTabIndex();
        if (savedInstanceState == null) {
            if (getIntent().hasExtra("extra.show_tab")) {
                oldTabIndex = getIntent().getIntExtra("extra.show_tab", oldTabIndex);
            }
        } else {
            // The saved value is a uniqueId from onSaveInstanceState, not an index.
            int savedIndex = findTabIndexById(savedInstanceState.getString("saved_current_tab_tag"));
            if (savedIndex >= 0 && savedIndex < tabs.size()) {
                oldTabIndex = savedIndex;
            }
        }
        currentIndex = oldTabIndex;
        tabButtons.clear();
        LinearLayoutCompat viewGroup = findViewById(R.id.tabButtonContent);
        viewGroup.removeAllViews();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentIndex;
            String tag = tabs.get(i).homeTab.uniqueId();
            // After recreation the FragmentManager already holds a fragment under this tag; it
            // replaces the new instance in tabs so state and callbacks reach the live fragment.
            Fragment tab = fm.findFragmentByTag(tag);
            if (tab != null) {
                tabs.set(i, (TabFragment) tab);
                tabs.get(i).setUserVisible(selected);
                if (selected) {
                    transaction.show(tab);
                } else {
                    transaction.hide(tab);
                }
            } else if (selected) {
                // Only the selected tab is added now, already marked visible and committed so
                // switchTab won't add it again.
                if (tabs.get(i).isCommitted() == false) {
                    tabs.get(i).setUserVisible(true);
                    tabs.get(i).setCommitted(true);
                    transaction.add(R.id.content, tabs.get(i), tag);
                }
            } else {
                // tabs that are not selected are added later
                TabFragment delayTab = tabs.get(i);
                // Each unselected tab goes to a TabLazyAdder posted on contentFrame to run after
                // 3000 ms, so this transaction adds at most the selected fragment.
                contentFrame.postDelayed(new TabLazyAdder(this, delayTab), 3000);
            }
            TabItemView itemView = new TabItemView(this);
            itemView.setTag(tag);
            if (selected) {
                // The selected button uses the selected icon resource and the others the normal
                // one; both URLs are passed either way.
                itemView.switchIcon(tabs.get(i).getNormalIconUrl(), tabs.get(i).getSelectedIconUrl(), true, tabs.get(i).getSelectedIconRes());
                itemView.setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                itemView.switchIcon(tabs.get(i).getNormalIconUrl(), tabs.get(i).getSelectedIconUrl(), false, tabs.get(i).getNormalIconRes());
                itemView.setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
            itemView.setTitle(tabs.get(i).getTabTitle(this));
            itemView.setBadge(tabs.get(i).getBadgeText());
            itemView.setOnClickListener(this);
            // Width 0 with weight 1 gives every button an equal share of the bar.
            viewGroup.addView(itemView, new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            tabButtons.add(itemView);
        }
        // commitAllowingStateLoss does not throw if the state has already been saved.
        transaction.commitAllowingStateLoss();
        // oldIndex -1 tells onTabSwitched this is the initial selection.
        onTabSwitched(currentIndex, -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        if (currentIndex >= 0 && currentIndex < tabs.size()) {
            // Saves the tab id rather than the index, so onCreate finds the same tab through
            // findTabIndexById.
            outState.putString("saved_current_tab_tag", tabs.get(currentIndex).homeTab.uniqueId());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The default -1 means no tab was requested; out-of-range indexes are ignored.
        int tabIndex = intent.getIntExtra("extra.show_tab", -1);
        Bundle tabArgs = intent.getBundleExtra("extra.show_tab_arguments");
        boolean toTop = intent.getBooleanExtra("extra.to_top", false);
        if (tabIndex >= 0 && tabIndex < tabs.size()) {
            // setCurrentIndex only shows or hides fragments that were already added and skips
            // onTabSwitched; the tab then gets the intent, onTabSelected(false) if extra.to_top is
            // set, and its arguments, in that order.
            setCurrentIndex(tabIndex);
            tabs.get(tabIndex).onNewIntentData(intent);
            if (toTop) {
                tabs.get(tabIndex).onTabSelected(false);
            }
            tabs.get(tabIndex).onArgumentsReady(tabArgs);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only on a fresh start; after recreation the tab keeps what it already received.
        if (savedInstanceState == null) {
            Bundle tabArgs = getIntent().getBundleExtra(
                    "extra.show_tab_arguments");
            if (currentIndex >= 0 && currentIndex < tabs.size()) {
                tabs.get(currentIndex).onArgumentsReady(tabArgs);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Nullable
    public TabFragment getCurrentTab() {
        if (currentIndex >= 0 && currentIndex < tabs.size()) {
            return tabs.get(currentIndex);
        } else return null;
    }
    
    public int getSelectedIndex() {
        return currentIndex;
    }
    
    /**
     * No-op when the index is unchanged; otherwise refreshTabs redraws buttons and updates
     * fragment visibility.
     */
    public void setCurrentIndex(int currentIndex) {
        if (this.currentIndex == currentIndex) {
            return;
        }
        this.currentIndex = currentIndex;
        refreshTabs();
    }
    
    public int getTabCount() {
        return tabs != null ? tabs.size() : 0;
    }
    
    /**
     * Unlike switchTab, this never adds a fragment: tabs missing from the FragmentManager only get
     * setUserVisible, and onTabSwitched is not called.
     */
    public void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == currentIndex) {
                tabButtons.get(i).switchIcon(tabs.get(i).getNormalIconUrl(), tabs.get(i).getSelectedIconUrl(), true, tabs.get(i).getSelectedIconRes());
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                tabButtons.get(i).switchIcon(tabs.get(i).getNormalIconUrl(), tabs.get(i).getSelectedIconUrl(), false, tabs.get(i).getNormalIconRes());
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
            tabButtons.get(i).setTitle(tabs.get(i).getTabTitle(this));
            tabButtons.get(i).setBadge(tabs.get(i).getBadgeText());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentIndex;
            String tag = tabs.get(i).homeTab.uniqueId();
            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null) {
                if (selected) {
                    transaction.show(f);
                } else {
                    transaction.hide(f);
                }
            }
            tabs.get(i).setUserVisible(selected);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Redraws every button from its tab: selection decides icon resource and text color, and title
     * and badge are read again so changes show up.
     */
    public void updateTabButtons() {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == currentIndex) {
                tabButtons.get(i).switchIcon(tabs.get(i).getNormalIconUrl(), tabs.get(i).getSelectedIconUrl(), true, tabs.get(i).getSelectedIconRes());
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                tabButtons.get(i).switchIcon(tabs.get(i).getNormalIconUrl(), tabs.get(i).getSelectedIconUrl(), false, tabs.get(i).getNormalIconRes());
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
            tabButtons.get(i).setTitle(tabs.get(i).getTabTitle(this));
            tabButtons.get(i).setBadge(tabs.get(i).getBadgeText());
        }
    }

    public TabFragment getTab(int index) {
        if (index >= 0 && index < tabs.size()) {
            return tabs.get(index);
        }
        return null;
    }
    
    /**
     * Tapping the current tab only calls onTabSelected(true). Otherwise the buttons are redrawn,
     * the new fragment is added or shown and the old one hidden in one transaction, then each
     * tab's userVisible is updated and onTabSwitched reports the move; indexes outside tabs are
     * ignored.
     */
    public void switchTab(int newTabIndex) {
        if (newTabIndex >= 0 && newTabIndex < tabs.size()) {
            String newTabTag = tabs.get(newTabIndex).homeTab.uniqueId();
            if (currentIndex == newTabIndex) {
                tabs.get(currentIndex).onTabSelected(true);
            }
            if (currentIndex != newTabIndex) {
                int oldIndex = currentIndex;
                currentIndex = newTabIndex;
                updateTabButtons();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction t = fm.beginTransaction();
                TabFragment tab = (TabFragment) fm.findFragmentByTag(newTabTag);
                // Not found by tag: add it, unless an add is already queued for this instance, in
                // which case it is only shown.
                if (tab == null) {
                    Logger.logBuilder("add: ", newTabTag, ", commitAdded: ").append(tabs.get(newTabIndex).isCommitted()).toString();
                    tab = tabs.get(newTabIndex);
                    if (!tab.isCommitted()) {
                        tab.setCommitted(true);
                        t.add(R.id.content, tab, newTabTag);
                    } else {
                        t.show(tab);
                    }
                } else {
                    t.show(tab);
                }
    
                if (oldIndex >= 0 && oldIndex < tabs.size()) {
                    String oldTabTag = tabs.get(oldIndex).homeTab.uniqueId();
                    Fragment oldTab = fm.findFragmentByTag(oldTabTag);
                    if (oldTab != null) {
                        String hideMessage = "hide: " + oldTabTag;
                        t.hide(oldTab);
                    }
                }
                t.commitAllowingStateLoss();
    
                // setUserVisible dispatches visibility changes for the old and new tab if they are
                // resumed.
                for (int i = 0; i < tabs.size(); i++) {
                    if (i == currentIndex) {
                        tabs.get(i).setUserVisible(true);
                    } else {
                        tabs.get(i).setUserVisible(false);
                    }
                }
                onTabSwitched(currentIndex, oldIndex);
            }
        }
    }
    
    /**
     * Finds the button whose tag equals tab.uniqueId(); does nothing after destroy or when no
     * button matches. A resId of 0 or less redraws it from the tab's own icons by selection state,
     * while a positive resId sets that icon directly.
     */
    public void updateTabButton(RemoteConfig.HomeTab tab, @DrawableRes final int resId) {
        if (destroyed) {
            return;
        }
        TabItemView itemViewToUpdate = null;
        for (TabItemView itemView : tabButtons) {
            if (TextUtils.equals((String) itemView.getTag(), tab.uniqueId())) {
                itemViewToUpdate = itemView;
                break;
            }
        }
        if (itemViewToUpdate == null)
            return;
        if (resId <= 0) {
            TabItemView selectedItem = tabButtons.get(currentIndex);
            // tabButtons and tabs share indexes, so the button's position identifies its tab.
            int tabIndex = tabButtons.indexOf(itemViewToUpdate);
            if (itemViewToUpdate == selectedItem) {
                tabButtons.get(tabIndex).switchIcon(tabs.get(tabIndex).getNormalIconUrl(), tabs.get(tabIndex).getSelectedIconUrl(), true, tabs.get(tabIndex).getSelectedIconRes());
                tabButtons.get(tabIndex).setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                tabButtons.get(tabIndex).switchIcon(tabs.get(tabIndex).getNormalIconUrl(), tabs.get(tabIndex).getSelectedIconUrl(), false, tabs.get(tabIndex).getNormalIconRes());
                tabButtons.get(tabIndex).setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
        } else {
            itemViewToUpdate.setIcon(resId);
        }
    }
    
    /**
     * Hook after a switch; oldIndex is -1 for the initial call from onCreate.
     */
    public void onTabSwitched(int newIndex, int oldIndex) {
    
    }
    /**
     * Static accessors for the host's tab list and current index.
     */
    public static ArrayList<TabFragment> getTabs(TabHostActivity host) {
        return host.tabs;
    }

    public static int getCurrentIndex(TabHostActivity host) {
        return host.currentIndex;
    }

    /** = switchTab */
    public void selectTab(int tabIndex) {
        switchTab(tabIndex);
    }
}

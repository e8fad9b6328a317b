/*
 * Switches the status bar to dark mode when the board homepage's app bar fully collapses and back
 * when it starts to expand. On expanding, it also hides the fragment's join and switch prompts.
 */
package app.discover.ba;

import com.google.android.material.appbar.AppBarLayout;

import app.util2.AppUtils;

public class StatusBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final BaHomepageFragment fragment;

    public StatusBarOffsetListener(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is zero or negative, so range is zero only when fully collapsed. With a
        // total scroll range of 300, an offset of -300 gives 0 and an offset of -120 gives -180.
        int range = Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange();
        if (range == 0) {
            // Collapsed
            if (!BaHomepageFragment.isCollapsedOf(fragment)) {
                BaHomepageFragment.setCollapsed(fragment, true);
                AppUtils.setStatusBarDarkMode(fragment.getActivity(), true);
            }
        } else {
            // Not fully collapsed
            if (BaHomepageFragment.isCollapsedOf(fragment)) {
                BaHomepageFragment.setCollapsed(fragment, false);
                AppUtils.setStatusBarDarkMode(fragment.getActivity(), false);
                fragment.hideJoinPrompt();
                BaHomepageFragment.hideSwitchPrompt(fragment);
            }
        }
    }
}

/*
 * Switches the BA homepage toolbar between its collapsed and expanded looks as the app bar
 * scrolls. When fully collapsed it turns status bar dark mode on, uses the light back and switch
 * icons and shows the title. At any other offset it turns dark mode off, uses the normal icons and
 * hides the title.
 */
package app.ba.feed;

import android.view.View;

import com.community.app.views.ba.BaHomepageActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import app.util2.AppUtils;

public class BaHomepageOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final BaHomepageActivity activity;

    public BaHomepageOffsetListener(BaHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The bar counts as collapsed only when the absolute offset equals the total scroll range:
        // with a range of 300, an offset of -300 is collapsed and -299 is not.
        if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
            AppUtils.setStatusBarDarkMode(activity, true);

            activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back_light);
            BaHomepageActivity.getSwitchBaView(activity).setImageResource(R.mipmap.ic_actionbar_switchba_light);
            // The title shows only in the collapsed state, and GONE removes it from the layout at
            // every other offset.
            BaHomepageActivity.getTitleView(activity).setVisibility(View.VISIBLE);
        } else {
            AppUtils.setStatusBarDarkMode(activity, false);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
            BaHomepageActivity.getSwitchBaView(activity).setImageResource(R.mipmap.ic_actionbar_switchba);
            BaHomepageActivity.getTitleView(activity).setVisibility(View.GONE);
        }
    }
}

/*
 * Reacts to the app bar offset. Full collapse switches the status bar and back icon to their
 * dark-mode and light variants and shows the collapsed title. The offset also drives the toolbar
 * state on the offset callback.
 */
package app.tag;

import android.view.View;

import com.community.app.views.tag.TagPostsActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import app.util2.AppUtils;

public class TagPostsOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final TagPostsActivity activity;

    public TagPostsOffsetListener(TagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The bar counts as collapsed only when the absolute offset equals the total scroll range;
        // any partial scroll shows the expanded look.
        if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
            AppUtils.setStatusBarDarkMode(activity, true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back_light);
            TagPostsActivity.getCollapsedTitleView(activity).setVisibility(View.VISIBLE);
        } else {
            AppUtils.setStatusBarDarkMode(activity, false);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
            TagPostsActivity.getCollapsedTitleView(activity).setVisibility(View.INVISIBLE);
        }
        
        // The toolbar state is false only at offset zero; any other offset sets it true. Nothing
        // happens when no offset callback is set.
        if (verticalOffset == 0) {
            if (TagPostsActivity.getOffsetCallback(activity) != null) {
                TagPostsActivity.getOffsetCallback(activity).setToolbarState(false);
            }
        } else {
            if (TagPostsActivity.getOffsetCallback(activity) != null) {
                TagPostsActivity.getOffsetCallback(activity).setToolbarState(true);
            }
        }
    }
}

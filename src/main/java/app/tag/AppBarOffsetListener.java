/*
 * Switches the tag homepage's toolbar look as its app bar moves. Once fully collapsed, the status
 * bar turns dark, the light back icon is used and the title appears; at any other offset the
 * reverse applies.
 */
package app.tag;

import android.view.View;

import com.community.app.views.tag.TagHomepageActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import app.common.util.CommonUtils;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final TagHomepageActivity activity;

    public AppBarOffsetListener(TagHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Counts as collapsed only when the offset's magnitude equals the full scroll range. With
        // a range of 300, an offset of -300 is collapsed and -299 is still open.
        if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
            //已经收缩
            TagHomepageActivity.echoFlag(activity, false);
            CommonUtils.setStatusBarDarkMode(activity, true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back_light);
            TagHomepageActivity.getTitleView(activity).setVisibility(View.VISIBLE);
        } else {
            //未完全收缩
            TagHomepageActivity.echoFlag(activity, true);
            CommonUtils.setStatusBarDarkMode(activity, false);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            TagHomepageActivity.getTitleView(activity).setVisibility(View.INVISIBLE);
        }
    }

}

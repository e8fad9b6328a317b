/*
 * Switches the album homepage toolbar between two looks as the app bar scrolls. At full collapse
 * it hides the flag via echoFlag, turns status-bar dark mode on, uses the _light back icon and the
 * plain option icon, and shows the title. At any other offset it reverses each of these settings.
 */
package app.album.edit;

import android.view.View;

import com.community.app.views.album.AlbumHomepageActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import app.util2.AppUtils;

public class AlbumAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AlbumHomepageActivity act;

    public AlbumAppBarOffsetListener(AlbumHomepageActivity act) {
        this.act = act;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports offsets from 0 down to minus the scroll range, so the difference is
        // 0 only when fully collapsed; e.g. range 300 and offset -300 take the first branch,
        // offset -299 the second.
        if (0 == Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange()) {
            AlbumHomepageActivity.echoFlag(act, false);
            AppUtils.setStatusBarDarkMode(act, true);
            act.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back_light);
            AlbumHomepageActivity.getOptionButton(act).setImageResource(R.mipmap.ic_actionbar_option);
            AlbumHomepageActivity.getTitleView(act).setVisibility(View.VISIBLE);
        } else {
            AlbumHomepageActivity.echoFlag(act, true);
            AppUtils.setStatusBarDarkMode(act, false);
            act.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
            AlbumHomepageActivity.getOptionButton(act).setImageResource(R.mipmap.ic_actionbar_option_white);
            AlbumHomepageActivity.getTitleView(act).setVisibility(View.INVISIBLE);
        }
    }
}

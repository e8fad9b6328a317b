/*
 * Switches the profile toolbar between two looks as the app bar scrolls. When the app bar is fully
 * collapsed, it turns on the dark status bar mode, uses the light back icon and shows the toolbar
 * user view if a user page is loaded. At any other offset it turns dark mode off, uses the normal
 * back icon and hides the toolbar user view.
 */
package app.personal.ui;

import android.view.View;

import com.community.app.views.personal.PersonalInfoActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import app.util2.AppUtils;

public class PersonalInfoOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final PersonalInfoActivity activity;

    public PersonalInfoOffsetListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int absVerticalOffset = Math.abs(verticalOffset);
        int headerHeight = appBarLayout.getTotalScrollRange();
        // Fully collapsed means the offset's magnitude equals the scroll range. With a range of
        // 300, an offset of -300 counts and -299 does not.
        if (absVerticalOffset - headerHeight == 0) {
            AppUtils.setStatusBarDarkMode(activity, true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back_light);
            if (PersonalInfoActivity.getUserPage(activity) != null) {
                PersonalInfoActivity.getToolbarUser(activity).setVisibility(View.VISIBLE);
            }
        } else {
            AppUtils.setStatusBarDarkMode(activity, false);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
            PersonalInfoActivity.getToolbarUser(activity).setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Switches the child ba header toolbar between two looks as the app bar scrolls: transparent with
 * white icons while any part is expanded, and white with dark icons once fully collapsed.
 * owner.lightTheme records the current look, so repeated offset callbacks within one state change
 * nothing. The owner's page jacket is read on every callback to pick the manager menu icon and the
 * joined-text visibility.
 */
package app.discover.ba;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

/**
 * Toolbar style of the child ba header: transparent while expanded, white once fully collapsed.
 */
public class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final BaHomepageFragment.BaChildToolbarView owner;
    public final Toolbar toolbar;
    public final RelativeLayout layout;

    public ToolbarOffsetListener(BaHomepageFragment.BaChildToolbarView owner, Toolbar toolbar, RelativeLayout layout) {
        this.owner = owner;
        this.toolbar = toolbar;
        this.layout = layout;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A missing page or jacket counts as not a manager.
        boolean isManager = owner.page != null && owner.page.getJacket() != null && owner.page.getJacket().isManager();
        // Fully collapsed means the offset's magnitude equals the total scroll range, for example
        // -240 with a range of 240. Any smaller magnitude counts as expanded.
        if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
            // Each style change runs once per crossing.
            if (!owner.lightTheme) {
                owner.lightTheme = true;
                toolbar.setBackgroundColor(Color.WHITE);
                // View.setForeground on a RelativeLayout exists only from API 23, so older devices
                // get only the toolbar background change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layout.setForeground(new ColorDrawable(Color.WHITE));
                }
                owner.searchIcon.setImageResource(R.mipmap.ic_actionbar_search);
                owner.moreIcon.setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more_light : R.mipmap.ic_actionbar_option);
                owner.switchBaIcon.setImageResource(R.mipmap.ic_actionbar_back_light);
                // The joined text is shown only when the jacket reports the user has not joined.
                // The expanded branch hides it again in every case.
                if (owner.page != null && owner.page.getJacket() != null && !owner.page.getJacket().isJoin()) {
                    owner.toolbarJoinedText.setVisibility(View.VISIBLE);
                }
            }
        } else if (owner.lightTheme) {
            owner.lightTheme = false;
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layout.setForeground(new ColorDrawable(Color.TRANSPARENT));
            }
            owner.searchIcon.setImageResource(R.mipmap.ic_actionbar_search_white);
            owner.moreIcon.setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more : R.mipmap.ic_actionbar_ba_more);
            owner.switchBaIcon.setImageResource(R.mipmap.ic_actionbar_back);
            owner.toolbarJoinedText.setVisibility(View.GONE);
        }
    }
}

/*
 * Switches the toolbar of a BaHomepageFragment page between two looks as its app bar scrolls. When
 * the app bar is fully collapsed, the toolbar turns white with dark icons and a visible title, and
 * it shows the joined-text label if the page's jacket says the user has not joined. At any other
 * offset it goes back to a transparent look with white icons. The current look is kept as a
 * light-theme flag on the owning BaToolbarView, so each switch runs once per transition rather
 * than on every offset callback.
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

//标题栏动画效果
public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final BaHomepageFragment.BaToolbarView owner;
    public final Toolbar toolbar;
    public final RelativeLayout layout;

    public AppBarOffsetListener(BaHomepageFragment.BaToolbarView owner, Toolbar toolbar, RelativeLayout layout) {
        this.owner = owner;
        this.toolbar = toolbar;
        this.layout = layout;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Computed on every callback so that the more icon matches the manager state in either
        // look. A missing page or jacket counts as not a manager.
        boolean isManager = BaHomepageFragment.BaToolbarView.pageOf(owner) != null
                && BaHomepageFragment.BaToolbarView.pageOf(owner).getJacket() != null
                && BaHomepageFragment.BaToolbarView.pageOf(owner).getJacket().isManager();
        // verticalOffset runs from 0 down to minus the total scroll range, so this holds only when
        // the bar is fully collapsed. With a range of 300, an offset of -300 matches and -299 does
        // not.
        if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
            if (!BaHomepageFragment.BaToolbarView.isLightThemeOf(owner)) {
                BaHomepageFragment.BaToolbarView.setLightTheme(owner, true);
                toolbar.setBackgroundColor(Color.WHITE);
                // View.setForeground on a RelativeLayout needs API 23, so on older devices only
                // the toolbar colour changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layout.setForeground(new ColorDrawable(Color.WHITE));
                }

                BaHomepageFragment.BaToolbarView.titleOf(owner).setVisibility(View.VISIBLE);
                BaHomepageFragment.BaToolbarView.searchIconOf(owner).setImageResource(R.mipmap.ic_actionbar_search);
                BaHomepageFragment.BaToolbarView.moreIconOf(owner).setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more_light : R.mipmap.ic_actionbar_option);
                toolbar.setNavigationIcon(R.mipmap.ic_actionbar_back_light);
                // The label is shown only when page data exists and isJoin is false. It is hidden
                // only in the expanded branch below.
                if (BaHomepageFragment.BaToolbarView.pageOf(owner) != null && BaHomepageFragment.BaToolbarView.pageOf(owner).getJacket() != null && !BaHomepageFragment.BaToolbarView.pageOf(owner).getJacket().isJoin()) {
                    BaHomepageFragment.BaToolbarView.toolbarJoinedTextOf(owner).setVisibility(View.VISIBLE);
                }

            }
        } else if (BaHomepageFragment.BaToolbarView.isLightThemeOf(owner)) {
            BaHomepageFragment.BaToolbarView.setLightTheme(owner, false);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layout.setForeground(new ColorDrawable(Color.TRANSPARENT));
            }

            BaHomepageFragment.BaToolbarView.titleOf(owner).setVisibility(View.INVISIBLE);
            BaHomepageFragment.BaToolbarView.searchIconOf(owner).setImageResource(R.mipmap.ic_actionbar_search_white);
            BaHomepageFragment.BaToolbarView.moreIconOf(owner).setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more : R.mipmap.ic_actionbar_ba_more);
            toolbar.setNavigationIcon(R.mipmap.ic_actionbar_back);
            BaHomepageFragment.BaToolbarView.toolbarJoinedTextOf(owner).setVisibility(View.GONE);
        }
    }
}

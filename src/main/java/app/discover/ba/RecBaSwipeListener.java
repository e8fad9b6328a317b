/*
 * Drives the pull effect on RecBaTabFragment while the user drags: the list gets top padding, both
 * guide layers grow and the guide view fades in with the drag distance.
 */
package app.discover.ba;

import android.util.TypedValue;

import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout;

import app.util.Logger;

public class RecBaSwipeListener implements CustomSwipeRefreshLayout.OnSwipeListener {

    public final RecBaTabFragment fragment;

    public RecBaSwipeListener(RecBaTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipe(int distanceY, boolean byUser) {
        // Nothing changes when swipe refresh is disabled or the swipe did not come from the user.
        if (!RecBaTabFragment.getSwipeRefresh(this.fragment).isEnabled()) {
            return;
        }
        if (!byUser) {
            return;
        }
        // For example, at 2 px per dp, distanceY 100 gives (100 + 80) * 1.2 = 216 px, and both
        // guide layers then become 270 + 43 = 313 px tall.
        int padding = (int) ((distanceY + ((int) Logger.toPixels(fragment, TypedValue.COMPLEX_UNIT_DIP, 40.0f))) * 1.2f);
        app.discover.ba.RecBaTabFragment.getListView(this.fragment).setPadding(0, padding, 0, 0);
        int guide1Size = (int) Logger.toPixels(fragment, TypedValue.COMPLEX_UNIT_DIP, 135.0f);
        int guide2Size = guide1Size + (int) (padding * 0.2f);
        app.discover.ba.RecBaTabFragment.getGuideLayer1(this.fragment).getLayoutParams().height = guide2Size;
        app.discover.ba.RecBaTabFragment.getGuideLayer2(this.fragment).getLayoutParams().height = guide2Size;
        app.discover.ba.RecBaTabFragment.getGuideLayer1(this.fragment).requestLayout();
        app.discover.ba.RecBaTabFragment.getGuideLayer2(this.fragment).requestLayout();
        // With the 216 px above, alpha is 216 / 300 + 0.1 = 0.82, and it is capped at 1.
        float alpha = Math.min(padding * 1.0f / ((int) Logger.toPixels(fragment, TypedValue.COMPLEX_UNIT_DIP, 150.0f)) + 0.1f, 1.0f);
        app.discover.ba.RecBaTabFragment.getGuideView(this.fragment).setAlpha(alpha);
    }

}

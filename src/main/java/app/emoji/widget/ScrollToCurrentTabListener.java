/*
 * A one-shot layout callback: after the tab strip is laid out, it sets the strip's current
 * position to the pager's current item and scrolls that tab into view.
 */
package app.emoji.widget;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.welrirel.emojilibrary.widget.PagerSlidingTabStrip;

public class ScrollToCurrentTabListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PagerSlidingTabStrip tabStrip;

    public ScrollToCurrentTabListener(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onGlobalLayout() {
        // Removes itself first, so the sync runs on only one layout pass and not again on every
        // later relayout.
        this.tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        PagerSlidingTabStrip.setCurrentPosition(this.tabStrip, PagerSlidingTabStrip.getPager(this.tabStrip).getCurrentItem());
        // An offset of 0 scrolls to the tab's own position with no extra shift.
        PagerSlidingTabStrip.scrollToChild(this.tabStrip, PagerSlidingTabStrip.getCurrentPosition(this.tabStrip), 0);
    }
}

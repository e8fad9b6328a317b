/*
 * A click handler bound to one tab index: a tap moves the strip's pager to that page, animated or
 * not according to the strip's smooth-scroll flag.
 */
package app.emoji.widget;

import android.view.View;

import com.welrirel.emojilibrary.widget.PagerSlidingTabStrip;

public class TabClickListener implements View.OnClickListener {
    public final int position;
    public final PagerSlidingTabStrip tabStrip;

    public TabClickListener(PagerSlidingTabStrip tabStrip, int position) {
        this.tabStrip = tabStrip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PagerSlidingTabStrip.getPager(this.tabStrip).setCurrentItem(this.position, PagerSlidingTabStrip.isSmoothScroll(this.tabStrip));
    }
}

/*
 * On each global layout pass, checks whether the wrapped ImpView is on screen and drives its
 * impression timing. When the view is visible, the listener starts the show timer, schedules an
 * impression and clears the hidden flag. When it is not visible, the listener sets the hidden flag
 * and then stops the timer. These calls repeat on every pass for as long as the state holds.
 */
package app.ui.common;

import android.view.ViewTreeObserver;

import com.xb.topnews.widget.ImpView;

public class ImpViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ImpView view;

    public ImpViewLayoutListener(ImpView view) {

        this.view = view;
    }

    @Override
    public void onGlobalLayout() {

        boolean isShown = ImpView.isVisibleOnScreen(this.view);

        if (isShown) {

            if (ImpView.getShowStartTime(this.view) == 0) {

                String tag = ImpView.TAG;
            }
        } else {

            if (ImpView.getShowStartTime(this.view) > 0) {

                String tag = ImpView.TAG;
            }
        }

        if (isShown) {

            ImpView.startShowTiming(this.view);

            ImpView.scheduleImpression(this.view);

            ImpView.setHidden(this.view, false);
        } else {

            ImpView.setHidden(this.view, true);

            ImpView.stopShowTiming(this.view);
        }

    }

}

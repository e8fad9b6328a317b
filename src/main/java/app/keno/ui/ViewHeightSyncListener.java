/*
 * On each layout pass, sets the progress view's height to the bet records container's height. It
 * requests layout only when the two differ, so the relayouts stop once they match.
 */
package app.keno.ui;

import android.view.ViewTreeObserver;

public class ViewHeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final KenoBonusFragment fragment;

    public ViewHeightSyncListener(KenoBonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.progressView.getLayoutParams().height != fragment.betRecordsContainer.getHeight()) {
            fragment.progressView.getLayoutParams().height = fragment.betRecordsContainer.getHeight();
            fragment.progressView.requestLayout();
        }
    }
}

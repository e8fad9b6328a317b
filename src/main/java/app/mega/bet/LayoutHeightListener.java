/*
 * Sizes bottomView on each global layout pass to the space left in contentView after the header,
 * the footer and, when visible, the confirm bar.
 */
package app.mega.bet;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.xb.lottery.mega.MegaActivity;

public class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final MegaActivity activity;

    private final View headerView;

    private final View contentView;

    private final View footerView;

    private final View bottomView;

    private int lastHeight;

    public LayoutHeightListener(MegaActivity activity, View headerView, View contentView,
                         View footerView, View bottomView) {
        this.activity = activity;
        this.headerView = headerView;
        this.contentView = contentView;
        this.footerView = footerView;
        this.bottomView = bottomView;
        lastHeight = 0;
    }

    @Override
    public void onGlobalLayout() {
        int headerHeight = headerView.getHeight();
        // Recomputes only when the header height differs from the last pass; changes in the other
        // views alone do not trigger it. lastHeight starts at 0, so the first nonzero header
        // height computes. Example: content 1200, header 300, footer 100 and a visible confirm bar
        // of 150 give 650.
        if (lastHeight != headerHeight) {
            int bottomHeight = contentView.getHeight() - headerView.getHeight() -
                    footerView.getHeight();
            if (MegaActivity.getConfirmBottomView(activity).getVisibility() == View.VISIBLE) {
                bottomHeight -= MegaActivity.getConfirmBottomView(activity).getHeight();
            }
            ViewGroup.LayoutParams params = bottomView.getLayoutParams();
            params.height = bottomHeight;
            bottomView.setLayoutParams(params);
            lastHeight = headerHeight;
        }
    }
}

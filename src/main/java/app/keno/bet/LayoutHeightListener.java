/*
 * Sizes targetView to the space left in contentView after topView, bottomView and, when it is
 * visible, PowerActivity's confirm bar.
 */
package app.keno.bet;

import android.view.View;
import android.view.ViewTreeObserver;

import com.xb.lottery.power.PowerActivity;

public class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PowerActivity activity;
    public final View topView;
    public final View contentView;
    public final View bottomView;
    public final View targetView;
    public int lastHeight;

    public LayoutHeightListener(PowerActivity activity, View topView, View root, View bottomView, View targetView) {
        this.activity = activity;
        this.topView = topView;
        this.contentView = root;
        this.bottomView = bottomView;
        this.targetView = targetView;
        lastHeight = 0;
    }

    @Override
    public void onGlobalLayout() {
        int currentHeight = topView.getHeight();
        // Recomputes only when topView's height changes, so this listener's own requestLayout
        // doesn't loop; lastHeight starts at 0, so the first nonzero height applies. With root
        // 2000, top 400, bottom 150 and a visible 120 bar, the height becomes 1330.
        if (lastHeight != currentHeight) {
            int remain = contentView.getHeight() - topView.getHeight() - bottomView.getHeight();
            if (PowerActivity.getConfirmBottomView(activity).getVisibility() == View.VISIBLE) {
                remain -= PowerActivity.getConfirmBottomView(activity).getHeight();
            }
            targetView.getLayoutParams().height = remain;
            targetView.requestLayout();
            lastHeight = currentHeight;
        }

    }
}

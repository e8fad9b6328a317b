/*
 * Watches layout of the bottom view's total amount text. The first time it wraps onto more than
 * one line, the listener hides the hint view and unregisters itself, so the hint stays hidden
 * afterwards.
 */
package app.keno.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.xb.lottery.keno.BetRecordConfirmBottomView;

public class LineCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BetRecordConfirmBottomView bottomView;
    private final TextView hintView;

    public LineCountListener(BetRecordConfirmBottomView bottomView, TextView hintView) {
        this.bottomView = bottomView;
        this.hintView = hintView;
    }

    @Override
    public void onGlobalLayout() {
        if (bottomView.totalAmountView.getLineCount() > 1) {
            hintView.setVisibility(View.GONE);
            bottomView.totalAmountView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}

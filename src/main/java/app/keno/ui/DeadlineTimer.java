/*
 * Drives the deadline label of BetRecordConfirmBottomView: each tick asks the view to refresh its
 * deadline text, and on finish the timer clears the view's reference to it and shows the fixed
 * deadline string.
 */
package app.keno.ui;

import android.os.CountDownTimer;

import com.xb.lottery.keno.BetRecordConfirmBottomView;
import com.xb.lottery.keno.R;

public class DeadlineTimer extends CountDownTimer {
    private final BetRecordConfirmBottomView bottomView;

    public DeadlineTimer(BetRecordConfirmBottomView bottomView, long millisInFuture,
                         long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.bottomView = bottomView;
    }

    @Override
    public void onFinish() {
        bottomView.countDownTimer = null;
        bottomView.deadlineView.setText(R.string.keno_selection_deadline);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        bottomView.refreshDeadline();
    }

}

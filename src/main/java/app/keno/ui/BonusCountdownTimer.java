/*
 * Counts down to the bonus draw for KenoBonusFragment. Each tick writes minutes and seconds into
 * its labels and starts polling once 30 seconds or fewer remain; on finish it swaps the countdown
 * for the bonusing status and progress view.
 */
package app.keno.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.xb.lottery.keno.R;

public class BonusCountdownTimer extends CountDownTimer {
    private final KenoBonusFragment fragment;

    public BonusCountdownTimer(KenoBonusFragment fragment, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.statusText.setText(R.string.keno_order_result_bonusing);
        fragment.statusText.setVisibility(View.VISIBLE);
        fragment.bonusTimeView.setVisibility(View.GONE);
        fragment.progressView.setVisibility(View.VISIBLE);
        // Clearing the fragment's reference marks that no countdown is running.
        fragment.countDownTimer = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up, so 61500 ms shows as 62 s, displayed as 01 and 02.
        int seconds = (int) Math.ceil(millisUntilFinished / 1000.0);
        if (seconds >= 0) {
            int minute = (seconds / 60);
            int second = seconds % 60;
            fragment.bonusMinText.setText(String.format("%02d", minute));
            fragment.bonusSecText.setText(String.format("%02d", second));
        }
        if (seconds <= 30 && !fragment.polling) {
            fragment.startPolling();
        }
    }

}

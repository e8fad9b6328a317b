/*
 * Runs a one-minute CountDownTimer that owns the button's text and enabled state while it lives.
 * timer doubles as the running flag: it is non-null from startCountdown until the finish or a
 * stop. normalText is taken on the first start and written back by reset.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.xb.community.R;

/**
 * The "send code" button of the SMS-code steps. startCountdown() disables it and shows the seconds
 * left ("Resend in %ss") for COUNTDOWN_MS; at the end (or on stopCountdown()) its own text comes
 * back, it is enabled again and the callback hears of the timeout.
 */
public class VerifyCodeButton extends Button {

    public static final long COUNTDOWN_MS = 60 * 1000L;

    public interface Callback {
        default void onTick(long secondsLeft) { }
        default void onTimeout() { }
    }

    public CharSequence normalText;
    public CountDownTimer timer;
    public Callback callback;

    public VerifyCodeButton(Context context) {
        super(context);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVerifyCodeTimeoutListener(Callback callback) {
        this.callback = callback;
    }

    public boolean isCountingDown() {
        return timer != null;
    }

    public void startCountdown() {
        // Cancels any earlier timer first, so a second start restarts the full minute instead of
        // running two timers.
        stopTimer();
        // Taken only once, so a restart during a countdown doesn't save the countdown text as the
        // normal text.
        if (normalText == null) {
            normalText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(COUNTDOWN_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59500 ms left gives 60 and 500 ms gives 1, so the label never shows
                // 0.
                long seconds = (millisUntilFinished + 999) / 1000;
                setText(getContext().getString(R.string.login_phone_verifycode_time_format, String.valueOf(seconds)));
                if (callback != null) {
                    callback.onTick(seconds);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before reset and the callback, so isCountingDown is already false inside
                // onTimeout.
                timer = null;
                reset();
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        };
        timer.start();
    }

    public void stopCountdown() {
        // Only a countdown that was running is reset; stopping an idle button leaves its text and
        // state alone.
        boolean running = timer != null;
        stopTimer();
        if (running) {
            reset();
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void reset() {
        if (normalText != null) {
            setText(normalText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer on detach so no tick sets text afterwards; text and enabled state are
        // left as they were.
        stopTimer();
        super.onDetachedFromWindow();
    }
}

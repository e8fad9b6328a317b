/*
 * Splash-screen countdown widget that shows a seconds number above a localized skip label.
 * startCountDown notifies the listener, shows the starting number and starts a CountDownViewTimer
 * that receives this view, running time*1000 ms with 50 ms ticks. The static accessors expose
 * remain, the number label and the listener to code outside the view. cancelCountDown stops the
 * most recent timer if one was started.
 */
package com.xb.topnews.ad.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.splash.CountDownViewTimer;
import ad.splash.SplashCountDownCallback;
import com.xb.topnews.ads.R;

public class CountDownView extends LinearLayout {
    public static final String TAG = CountDownView.class.getSimpleName();
    public TextView countDownText;
    public TextView skipText;

    /**
     * Written only through setRemain and read through getRemain or remainOf.
     */
    public int remain;
    public CountDownTimer timer;

    public CountDownListener listener;

    /**
     * Delegates with null attributes, so layout setup happens only in the two-argument
     * constructor.
     */
    public CountDownView(Context context) {
        this(context, null);
    }

    public int getRemain() {
        return remain;
    }

    /**
     * startCountDown casts the listener to SplashCountDownCallback, so any other implementation
     * throws ClassCastException.
     */
    public interface CountDownListener {
        /**
         * The count down started.
         */
        default void onStart() {
        }

        void onCountDownCancel();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number label and the skip label stack vertically, centred in this layout.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        countDownText = new TextView(getContext());
        countDownText.setTextSize(13);
        countDownText.setTextColor(Color.WHITE);
        countDownText.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(this.countDownText);


        skipText = new TextView(getContext());
        skipText.setTextSize(9);
        skipText.setTextColor(Color.WHITE);
        skipText.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(this.skipText);

        skipText.setText(R.string.ads_guide_skip);
    }

    public void setCountDownTimerListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown(int time) {
        if (listener != null) {
            ((SplashCountDownCallback) listener).onStart();
        }
        countDownText.setText(String.valueOf(time));

        // For example, time 5 gives a 5000 ms run ticking every 50 ms; time above about 2,147,483
        // overflows the int product.
        timer = new CountDownViewTimer(this, time * 1000, 50);
        timer.start();
    }

    public void cancelCountDown() {
        if (timer != null) {
            // Does nothing when startCountDown was never called.
            timer.cancel();
        }
    }

    public static int remainOf(CountDownView view) {
        return view.remain;
    }

    public static void setRemain(CountDownView view, int remain) {
        view.remain = remain;
    }

    public static TextView countDownTextOf(CountDownView view) {
        return view.countDownText;
    }

    public static CountDownListener listenerOf(CountDownView view) {
        return view.listener;
    }
}

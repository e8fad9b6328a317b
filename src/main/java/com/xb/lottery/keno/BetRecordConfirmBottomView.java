/*
 * Bottom bar for confirming keno bet records. It shows the total stake, a struck-through original
 * price when a first-purchase coupon applies, the time left until betting stops, and a confirm
 * button. updateSelection is the main entry: it sums the records, picks how the price is shown,
 * shows or hides the bar, and starts or cancels a DeadlineTimer that is given this view. Attaching
 * the view restarts the countdown and detaching cancels it. Coupon and store state come from
 * LotteryApp's static fields.
 */
package com.xb.lottery.keno;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.keno.ui.DeadlineTimer;
import app.keno.ui.LineCountListener;
import app.util2.AppUtils;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoInitConfig;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.net.bean.LotteryCoupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BetRecordConfirmBottomView extends LinearLayout {

    /**
     * Stays null until setOnConfirmBottomListener is called, and clicks are ignored until then.
     */
    @Nullable
    public ConfirmBottomListener confirmListener;
    /**
     * These views are assigned in initViews, which every constructor calls, so they are set once
     * construction ends.
     */
    @NonNull
    public TextView totalAmountView;
    @NonNull
    public TextView originAmountView;
    @NonNull
    public TextView deadlineView;
    @NonNull
    public Button confirmButton;

    /**
     * The last selection passed to updateSelection. While it is null, refreshes and the countdown
     * do nothing.
     */
    @Nullable
    public KenoSelection selection;

    /**
     * Only one timer is kept: startCountDown cancels the previous timer before replacing it, and
     * cancelCountDown clears the field.
     */
    @Nullable
    public CountDownTimer countDownTimer;

    public BetRecordConfirmBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public BetRecordConfirmBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BetRecordConfirmBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LinearLayout.inflate(context, R.layout.keno_bet_record_confirm_bottom, this);
        totalAmountView = findViewById(R.id.tv_total_amount);
        originAmountView = findViewById(R.id.tv_origin_amount);
        deadlineView = findViewById(R.id.tv_deadline);
        confirmButton = findViewById(R.id.btn_records_confirm);
        // setFlags replaces the paint's existing flags with strike-through plus anti-aliasing, so
        // the original price is drawn crossed out.
        originAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        TextView amountTitleView = findViewById(R.id.tv_amount_title);
        // LineCountListener is given this view and the amount title, and it runs on every global
        // layout of the total amount view.
        totalAmountView.getViewTreeObserver().addOnGlobalLayoutListener(new LineCountListener(this, amountTitleView));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the countdown for a selection kept from before a detach, because
        // onDetachedFromWindow cancels it.
        refreshSelection();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer so that none outlives this view's time in the window.
        cancelCountDown();
    }

    public void setOnConfirmBottomListener(ConfirmBottomListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The selection is stored even when it is null, so a null selection turns off later refreshes.
     * When a selection is given, records must be non-null. Their getBetVnd values are summed, then
     * the price, visibility, deadline text and button style are set.
     */
    public void updateSelection(@Nullable KenoSelection selection, List<BetRecord> records) {
        this.selection = selection;
        if (selection == null) {
            return;
        }

        long amount = 0;
        for (BetRecord betRecord : records) {
            amount += betRecord.getBetVnd();
        }
        // The coupon price is shown only for an unused FIRST_1000D coupon and a total of exactly
        // 10000. For example, two 5000 records show 1000 with 10000 struck out, while a 15000
        // total shows 15000 and hides the original price.
        if (LotteryApp.coupon != null && !LotteryApp.coupon.isUsed() && LotteryCoupon.CouponType.FIRST_1000D == LotteryApp.coupon.getCouponType() && amount == 10000) {
            totalAmountView.setText(AppUtils.formatNumber(getContext(), 1000.0));
            originAmountView.setVisibility(View.VISIBLE);
            originAmountView.setText(AppUtils.formatCurrency(getContext(), 10000.0));
        } else {
            totalAmountView.setText(AppUtils.formatNumber(getContext(), (double) amount));
            originAmountView.setVisibility(View.GONE);
        }
        // An empty record list hides the bar and stops the timer. Otherwise the bar is shown and
        // the countdown is restarted.
        if (records.size() > 0) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            // Deadlines are in seconds, so the clock is divided by 1000. Once the deadline has
            // passed, this fixed text stays: startCountDown makes no timer, and updateDeadlineText
            // leaves the text alone.
            if (selection.getStopBetAt() <= System.currentTimeMillis() / 1000) {
                deadlineView.setText(R.string.keno_selection_deadline);
            }
            startCountDown(selection);
        } else {
            setVisibility(View.GONE);
            cancelCountDown();
        }
        // Draws the remaining time now instead of waiting for the timer.
        updateDeadlineText();
        // A null config counts as open. Only a store explicitly marked closed gets the disabled
        // text and background.
        if (LotteryApp.config != null && !LotteryApp.config.isStoreOpenStatus()) {
            confirmButton.setText(R.string.keno_selection_done_store_not_open);
            confirmButton.setBackgroundResource(R.drawable.keno_btn_disable);
        } else {
            confirmButton.setText(R.string.keno_selection_done);
            confirmButton.setBackgroundResource(R.drawable.keno_btn_button);
        }
    }

    /**
     * Restarts the timer from the current time for the stored selection, for example after the
     * view is attached again.
     */
    public void refreshSelection() {
        if (selection != null) {
            startCountDown(selection);
        }
    }

    public final void startCountDown(@Nullable KenoSelection selection) {
        if (selection == null) {
            return;
        }
        long endDate = selection.getStopBetAt();

        if (endDate <= System.currentTimeMillis() / 1000) {
            return;
        }
        // Seconds left, turned into milliseconds for the timer: a deadline 90 s away gives 90000.
        long leftTime = endDate - System.currentTimeMillis() / 1000;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new DeadlineTimer(this, leftTime * 1000, 500);
        countDownTimer.start();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Requires a non-null selection; updateSelection and refreshDeadline both check it before
     * calling. If the deadline has passed, the text is left as it is.
     */
    public final void updateDeadlineText() {
        long endDate = selection.getStopBetAt();
        if (endDate > System.currentTimeMillis() / 1000) {
            long leftTime = endDate - System.currentTimeMillis() / 1000;
            // For example, 4000 s left gives hour 1, so the absolute deadline is shown. 125 s
            // gives hour 0, minute 2 and second 5, shown as 02:05.
            int hour = (int) leftTime / 3600;
            int minute;
            int second;
            String timeString, deadlineString;
            if (hour > 0) {
                // With an hour or more left, the deadline's local time and date are shown instead
                // of a countdown.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm MM/dd", Locale.getDefault());
                timeString = simpleDateFormat.format(new Date(endDate * 1000));
                deadlineString = getResources().getString(R.string.keno_selection_deadline_hour_format, timeString);
            } else {
                minute = (int) (leftTime % 3600) / 60;
                second = (int) (leftTime % 60);
                timeString = String.format("%02d:%02d", minute, second);
                deadlineString = getResources().getString(R.string.keno_selection_deadline_format, timeString);
            }
            SpannableString deadlineSpannable = new SpannableString(deadlineString);
            // The time is found inside the formatted resource string so that only that part is
            // colored. This relies on the format containing timeString unchanged.
            int startIndex = deadlineString.indexOf(timeString);
            deadlineSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FD9926")), startIndex, startIndex + timeString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            deadlineView.setText(deadlineSpannable);
        }
    }

    /**
     * Called on each click of the confirm button once a listener has been set.
     */
    public interface ConfirmBottomListener {
        void onConfirm();
    }

    // The countdown's tick: redraws the time left. A new draw's page stores a null selection until
    // its draws arrive, while the old draw's countdown may still tick.
    public void refreshDeadline() {
        // This check is needed because updateDeadlineText reads selection without checking it for
        // null.
        if (selection != null) {
            updateDeadlineText();
        }
    }
}

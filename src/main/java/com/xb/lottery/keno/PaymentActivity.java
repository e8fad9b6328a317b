/*
 * Shows a Keno order awaiting payment and lets the user pay it from a wallet balance or through a
 * web pay page, then swaps the screen for a done or timeout view. onCreate reads the selection and
 * order from intent extras, wires the two payment choices so that checking one unchecks the other,
 * and renders the amounts and the betting deadline. onStart fetches wallet info while none is held
 * and starts a countdown to the stop-bet time, which onStop cancels. Wallet payment goes through a
 * network request answered by WalletPaymentCallback, and web payment goes through
 * PayWebViewActivity with request code 100. Helper callbacks reach this screen's fields through
 * the static accessors at the end.
 */
package com.xb.lottery.keno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import app.keno.LotteryApi;
import app.keno.LotteryPages;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.net.bean.LotteryCoupon;
import com.xb.lottery.net.bean.WalletInfo;
import com.xb.lottery.stats.KenoEvent;
import com.xb.topnews.net.bean.EmptyResult;

import app.util.Logger;
import app.bootstrap.NavigationService;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.lottery.analytics.StatsLogger;
import app.keno.ui.MomoInstalledChecker;
import app.keno.ui.PaymentCountdown;
import app.keno.ui.PaymentBalanceCallback;
import app.keno.ui.WalletPaymentCallback;
import app.lottery.dialog.CouponDialog;
import app.util2.AppUtils;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.ui.ToolbarActivity;
import app.ui.common.ToastHelper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PaymentActivity extends ToolbarActivity {

    // Component
    public ViewStub doneStub;
    /**
     * Each stub can be inflated only once, and showDoneState and showTimeoutState each inflate one
     * of them, so each of those can run only once per screen.
     */
    public ViewStub timeoutStub;

    // Data
    public KenoSelection selection;
    public KenoOrderStatus orderStatus;
    /**
     * Wallet balance, in the same unit as getOrderPayVnd. It starts at 0 and changes only through
     * setBalance, so until that is called the wallet choice is refused for any order with a
     * positive pay amount.
     */
    public long balance;

    public TextView deadlineView;
    public CheckedTextView walletCheckBox;
    public CheckedTextView momoCheckBox;
    public View paymentView;
    public TextView totalAmountView, amountView, originAmountView, handlingFeeView, originHandlingFeeView;
    public TextView orderIdView;
    public TextView loginCouponPromptView;

    /**
     * Recreated on every onStart and set to null in onStop, so at most one countdown runs while
     * the screen is visible.
     */
    public CountDownTimer countDownTimer;
    /**
     * Stays null until setWalletInfo is called. onStart requests wallet info only while it is
     * null, so once a value is set, later starts send no further requests.
     */
    public WalletInfo walletInfo;

    /**
     * Both extras must be set, because onCreate and the click handlers use selection and
     * orderStatus without null checks.
     */
    public static Intent createIntent(Context context, KenoSelection selection, KenoOrderStatus orderStatus) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("extra.selection", selection);
        intent.putExtra("extra.order_status", orderStatus);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read from the intent with no null check, so a missing extra makes the later calls on
        // these fields throw.
        selection = getIntent().getParcelableExtra("extra.selection");
        orderStatus = getIntent().getParcelableExtra("extra.order_status");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.keno_activity_payment);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back_light);

        paymentView = findViewById(R.id.payment);
        doneStub = (ViewStub) findViewById(R.id.payment_done);
        timeoutStub = (ViewStub) findViewById(R.id.payment_timeout);

        totalAmountView = (TextView) findViewById(R.id.tv_total_amount);
        amountView = (TextView) findViewById(R.id.tv_amount);
        originAmountView = (TextView) findViewById(R.id.tv_origin_amount);
        handlingFeeView = (TextView) findViewById(R.id.tv_handling_fee);
        originHandlingFeeView = (TextView) findViewById(R.id.tv_origin_handling_fee);
        orderIdView = (TextView) findViewById(R.id.tv_order_id);
        deadlineView = (TextView) findViewById(R.id.tv_deadline);

        walletCheckBox = (CheckedTextView) findViewById(R.id.cb_way_wallet);
        momoCheckBox = (CheckedTextView) findViewById(R.id.cb_way_momo);
        loginCouponPromptView = (TextView) findViewById(R.id.tv_login_coupon_prompt);

        // Replaces the paint flags outright with strike-through plus anti-aliasing, for the
        // pre-discount amounts shown under a FIRST_1000D coupon.
        originAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originHandlingFeeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        walletCheckBox.setOnClickListener(v -> {
            // The wallet can be chosen only when the balance covers the order pay amount. For
            // example, a balance of 5000 against a 10000 order shows a toast and leaves both
            // choices as they were.
            if (balance < orderStatus.getOrderPayVnd()) {
                ToastHelper.showDefaultToast(v.getContext(), R.string.keno_payment_wallet_balance_not_enough,
                        Toast.LENGTH_SHORT);
            } else {
                // Checking one way always unchecks the other, so at most one payment way is
                // active, and updateAmounts reads the fee from momoCheckBox's state.
                walletCheckBox.setChecked(true);
                momoCheckBox.setChecked(false);

                updateAmounts();
            }
        });
        momoCheckBox.setOnClickListener(v -> {
            walletCheckBox.setChecked(false);
            momoCheckBox.setChecked(true);

            updateAmounts();
        });

        // TODO A duplicated code block
        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            // stopBetAt is in seconds, so it is compared with the current milliseconds divided by
            // 1000; when the two are equal, betting counts as closed.
            if (selection.getStopBetAt() <= System.currentTimeMillis() / 1000) {
                View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.keno_dialog_deadline, null);
                AlertDialog dialog = Logger.createDialog(this, true);
                dialog.setView(dialogView, 0, 0, 0, 0);
                dialog.setCanceledOnTouchOutside(true);

                CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.checkbox);
                checkBox.setChecked(true);
                dialogView.findViewById(R.id.cancel).setOnClickListener(v1 -> {
                    dialog.dismiss();
                });
                // Confirming ends the screen with RESULT_OK and extra.next_keno set to true, the
                // same result that the timeout state's button returns.
                dialogView.findViewById(R.id.sure).setOnClickListener(v12 -> {
                    dialog.dismiss();
                    Intent next = new Intent();
                    next.putExtra("extra.next_keno", true);
                    setResult(Activity.RESULT_OK, next);
                    finish();
                });

                Window window = dialog.getWindow();
                WindowManager.LayoutParams attrs = Logger.prepareAttributes(0, window, dialog);
                Context context = Logger.getWindowContext(window, attrs, dialog);
                // The dialog width is the screen width less 43dp on each side, capped at 320dp.
                // For example, 1080px at density 3 gives 1080 - 258 = 822, which is under the
                // 960px cap, so 822 is used.
                int maxWidth = Logger.getDisplayMetrics(dialog).widthPixels
                        - (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 43f) * 2;
                attrs.width = Math.min(maxWidth, (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 320f));
                attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attrs);
            } else {
                // The balance is checked again here as well as at click time. If neither way is
                // checked, or the checked way's condition fails, the tap does nothing.
                if (walletCheckBox.isChecked() && balance >= orderStatus.getOrderPayVnd()) {
                    // Opens the progress dialog that hideProgress later closes.
                    showVersionDialog(null, false);
                    long orderId = orderStatus.getOrderId();
                    WalletPaymentCallback callback = new WalletPaymentCallback(this);
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", orderId);

                    // The request posts the order id, and WalletPaymentCallback, which holds this
                    // screen, handles the reply.
                    ServiceComponent serviceComponent = ComponentRegistry.RegistryHolder.instance.getServiceComponent();
                    ((NavigationService) serviceComponent)
                            .request("https://api.example/api/lottery/wallet/pay_lottery_order", params, callback,
                                    EmptyResult.class, new String[0]);
                }

                // Request code 100 ties this launch to onActivityResult. With an empty pay page
                // URL, the momo way does nothing.
                if (momoCheckBox.isChecked() && !TextUtils.isEmpty(orderStatus.getPayPageUrl())) {
                    startActivityForResult(PayWebViewActivity.createIntent(v.getContext(), orderStatus.getOrderId(),
                            orderStatus.getPayPageUrl()), 100);
                }
            }
        });

        // Runs before either way is checked, so the first render shows the amounts without the
        // handling fee.
        updateAmounts();
        orderIdView.setText(orderStatus.getOrderId() + "");

        // initial data
        balance = 0;
        // Labels the wallet choice with the formatted balance, which is zero at this point.
        String beauty = AppUtils.formatCurrency(this, (double) balance);
        walletCheckBox.setText(getResources().getString(R.string.keno_payment_way_wallet_format, beauty));

        updateDeadline();

        StatsLogger.log(getApplicationContext(), StatsLogger.EventType.PAYMENT,
                "lottery_type", orderStatus.getLotteryType());
        // Runs MomoInstalledChecker on an io thread and logs a MOMO_INSTALLED stat only when it
        // reports true; the result does not change the payment choices.
        Single.create(new MomoInstalledChecker(this))
                .subscribeOn(Schedulers.io())
                .subscribe(installed -> {
                    if (installed) {
                        StatsLogger.log(getApplicationContext(), StatsLogger.EventType.MOMO_INSTALLED,
                                "lottery_type", orderStatus.getLotteryType());
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();

        // initial data
        if (walletInfo == null) {
            // The reply goes to PaymentBalanceCallback, which holds this screen.
            LotteryApi.walletInfo(new PaymentBalanceCallback(this));
        }

        long stopBetAt = selection.getStopBetAt();
        // A countdown starts only while betting is open. For example, a stopBetAt 1000 seconds
        // ahead gives a 1,000,000 ms timer that ticks every 500 ms.
        if (stopBetAt > System.currentTimeMillis() / 1000) {
            long deadlineTs = stopBetAt - System.currentTimeMillis() / 1000L;

            // Cancels any earlier timer before replacing it, so two countdowns never run at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new PaymentCountdown(this, deadlineTs * 1000L, 500L);
            countDownTimer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled only while the payment view is visible. After the done or timeout view
        // replaces it, back does nothing, and those views' buttons are the only way out.
        if (paymentView.getVisibility() == View.VISIBLE) {
            View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.keno_dialog_cancel_pay, null);
            AlertDialog dialog = Logger.createDialog(this, true);
            dialog.setView(dialogView, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(true);

            // The cancel button confirms leaving: it records a pay_order_cancel event with the
            // order id, then runs the normal back handling.
            dialogView.findViewById(R.id.cancel).setOnClickListener(v -> {
                StatsEvent event = new KenoEvent("pay_order", "pay_order_cancel", null,
                        "order_id", Long.valueOf(orderStatus.getOrderId()));
                Stats.saveEvents(new StatsEvent[]{event});

                PaymentActivity.super.onBackPressed();
                dialog.dismiss();
            });
            // The sure button only closes the dialog and keeps the user on the payment screen.
            dialogView.findViewById(R.id.sure).setOnClickListener(v -> {
                dialog.dismiss();
            });

            final Window window = dialog.getWindow();
            WindowManager.LayoutParams attrs = Logger.prepareAttributes(0, window, dialog);
            Context context = Logger.getWindowContext(window, attrs, dialog);
            int maxWidth = Logger.getDisplayMetrics(dialog).widthPixels
                    - (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 43f) * 2;
            attrs.width = Math.min(maxWidth, (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 320f));
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 100 is passed on and closes this screen; any other result
        // leaves the order open for another try.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    /**
     * Called by the done view's button; it returns RESULT_OK without the extra.next_keno flag.
     */
    public void finishPaid() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Recomputes the shown amounts from the checked payment way and the used coupon. The momo way
     * adds the handling fee and the wallet adds none: for example, a pay amount of 10000 with a
     * fee of 500 totals 10500 under momo and 10000 under the wallet.
     */
    public final void updateAmounts() {
        long fee, total;
        if (momoCheckBox.isChecked()) {
            fee = orderStatus.getHandlingFeeVnd();
            total = orderStatus.getOrderPayVnd() + fee;
        } else {
            fee = 0;
            total = orderStatus.getOrderPayVnd();
        }
        String beauty = AppUtils.formatCurrency(this, (double) total);
        totalAmountView.setText(beauty);

        LotteryCoupon coupon = orderStatus.getUsedCoupon();
        // A FIRST_1000D coupon shows a fixed amount of 1000 and a zero fee, with the pre-discount
        // bet total and fee struck through beside them.
        if (coupon != null && LotteryCoupon.CouponType.FIRST_1000D == coupon.getCouponType()) {
            double target = 1000;
            amountView.setText(AppUtils.formatCurrency(this, target));
            handlingFeeView.setText(AppUtils.formatCurrency(this, 0.0));
            originAmountView.setVisibility(View.VISIBLE);
            originHandlingFeeView.setVisibility(View.VISIBLE);
            originAmountView.setText(AppUtils.formatCurrency(this, (double) orderStatus.getTotalBetVnd()));
            originHandlingFeeView.setText(AppUtils.formatCurrency(this, (double) fee));

            loginCouponPromptView.setVisibility(View.VISIBLE);
            // The prompt is made visible even when the coupon has no seconds left, and in that
            // case its text is left as it was.
            if (coupon.getSecondsToExpired() > 0) {
                String rank = CouponDialog.formatCountdown(coupon.getSecondsToExpired());
                loginCouponPromptView.setText(getResources().getString(R.string.lottery_first1000d_coupon_remain_time_format, rank));
            }
        } else {
            // Without that coupon, the struck-through values and the prompt are hidden.
            amountView.setText(AppUtils.formatCurrency(this, (double) orderStatus.getOrderPayVnd()));
            handlingFeeView.setText(AppUtils.formatCurrency(this, (double) fee));
            originAmountView.setVisibility(View.GONE);
            originHandlingFeeView.setVisibility(View.GONE);
            loginCouponPromptView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the remaining betting time into the deadline text and highlights it. Once stopBetAt
     * has passed, the text is left unchanged.
     */
    public final void updateDeadline() {
        long stopBetAt = selection.getStopBetAt();
        if (stopBetAt >= System.currentTimeMillis() / 1000) {
            long remain = stopBetAt - System.currentTimeMillis() / 1000L;
            // Splits the remaining seconds into parts. For example, 90061 gives 1 day, 1 hour, 1
            // minute and 1 second, so the day and hour parts are followed by 01:01.
            int day = (int) (remain / (24 * 3600));
            int hour = (int) (remain % (24 * 3600)) / 3600;
            int minute = (int) (remain % 3600) / 60;
            int second = (int) (remain % 60);

            String countdownText = "";
            // The day and hour parts appear only when they are positive, so 125 seconds renders as
            // just 02:05.
            if (day > 0) {
                countdownText += String.format("%d ngày ", day);
            }
            if (hour > 0) {
                countdownText += String.format("%d giờ ", hour);
            }
            countdownText += String.format("%02d:%02d", minute, second);
            // The issue number is the selection id, zero-padded to six digits.
            String issue = String.format("Kỳ#%06d", selection.getId());

            String tips = getResources().getString(R.string.keno_payment_deadline_format, countdownText, issue);
            SpannableString span = new SpannableString(tips);
            // Styles the first occurrence of the countdown text within the formatted string.
            int index = tips.indexOf(countdownText), length = countdownText.length();
            int start = index, end = start + length;
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FD9226")), start, end, Spannable.SPAN_MARK_MARK);
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_MARK_MARK);
            span.setSpan(new RelativeSizeSpan(1.15f), start, end, Spannable.SPAN_MARK_MARK);
            deadlineView.setText(span);
        }
    }

    //========================================================================
    // Page state stub
    //========================================================================

    public static void showDoneState(final PaymentActivity activity) {
        // Hides the payment view and inflates the done stub. A second call would throw, because a
        // ViewStub can inflate only once.
        activity.paymentView.setVisibility(View.GONE);
        View done = activity.doneStub.inflate();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        TextView orderIdView = (TextView) done.findViewById(R.id.tv_order_id),
                issueView = (TextView) done.findViewById(R.id.tv_issue),
                orderTimeView = (TextView) done.findViewById(R.id.tv_order_time);
        orderIdView.setText(activity.orderStatus.getOrderId() + "");
        issueView.setText(getLotteryName(activity.orderStatus.getLotteryType())
                + " " + LotteryPages.issueText(activity.orderStatus.getOrderId()));
        // The order creation time is in seconds and is scaled to milliseconds for formatDateTime.
        orderTimeView.setText(formatDateTime(activity.orderStatus.getOrderCreatedAt() * 1000L));

        done.findViewById(R.id.btn_done).setOnClickListener(v -> {
            activity.finishPaid();
        });
    }

    public static void showTimeoutState(final PaymentActivity activity) {
        activity.paymentView.setVisibility(View.GONE);
        View timeout = activity.timeoutStub.inflate();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        TextView timeoutIssueView = (TextView) timeout.findViewById(R.id.tv_timeout_issue),
                orderIdView = (TextView) timeout.findViewById(R.id.tv_order_id),
                issueView = (TextView) timeout.findViewById(R.id.tv_issue),
                orderTimeView = (TextView) timeout.findViewById(R.id.tv_order_time);
        // The issue text comes from the order id and is used in both the heading and the issue
        // line.
        String issue = LotteryPages.issueText(activity.orderStatus.getOrderId());
        timeoutIssueView.setText(activity.getResources().getString(R.string.keno_pay_timeout_issue_format, issue));
        orderIdView.setText(activity.orderStatus.getOrderId() + "");
        issueView.setText(getLotteryName(activity.orderStatus.getLotteryType()) + " " + issue);
        orderTimeView.setText(formatDateTime(activity.orderStatus.getOrderCreatedAt() * 1000L));

        // Returns RESULT_OK with extra.next_keno set to true, so the caller can tell this exit
        // apart from the plain paid finish.
        timeout.findViewById(R.id.btn_done).setOnClickListener(v -> {
            Intent next = new Intent();
            next.putExtra("extra.next_keno", true);
            activity.setResult(Activity.RESULT_OK, next);
            activity.finish();
        });
    }

    /**
     * Takes epoch milliseconds and formats them in the default time zone and locale, building a
     * new formatter on each call.
     */
    public static String formatDateTime(long ts) {
        Date date = new Date(ts);
        // "HH" gives hours 00–23, so midnight prints as 00:mm.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Types 2 and 3 have their own names; 1 and any other value fall back to Keno.
     */
    public static String getLotteryName(int type) {
        switch (type) {
            case 2:
                return "Power 6/55";
            case 3:
                return "Mega 6/45";
            case 1:
            default:
                return "Keno";
        }
    }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static long getBalance(PaymentActivity a) {
        return a.balance;
    }

    public static void setBalance(PaymentActivity a, long value) {
        a.balance = value;
    }

    public static CheckedTextView getMomoCheckBox(PaymentActivity a) {
        return a.momoCheckBox;
    }

    public static CheckedTextView getWalletCheckBox(PaymentActivity a) {
        return a.walletCheckBox;
    }

    public static KenoOrderStatus getOrderStatus(PaymentActivity a) {
        return a.orderStatus;
    }

    public static WalletInfo getWalletInfo(PaymentActivity a) {
        return a.walletInfo;
    }

    public static void setWalletInfo(PaymentActivity a, WalletInfo value) {
        a.walletInfo = value;
    }

    public static void setCountDownTimer(PaymentActivity a, CountDownTimer value) {
        a.countDownTimer = value;
    }

    /**
     * Returns the destroyed flag that this screen inherits.
     */
    public static boolean isDestroyed(PaymentActivity a) {
        return a.destroyed;
    }

    public static void refreshAmounts(PaymentActivity a) {
        a.updateAmounts();
    }

    public static void refreshDeadline(PaymentActivity a) {
        a.updateDeadline();
    }

    /** Closes the progress dialog shown while the payment request runs. */
    public void hideProgress() {
        dismissDialog();
    }
}

/*
 * Shows a bottom-anchored order confirmation sheet for a keno selection and its bet records, both
 * read from the launching intent, with one row per record, the total price and a live betting
 * deadline. A coupon, when it applies, changes the displayed price and is passed on as a coupon
 * id. Confirming runs confirmOrder as a chain of checks: past deadline, under a minute left, then
 * a balance notice. Each dialog's confirm button re-enters confirmOrder with a flag set on one
 * shared ConfirmFlags. When every check passes, the subclass's placeOrder sends the order. The
 * subclass's result of type T goes back to the caller on back press or after request code 100
 * returns.
 */
package app.keno.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.keno.LotteryPages;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.net.bean.LotteryCoupon;
import com.xb.lottery.stats.KenoEvent;

import app.bootstrap.NavigationService;
import app.common.format.CurrencyFormatter;
import app.component.ComponentRegistry;
import app.keno.ui.BetRecordOrderView;
import app.lottery.analytics.StatsLogger;
import app.net.http.RequestCallback;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.ToolbarActivity;
import app.util2.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Abstract base for order screens; T is the result type that placeOrder's callback produces and
 * that is returned to the caller as "extra.order_status".
 */
public abstract class CreateOrderActivity<T extends Parcelable> extends ToolbarActivity implements View.OnClickListener {

    public ImageView                logoView;
    public TextView                 issueText;
    public KenoSelection            selection;
    public LinearLayout             recordsContainer;
    /**
     * Never null after onCreate: an empty array when the intent carries no records.
     */
    public BetRecord[]              records;
    public TextView                 amountText;
    public TextView                 originAmountText;
    public TextView                 deadlineText;
    public CheckBox                 storeCheck;
    public View                     fingerView;
    public CheckBox                 agreementCheck;
    /**
     * Created in onStart only while the deadline is still ahead, and cancelled and nulled in
     * onStop, so at most one timer ticks at a time.
     */
    public CountDownTimer           countDownTimer;
    /**
     * Sent to placeOrder only while storeCheck is checked; otherwise 0 is sent.
     */
    public int                      storeOption;
    /**
     * A non-null value means there is an order result to hand back; onActivityResult clears it on
     * refund or on a non-OK result.
     */
    public T                        result;
    /**
     * Set only when the coupon test in onCreate passes; confirmOrder then sends its id instead of
     * 0.
     */
    public LotteryCoupon            coupon;
    /**
     * Kept so onDestroy can stop the infinite bounce animation.
     */
    private ObjectAnimator          fingerAnimator;

    public static TextView getAmountText(CreateOrderActivity<?> activity) {
        return activity.amountText;
    }

    /**
     * Reads the destroyed flag inherited from the base activity; isActivityDestroyed returns the
     * same value.
     */
    public static boolean checkDestroyed(CreateOrderActivity<?> activity) {
        return activity.destroyed;
    }

    public static KenoSelection getSelection(CreateOrderActivity<?> activity) {
        return activity.selection;
    }

    public static boolean isActivityDestroyed(CreateOrderActivity<?> activity) {
        return activity.destroyed;
    }

    /**
     * The message is replaced only when config and its store are both present; otherwise the
     * layout's own text stays.
     */
    public static void showStoreNotOpenDialog(CreateOrderActivity<?> activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.keno_dialog_store_not_open, null);
        final AlertDialog dialog = AppUtils.createDialog(activity, true);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);

        TextView messageText = (TextView) view.findViewById(R.id.tv_message);
        if (LotteryApp.config != null && LotteryApp.config.getStore() != null) {
            messageText.setText(LotteryApp.config.getStore().getOpeningDesc());
        }

        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = AppUtils.getLayoutParams(0, window, dialog);

        Context context = AppUtils.getWindowContext(window, lp, dialog);
        // The dialog width is the screen width minus 20dp on each side, capped at 340dp. Example
        // at density 2 on a 720px screen: 720 - 80 = 640px, which is under the 680px cap, so 640px
        // is used.
        int width = AppUtils.getDisplayMetrics(dialog).widthPixels - 2 * (int)AppUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20);
        lp.width = Math.min(width, (int)AppUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 340));
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public static void refreshDeadline(CreateOrderActivity<?> activity) {
        activity.updateDeadlineText();
    }

    public static TextView getDeadlineText(CreateOrderActivity<?> activity) {
        return activity.deadlineText;
    }

    /**
     * Returns the timer it stores so callers can assign and use it in one expression.
     */
    public static CountDownTimer setCountDownTimer(CreateOrderActivity<?> activity, CountDownTimer timer) {
        activity.countDownTimer = timer;
        return timer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The selection extra is required: issueText and updateDeadlineText dereference it without
        // a null check.
        selection = getIntent().getParcelableExtra("extra.selection");
        Parcelable[] parcels = getIntent().getParcelableArrayExtra("extra.records");
        if (parcels != null) {
            // getParcelableArrayExtra yields a Parcelable[], which cannot be cast to BetRecord[]
            // as a whole, so each element is cast one at a time.
            records = new BetRecord[parcels.length];
            for (int i = 0; i < parcels.length; ++i) {
                records[i] = (BetRecord) parcels[i];
            }
        } else {
            records = new BetRecord[0];
        }

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // A transparent window background together with full width, wrapped height and bottom
        // gravity makes the activity render as a sheet at the bottom of the screen.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        // Touching outside the sheet finishes the activity.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.keno_activity_create_order);

        logoView = (ImageView) findViewById(R.id.iv_cat_logo);
        issueText = (TextView) findViewById(R.id.tv_selection_issue);
        recordsContainer = (LinearLayout) findViewById(R.id.bet_records_container);
        amountText = (TextView) findViewById(R.id.tv_amount);
        originAmountText = (TextView) findViewById(R.id.tv_origin_amount);
        deadlineText = (TextView) findViewById(R.id.tv_deadline);
        storeCheck = (CheckBox) findViewById(R.id.cb_store);
        fingerView = findViewById(R.id.finger);

        // setFlags replaces every paint flag, so anti-aliasing is set again next to the
        // strike-through.
        originAmountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        agreementCheck = (CheckBox) findViewById(R.id.cb_agreement);
        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.btn_order_confirm).setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        issueText.setOnClickListener(this);

        issueText.setText(LotteryPages.issueText((long) selection.getId()));

        // Kept as a long so that summing many records cannot overflow an int.
        long betVnd = 0;
        for (BetRecord record : records) {
            betVnd += record.getBetVnd();
        }

        // The coupon applies only when it exists, is unused, has type FIRST_1000D and the total is
        // exactly 10000. The header then shows 1000, with 10000 struck through.
        if (LotteryApp.coupon != null && !LotteryApp.coupon.isUsed() && LotteryCoupon.CouponType.FIRST_1000D.equals(LotteryApp.coupon.getCouponType())
                && betVnd == 10000) {
            coupon = LotteryApp.coupon;
            amountText.setText(CurrencyFormatter.formatNumber(getApplicationContext(), 1000));
            originAmountText.setVisibility(View.VISIBLE);
            originAmountText.setText(CurrencyFormatter.formatCurrency(getApplicationContext(), 10000));

            fingerView.setVisibility(View.VISIBLE);
            // The finger drops 10dp and returns over 300ms each way, reversing forever until
            // onDestroy cancels it.
            int delta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            ObjectAnimator animator = ObjectAnimator.ofFloat(fingerView, "translationY", 0, delta);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(300);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
            fingerAnimator = animator;
        } else {
            amountText.setText(CurrencyFormatter.formatNumber(getApplicationContext(), betVnd));
            originAmountText.setVisibility(View.GONE);
        }

        logoView.setImageResource(getLogoResId());

        updateDeadlineText();

        // Sums the natural height of every row so the scroll area can be capped afterwards.
        int recordHeight = 0;
        for (int i = 0; i < records.length; i++) {
            BetRecord record = records[i];
            BetRecordOrderView recordView = new BetRecordOrderView(this);
            // Each row is labelled from a 14-letter string, so a 15th record would make substring
            // throw StringIndexOutOfBoundsException.
            recordView.indexText.setText("#" + "ABCDEFGHIJKLMN".substring(i, i + 1));

            // A row shows the 1000 price only when the coupon applies to the order, so rows and
            // header agree.
            if (coupon != null && record.getBetVnd() == 10000) {
                recordView.amountText.setText(CurrencyFormatter.formatCurrency(recordView.getContext(), 1000));
                recordView.originAmountText.setVisibility(View.VISIBLE);
                recordView.originAmountText.setText(CurrencyFormatter.formatCurrency(recordView.getContext(), 10000));
            } else {
                recordView.amountText.setText(CurrencyFormatter.formatCurrency(recordView.getContext(), record.getBetVnd()));
                recordView.originAmountText.setVisibility(View.GONE);
            }

            recordView.numbersContainer.removeAllViews();
            // Each number cell is one tenth of the screen width after 46dp is taken off. Example:
            // a 1080px screen at density 3 gives (1080 - 138) / 10 = 94px squares.
            int width = (recordView.getResources().getDisplayMetrics().widthPixels - (int) AppUtils.applyViewDimension(recordView, TypedValue.COMPLEX_UNIT_DIP, 46)) / 10;
            // Records with numbers get a square per pick. Otherwise only the two typed cases below
            // add one label cell, and any other type leaves the row empty.
            if (record.getNumbers() != null) {
                int paddingBottom = (int) AppUtils.applyViewDimension(recordView, TypedValue.COMPLEX_UNIT_DIP, 4);
                for (int j = 0; j < record.getNumbers().length; j++) {
                    int pickNum = record.getNumbers()[j];
                    TextView text = new TextView(recordView.getContext());
                    text.setText(String.valueOf(pickNum));
                    text.setBackgroundResource(R.mipmap.keno_bg_selector_num_selected);
                    text.setTextColor(Color.WHITE);
                    text.setTextSize(12.0f);
                    text.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                    // The 4dp bottom padding lifts the number inside its background, and the -2dp
                    // bottom margin lets cells overlap slightly.
                    text.setPadding(0, 0, 0, paddingBottom);
                    text.setGravity(Gravity.CENTER);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    params.bottomMargin = (int) AppUtils.applyViewDimension(recordView, TypedValue.COMPLEX_UNIT_DIP, -2);
                    recordView.numbersContainer.addView(text, params);
                }
            } else if (BetRecord.BetType.SMALL_BIGGER == record.getBetType()) {
                TextView inputText = new TextView(recordView.getContext());
                inputText.setTextSize(10.5f);
                inputText.setTextColor(Color.parseColor("#E2131B"));
                inputText.setGravity(Gravity.CENTER);
                inputText.setBackgroundResource(R.drawable.keno_bg_bet_record_value);

                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5F, recordView.getResources().getDisplayMetrics());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - padding * 2, width - padding * 2);
                params.leftMargin = padding;
                params.rightMargin = padding;
                recordView.numbersContainer.addView(inputText, params);
                // The cell is added before its text, so a value that is neither SMALL nor BIGGER
                // leaves an empty bordered cell.
                if (record.getSmallBigger() == BetRecord.SMALL) {
                    inputText.setText(R.string.keno_bet_records_small);
                } else if (record.getSmallBigger() == BetRecord.BIGGER) {
                    inputText.setText(R.string.keno_bet_records_bigger);
                }
            } else if (BetRecord.BetType.ODD_EVEN == record.getBetType()) {
                TextView inputText = new TextView(recordView.getContext());
                inputText.setTextSize(10.5f);
                inputText.setTextColor(Color.parseColor("#E2131B"));
                inputText.setGravity(Gravity.CENTER);
                inputText.setBackgroundResource(R.drawable.keno_bg_bet_record_value);

                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5F, recordView.getResources().getDisplayMetrics());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - padding * 2, width - padding * 2);
                params.leftMargin = padding;
                params.rightMargin = padding;
                recordView.numbersContainer.addView(inputText, params);
                // As with small/bigger, an unmatched value leaves the cell without text.
                if (record.getOddEven() == BetRecord.ODD) {
                    inputText.setText(R.string.keno_bet_records_odd);
                } else if (record.getOddEven() == BetRecord.EVEN) {
                    inputText.setText(R.string.keno_bet_records_even);
                }
            }

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recordsContainer.addView(recordView, lp1);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the row reports its natural
            // height before any layout pass.
            recordView.measure(0, 0);
            recordHeight += recordView.getMeasuredHeight();
        }

        int height = (int) AppUtils.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 190.0f);
        // The scroll area is fixed to 190dp only when the rows would be taller; otherwise it keeps
        // its wrapped height.
        if (recordHeight > height) {
            findViewById(R.id.scrollView).getLayoutParams().height = height;
        }

        TextView amountTitleText = (TextView) findViewById(R.id.tv_amount_title);
        // The global layout listener receives the title view and runs after each layout of
        // amountText.
        amountText.getViewTreeObserver().addOnGlobalLayoutListener(new HideOnWrapListener(this, amountTitleText));

        // Records the page entry as a keno stats event, separately from the StatsLogger call
        // below.
        Stats.saveEvents(new StatsEvent[] {
            new KenoEvent("order", "enter_order_confirm_page", null)
        });

        // 统计影响
        StatsLogger.log(getApplicationContext(), StatsLogger.EventType.CREATE_ORDER, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (selection != null) {
            long endTime = selection.getStopBetAt();
            // Times are epoch seconds, so the remaining seconds are multiplied by 1000 for the
            // timer; for example, 754s left gives a 754000ms timer ticking every 500ms.
            if (endTime > System.currentTimeMillis() / 1000) {
                long betRest = endTime - System.currentTimeMillis() / 1000;
                // Any earlier timer is cancelled first so two timers never update the text at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new DeadlineTimer(this, betRest * 1000, 500);
                countDownTimer.start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here means no ticks arrive while the screen is hidden; onStart rebuilds the
        // timer from the fresh remaining time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The animator repeats forever, so it must be cancelled before the activity goes away.
        if (fingerAnimator != null) {
            fingerAnimator.cancel();
            fingerAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Times are in epoch seconds. With an hour or more left it shows the clock time as "HH:mm
     * MM/dd", where HH runs 00 to 23. Under an hour it shows minutes and seconds, e.g. 754 seconds
     * left gives "12:34". After the deadline the text is left as it was.
     */
    public final void updateDeadlineText() {
        long deadline = selection.getStopBetAt();
        if (deadline > System.currentTimeMillis() / 1000) {
            String deadlineStr;
            String format;
            long betRest = deadline - System.currentTimeMillis() / 1000;
            // The threshold is one full hour. At 3599s left, 3599 / 3600 is 0, so the minute
            // branch shows "59:59".
            if (((int) betRest / 3600) > 0) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm MM/dd", Locale.getDefault());
                // The deadline is converted from seconds to milliseconds for Date.
                deadlineStr = formatter.format(new Date(deadline * 1000));
                format = getResources().getString(R.string.keno_selection_deadline_hour_format, deadlineStr);
            } else {
                int minute = (int) (betRest % 3600 / 60);
                int second = (int) (betRest % 60);
                deadlineStr = String.format("%02d:%02d", minute, second);
                format = getResources().getString(R.string.keno_selection_deadline_format, deadlineStr);
            }
            SpannableString ss1 = new SpannableString(format);
            // The time is located inside the localized sentence so that only the time is coloured.
            // The string resources must contain the formatted time, or indexOf returns -1 and
            // setSpan fails.
            int start = format.indexOf(deadlineStr);
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#FD9926")), start, start + deadlineStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            deadlineText.setText(ss1);
        }
    }

    @Override
    public void finish() {
        super.finish();
        String mff = Build.MANUFACTURER;
        if (mff != null) {
            mff = mff.toLowerCase();
        }
        if (TextUtils.equals(mff, "xiaomi")) {
            overridePendingTransition(0, R.anim.keno_slide_bottom_out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 is handled; other codes only reach the base class.
        switch (requestCode) {
        case 100:
            if (resultCode == RESULT_OK) {
                boolean isContinue = data != null && data.getBooleanExtra("extra.next_keno", false);
                // A continue request sends back the selection id and records with
                // "extra.next_keno", so the caller can carry the same records on, and nothing else
                // is reported.
                if (isContinue) {
                    Intent intent = new Intent();
                    intent.putExtra("extra.next_keno", true);
                    intent.putExtra("extra.keno_id", selection.getId());
                    intent.putExtra("extra.records", records);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }

                boolean orderRefundSuccess = data != null && data.getBooleanExtra("extra.order_refund", false);
                // A reported refund drops the pending result, so the caller gets no
                // "extra.order_status".
                if (orderRefundSuccess) {
                    result = null;
                }

                if (result != null) {
                    Intent intent = new Intent();
                    intent.putExtra("extra.order_status", result);
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else {
                result = null;
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // A pending result is delivered as RESULT_OK before closing; without one the default back
        // handling runs.
        if (result != null) {
            Intent intent = new Intent();
            intent.putExtra("extra.order_status", result);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The close button and the issue text both act as back, so a pending result is still
        // delivered.
        if (v.getId() == R.id.close) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_order_confirm) {
            Stats.saveEvents(new StatsEvent[] {
                new KenoEvent("order", "click_confirm_order", null)
            });

            // Nothing happens unless the agreement box is checked; the click is logged either way.
            if (agreementCheck.isChecked()) {
                fingerView.setVisibility(View.GONE);
                confirmOrder(new ConfirmFlags());
            }
        } else if (v == issueText) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_agreement) {
            ((NavigationService) ComponentRegistry.RegistryHolder.instance.getServiceComponent()).openLink(null, null, null, "https://static-community.example/lottery/agreement", false);
        }
    }

    /**
     * One instance is shared across a single confirm attempt. Each dialog's confirm button sets
     * its flag and re-enters confirmOrder, so that check is skipped on the next pass.
     */
    public static class ConfirmFlags {
        public boolean timeLessConfirmed;
        public boolean balanceNotifyConfirmed;
    }

    /**
     * The checks run in a fixed order: deadline passed, then 60 seconds or less left, then the
     * balance notice, and only then the order. Example with 45s left and a balance notice
     * configured: the time dialog shows first, its confirm re-enters and the balance dialog shows,
     * and its confirm re-enters and places the order. The deadline check has no flag, so it shows
     * again if time ran out meanwhile.
     */
    public final void confirmOrder(final ConfirmFlags flags) {
        long deadline = selection.getStopBetAt();
        if (deadline <= System.currentTimeMillis() / 1000) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.keno_dialog_deadline, null);
            final AlertDialog dialog = AppUtils.createDialog(this, true);
            dialog.setView(view, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(true);

            final CheckBox checkBox = view.findViewById(R.id.checkbox);
            checkBox.setChecked(true);

            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Past the deadline the order cannot be placed. Confirming returns the records with
            // "extra.next_keno" so the caller can continue with them.
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    Intent intent = new Intent();
                    intent.putExtra("extra.next_keno", true);
                    intent.putExtra("extra.keno_id", selection.getId());
                    intent.putExtra("extra.records", records);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = AppUtils.getLayoutParams(0, window, dialog);

            Context context = AppUtils.getWindowContext(window, lp, dialog);
            // The dialog width is the screen width minus 43dp on each side, capped at 320dp; the
            // two dialogs below are sized the same way.
            int width = AppUtils.getDisplayMetrics(dialog).widthPixels - 2 * (int)AppUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 43);
            lp.width = Math.min(width, (int)AppUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 320));
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        } else if (!flags.timeLessConfirmed && (deadline - System.currentTimeMillis() / 1000) <= 60) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.lottery_dialog_time_less, null);
            final AlertDialog dialog = AppUtils.createDialog(this, true);
            dialog.setView(view, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(true);

            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    flags.timeLessConfirmed = true;
                    confirmOrder(flags);
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = AppUtils.getLayoutParams(0, window, dialog);

            Context context = AppUtils.getWindowContext(window, lp, dialog);
            int width = AppUtils.getDisplayMetrics(dialog).widthPixels - 2 * (int)AppUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 43);
            lp.width = Math.min(width, (int)AppUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 320));
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        } else if (!flags.balanceNotifyConfirmed && LotteryApp.config != null
                && !TextUtils.isEmpty(LotteryApp.config.getStoreBalanceNotify())) {
            final String balanceNotify = LotteryApp.config.getStoreBalanceNotify();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.lottery_dialog_common, null);
            final AlertDialog dialog = AppUtils.createDialog(this, true);
            dialog.setView(view, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(true);

            ((TextView) view.findViewById(R.id.tv_message)).setText(balanceNotify);

            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    flags.balanceNotifyConfirmed = true;
                    confirmOrder(flags);
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = AppUtils.getLayoutParams(0, window, dialog);

            Context context = AppUtils.getWindowContext(window, lp, dialog);
            int width = AppUtils.getDisplayMetrics(dialog).widthPixels - 2 * (int)AppUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 43);
            lp.width = Math.min(width, (int)AppUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 320));
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        } else {
            // The local value shadows the field so that an unchecked store box sends 0.
            int storeOption = storeCheck.isChecked() ? this.storeOption : 0;
            // A dialog from the base class is shown before the request starts; dismissLoading
            // calls dismissDialog.
            showVersionDialog(null, false);
            // Without an applied coupon the coupon id sent is 0.
            long couponId = coupon != null ? coupon.getId() : 0;
            // The callback object receives this activity, which is what the static accessors above
            // expose fields to.
            placeOrder(selection.getId(), records, storeOption, couponId, new CouponResultCallback(this));
        }
    }

    /**
     * Subclasses build an Intent from the selection and an order result of type T.
     */
    public abstract Intent createPayIntent(KenoSelection selection, T result);

    /**
     * Called once in onCreate to set the logo at the top of the sheet.
     */
    public abstract int getLogoResId();

    /**
     * Called only from confirmOrder's last branch, after every check has passed, with the callback
     * that receives the T result.
     */
    public abstract void placeOrder(int selectedId, BetRecord[] records, int storeOption, long couponId, RequestCallback<T> callback);

    // Destroyed checks and the busy dialog, under the names the coupon callback uses.
    public static boolean isOrderLocked(CreateOrderActivity<?> a) {
        return a.destroyed;
    }

    /**
     * Returns the same destroyed flag as isOrderLocked.
     */
    public static boolean isOrderLockedToo(CreateOrderActivity<?> a) {
        return a.destroyed;
    }

    /**
     * Delegates to the base class's dismissDialog.
     */
    public void dismissLoading() {
        dismissDialog();
    }
}

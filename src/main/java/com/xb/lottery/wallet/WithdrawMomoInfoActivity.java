/*
 * Shows one Momo withdrawal's amounts, account, date and status, and lets the user report whether
 * the payout arrived or went wrong. The presenter is a WithdrawMomoLoader built from the withdraw
 * id in the launching intent, and the loaded WithdrawMomo reaches showData. showData fills the
 * text views and picks the icon, colours and visible panels by status. Both report buttons open a
 * dialog whose confirm button posts the withdraw id to an endpoint, passing a callback that holds
 * this activity, the withdrawal and the loaded data. onCreate must bind every view field before
 * showData runs, since showData writes to them without null checks.
 */
package com.xb.lottery.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WithdrawMomo;
import com.xb.topnews.net.bean.EmptyResult;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import shared.app.common.util.format.AmountFormatter;
import app.keno.netError.BaseMvpActivity;
import app.keno.netError.ContentView;
import app.wallet.ui.WithdrawMomoConfirmCallback;
import app.wallet.ui.WithdrawMomoIssueCallback;
import app.wallet.ui.WithdrawMomoLoader;
import app.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The base class is typed with WithdrawMomo as its data, this activity as the ContentView that
 * shows it, and WithdrawMomoLoader as the presenter. It is also the click listener for both report
 * buttons and the completed panel.
 */
public class WithdrawMomoInfoActivity extends BaseMvpActivity<WithdrawMomo, ContentView<WithdrawMomo>, WithdrawMomoLoader> implements ContentView<WithdrawMomo>, View.OnClickListener {
    /**
     * All view fields are assigned once in onCreate and then read by showData and onClick; being
     * public, other classes can reach them as well.
     */
    public TextView withdrawDateView;
    public View resultLineView;
    public ImageView statusIconView;
    public TextView statusView;
    public TextView amountView;
    public TextView handlingFeeView;
    public TextView incomeAmountView;
    public TextView momoAccountView;
    /**
     * showData makes withdrawConfirmedView visible only for PLATFORM_CONFIRMED.
     * withdrawCompletedView is visible for every other status, and clicking it closes the screen
     * with RESULT_OK.
     */
    public View withdrawConfirmedView;
    public View withdrawCompletedView;
    public TextView resultView;
    /**
     * issuedView is made visible only for USER_ISSUED, where it shows a message built around the
     * user's contact phone.
     */
    public TextView issuedView;
    /**
     * reportPromptView gets new text only when the withdrawal has a positive auto-confirm delay;
     * otherwise it keeps whatever the layout gives it.
     */
    public TextView reportPromptView;

    // Static accessor for the base activity's destroyed flag.
    public static boolean isDestroyed(WithdrawMomoInfoActivity activity) {
        return activity.destroyed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.keno_activity_withdraw_momo_info);
        // The activity theme must supply an action bar, because getSupportActionBar returns null
        // without one and this call would then throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back_light);

        withdrawDateView = findViewById(R.id.tv_withdraw_date);
        resultLineView = findViewById(R.id.result_line);
        ImageView iv_state_created = findViewById(R.id.iv_state_process);
        TextView tv_state_created = findViewById(R.id.tv_state_process);
        statusIconView = findViewById(R.id.iv_withdraw_status);
        statusView = findViewById(R.id.tv_withdraw_status);
        resultView = findViewById(R.id.tv_withdraw_result);
        amountView = findViewById(R.id.tv_amount);
        incomeAmountView = findViewById(R.id.tv_income_amount);
        handlingFeeView = findViewById(R.id.tv_handing_fee);
        momoAccountView = findViewById(R.id.tv_momo_account);
        withdrawConfirmedView = findViewById(R.id.withdraw_confirmed);
        withdrawCompletedView = findViewById(R.id.withdraw_completed);
        issuedView = findViewById(R.id.tv_withdraw_issued);
        reportPromptView = findViewById(R.id.tv_report_prompt);
        // Both buttons and the completed panel send their clicks to onClick. The panel is matched
        // there by reference, not by id.
        findViewById(R.id.btn_report_error).setOnClickListener(this);
        findViewById(R.id.btn_report_success).setOnClickListener(this);
        withdrawCompletedView.setOnClickListener(this);

    }

    @Override
    public @NonNull
    View createContentView() {
        // The base class receives the view with id scrollView as its content view. The layout must
        // contain it, since the return is declared NonNull.
        return findViewById(R.id.scrollView);
    }

    @Override
    public WithdrawMomoLoader createPresenter() {
        // When the extra is absent, the loader is built without an id. The 0 default is never
        // used, because the extra was just confirmed present.
        if (getIntent().hasExtra(EXTRA_WITHDRAW_ID)) {
            long id = getIntent().getLongExtra(EXTRA_WITHDRAW_ID, 0);
            return new WithdrawMomoLoader(id);
        }
        return new WithdrawMomoLoader();
    }

    /**
     * The same key is written by newIntent and read back by createPresenter.
     */
    private static final String EXTRA_WITHDRAW_ID = "extra.withdraw_id";

    /**
     * The id goes in as a long, which matches the getLongExtra read in createPresenter.
     */
    public static Intent newIntent(Context context, long withdrawId) {
        return UiHelper.newIntent(context, WithdrawMomoInfoActivity.class, EXTRA_WITHDRAW_ID, withdrawId);
    }

    @Override
    public void showData(WithdrawMomo data) {
        // showData treats getWithdraw as non-null, unlike the report handlers, which check it.
        WithdrawMomo.Withdraw withdraw = data.getWithdraw();
        amountView.setText(AmountFormatter.format(this, withdraw.getAmount()) + "đ");
        // The amount received is the amount minus the fee. For example, 100000 minus a fee of 5000
        // gives 95000, which is formatted and then suffixed with đ.
        incomeAmountView.setText(AmountFormatter.format(this, withdraw.getAmount() - withdraw.getHandlingFeeVnd()) + "đ");
        handlingFeeView.setText(AmountFormatter.format(this, withdraw.getHandlingFeeVnd()) + "đ");
        // createdAt is in seconds and Date needs milliseconds. The 1000L makes the product a long,
        // so a value like 2,000,000,000 seconds does not overflow int.
        withdrawDateView.setText(formatDate(withdraw.getCreatedAt() * 1000L));
        momoAccountView.setText(withdraw.getMomoAccount());

        // Every branch sets the visibility of resultView, both panels and issuedView. A redraw
        // after a status change therefore leaves no panel from the previous state showing.
        WithdrawMomo.Withdraw.WithdrawStatus status = withdraw.getStatus();
        // CREATED uses the grey line and disabled text colour, the same look as the fallback
        // branch at the end.
        if (WithdrawMomo.Withdraw.WithdrawStatus.CREATED == status) {
            resultLineView.setBackgroundColor(Color.parseColor("#E6E6E6"));
            statusIconView.setImageResource(R.mipmap.keno_ic_withdraw_shop_waiting);
            statusView.setTextColor(getResources().getColor(R.color.textcolor_disable));
            statusView.setText(R.string.keno_withdraw_shop_completed);

            resultView.setVisibility(View.GONE);
            withdrawConfirmedView.setVisibility(View.GONE);
            withdrawCompletedView.setVisibility(View.VISIBLE);
            issuedView.setVisibility(View.GONE);
        } else if (WithdrawMomo.Withdraw.WithdrawStatus.PLATFORM_CONFIRMED == status) {
            resultLineView.setBackgroundColor(Color.parseColor("#E2131B"));
            statusIconView.setImageResource(R.mipmap.keno_ic_withdraw_shop_created);
            statusView.setTextColor(getResources().getColor(R.color.textcolor_normal));
            statusView.setText(R.string.keno_withdraw_momo_platform_confirmed);

            // A confirmation time of zero or less counts as unset, so the time line is hidden
            // rather than showing a formatted time of zero.
            if (withdraw.getPlatformConfirmedAt() > 0) {
                resultView.setVisibility(View.VISIBLE);
                resultView.setText(formatDate(withdraw.getPlatformConfirmedAt() * 1000L));
            } else {
                resultView.setVisibility(View.GONE);
            }

            withdrawConfirmedView.setVisibility(View.VISIBLE);
            withdrawCompletedView.setVisibility(View.GONE);
            issuedView.setVisibility(View.GONE);
        } else if (WithdrawMomo.Withdraw.WithdrawStatus.PLATFORM_REJECTED == status) {
            resultLineView.setBackgroundColor(Color.parseColor("#E2131B"));
            statusIconView.setImageResource(R.mipmap.keno_ic_withdraw_shop_issued);
            statusView.setTextColor(getResources().getColor(R.color.textcolor_normal));
            statusView.setText(R.string.keno_withdraw_momo_platform_rejected);

            resultView.setVisibility(View.VISIBLE);
            // A missing reject reason shows as an empty line, while the view stays visible.
            resultView.setText(withdraw.getRejectReason() != null ? withdraw.getRejectReason() : "");

            withdrawConfirmedView.setVisibility(View.GONE);
            withdrawCompletedView.setVisibility(View.VISIBLE);
            issuedView.setVisibility(View.GONE);
        } else if (WithdrawMomo.Withdraw.WithdrawStatus.USER_CONFIRMED == status) {
            resultLineView.setBackgroundColor(Color.parseColor("#E2131B"));
            statusIconView.setImageResource(R.mipmap.keno_ic_withdraw_shop_completed);
            statusView.setTextColor(getResources().getColor(R.color.textcolor_normal));
            statusView.setText(R.string.keno_withdraw_momo_user_confirmed);
            if (withdraw.getUserConfirmedAt() > 0) {
                resultView.setVisibility(View.VISIBLE);
                resultView.setText(formatDate(withdraw.getUserConfirmedAt() * 1000L));
            } else {
                resultView.setVisibility(View.GONE);
            }

            withdrawConfirmedView.setVisibility(View.GONE);
            withdrawCompletedView.setVisibility(View.VISIBLE);
            issuedView.setVisibility(View.GONE);
        } else if (WithdrawMomo.Withdraw.WithdrawStatus.USER_ISSUED == status) {
            resultLineView.setBackgroundColor(Color.parseColor("#E2131B"));
            statusIconView.setImageResource(R.mipmap.keno_ic_withdraw_shop_issued);
            statusView.setTextColor(getResources().getColor(R.color.textcolor_normal));
            statusView.setText(R.string.keno_withdraw_momo_user_issued);
            if (withdraw.getUserIssuedAt() > 0) {
                resultView.setVisibility(View.VISIBLE);
                resultView.setText(formatDate(withdraw.getUserIssuedAt() * 1000L));
            } else {
                resultView.setVisibility(View.GONE);
            }

            withdrawConfirmedView.setVisibility(View.GONE);
            withdrawCompletedView.setVisibility(View.VISIBLE);
            issuedView.setVisibility(View.VISIBLE);
            // When there is no user contact, the phone is an empty string and the message format
            // still fills without it.
            String phone = data.getUserContact() != null ?
                    data.getUserContact().getPhone() : "";
            issuedView.setText(getResources().getString(R.string.keno_withdraw_issued_message_format, phone));
        } else if (WithdrawMomo.Withdraw.WithdrawStatus.USER_ISSUE_RESOLVED == status) {
            resultLineView.setBackgroundColor(Color.parseColor("#E2131B"));
            statusIconView.setImageResource(R.mipmap.keno_ic_withdraw_shop_created);
            statusView.setTextColor(getResources().getColor(R.color.textcolor_normal));
            statusView.setText(R.string.keno_withdraw_momo_user_issue_resolved);

            resultView.setVisibility(View.GONE);
            withdrawConfirmedView.setVisibility(View.GONE);
            withdrawCompletedView.setVisibility(View.VISIBLE);
            issuedView.setVisibility(View.GONE);
        } else {
            resultLineView.setBackgroundColor(Color.parseColor("#E6E6E6"));
            statusIconView.setImageResource(R.mipmap.keno_ic_withdraw_shop_waiting);
            statusView.setTextColor(getResources().getColor(R.color.textcolor_disable));
            statusView.setText(R.string.keno_withdraw_shop_completed);

            resultView.setVisibility(View.GONE);
            withdrawConfirmedView.setVisibility(View.GONE);
            withdrawCompletedView.setVisibility(View.VISIBLE);
            issuedView.setVisibility(View.GONE);
        }

        // autoConfirmedAfter is a duration in seconds, split into hours, minutes and seconds. For
        // example, 3725 gives 1 hour with 125 left over, which is 2 minutes and 5 seconds, so the
        // text is 01:02:05. Hours do not wrap at 24, so 90000 prints as 25:00:00.
        int autoConfirmedAt = withdraw.getAutoConfirmedAfter();
        if (autoConfirmedAt > 0) {
            int hour = autoConfirmedAt / SECONDS_PER_HOUR;
            int minuteAndSecond = autoConfirmedAt % SECONDS_PER_HOUR;
            int minute = minuteAndSecond / 60;
            int second = minuteAndSecond % 60;
            String time = String.format("%02d:%02d:%02d", hour, minute, second);
            String prompt = getResources().getString(R.string.keno_withdraw_momo_report_prompt, time);
            SpannableString spannableString = new SpannableString(prompt);
            // The prompt string resource must contain the time argument. If it did not, indexOf
            // would return -1 and setSpan would throw.
            int indexStart = prompt.indexOf(time);
            int indexEnd = indexStart + time.length();
            // Only the time inside the prompt is coloured. If the time text occurs more than once,
            // only its first occurrence gets the colour.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA135")), indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            reportPromptView.setText(spannableString);
        }

    }

    @Override
    public void onClick(View v) {
        // Each report button inflates its own dialog layout, wires Cancel to a plain dismiss, and
        // wires Sure to dismiss and then post the withdraw id. It then sizes the dialog window.
        if (v.getId() == R.id.btn_report_error) {
            LayoutInflater layoutInflater = (LayoutInflater) this.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated with no parent, so its size comes from the window settings
            // applied below.
            View dialogView = layoutInflater.inflate(R.layout.keno_dialog_report_withdraw_issued, null);
            AlertDialog dialog = UiHelper.createDialog(this, true);
            dialog.setView(dialogView, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(true);
            TextView messageView = dialogView.findViewById(R.id.tv_message);

            // Building the message needs the loader to already hold data, because presenter.data
            // is read here without a null check.
            WithdrawMomo data = presenter.data;
            String phone = data.getUserContact() != null ? data.getUserContact().getPhone() : "";
            messageView.setText(getResources().getString(R.string.keno_withdraw_report_error_dialog_message_format, phone));
            dialogView.findViewById(R.id.cancel).setOnClickListener(v1 -> dialog.dismiss());
            // Sure reads presenter.data again at click time and checks both it and its withdrawal
            // for null before calling showProgress and sending the request.
            dialogView.findViewById(R.id.sure).setOnClickListener(v1 -> {
                dialog.dismiss();
                WithdrawMomo wd = presenter.data;

                if (wd != null) {
                    WithdrawMomo.Withdraw withdraw = wd.getWithdraw();
                    if (withdraw != null) {
                        long withdrawId = withdraw.getId();
                        showProgress(null, true);
                        WithdrawMomoIssueCallback callback = new WithdrawMomoIssueCallback(this, withdraw, wd);
                        Map<String, Object> params = new HashMap<>();
                        // The endpoint receives only the withdraw id, under the key withdraw_id.
                        params.put("withdraw_id", withdrawId);
                        // The registry's service component must be a NavigationService, or this
                        // cast throws ClassCastException.
                        ServiceComponent service = ComponentRegistry.Holder.INSTANCE.getServiceComponent();
                        ((NavigationService) service)
                                .request(
                                        "https://api.service.example/api/lottery/withdraw/set_momo_withdraw_issued",
                                        params,
                                        callback,
                                        EmptyResult.class
                                );
                    }
                }

            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = UiHelper.prepareWindowParams(0, window, dialog);
            Context context = UiHelper.getWindowContext(window, layoutParams, dialog);
            // The width is the smaller of the screen width minus 20dp on each side, and 340dp. At
            // density 3 on a 1080px screen, that is min(1080 − 120, 1020), which gives 960px.
            layoutParams.width = Math.min(
                    UiHelper.getDisplayMetrics(dialog).widthPixels - (int) UiHelper.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20.0F) * 2,
                    (int) UiHelper.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 340.0F)
            );
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

        } else if (v.getId() == R.id.btn_report_success) {
            LayoutInflater layoutInflater = (LayoutInflater) this.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The success path repeats the error path. Its dialog has no formatted message, and
            // Sure posts to the confirmed endpoint with a WithdrawMomoConfirmCallback instead.
            View dialogView = layoutInflater.inflate(R.layout.keno_dialog_report_withdraw_completed, null);
            AlertDialog dialog = UiHelper.createDialog(this, true);
            dialog.setView(dialogView, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(true);

            dialogView.findViewById(R.id.cancel).setOnClickListener(v1 -> dialog.dismiss());
            dialogView.findViewById(R.id.sure).setOnClickListener(v1 -> {
                dialog.dismiss();
                WithdrawMomo wd = presenter.data;

                if (wd != null) {
                    WithdrawMomo.Withdraw withdraw = wd.getWithdraw();
                    if (withdraw != null) {
                        long withdrawId = withdraw.getId();
                        showProgress(null, true);
                        WithdrawMomoConfirmCallback callback = new WithdrawMomoConfirmCallback(this, withdraw, wd);
                        Map<String, Object> params = new HashMap<>();
                        params.put("withdraw_id", withdrawId);
                        ServiceComponent service = ComponentRegistry.Holder.INSTANCE.getServiceComponent();
                        ((NavigationService) service)
                                .request(
                                        "https://api.service.example/api/lottery/withdraw/set_momo_withdraw_confirmed",
                                        params,
                                        callback,
                                        EmptyResult.class
                                );
                    }
                }

            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = UiHelper.prepareWindowParams(0, window, dialog);
            Context context = UiHelper.getWindowContext(window, layoutParams, dialog);
            layoutParams.width = Math.min(
                    UiHelper.getDisplayMetrics(dialog).widthPixels - (int) UiHelper.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20.0F) * 2,
                    (int) UiHelper.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 340.0F)
            );
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        } else if (v == withdrawCompletedView) {
            // The caller receives RESULT_OK before the activity closes.
            setResult(RESULT_OK);
            finish();
        }
    }


    public static String formatDate(long ts) {
        // ts must be in milliseconds; showData multiplies its second-based timestamps by 1000
        // before calling this.
        Date date = new Date(ts);
        // "HH" is the 0-23 hour field, so midnight prints as 00:mm. The result follows the
        // device's default locale and time zone. A new formatter per call means no
        // SimpleDateFormat instance is shared across threads.
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        return sdf0.format(date);
    }

    /**
     * showData uses this to split the auto-confirm delay into whole hours and the seconds left
     * over.
     */
    private static final int SECONDS_PER_HOUR = 60 * 60;

    /** Redraws the withdrawal after a step the user reported (issue or receipt confirmed). */
    public void showWithdraw(WithdrawMomo data) {
        showData(data);
    }

    /**
     * Builds exactly the same intent as newIntent, with the id stored under the same extra key.
     */
    public static Intent newIntentByWithdrawId(Context context, long withdrawId) {
        return newIntent(context, withdrawId);
    }
}

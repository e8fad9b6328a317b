/*
 * Shows one store withdrawal: amounts, request and finish times, a status timeline, the receiving
 * store and the withdrawal code, and lets the user report whether the cash was handed over.
 * Callers build the Intent with one of two static factories, carrying either a withdrawal id or a
 * full record. createPresenter picks the loader constructor from whichever extra is present, and
 * bindData fills the views from a record. Each report button opens a confirmation dialog. Its
 * confirm action reads the loader's current data and posts the withdrawal id to a server endpoint,
 * with a callback that is given this screen and the record.
 */
package com.xb.lottery.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.StoreInfo;
import com.xb.lottery.net.bean.WithdrawInfo;
import com.xb.topnews.net.bean.EmptyResult;

import app.util.Logger;
import app.bootstrap.NavigationService;
import app.keno.netError.BaseMvpActivity;
import app.keno.netError.ContentView;
import app.wallet.ui.StoreWithdrawCompleteCallback;
import app.wallet.ui.StoreWithdrawIssueCallback;
import app.wallet.ui.WithdrawInfoLoader;
import app.component.ComponentRegistry;
import app.util2.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own ContentView for the loader and as the single click listener for both report
 * buttons and the completed banner; onClick tells them apart by id or view identity.
 */
public class WithdrawStoreInfoActivity
        extends BaseMvpActivity<WithdrawInfo, ContentView<WithdrawInfo>, WithdrawInfoLoader>
        implements ContentView<WithdrawInfo>, View.OnClickListener {
    /**
     * View references are null until onCreate assigns them, so bindData and onClick depend on
     * onCreate having run first.
     */
    public TextView    withdrawDateView;
    public View        doneLineView;
    public ImageView   reachStoreIcon;
    public TextView    reachStoreText;
    public ImageView   statusIcon;
    public TextView    statusText;
    public TextView    doneDateView;

    public TextView    amountView;
    public TextView    incomeAmountView;
    public TextView    handlingFeeView;
    public TextView    storeNameView;
    public TextView    storeAddressView;
    public TextView    withdrawCodeView;
    public View        withdrawConfirmedView;
    public View        withdrawCompletedView;
    public TextView    withdrawIssuedView;
    public TextView    reportPromptView;

    /**
     * Holds the withdrawal code; bindData hides it once the withdrawal is completed or issued.
     */
    public View        withdrawCodeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keno_activity_withdraw_store_info);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back_light);

        withdrawDateView = findViewById(R.id.tv_withdraw_date);
        doneLineView = findViewById(R.id.sate_done_line);
        reachStoreIcon = findViewById(R.id.iv_state_reach_store);
        reachStoreText = findViewById(R.id.tv_state_reach_store);
        statusIcon = findViewById(R.id.iv_withdraw_status);
        statusText = findViewById(R.id.tv_withdraw_status);
        doneDateView = findViewById(R.id.tv_withdraw_done_date);

        amountView = findViewById(R.id.tv_amount);
        incomeAmountView = findViewById(R.id.tv_income_amount);
        handlingFeeView = findViewById(R.id.tv_handing_fee);
        storeNameView = findViewById(R.id.tv_store_name);
        storeAddressView = findViewById(R.id.tv_store_address);
        withdrawCodeView = findViewById(R.id.tv_withdraw_code);
        withdrawConfirmedView = findViewById(R.id.withdraw_confirmed);
        withdrawCompletedView = findViewById(R.id.withdraw_completed);
        withdrawIssuedView  = findViewById(R.id.tv_withdraw_issued);
        reportPromptView = findViewById(R.id.tv_report_prompt);

        // The ratio below is applied by changing the height field of the existing params object in
        // place, without calling setLayoutParams again.
        withdrawCodeContainer = findViewById(R.id.withdraw_code_container);

        // keep the code container at a 341:141 ratio of the available width
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) withdrawCodeContainer.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels - lp.leftMargin - lp.rightMargin;
        // Integer math, so the result rounds down: with a 1080 px display and zero margins, 1080 *
        // 141 / 341 = 446 px.
        lp.height = width * 141 / 341;

        // Both report buttons and the completed view go to the same onClick, which branches on the
        // view.
        findViewById(R.id.btn_report_error).setOnClickListener(this);
        findViewById(R.id.btn_report_success).setOnClickListener(this);
        withdrawCompletedView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public View createContentView() {
        // The scroll view is looked up in the layout set in onCreate, so this gives null if it is
        // called before setContentView.
        return findViewById(R.id.scrollView);
    }

    @Override
    public WithdrawInfoLoader createPresenter() {
        // The id extra is checked first, so an Intent carrying both extras loads by id and ignores
        // the parcelled record; with neither extra the no-argument loader is used.
        if (getIntent().hasExtra("extra.withdraw_id")) {
            long withdrawId = getIntent().getLongExtra("extra.withdraw_id", 0);
            return new WithdrawInfoLoader(withdrawId);
        } else if (getIntent().hasExtra("extra.withdraw_order")) {
            WithdrawInfo data = getIntent().getParcelableExtra("extra.withdraw_order");
            return new WithdrawInfoLoader(data);
        }

        return new WithdrawInfoLoader();
    }

    /**
     * The id is stored under "extra.withdraw_id", the key createPresenter checks first.
     */
    public static Intent newIntentByWithdrawId(Context context, long withdrawId) {
        return Logger.newIntent(context, WithdrawStoreInfoActivity.class, "extra.withdraw_id", withdrawId);
    }

    /**
     * The record goes in as a Parcelable under "extra.withdraw_order", so the screen can show it
     * without loading by id.
     */
    public static Intent newIntentByWithdrawInfo(Context context, WithdrawInfo withdrawInfo) {
        Intent intent = new Intent(context, WithdrawStoreInfoActivity.class);
        intent.putExtra("extra.withdraw_order", withdrawInfo);
        return intent;
    }

    @Override
    public void bindData(WithdrawInfo data) {
        // Without a withdraw block, every amount, date, status and countdown step is skipped, but
        // the store and code below are still bound.
        final WithdrawInfo.Withdraw withdraw = data.getWithdraw();
        if (withdraw != null) {
            // Every amount gets the "đ" suffix appended after number formatting.
            amountView.setText(AppUtils.formatNumber(this, withdraw.getAmount()) + "đ");
            incomeAmountView.setText(AppUtils.formatNumber(this, withdraw.getIncomeAmount()) + "đ");
            handlingFeeView.setText(AppUtils.formatNumber(this, withdraw.getHandlingFeeVnd()) + "đ");
            // 申请提现时间
            if (withdraw.getCreatedAt() > 0L) {
                // The server time is in seconds and formatDateTime wants milliseconds; a zero or
                // negative value leaves the date view as it was.
                withdrawDateView.setText(formatDateTime(withdraw.getCreatedAt() * 1000));
            }
            WithdrawInfo.Withdraw.WithdrawStatus status = withdraw.getStatus();
            // Completed and issued both count as past the reach-store step: the code is hidden and
            // the timeline line and label are restyled. Every other status shows the code and the
            // alternate reach-store icon.
            if (WithdrawInfo.Withdraw.WithdrawStatus.COMPLETED == status
                    || WithdrawInfo.Withdraw.WithdrawStatus.ISSUED == status) {
                withdrawCodeContainer.setVisibility(View.GONE);
                doneLineView.setBackgroundColor(Color.parseColor("#E2131B"));
                reachStoreIcon.setImageResource(R.mipmap.keno_ic_withdraw_shop_reach_store);
                reachStoreText.setTextColor(Color.parseColor("#989898"));
            } else {
                withdrawCodeContainer.setVisibility(View.VISIBLE);
                reachStoreIcon.setImageResource(R.mipmap.keno_ic_withdraw_shop_reach_store_done);
            }
            // Statuses other than store-confirmed, completed and issued leave the three result
            // views at whatever visibility they already had.
            if (WithdrawInfo.Withdraw.WithdrawStatus.STORE_CONFIRMED == status) {
                withdrawConfirmedView.setVisibility(View.VISIBLE);
                withdrawCompletedView.setVisibility(View.GONE);
                withdrawIssuedView.setVisibility(View.GONE);
            }
            // 已经领走了
            if (WithdrawInfo.Withdraw.WithdrawStatus.COMPLETED == status) {
                statusIcon.setImageResource(R.mipmap.keno_ic_withdraw_shop_completed);
                statusText.setTextColor(getResources().getColor(R.color.textcolor_normal));
                statusText.setText(R.string.keno_withdraw_shop_completed);
                // 完成时间(领走时间)
                if (withdraw.getCompletedAt() > 0L) {
                    doneDateView.setVisibility(View.VISIBLE);
                    doneDateView.setText(formatDateTime(withdraw.getCompletedAt() * 1000));
                }
                withdrawConfirmedView.setVisibility(View.GONE);
                withdrawCompletedView.setVisibility(View.VISIBLE);
                withdrawIssuedView.setVisibility(View.GONE);
            }

            if (WithdrawInfo.Withdraw.WithdrawStatus.ISSUED == status) {
                statusIcon.setImageResource(R.mipmap.keno_ic_withdraw_shop_issued);
                statusText.setTextColor(getResources().getColor(R.color.textcolor_normal));
                statusText.setText(R.string.keno_withdraw_shop_issued);
                if (withdraw.getIssuedAt() > 0L) {
                    doneDateView.setVisibility(View.VISIBLE);
                    doneDateView.setText(formatDateTime(withdraw.getIssuedAt() * 1000));
                }

                // phone
                String phone = "";
                if (data.getUserContact() != null) {
                    phone = data.getUserContact().getPhone();
                }
                withdrawIssuedView.setText(getResources().getString(R.string.keno_withdraw_issued_message_format, phone));

                withdrawConfirmedView.setVisibility(View.GONE);
                withdrawCompletedView.setVisibility(View.GONE);
                withdrawIssuedView.setVisibility(View.VISIBLE);
            }

            // countdown
            int countDownSeconds = withdraw.getAutoCompleteAfter();
            // Only a positive countdown rewrites the prompt; zero or less leaves the prompt text
            // untouched.
            if (countDownSeconds > 0) {
                // Splits the seconds into clock fields, e.g. 3725 gives 1 h, (3725 % 3600) / 60 =
                // 2 min and 3725 % 60 = 5 s, printed as "01:02:05". Hours are not capped, so 90000
                // prints "25:00:00".
                int hours = countDownSeconds / 3600;
                int minutes = (countDownSeconds % 3600) / 60;
                int seconds = countDownSeconds % 60;

                String countDownText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                String shop_report_prompt = getResources().getString(R.string.keno_withdraw_shop_report_prompt, countDownText);
                SpannableString spannableString = new SpannableString(shop_report_prompt);
                // The first occurrence of the countdown in the formatted prompt marks where the
                // colour span starts. The end index is exclusive, so the span covers exactly the
                // countdown characters.
                int begin = shop_report_prompt.indexOf(countDownText);
                int end = countDownText.length() + begin;
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA135")), begin, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                reportPromptView.setText(spannableString);

            }
        }

        // 收款门店
        StoreInfo store = data.getStore();
        if (store != null) {
            storeNameView.setText(store.getName());
            storeAddressView.setText(store.getAddress());
        }
        // The code is set even when the store or the withdraw block is missing.
        withdrawCodeView.setText(data.getRechargeCode());
    }

    /**
     * Expects milliseconds. The "HH" pattern uses hours 00–23, so midnight prints as 00:00. A new
     * formatter is built on every call, so no instance is shared between callers.
     */
    public static String formatDateTime(long datetime) {
        Date date = new Date(datetime);
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(date);
    }
    @Override
    public void onClick(View v) {
        // The error report dialog shows the user's phone, or an empty string when there is no
        // contact, in its message before asking for confirmation.
        if (v.getId() == R.id.btn_report_error) {
            View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keno_dialog_report_withdraw_issued, null);
            final AlertDialog dialog = Logger.createDialog(this,true);
            dialog.setView(view, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(true);
            TextView tv_message = view.findViewById(R.id.tv_message);
            WithdrawInfo data = ((WithdrawInfoLoader)presenter).data;
            String phone = "";
            if (data.getUserContact() != null) {
                phone = data.getUserContact().getPhone();
            }
            tv_message.setText(getResources().getString(R.string.keno_withdraw_report_error_dialog_message_format, phone));
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the data check, so it closes even when there
                    // is nothing to send.
                    dialog.dismiss();

                    Map<String, Object> params = new HashMap<>();
                    // Reads the loader's data again at confirm time, not the copy taken when the
                    // dialog was built, so a reload in between is picked up.
                    WithdrawInfo data = ((WithdrawInfoLoader)presenter).data;
                    if (data == null || data.getWithdraw() == null) {
                        return;
                    }
                    long withdrawId = data.getWithdraw().getId();
                    // Called before the request starts; the callback receives both the screen and
                    // the record so it can act on the result.
                    showVersionDialog(null, true);
                    StoreWithdrawIssueCallback callback = new StoreWithdrawIssueCallback(WithdrawStoreInfoActivity.this, data);
                    // The withdrawal id is the only request parameter, and the response is read as
                    // EmptyResult.
                    params.put("withdraw_id", withdrawId);
                    ((NavigationService) ComponentRegistry.Holder.INSTANCE.getServiceComponent()).request(
                            "https://lottery.example/api/lottery/withdraw/set_withdraw_issued",
                            params,
                            callback, EmptyResult.class, new String[0]);
                }
            });

            Window window = dialog.getWindow();
            // The dialog's window attributes are changed after the content and listeners are set
            // up, and are applied with setAttributes below.
            WindowManager.LayoutParams params = Logger.getLayoutParams(0, window, dialog);
            Context context = Logger.getDialogContext(window, params, dialog);
            // The width is the smaller of the display width minus twice the 20-unit margin and the
            // 340-unit cap. For example, if these convert to 60 px and 1020 px on a 1080 px
            // display, 1080 - 120 = 960 is below 1020, so the width is 960.
            params.width = Math.min(Logger.getDisplayMetrics(dialog).widthPixels - (int) Logger.applyDimension(context, 1, 20.0f) * 2, (int) Logger.applyDimension(context, 1, 340.0f));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        } else if (v.getId() == R.id.btn_report_success) {
            // Same dialog setup as the error report, but without a message to fill in; confirming
            // posts to the completed endpoint.
            View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keno_dialog_report_withdraw_completed, null);
            final AlertDialog dialog = Logger.createDialog(this,true);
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

                    Map<String, Object> params = new HashMap<>();
                    // As with the error report, the record is taken from the loader when confirm
                    // is pressed, and nothing is sent if it or its withdraw block is missing.
                    WithdrawInfo data = ((WithdrawInfoLoader)presenter).data;
                    if (data == null || data.getWithdraw() == null) {
                        return;
                    }
                    long withdrawId = data.getWithdraw().getId();
                    showVersionDialog(null, true);
                    StoreWithdrawCompleteCallback callback = new StoreWithdrawCompleteCallback(WithdrawStoreInfoActivity.this, data);
                    params.put("withdraw_id", withdrawId);
                    ((NavigationService) ComponentRegistry.Holder.INSTANCE.getServiceComponent()).request(
                            "https://lottery.example/api/lottery/withdraw/set_withdraw_completed",
                            params,
                            callback, EmptyResult.class, new String[0]);
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = Logger.getLayoutParams(0, window, dialog);
            Context context = Logger.getDialogContext(window, params, dialog);
            params.width = Math.min(Logger.getDisplayMetrics(dialog).widthPixels - (int) Logger.applyDimension(context, 1, 20.0f) * 2, (int) Logger.applyDimension(context, 1, 340.0f));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        } else if (v == withdrawCompletedView) {
            // Opens the wallet screen without finishing this one, so Back returns here.
            Intent intent = new Intent(WithdrawStoreInfoActivity.this, WalletActivity.class);
            startActivity(intent);
        }
    }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static boolean isDestroyed(WithdrawStoreInfoActivity a) {
        // Reads the destroyed field inherited from the base activity.
        return a.destroyed;
    }

    /** Redraws the withdrawal after a step the user reported (issued or completed). */
    public void showWithdraw(WithdrawInfo data) {
        // Passes the record to the inherited showData instead of calling bindData directly.
        showData(data);
    }
}

/*
 * Lets the user withdraw a balance to a momo account. The withdraw configuration comes from the
 * fragment arguments and fills or locks the account field; wallet info arrives asynchronously
 * through WithdrawMomoInfoCallback, which stores it and fills the amount prompt. The confirm
 * button opens a dialog whose accept action checks the account and amount against that wallet info
 * and submits the withdrawal, with WithdrawMomoSubmitCallback handling the reply.
 */
package app.wallet.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.keno.LotteryApi;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WalletInfo;
import com.xb.lottery.net.bean.WithdrawConfig;
import com.xb.lottery.net.bean.WithdrawMomo;

import java.util.HashMap;
import java.util.Map;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.util.Logger;
import app.ui.BaseFragment;
import app.ui.common.ToastHelper;
import app.util2.AppUtils;

public class WithdrawMomoFragment extends BaseFragment {
    public EditText amountInput;
    public TextView amountPrompt;
    public EditText momoAccountInput;
    public View momoContainer;
    public TextView momoNotEditableHint;
    /**
     * True until the first resume has scheduled the focus request, so the keyboard is raised
     * automatically only once.
     */
    public boolean needsFocus = true;
    /**
     * Read from the arguments in onCreate; onViewCreated dereferences it, so the "config" argument
     * must be present.
     */
    public WithdrawConfig withdrawConfig;
    /**
     * Null until the wallet info request succeeds; submission and the withdraw-all button do
     * nothing while it is null.
     */
    public WalletInfo walletInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        withdrawConfig = getArguments().getParcelable("config");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.keno_fragment_withdraw_momo, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsFocus) {
            // Runs 100 ms after resume; the fragment may be detached by then, hence the isAdded
            // check inside the runnable.
            amountInput.postDelayed(() -> {
                if (!isAdded()) {
                    return;
                }
                amountInput.requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(amountInput, 0);
            }, 100L);

            needsFocus = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        momoContainer = view.findViewById(R.id.momo);
        momoAccountInput = view.findViewById(R.id.edt_mono);
        momoNotEditableHint = view.findViewById(R.id.tv_momo_not_editable);
        amountInput = view.findViewById(R.id.edt_amount);
        amountPrompt = view.findViewById(R.id.tv_withdraw_amount_prompt);

        view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.lottery_dialog_common, null);
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).setCancelable(true).create();
            dialog.setView(contentView, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(true);

            TextView title = contentView.findViewById(R.id.tv_title);
            TextView message = contentView.findViewById(R.id.tv_message);
            title.setText(R.string.keno_witdraw_momo_dialog_title);
            message.setText(R.string.keno_witdraw_momo_dialog_message);
            contentView.findViewById(R.id.cancel).setOnClickListener(v1 -> dialog.dismiss());
            contentView.findViewById(R.id.sure).setOnClickListener(v12 -> {
                dialog.dismiss();
                // If config or wallet info has not loaded, the tap is dropped silently after the
                // dialog closes.
                if (withdrawConfig == null || walletInfo == null) {
                    return;
                }
                String momoAccount = momoAccountInput.getText().toString();
                if (TextUtils.isEmpty(momoAccount)) {
                    ToastHelper.showDefaultToast(getContext(), R.string.keno_withdraw_momo_account_hint, Toast.LENGTH_SHORT);
                } else {
                    String amountStr = amountInput.getText().toString();
                    // An empty or non-numeric amount also returns without feedback.
                    if (amountStr.length() == 0) {
                        return;
                    }
                    long amount;
                    try {
                        amount = Long.parseLong(amountStr);
                    } catch (Exception e) {
                        return;
                    }
                    // The amount must lie in 1..withdraw balance: with a balance of 500, input 600
                    // or 0 does nothing, while 500 submits.
                    if (amount > 0L && amount <= walletInfo.getWithdrawBalance()) {
                        // A blocking progress dialog is shown before the request; the submit
                        // callback dismisses it on success or error while the fragment is added.
                        showVersionDialog(null, false);
                        WithdrawMomoSubmitCallback callback = new WithdrawMomoSubmitCallback(WithdrawMomoFragment.this);
                        Map<String, Object> params = new HashMap<>();
                        params.put("momo_account", momoAccount);
                        params.put("amount", amount);
                        ServiceComponent serviceComponent = ComponentRegistry.Holder.INSTANCE.getServiceComponent();
                        String[] keys = {"data"};
                        ((NavigationService) serviceComponent).request(
                                "https://host.example/api/lottery/withdraw/submit_momo_withdraw",
                                params,
                                callback,
                                WithdrawMomo.Withdraw.class,
                                keys);
                    }
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = Logger.createLayoutParams(0, window, dialog);
            Context context = Logger.getDialogContext(window, layoutParams, dialog);
            // Dialog width is the smaller of the screen width minus 43 dp per side and 320 dp: at
            // density 2 on a 720 px screen, 720 − 172 = 548 is below 640, so the width is 548 px.
            layoutParams.width = Math.min(Logger.getDisplayMetrics(dialog).widthPixels -
                    ((int) Logger.toDimension(context, TypedValue.COMPLEX_UNIT_DIP, 43.0F)) * 2,
                    (int) Logger.toDimension(context, TypedValue.COMPLEX_UNIT_DIP, 320.0F));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

        });

        view.findViewById(R.id.withdraw_all).setOnClickListener(v -> {
            if (walletInfo == null) {
                return;
            }
            // Fills in the full withdrawable balance and moves the cursor to the end of the text.
            amountInput.setText("" + walletInfo.getWithdrawBalance());
            amountInput.setSelection(amountInput.getText().length());
        });
        if (withdrawConfig.getUserWithdrawMomoAccount() != null) {
            momoAccountInput.setText(withdrawConfig.getUserWithdrawMomoAccount().getMomoAccount());
        }

        // A saved account that is not editable is shown disabled with its hint visible; with no
        // saved account or an editable one, the field stays enabled.
        if (withdrawConfig.getUserWithdrawMomoAccount() != null && !withdrawConfig.getUserWithdrawMomoAccount().isEditable()) {
            momoContainer.setBackgroundResource(R.drawable.keno_bg_witdraw_momo_disable);
            momoAccountInput.setEnabled(false);
            momoNotEditableHint.setVisibility(View.VISIBLE);
        } else {
            momoContainer.setBackgroundResource(R.drawable.keno_bg_witdraw_momo);
            momoAccountInput.setEnabled(true);
            momoNotEditableHint.setVisibility(View.GONE);
        }

        // The wallet info fetch starts after all views are bound, since its callback writes into
        // amountPrompt.
        LotteryApi.walletInfo(new WithdrawMomoInfoCallback(this));
    }

    /**
     * Static setter used by the info callback; returns the same info it stores.
     */
    public static WalletInfo setWalletInfo(WithdrawMomoFragment fragment, WalletInfo info) {
        fragment.walletInfo = info;
        return info;
    }

    /**
     * Shows the total balance and the total minus the withdraw balance: total 1000 with withdraw
     * balance 700 formats 1000 and 300 into keno_withdraw_amount_format. Does nothing before
     * wallet info exists.
     */
    public static void updateAmountPrompt(WithdrawMomoFragment fragment) {
        if (fragment.walletInfo != null) {
            String totalBalance = AppUtils.formatCurrency(fragment.getContext(), fragment.walletInfo.getTotalBalance());
            String scoreBalance = AppUtils.formatCurrency(fragment.getContext(), fragment.walletInfo.getTotalBalance() - fragment.walletInfo.getWithdrawBalance());
            String s = fragment.getResources().getString(R.string.keno_withdraw_amount_format, totalBalance, scoreBalance);
            fragment.amountPrompt.setText(s);
        }
    }
}

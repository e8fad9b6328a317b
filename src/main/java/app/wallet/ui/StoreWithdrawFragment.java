/*
 * Lets the user withdraw wallet money at a store. It shows the store from the "config" argument,
 * fetches wallet info asynchronously, and validates the typed amount on the confirm click before
 * submitting it with the store id. Until walletInfo is filled through setWalletInfo, both buttons
 * do nothing. The submit opens a waiting dialog, which StoreWithdrawCallback closes when the reply
 * arrives.
 */
package app.wallet.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.keno.LotteryApi;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.StoreInfo;
import com.xb.lottery.net.bean.WalletInfo;
import com.xb.lottery.net.bean.WithdrawConfig;
import com.xb.lottery.net.bean.WithdrawInfo;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.ui.BaseFragment;
import app.util2.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class StoreWithdrawFragment extends BaseFragment {

    /**
     * Filled by refreshPrompt, which needs onViewCreated to have bound this view first.
     */
    public TextView promptView;

    /**
     * True only until the first onResume, so the keyboard pops up once and not on every return to
     * the screen.
     */
    public boolean autoFocus = true;
    public EditText amountInput;
    public WithdrawConfig withdrawConfig;
    /**
     * Null until the wallet request answers; the confirm and withdraw-all clicks return early
     * while it is null.
     */
    public WalletInfo walletInfo;
    public TextView storeNameView;
    public TextView storeAddressView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments() must return a Bundle here, and onViewCreated calls getStore() on this
        // value, so the "config" entry is required.
        withdrawConfig = args.getParcelable("config");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.keno_fragment_withdraw_store, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoFocus) {
            // The fragment may be detached during the 100 ms delay, and getContext() would then
            // return null, so the runnable checks isAdded first.
            amountInput.postDelayed(() -> {
                if (!isAdded()) {
                    return;
                }
                amountInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(amountInput, 0);
            }, 100);
            autoFocus = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        storeNameView = view.findViewById(R.id.tv_store_name);
        storeAddressView = view.findViewById(R.id.tv_store_address);
        amountInput = view.findViewById(R.id.edt_amount);
        promptView = view.findViewById(R.id.tv_withdraw_amount_prompt);
        view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            // Each check below returns silently, with no message, when data or input is missing or
            // invalid.
            if (withdrawConfig == null) {
                return;
            }
            StoreInfo storeInfo = withdrawConfig.getStore();
            if (storeInfo == null || walletInfo == null) {
                return;
            }
            String text = amountInput.getText().toString();
            long amount;
            if (text.length() == 0) {
                return;
            }
            try {
                // Text that is not a number, or a number beyond the long range, throws and is
                // ignored.
                amount = Long.parseLong(text);
            } catch (Exception e) {
                return;
            }
            // Valid amounts run from 1 up to the withdraw balance inclusive. With a balance of
            // 500, "500" is sent, while "501" or "0" is dropped.
            if (amount <= 0 || amount > walletInfo.getWithdrawBalance()) {
                return;
            }

            // Closed again by StoreWithdrawCallback in both onSuccess and onError.
            showVersionDialog(null, false);

            int storeId = storeInfo.getStoreId();
            StoreWithdrawCallback callback = new StoreWithdrawCallback(this);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("store_id", storeId);
            parameters.put("amount", amount);
            ServiceComponent component = ComponentRegistry.RegistryHolder.instance.getServiceComponent();
            // The reply type WithdrawInfo.class matches the cast in
            // StoreWithdrawCallback.onSuccess.
            String[] path = {"data"};
            ((NavigationService) component).request("https://backend.example/api/lottery/withdraw/submit_store_withdraw",
                    parameters, callback, WithdrawInfo.class, path);

        });
        view.findViewById(R.id.withdraw_all).setOnClickListener(v -> {
            if (walletInfo == null) {
                return;
            }
            // String concatenation writes the balance as plain digits, which Long.parseLong reads
            // back on submit; the cursor then moves to the end.
            amountInput.setText("" + walletInfo.getWithdrawBalance());
            amountInput.setSelection(amountInput.getText().length());
        });

        StoreInfo storeInfo = withdrawConfig.getStore();
        if (storeInfo != null) {
            storeNameView.setText(storeInfo.getName());
            storeAddressView.setText(storeInfo.getAddress());
        }

        // The reply arrives later, so walletInfo can still be null when the user first taps.
        LotteryApi.walletInfo(new WalletFragmentInfoCallback(this));
    }

    /**
     * Stores the wallet on the fragment and returns the same object.
     */
    public static WalletInfo setWalletInfo(StoreWithdrawFragment fragment, WalletInfo walletInfo) {
        fragment.walletInfo = walletInfo;
        return walletInfo;
    }

    /**
     * Does nothing until walletInfo is set. The second value is the total minus the withdraw
     * balance, so a total of 1000 with a withdraw balance of 300 fills the format with 1000 and
     * 700.
     */
    public static void refreshPrompt(StoreWithdrawFragment fragment) {
        if (fragment.walletInfo != null) {
            String total = AppUtils.formatCurrency(fragment.getContext(), fragment.walletInfo.getTotalBalance());
            String withdrawable = AppUtils.formatCurrency(fragment.getContext(), fragment.walletInfo.getTotalBalance() - fragment.walletInfo.getWithdrawBalance());
            String prompt = fragment.getResources().getString(R.string.keno_withdraw_amount_format, total, withdrawable);
            fragment.promptView.setText(prompt);
        }
    }
}

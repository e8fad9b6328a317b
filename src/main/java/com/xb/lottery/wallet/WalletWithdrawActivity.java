/*
 * Runs the withdraw screen. Store and momo tabs swap fragments in fragment_container, and each
 * fragment gets the loaded WithdrawConfig under "config". Tab taps are ignored until the presenter
 * holds data; momo is further gated by the config's allow flag. The bank option only shows a
 * toast. openStoreInfo and openMomoInfo start a detail screen with FLAG_ACTIVITY_FORWARD_RESULT
 * and finish this one, so the detail screen's result goes to whoever started this activity.
 */
package com.xb.lottery.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WithdrawConfig;
import com.xb.lottery.net.bean.WithdrawInfo;
import com.xb.lottery.net.bean.WithdrawMomo;

import app.ui.common.ToastHelper;
import app.keno.netError.BaseMvpActivity;
import app.keno.netError.ContentView;
import app.wallet.ui.StoreWithdrawFragment;
import app.wallet.ui.WithdrawConfigLoader;
import app.wallet.ui.WithdrawMomoFragment;

public class WalletWithdrawActivity extends BaseMvpActivity<WithdrawConfig, ContentView<WithdrawConfig>, WithdrawConfigLoader> implements ContentView<WithdrawConfig> {

    public TextView storeTabView;
    public TextView momoTabView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keno_activity_wallet_withdraw);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back_light);

        storeTabView = (TextView) findViewById(R.id.withdraw_way_store);
        momoTabView = (TextView) findViewById(R.id.withdraw_way_momo);
        storeTabView.setOnClickListener(v -> {
            // Taps on the store tab are ignored until the config has loaded; onConfigLoaded then
            // shows the store fragment.
            if (presenter.data == null) {
                return;
            }
            // The selected tab is bold red with the indicator drawable, and the other tab turns
            // plain grey with a transparent background; the momo branch mirrors this.
            storeTabView.setTypeface(null, Typeface.BOLD);
            storeTabView.setTextColor(Color.parseColor("#E81E26"));
            storeTabView.setBackgroundResource(R.drawable.keno_tabbutton_indicator);
            momoTabView.setTypeface(null, Typeface.NORMAL);
            momoTabView.setTextColor(Color.parseColor("#C0C0C0"));
            momoTabView.setBackgroundColor(Color.TRANSPARENT);
            // showWithdrawFragment returns early when the store fragment is already shown, so
            // repeated taps create no new fragment.
            showWithdrawFragment();
        });
        momoTabView.setOnClickListener(v -> {
            if (presenter.data == null) {
                return;
            }
            //如果禁止Momo提现，If it is not allowed to use momo to withdraw, it will show a toast.
            if (!presenter.data.isAllowUserUseMomoWithdraw()) {
                // Shows the same toast as the bank option, and the tab selection is left
                // unchanged.
                ToastHelper.showDefaultToast(v.getContext(),
                        R.string.keno_tab_chat_none_toast, Toast.LENGTH_SHORT);
                return;
            }

            storeTabView.setTypeface(null, Typeface.NORMAL);
            storeTabView.setTextColor(Color.parseColor("#C0C0C0"));
            storeTabView.setBackgroundColor(Color.TRANSPARENT);
            momoTabView.setTypeface(null, Typeface.BOLD);
            momoTabView.setTextColor(Color.parseColor("#E81E26"));
            momoTabView.setBackgroundResource(R.drawable.keno_tabbutton_indicator);
            // Replaces the fragment only when momo is not already shown, so re-tapping keeps the
            // existing fragment and its state.
            if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WithdrawMomoFragment)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = new WithdrawMomoFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("config", presenter.data);
                fragment.setArguments(arguments);
                transaction.replace(R.id.fragment_container, fragment).commit();
            }
        });

        // Every tap shows the same toast as disabled momo; bank withdrawal has no screen.
        findViewById(R.id.withdraw_way_bank).setOnClickListener(v -> {
            ToastHelper.showDefaultToast(v.getContext(),
                    R.string.keno_tab_chat_none_toast, Toast.LENGTH_SHORT);
        });

        findViewById(R.id.withdraw_history).setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), WithdrawHistoryActivity.class);
            startActivity(intent);
        });
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.content);
    }

    @Override
    public WithdrawConfigLoader createPresenter() {
        return new WithdrawConfigLoader();
    }

    @Override
    public void onConfigLoaded(WithdrawConfig withdrawWayStore) {
        showWithdrawFragment();
    }

    public final void showWithdrawFragment() {
        //如果已经显示了提款Fragment，无需再显示。
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StoreWithdrawFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new StoreWithdrawFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("config", presenter.data);
        fragment.setArguments(arguments);
        // commit() schedules the transaction, so findFragmentById reflects it only after it
        // executes.
        transaction.replace(R.id.fragment_container, fragment).commit();
    }

    public void openStoreInfo(WithdrawInfo withdrawInfo) {
        Intent intent = WithdrawStoreInfoActivity.newIntentByWithdrawInfo(this, withdrawInfo);
        // The detail screen's result is passed on to this activity's caller; for WalletActivity
        // that is request code 101, which reloads the balances.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing removes the withdraw form, so Back from the detail screen skips it.
        finish();
    }

    public void openMomoInfo(WithdrawMomo.Withdraw withdraw) {
        Intent intent = WithdrawMomoInfoActivity.newIntentByWithdrawId(this, withdraw.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

}

/*
 * Shows the wallet balance screen. It uses a WalletInfo passed in the intent, or fetches one
 * through LotteryApi when the extra is absent. Buttons open the history, recharge and withdraw
 * screens. Recharge and withdraw are started for result with codes 100 and 101, and either result
 * reloads the wallet info. The bonus prompt expands and collapses through 500 ms animators. Their
 * listeners and the info callback are separate classes that get this activity and reach its fields
 * through the static accessors at the end.
 */
package com.xb.lottery.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.keno.LotteryApi;
import com.nineoldandroids.animation.ValueAnimator;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WalletInfo;

import app.ui.ToolbarActivity;
import app.util2.AppUtils;
import app.wallet.ui.WalletActivityCollapseListener;
import app.wallet.ui.WalletActivityHeightAlphaUpdater;
import app.wallet.ui.WalletActivityHeightAlphaUpdaterAlt;
import app.wallet.ui.WalletActivityInfoCallback;

/**
 * @see WalletActivityInfoCallback
 * @see WalletActivityHeightAlphaUpdater
 * @see WalletActivityHeightAlphaUpdaterAlt
 * @see WalletActivityCollapseListener
 */
public class WalletActivity extends ToolbarActivity {

    public TextView totalBalanceView;
    public TextView cashBalanceView;
    public TextView bonusBalanceView;
    public View bonusBalancePrompt;

    public WalletInfo walletInfo;

    /**
     * Stores the info under "extra.wallet_info", the key onCreate reads back.
     */
    public static Intent newIntent(Context context, WalletInfo walletInfo) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("extra.wallet_info", walletInfo);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so a cancelled recharge or withdraw still triggers a
        // reload.
        if (requestCode == 100) {
            loadWalletInfo();	//充值界面关闭的回调
        } else if (requestCode == 101) {
            loadWalletInfo();	//提现界面关闭的回调
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Null when the caller passed no extra; in that case onCreate ends by calling
        // loadWalletInfo.
        walletInfo = getIntent().getParcelableExtra("extra.wallet_info");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keno_activity_wallet);

        Context context = this;
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back_light);

        //balance card
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.balance_card).getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps the card at a 353:186 ratio of the width between its margins. For example, a 1080
        // px screen with 16 px margins gives 1048 * 186 / 353 = 552 after integer division.
        // Multiplying before dividing keeps the precision.
        layoutParams.height = (screenWidth - layoutParams.leftMargin - layoutParams.rightMargin) * 186 / 353;
        totalBalanceView = (TextView) findViewById(R.id.tv_total_balance);
        cashBalanceView = (TextView) findViewById(R.id.tv_cash_balance);
        bonusBalanceView = (TextView) findViewById(R.id.tv_bonus_balance);

        //balance prompt
        bonusBalancePrompt = findViewById(R.id.bonus_balance_prompt);

        //history
        findViewById(R.id.wallet_history).setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), WalletHistoryActivity.class);
            startActivity(intent);
        });

        //recharge
        findViewById(R.id.btn_recharge).setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), WalletRechargeStoreActivity.class);
            // Request code 100 is the value onActivityResult matches for the recharge screen.
            startActivityForResult(intent, 100);
        });

        //withdraw
        findViewById(R.id.btn_withdraw).setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), WalletWithdrawActivity.class);
            // Request code 101 is the value onActivityResult matches for the withdraw screen.
            startActivityForResult(intent, 101);
        });

        //bonus balance prompt question
        findViewById(R.id.iv_bonus_balance_question).setOnClickListener(v -> {
            // The icon toggles the prompt. It expands from 0 to its measured height, or collapses
            // through hideBonusPrompt. A gone prompt is not measured by the layout, so it is
            // measured here.
            if (bonusBalancePrompt.getVisibility() == View.VISIBLE) {
                hideBonusPrompt();
            } else {
                bonusBalancePrompt.setVisibility(View.VISIBLE);
                // The width is capped at the parent's current width and the height is left
                // unconstrained, so the measured height is the prompt's full natural height.
                bonusBalancePrompt.measure(View.MeasureSpec.makeMeasureSpec(((View) bonusBalancePrompt.getParent()).getWidth(),
                        View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
                int startHeight = bonusBalancePrompt.getMeasuredHeight();
                // Animates from 0 up to the measured height; the updater gets that target height
                // to scale against.
                ValueAnimator animator = ValueAnimator.ofInt(0, startHeight);
                animator.addUpdateListener(new WalletActivityHeightAlphaUpdater(this, startHeight));
                animator.setDuration(500);
                animator.start();
            }
        });
        //bonus balance prompt dismiss
        bonusBalancePrompt.setOnClickListener(v -> {
            hideBonusPrompt();
        });

        // Shows zero balances right away, so the fields are never blank; updateBalances then
        // overwrites them if walletInfo is already present.
        totalBalanceView.setText(AppUtils.formatNumber(context, (double) 0));
        cashBalanceView.setText(AppUtils.formatNumber(context, (double) 0));
        bonusBalanceView.setText(AppUtils.formatNumber(context, (double) 0));
        updateBalances();

        // A fetch happens only when no info came in the intent.
        if (walletInfo == null) {
            loadWalletInfo();
        }
    }

    public final void loadWalletInfo() {
        LotteryApi.walletInfo(new WalletActivityInfoCallback(this));
    }

    public final void hideBonusPrompt() {
        // Uses the last measured height, which comes from the expand toggle or the latest layout
        // pass, as the collapse start point.
        int startHeight = bonusBalancePrompt.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, 0);
        animator.addUpdateListener(new WalletActivityHeightAlphaUpdaterAlt(this, startHeight));
        // The collapse listener is added only here, so work at the end of the animation happens on
        // hide and not on expand.
        animator.addListener(new WalletActivityCollapseListener(this));
        animator.setDuration(500);
        animator.start();
    }

    public final void updateBalances() {
        // Before any info exists, the zero placeholders set in onCreate stay visible.
        if (walletInfo == null) {
            return;
        }
        totalBalanceView.setText(AppUtils.formatNumber(this, walletInfo.getTotalBalance()));
        cashBalanceView.setText(AppUtils.formatNumber(this, walletInfo.getBalance()));
        bonusBalanceView.setText(AppUtils.formatNumber(this, walletInfo.getBonusBalance()));
    }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static View getBonusBalancePrompt(WalletActivity a) {
        return a.bonusBalancePrompt;
    }

    /**
     * Returns the destroyed flag inherited from the base activity.
     */
    public static boolean isLoading(WalletActivity a) {
        return a.destroyed;
    }

    public static void setWalletInfo(WalletActivity a, WalletInfo value) {
        a.walletInfo = value;
    }

    public static void refreshBalances(WalletActivity a) {
        a.updateBalances();
    }
}

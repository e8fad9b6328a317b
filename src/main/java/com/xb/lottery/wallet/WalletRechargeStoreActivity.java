/*
 * Shows recharge instructions and a recharge code loaded by RechargeConfigLoader. onConfigLoaded
 * adds each description line as a numbered TextView to descContainer. A global layout listener on
 * that container gets a 300 dp limit and the wrapper view. The expand button, hidden at start,
 * animates the wrapper from its current height to descHeight over 250 ms. The listeners set
 * descHeight and reach the button through the static accessors.
 */
package com.xb.lottery.wallet;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.nineoldandroids.animation.ValueAnimator;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.RechargeConfig;

import app.keno.netError.BaseMvpActivity;
import app.keno.netError.ContentView;
import app.wallet.ui.RechargeConfigLoader;
import app.wallet.ui.RechargeStoreCollapseListener;
import app.wallet.ui.RechargeStoreHeightUpdater;
import app.wallet.ui.RechargeStoreLayoutListener;
import app.support.util.display.DisplayHelper;

/**
 * @see RechargeConfigLoader
 * @see RechargeStoreLayoutListener
 * @see RechargeStoreHeightUpdater
 * @see RechargeStoreCollapseListener
 */

public class WalletRechargeStoreActivity extends BaseMvpActivity<RechargeConfig, ContentView<RechargeConfig>, RechargeConfigLoader> implements ContentView<RechargeConfig> {

    public LinearLayout descContainer;
    public TextView rechargeCodeView;
    public Button expandButton;

    public int descHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keno_activity_wallet_recharge_store);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back_light);

        descContainer = findViewById(R.id.desc_container);
        rechargeCodeView = findViewById(R.id.tv_recharge_code);
        expandButton = findViewById(R.id.btn_expand);

        View descWrapper = findViewById(R.id.desc_wrapper);
        View codeContainer = findViewById(R.id.recharge_code_container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) codeContainer.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps the code area at a 341:141 ratio of the width between its margins. For example, a
        // 1080 px screen with 20 px margins gives 1040 * 141 / 341 = 430.
        layoutParams.height = (screenWidth - layoutParams.leftMargin - layoutParams.rightMargin) * 141 / 341;

        // Starts hidden; only code reached through getExpandButton can show it again.
        expandButton.setVisibility(View.GONE);
        expandButton.setOnClickListener(v -> {
            // Hides the button as the expansion starts, so a second tap can't start a competing
            // animation.
            expandButton.setVisibility(View.GONE);
            // descHeight stays 0 until setDescHeight is called, so the target must be set before
            // the button is shown.
            ValueAnimator animator = ValueAnimator.ofInt(descWrapper.getHeight(), descHeight);
            animator.addUpdateListener(new RechargeStoreHeightUpdater(this, descWrapper));
            animator.addListener(new RechargeStoreCollapseListener(this, descWrapper));
            animator.setDuration(250);
            animator.start();
        });

        // Converts 300 dp to pixels, for example 900 px at a density of 3.
        int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        descContainer.getViewTreeObserver().addOnGlobalLayoutListener(new RechargeStoreLayoutListener(this, maxHeight, descWrapper));
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.content);
    }

    @Override
    public RechargeConfigLoader createPresenter() {
        return new RechargeConfigLoader();
    }

    @Override
    public void onConfigLoaded(RechargeConfig rechargeConfig) {
        if (rechargeConfig.getDescList() != null) {
            for (int i = 0; i < rechargeConfig.getDescList().length; ++i) {
                String desc = rechargeConfig.getDescList()[i];
                TextView descView = new TextView(this);
                descView.setTextSize(14);
                descView.setTextColor(getResources().getColor(R.color.textcolor_normal));
                // Numbers the lines from 1, so the first description reads "1." followed by its
                // text.
                descView.setText((i + 1) + "." + desc);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the lines after the first get a 20 dp top margin, so the first line sits
                // flush with the container.
                if (i > 0) {
                    layoutParams.topMargin = (int) DisplayHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 20);
                }
                descContainer.addView(descView, layoutParams);
            }
        }

        rechargeCodeView.setText(rechargeConfig.getRechargeCode());
    }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static LinearLayout getDescContainer(WalletRechargeStoreActivity a) {
        return a.descContainer;
    }

    public static Button getExpandButton(WalletRechargeStoreActivity a) {
        return a.expandButton;
    }

    public static void setDescHeight(WalletRechargeStoreActivity a, int value) {
        a.descHeight = value;
    }
}

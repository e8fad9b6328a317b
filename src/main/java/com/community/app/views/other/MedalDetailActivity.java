/*
 * Shows one badge as a narrow dialog-style window. createIntent packs a target jacket id and a
 * PosterBadge into extras; onCreate reads them back, sizes the window, fills in the icon, name and
 * earn condition, and wires the close and detail buttons. The detail button opens a badge web page
 * through LinkRouter, scoped to the target jacket when it differs from AppPrefs.getJacketId(), and
 * then closes the dialog. A RotateAnimation built in onCreate spins the icon background from
 * onResume until onPause and is cancelled in onDestroy.
 */
package com.community.app.views.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.community.app.bootstrap.LinkRouter;
import app.util.Logger;
import com.community.app.net.bean.PosterBadge;
import app.prefs.AppPrefs;
import app.ui.BaseActivity;
import app.util.UrlBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

public class MedalDetailActivity extends BaseActivity {

    public long jacketId;
    public PosterBadge badge;

    /**
     * The extra keys here must match the ones read in onCreate; the badge is stored as a
     * Parcelable.
     */
    public static Intent createIntent(Context context, long jacketId, PosterBadge badge) {
        Intent intent = Logger.createIntentWithExtra(context, MedalDetailActivity.class,
                "extra.target_jacket_id", jacketId);
        intent.putExtra("extra.poster_badge", badge);
        return intent;
    }

    /**
     * Passing 0, 0 removes the closing transition, so the dialog disappears without an animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        jacketId = intent.getLongExtra("extra.target_jacket_id", 0L);
        badge = intent.getParcelableExtra("extra.poster_badge");

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int side = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 25.0F);
        int maxDialogWidth = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 320.0F);
        // The window stays 25dp clear of each screen edge but is never wider than 320dp; e.g. if
        // 25dp is 75px and 320dp is 960px, a 1080px screen gives min(1080 - 150, 960) = 930.
        int dialogWidth = Math.min(screenWidth - side * 2, maxDialogWidth);

        Window window = getWindow();
        // 设置背景颜色为透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Copying the current attributes first keeps the other window settings and overrides only
        // the width and height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = dialogWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setFinishOnTouchOutside(true);

        setContentView(R.layout.dialog_medal_detail);

        findViewById(R.id.close).setOnClickListener(view -> finish());

        iconBackground = findViewById(R.id.icon_background);
        iconView = findViewById(R.id.sdv_icon);
        titleView5 = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        detailButton = findViewById(R.id.btn_detail);
        // Both the button text and the link target depend on whether jacketId equals
        // AppPrefs.getJacketId().
        if (jacketId != AppPrefs.getJacketId()) {
            detailButton.setText(R.string.other_medal_list_button);
        } else {
            detailButton.setText(R.string.my_medal_list_button);
        }
        detailButton.setOnClickListener(view -> {
            String url;
            if (jacketId != AppPrefs.getJacketId()) {
                url = UrlBuilder.appendParam("https://web.app.example/tool/badge", "target_jacket_id", jacketId);
            } else {
                url = "https://web.app.example/tool/badge";
            }
            url = UrlBuilder.appendParam("vncommunity://webview", "url", url);
            url = UrlBuilder.appendParam(url, "page_titlebar", 0);
            url = UrlBuilder.appendParam(url, "page_statusbar_light", 1);
            LinkRouter.openLink((Activity) this, (String) null, url, false);
            finish();
        });

        com.community.app.util2.AppUtils.loadImage(iconView, badge.getLargeIcon(), true, true, 0, 0);
        titleView5.setText(badge.getName());
        descView.setText(badge.getEarnCondition());

        // The animation pivots at the view centre and turns a full circle every 14 seconds at
        // constant speed, repeating without end.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(14000);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(Animation.INFINITE);
    }

    public RotateAnimation spinAnimation;
    public ImageView iconBackground;
    public SimpleDraweeView iconView;
    public TextView titleView5;
    public TextView descView;
    public Button detailButton;

    @Override
    public void onDestroy() {
        super.onDestroy();
        spinAnimation.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        iconBackground.clearAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        iconBackground.startAnimation(spinAnimation);
    }

}

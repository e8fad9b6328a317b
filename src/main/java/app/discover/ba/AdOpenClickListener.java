/*
 * Click listener that opens the settings screen through AppNavigator, using the held ad fragment's
 * context.
 */
package app.discover.ba;

import android.view.View;

import app.AppNavigator;

/**
 * 广告打开click 监听
 */
public class AdOpenClickListener implements View.OnClickListener {

    public final WebFragment ad;

    public AdOpenClickListener(WebFragment ad) {
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        AppNavigator.openSettings(ad.getContext());
    }

}

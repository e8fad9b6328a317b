/*
 * Click listener that reloads the ad fragment's WebView, but only when a network connection is
 * available; clicks while offline do nothing.
 */
package app.discover.ba;

import android.view.View;

import app.util2.AppUtils;

/**
 * 广告重新加载 click 监听
 */
public class AdReloadClickListener implements View.OnClickListener {

    public final WebFragment ad;

    public AdReloadClickListener(WebFragment ad) {
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(ad.getContext())) {
            WebFragment.webViewOf(ad).reload();
        }
    }

}

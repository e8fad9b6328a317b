/*
 * Handles taps on the web error view's network-settings button by opening settings through
 * AppUtils with the fragment's context.
 */
package app.ba.feed;

import android.view.View;

import app.bootstrap.AppUtils;

public class NetSettingClickListener implements View.OnClickListener {
    public final WebFragment fragment;

    public NetSettingClickListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        AppUtils.openSettings(fragment.getContext());
    }
}

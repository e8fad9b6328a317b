/*
 * Reloads the fragment's web view when the error view is tapped, but only if a network is
 * available; otherwise the tap does nothing.
 */
package app.ba.feed;

import android.view.View;

import app.util2.AppUtils;

public class ReloadClickListener implements View.OnClickListener {
    public final WebFragment fragment;

    public ReloadClickListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (AppUtils.isNetworkAvailable(fragment.getContext())) {
            WebFragment.getWebView(fragment).reload();
        }
    }
}

/*
 * Starts a deferred app-link lookup through AppLinkData when initialize runs, using the
 * application context taken from the given one; DeferredLinkCallback receives the result, and
 * release does nothing.
 */
package app.analytics2;

import android.content.Context;

import com.facebook.applinks.AppLinkData;

public class DeferredLinkFetcher implements LinkFetcher {

    public Context appContext;

    public DeferredLinkFetcher(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void initialize() {
        AppLinkData.fetchDeferredAppLinkData(appContext, null, new DeferredLinkCallback(this));
    }

    @Override
    public void release() {
    }
}

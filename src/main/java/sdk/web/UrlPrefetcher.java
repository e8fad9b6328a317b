package sdk.web;

import android.content.Context;

import f.m.c.customtabs.CustomTabsManager;

/**
 * The Custom Tabs warm-up of ad landing pages (getInstance(context).mayLaunchUrls) under the name the
 * ba feed uses; it is CustomTabsManager's.
 */
public class UrlPrefetcher extends CustomTabsManager {

    public UrlPrefetcher(Context context) {
        super(context);
    }
}

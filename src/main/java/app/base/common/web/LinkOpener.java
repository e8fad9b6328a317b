package app.base.common.web;

import android.content.Context;

import f.m.c.customtabs.CustomTabsManager;

/**
 * Opens ad links of the live video in a Custom Tab (the warmed-up CustomTabsManager session).
 */
public class LinkOpener {

    private static LinkOpener instance;

    public final CustomTabsManager tabs;

    private LinkOpener(Context context) {
        tabs = CustomTabsManager.getInstance(context);
    }

    public static synchronized LinkOpener getInstance(Context context) {
        if (instance == null) {
            instance = new LinkOpener(context.getApplicationContext());
        }
        return instance;
    }

    public void open(Context context, String url) {
        tabs.launchUrl(context, url);
    }
}

package com.base.lib.core.helper;

/**
 * Helpers; those of {@link app.util.Logger} under this name, with sharing from {@link app.util2.AppUtils}.
 */
public class CommonHelper extends app.util.Logger {

    protected CommonHelper() {
    }

    public static void share(android.app.Activity activity, app.share.ShareHandler handler, com.community.app.net.bean.IPost post,
            app.share.SharePlatform platform) {
        app.util2.AppUtils.shareFromActivity(activity, handler, post, platform);
    }
}

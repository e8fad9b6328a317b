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

    /** a request whose answer goes through the given parser = {@link app.util2.AppUtils#postRequest} */
    public static <T> com.zhy.http.okhttp.request.RequestCall request(String url, String content,
            app.net.http.ResponseParser<T> parser, app.net.http.RequestCallback<T> callback) {
        return app.util2.AppUtils.postRequest(url, content, parser, callback);
    }
}

/*
 * Exposes two of app.util2.AppUtils's static helpers under other names: share passes straight to
 * shareFromActivity and postJson to postRequest, adding nothing of their own. Every other
 * inherited AppUtils helper stays reachable through CoreUtils too.
 */
package modules.common.core.app.util;

/**
 * Helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class CoreUtils extends app.util2.AppUtils {

    protected CoreUtils() {
    }

    public static void share(android.app.Activity activity, app.share.ShareHandler handler, com.community.app.net.bean.IPost post,
            app.share.SharePlatform platform) {
        shareFromActivity(activity, handler, post, platform);
    }

    public static <T> com.zhy.http.okhttp.request.RequestCall postJson(String url, String content, app.net.http.ResponseParser<T> parser,
            app.net.http.RequestCallback<T> callback) {
        return postRequest(url, content, parser, callback);
    }
}

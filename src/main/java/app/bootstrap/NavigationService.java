/*
 * Implements ServiceComponent by forwarding each call to an app helper: links to AppUtils, tokens
 * to AppPrefs, login intents to the login launcher, media to MediasViewerActivity and requests to
 * a JSON POST through CommonUtils. It keeps no state, and the application argument is unused.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.community.app.XApplication;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.xb.topnews.utils.ILinkSources;

import app.common.util.CommonUtils;
import app.component.ServiceComponent;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestCallback;
import com.zhy.http.okhttp.request.RequestCall;
import app.prefs.AppPrefs;
import app.ui.LoginFacebookLauncher;

import java.util.Map;

public class NavigationService implements ServiceComponent {

    public NavigationService(XApplication application) {
    }

    @Override
    public void openLink(Activity activity, ILinkSources trackers, String link, String title, boolean open) {
        AppUtils.openLinkFromSource(activity, trackers, link, title, open, null);
    }

    @Override
    public String getChannel() {
        // Returns the stored login token, the same value as getToken.
        return AppPrefs.getLoginToken();
    }

    /**
     * The login token of the signed in user, empty or null when nobody is signed in.
     */
    public String getToken() {
        return AppPrefs.getLoginToken();
    }

    @Override
    public Intent createIntent(Context context, String action) {
        return LoginFacebookLauncher.createLoginIntent(context, action);
    }

    @Override
    public void openUrl(String url) {
        // Opens the link without an activity or source.
        AppUtils.openLink((Activity)null, (String)null, url, false);
    }

    @Override
    public <T> RequestCall request(String path, Map<String, Object> params, RequestCallback<T> callback, Class<T> parseType, String... complexGenericTypes) {
        // Copies every entry of params into CommonParams.params, replacing any key of the same
        // name, then posts that JSON to the path and parses the reply with parseType and the given
        // generic type names; a null params map throws on entrySet.
        CommonParams commonParams = new CommonParams(path);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            commonParams.params.put(key, value);
        }
        return CommonUtils.postRequest(commonParams.path, commonParams.toJson().toString(), new JsonResponseParser(parseType, complexGenericTypes), callback);
    }

    @Override
    public void openMediaViewer(Context context, String[] urls, int index) {
        context.startActivity(MediasViewerActivity.createIntent(context, urls, index));
    }
}

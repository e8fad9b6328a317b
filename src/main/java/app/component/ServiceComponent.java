package app.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xb.topnews.utils.ILinkSources;

import app.net.http.RequestCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * Marker subtype; ComponentRegistry.getServiceComponent returns the first registered instance of
 * it.
 * The host app's services that the parts (lottery, ads) reach through the registry: open links and
 * media, the login screen, and signed requests to the app's API.
 */
public interface ServiceComponent extends Component {

    void openLink(Activity activity, ILinkSources trackers, String link, String title, boolean open);

    String getChannel();

    Intent createIntent(Context context, String action);

    void openUrl(String url);

    <T> RequestCall request(String path, Map<String, Object> params, RequestCallback<T> callback, Class<T> parseType, String... complexGenericTypes);

    void openMediaViewer(Context context, String[] urls, int index);
}

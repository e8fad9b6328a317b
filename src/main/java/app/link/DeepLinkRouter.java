/*
 * Routes in-app links to screens. Handlers are kept in registration order and each is cast to
 * DeepLinkHandlerV2, so only that type may be registered. handleUrl asks each handler whether it
 * accepts the url, builds the intent from the DeepLinkType table and starts it; webview links with
 * single_task set return to an open web page showing the same address. createIntentForUrl instead
 * lets the handlers build the intent, and the shared instance exists only after init runs.
 */
package app.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.community.app.views.WebViewActivity;

import app.DeepLinkHandlerV2;
import app.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeepLinkRouter {

    /**
     * Checked in registration order; the first handler that yields an intent wins.
     */
    public List<DeepLinkHandler> handlers = new ArrayList<>();

    public DeepLinkRouter(Application application) {

    }

    /**
     * Null until init runs; getInstance does not create it.
     */
    public static DeepLinkRouter instance;

    public static DeepLinkRouter getInstance() {
        return instance;
    }

    public static void init(Application application) {
        instance = new DeepLinkRouter(application);
    }

    public static class RouteRequest {

        public String url;

        public RouteRequest(String url) {
            new HashMap<>();
            this.url = url;
        }
    }

    public boolean handleUrl(Context context, RouteRequest req) {
        String url = req.url;
        for (DeepLinkHandler handler : handlers) {
            // A handler of any other type throws ClassCastException here.
            DeepLinkHandlerV2 handlerV2 = (DeepLinkHandlerV2) handler;
            if (handlerV2.matchesMap(url)) {
                // The intent comes from the DeepLinkType table, not from the handler, so the
                // handler only decides acceptance.
                Intent intent = DeepLinkType.createMapIntent(context, url);
                boolean handled = false;
                if (intent != null) {
                    if (DeepLinkType.WEBVIEW.isPattern(url)) {
                        Uri uri = Uri.parse(url);
                        // Any positive single_task value asks to reuse an open page instead of
                        // starting another.
                        boolean singleTask = UrlBuilder.getParam(uri, "single_task", 0) > 0;
                        String pageUrl = uri.getQueryParameter("url");
                        if (singleTask) {
                            List<Activity> activities = handlerV2.application.getActivityStack().getActivities();
                            boolean found = false;
                            // finish every activity above the web page already showing this url
                            for (int i = 0; i < activities.size(); i++) {
                                Activity activity = activities.get(i);
                                if (found) {
                                    activity.finish();
                                    // Passing 0, 0 removes the closing animation so the page below
                                    // appears at once.
                                    activity.overridePendingTransition(0, 0);
                                } else if (activity instanceof WebViewActivity) {
                                    WebViewActivity webActivity = (WebViewActivity) activity;
                                    String link = webActivity.getLink();
                                    // Both addresses go through UrlBuilder.normalizeUrl before
                                    // comparison; the first matching web page switches the loop to
                                    // finishing.
                                    if (TextUtils.equals(UrlBuilder.normalizeUrl(pageUrl), UrlBuilder.normalizeUrl(link))) {
                                        found = true;
                                    }
                                }
                            }
                            // When a matching page exists no new activity starts, since the pages
                            // above it are already finishing.
                            if (!found) {
                                context.startActivity(intent);
                            }
                        } else {
                            context.startActivity(intent);
                        }
                    } else {
                        context.startActivity(intent);
                    }
                    // Set only with a non-null intent; a null intent lets the loop move to the
                    // next handler.
                    handled = true;
                }
                if (handled) {
                    return true;
                }
            }
        }
        // False when no handler accepted the url or the table produced no intent for it.
        return false;
    }

    /**
     * Unlike handleUrl, each handler builds the intent itself and nothing is started; the first
     * non-null intent is returned.
     */
    public Intent createIntentForUrl(Context context, String url) {
        for (DeepLinkHandler handler : handlers) {
            DeepLinkHandlerV2 handlerV2 = (DeepLinkHandlerV2) handler;
            Intent intent = handlerV2.buildMapIntent(context, url);
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The intent that opens url inside the app, or null when no handler knows it.
     */
    public Intent parseIntent(Context context, String url) {
        return createIntentForUrl(context, url);
    }

    /**
     * Registration order sets priority in both routing methods.
     */
    public void register(DeepLinkHandler deepLinkHandler) {
        handlers.add(deepLinkHandler);
    }
}

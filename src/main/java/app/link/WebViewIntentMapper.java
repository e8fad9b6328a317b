/*
 * Converts a webview link into a web page intent: the target address and title come from the url
 * and title query parameters, and numeric flags control page appearance. Each flag is read as an
 * integer and counts as on when positive.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.remoteconfig.WebPageIntents;
import app.util.UrlBuilder;

public final class WebViewIntentMapper implements UrlIntentMapper {

    @Override
    public Intent createIntent(Context context, String[] params) {
        String url = params[0];

        try {
            Uri uri = Uri.parse(url);
            String title = uri.getQueryParameter("title");
            String pageUrl = uri.getQueryParameter("url");

            // Fullscreen, light status bar, trusted and pin close stay off unless set to a
            // positive value; title bar and progress bar stay on unless set to 0 or below.
            boolean fullscreen = UrlBuilder.getParam(uri, "page_fullscreen", 0) > 0;
            boolean statuslight = UrlBuilder.getParam(uri, "page_statusbar_light", 0) > 0;
            boolean titlebar = UrlBuilder.getParam(uri, "page_titlebar", 1) > 0;
            boolean progressbar = UrlBuilder.getParam(uri, "page_progressbar", 1) > 0;
            // The cache extra is attached only when the value is 0 or greater, so a missing
            // parameter (-1) leaves it out; page_titlebar=0&page_cache=2 hides the title bar and
            // sets extra.cache to 2.
            int cache = UrlBuilder.getParam(uri, "page_cache", -1);
            boolean trusted = UrlBuilder.getParam(uri, "trusted", 0) > 0;
            boolean pinClose = UrlBuilder.getParam(uri, "pin_close", 0) > 0;

            // pageUrl is null when the link has no url parameter and is passed on as is.
            Intent intent = WebPageIntents.createIntent(context, pageUrl, title, trusted);
            intent.putExtra("extra.fullscreen", fullscreen);
            intent.putExtra("extra.show_titlebar", titlebar);
            intent.putExtra("extra.show_progressbar", progressbar);
            if (cache >= 0) {
                intent.putExtra("extra.cache", cache);
            }
            intent.putExtra("extra.pin_close", pinClose);
            intent.putExtra("extra.statusbar_light", statuslight);

            return intent;
        } catch (Exception e) {
        }

        return null;
    }
}

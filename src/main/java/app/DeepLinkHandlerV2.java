/*
 * Implements DeepLinkHandler by forwarding both methods to static DeepLinkType calls, so their
 * results depend only on the arguments passed.
 */
package app;

import android.content.Context;
import android.content.Intent;

import com.community.app.XApplication;

import app.link.DeepLinkHandler;
import app.link.DeepLinkType;

/**
 * Hands map deep link matching and intent building to DeepLinkType.
 */
public class DeepLinkHandlerV2 implements DeepLinkHandler {

    public final XApplication application;

    public DeepLinkHandlerV2(XApplication application) {
        this.application = application;
    }

    @Override
    public boolean matchesMap(String url) {
        return DeepLinkType.match(url);
    }

    @Override
    public Intent buildMapIntent(Context context, String link) {
        // The intent is built with the context the caller passes.
        return DeepLinkType.createMapIntent(context, link);
    }
}

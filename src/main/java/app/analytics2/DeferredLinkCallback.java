/*
 * Receives deferred app-link data and stores a non-empty target URI string in
 * AppConstants.pendingUrl, overwriting any earlier value; null data or an empty target leaves it
 * unchanged. The fetcher argument is not stored.
 */
package app.analytics2;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.applinks.AppLinkData;

import app.bootstrap.AppConstants;

public class DeferredLinkCallback implements AppLinkData.CompletionHandler {

  public DeferredLinkCallback(DeferredLinkFetcher fetcher) {
  }

  @Override
  public void onDeferredAppLinkDataFetched(AppLinkData data) {
    if (data != null) {
      Uri targetUri = data.getTargetUri();
      String message = "onDeferredAppLinkDataFetched, targetUri: " + targetUri;
      if (targetUri != null && !TextUtils.isEmpty(targetUri.toString())) {
        AppConstants.pendingUrl = targetUri.toString();
      }
    }
  }
}

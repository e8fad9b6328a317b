/*
 * Turns the intent that launched the held activity into one URI and opens it. App-link data with a
 * target_url wins: its fields are flattened into a string Bundle, broadcast as a navigation event
 * through a LocalBroadcastManager looked up by reflection, and target_url is opened. Otherwise the
 * intent's data URI is opened, or, for host links.example, its af_dp query parameter. openUri
 * parks the URL in AppConstants.pendingUrl when there is no access token, and otherwise routes it
 * through DeepLinkRouter.
 */
package app.analytics2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.community.app.net.bean.AppConfig;

import bolts.AppLinks;
import app.prefs.AppPrefs;
import app.common.util.CommonUtils;
import app.bootstrap.AppConstants;
import app.bootstrap.AppUtils;
import app.link.DeepLinkRouter;
import app.measurement.ValueStringifier;

import java.lang.reflect.Method;

public class DeepLinkHandler {

  public FragmentActivity activity;

  public DeepLinkHandler(FragmentActivity activity) {
    this.activity = activity;
  }

  public void handleIntent() {
    AppConfig.Setting setting = AppPrefs.getAppSetting();
    AppConfig.Setting.SDK sdk = null;
    if (setting != null) {
      sdk = setting.getSdk();
    }
    // Handling stops only when the remote SDK setting exists and isFacebookDl is false; a missing
    // setting or SDK block leaves it on.
    if (sdk != null && !sdk.isFacebookDl()) {
      return;
    }

    Intent intent = activity.getIntent();
    String action = intent.getAction();
    Uri data = intent.getData();
    String intentMessage = "action: " + action + " data: " + data;

    Uri targetUri = null;
    FragmentActivity activity = this.activity;
    Intent appLinkIntent = activity.getIntent();
    // A null app-link bundle, or one without target_url, skips the event and leaves targetUri
    // null, so the plain data URI decides what opens.
    Bundle appLinkData = AppLinks.getAppLinkData(appLinkIntent);
    if (appLinkData != null) {
      String targetURLString = appLinkData.getString("target_url");
      if (targetURLString != null) {
        Bundle argument = new Bundle();
        // The app-link bundle is read again; when present its entries are flattened, otherwise the
        // raw intent data and extras are copied as strings.
        Bundle arguments = AppLinks.getAppLinkData(appLinkIntent);
        if (arguments != null) {
          argument = new Bundle();
          ComponentName component = appLinkIntent.resolveActivity(activity.getPackageManager());
          if (component != null) {
            argument.putString("class", component.getShortClassName());
          }
          if (appLinkIntent.getData() != null) {
            argument.putString("inputURL", appLinkIntent.getData().toString());
          }
          if (appLinkIntent.getScheme() != null) {
            argument.putString("inputURLScheme", appLinkIntent.getScheme());
          }
          // Nested bundles become key/subkey entries, so extras holding a gives extras/a; under
          // referer_app_link the url, app_name and package subkeys, matched ignoring case, are
          // renamed to refererURL, refererAppName and sourceApplication.
          for (String key : arguments.keySet()) {
            Object value = arguments.get(key);
            if (value instanceof Bundle) {
              Bundle bundleValue = (Bundle) value;
              for (String bundleKey : bundleValue.keySet()) {
                String s = ValueStringifier.stringify(bundleValue.get(bundleKey));
                if (key.equals("referer_app_link")) {
                  if (bundleKey.equalsIgnoreCase("url")) {
                    argument.putString("refererURL", s);
                    continue;
                  }
                  if (bundleKey.equalsIgnoreCase("app_name")) {
                    argument.putString("refererAppName", s);
                    continue;
                  }
                  if (bundleKey.equalsIgnoreCase("package")) {
                    argument.putString("sourceApplication", s);
                    continue;
                  }
                }
                argument.putString(key + "/" + bundleKey, s);
              }
            } else {
              String s = ValueStringifier.stringify(value);
              // target_url is reparsed so both its text and its host are stored; every other plain
              // value keeps its own key.
              if (key.equals("target_url")) {
                Uri targetUrl = Uri.parse(s);
                argument.putString("targetURL", targetUrl.toString());
                argument.putString("targetURLHost", targetUrl.getHost());
              } else {
                argument.putString(key, s);
              }
            }
          }
        } else {
          Uri inputData = appLinkIntent.getData();
          if (inputData != null) {
            argument.putString("intentData", inputData.toString());
          }
          Bundle extras = appLinkIntent.getExtras();
          if (extras != null) {
            for (String key : extras.keySet()) {
              argument.putString(key, ValueStringifier.stringify(extras.get(key)));
            }
          }
        }

        // Reports the app link navigation through LocalBroadcastManager when it is available
        Context applicationContext = activity.getApplicationContext();
        // Any failure here, such as the class being absent or an invoke error, only skips the
        // broadcast; targetUri is still set because that step comes after the catch.
        try {
          Class<?> broadcastClass = Class.forName(
              "androidx.localbroadcastmanager.content.LocalBroadcastManager");
          Method getInstanceMethod = broadcastClass.getMethod("getInstance", Context.class);
          Method sendBroadcastMethod = broadcastClass.getMethod("sendBroadcast", Intent.class);
          Object localBroadcastManager = getInstanceMethod.invoke(null, applicationContext);
          Intent localIntent =
              new Intent("com.parse.bolts.measurement_event").putExtra("event_name", "al_nav_in")
                  .putExtra("event_args", argument);
          sendBroadcastMethod.invoke(localBroadcastManager, localIntent);
        } catch (Exception e) {
          ValueStringifier.class.getName();
        }
        // The opened URI comes from the raw target_url string, not from the reparsed copy put in
        // the event.
        targetUri = Uri.parse(targetURLString);
      }
    }

    String targetMessage = "targetUri: " + targetUri;
    if (targetUri != null) {
      openUri(targetUri);
    } else if (data != null) {
      // For this host the URI to open sits in the af_dp query parameter; if it is absent or empty
      // nothing opens, and exceptions while opening are swallowed.
      if (TextUtils.equals(data.getHost(), "links.example")) {
        final String afDeepLink = data.getQueryParameter("af_dp");
        String oneLinkMessage = "handAppsFlyerOneLink: " + afDeepLink;
        if (!TextUtils.isEmpty(afDeepLink)) {
          try {
            Uri deepLinkUri = Uri.parse(afDeepLink);
            openUri(deepLinkUri);
          } catch (Exception t) {
            // do nothing
          }
        }
      } else {
        openUri(data);
      }
    }
  }

  /**
   * Without an access token the URL overwrites AppConstants.pendingUrl and nothing opens.
   */
  public final void openUri(@NonNull Uri data) {
    if (!CommonUtils.hasAccessToken()) {
      AppConstants.pendingUrl = data.toString();
      return;
    }

    Intent intent =
        DeepLinkRouter.instance.createIntentForUrl(activity, data.toString());
    // When the router has no screen for the URL, only http and https URLs go to AppUtils.openLink;
    // other schemes are dropped.
    if (intent == null) {
      if (URLUtil.isNetworkUrl(data.toString())) {
        AppUtils.openLink((Activity) activity, null, data.toString(), true);
      }
    }
    if (intent != null) {
      try {
        activity.startActivity(intent);
        // Zero animation resources turn off the transition into the routed screen; failures to
        // start it are caught.
        activity.overridePendingTransition(0, 0);
      } catch (Exception e) {
        e.getMessage();
      }
    }
  }
}

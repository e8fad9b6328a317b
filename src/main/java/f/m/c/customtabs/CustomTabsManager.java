/*
 * Picks a browser package that offers a Custom Tabs service, binds to it, and then uses the
 * connected client to prefetch and open web pages. bindService resolves the package, caches it in
 * AppUtils.customTabsPackage and starts the binding; TabsConnection later fills in client and
 * warmedUp from the service callbacks. Until both are set, the mayLaunch methods only retry the
 * binding and drop their URLs, while launchUrl still opens the page without a session.
 * ensureSession keeps one session per connected client, shared by all three. getInstance keeps one
 * shared instance, built from the first context passed in.
 */
package f.m.c.customtabs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import app.util.Logger;
import app.util2.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomTabsManager implements TabsHost {
    public static final String TAG = "b";
    public static CustomTabsManager instance;
    public CustomTabsClient client;
    public CustomTabsServiceConnection connection;
    public String packageName;
    public CustomTabsSession session;
    /**
     * Holds the last URL passed to a mayLaunch method; it is used only for the prefetch call.
     */
    public Uri url;
    /**
     * Holds the client's warmup result, set by TabsConnection; prefetching is skipped while it is
     * false.
     */
    public boolean warmedUp;
    /**
     * Holds the extra prefetch URLs, one Bundle each. mayLaunchUrls rebuilds it only when given
     * more than one URL, and both mayLaunch methods pass whatever it holds, so a single-URL call
     * sends an earlier call's extras again.
     */
    public List<Bundle> otherUrlBundles = null;

    /**
     * Session callback that only logs each navigation event code; it ignores its constructor
     * argument.
     */
    private static class NavigationCallback extends CustomTabsCallback {
        public NavigationCallback(Marker marker) {
        }

        @Override
        public void onNavigationEvent(int navigationEvent, Bundle bundle) {
            Logger.logInnerValue("onNavigationEvent: Code = ", navigationEvent);
        }
    }

    public CustomTabsManager(Context context) {
        bindService(context);
    }

    /**
     * Later calls return the first instance and ignore their context. They do not rebind; binding
     * is retried through the mayLaunch methods.
     */
    public static CustomTabsManager getInstance(Context context) {
        if (instance == null) {
            instance = new CustomTabsManager(context);
        }
        return instance;
    }

    /**
     * The chosen package is cached in AppUtils.customTabsPackage. Resolution runs only while that is
     * null, so a failed resolution is retried on every call.
     */
    public final void bindService(Context context) {
        String packageName;
        if (AppUtils.customTabsPackage == null) {
            PackageManager packageManager = context.getPackageManager();
            // A plain http URL makes the queries below return the apps that open ordinary web
            // links.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
            ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
            // Package of the default handler, or null. Later it is chosen only if it is also among
            // the candidates.
            String defaultPackage = resolveActivity != null ? resolveActivity.activityInfo.packageName : null;
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            ArrayList candidates = new ArrayList();
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(resolveInfo.activityInfo.packageName);
                // Only apps that also answer the Custom Tabs service action become candidates.
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    candidates.add(resolveInfo.activityInfo.packageName);
                }
            }
            // With no candidate the cache stays null, so the next bindService call resolves again.
            if (candidates.isEmpty()) {
                AppUtils.customTabsPackage = null;
            } else if (candidates.size() == 1) {
                // A single candidate is taken even when it is not the default browser.
                AppUtils.customTabsPackage = (String) candidates.get(0);
            } else {
                // The default browser is preferred unless some app handles the URL specifically.
                boolean defaultChosen = false;
                if (!TextUtils.isEmpty(defaultPackage)) {
                    boolean hasSpecializedHandler = false;
                    try {
                        // GET_RESOLVED_FILTER fills handler.filter, which is read below.
                        // Without the flag, filter is null and no specialized handler is found.
                        List resolvedActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
                        if (resolvedActivities != null) {
                            if (resolvedActivities.size() != 0) {
                                Iterator it = resolvedActivities.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        ResolveInfo handler = (ResolveInfo) it.next();
                                        IntentFilter intentFilter = handler.filter;
                                        // A matched filter naming both a host and a path means
                                        // some app claims these URLs specifically rather than
                                        // acting as a general browser.
                                        if (intentFilter != null && intentFilter.countDataAuthorities() != 0 && intentFilter.countDataPaths() != 0 && handler.activityInfo != null) {
                                            hasSpecializedHandler = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (RuntimeException unused) {
                    }
                    // Take candidates com.android.chrome and a different default browser. With no
                    // specialized handler the default is picked; with one, the fixed list below
                    // picks com.android.chrome.
                    if (!hasSpecializedHandler) {
                        if (candidates.contains(defaultPackage)) {
                            AppUtils.customTabsPackage = defaultPackage;
                            defaultChosen = true;
                        }
                    }
                }
                // Fallback through a fixed list in order. If none is installed, customTabsPackage stays
                // null and nothing is bound.
                if (!defaultChosen) {
                    if (candidates.contains("com.android.chrome")) {
                        AppUtils.customTabsPackage = "com.android.chrome";
                    } else if (candidates.contains("com.chrome.beta")) {
                        AppUtils.customTabsPackage = "com.chrome.beta";
                    } else if (candidates.contains("com.chrome.dev")) {
                        AppUtils.customTabsPackage = "com.chrome.dev";
                    } else if (candidates.contains("com.google.android.apps.chrome")) {
                        AppUtils.customTabsPackage = "com.google.android.apps.chrome";
                    }
                }
            }
            packageName = AppUtils.customTabsPackage;
        } else {
            packageName = AppUtils.customTabsPackage;
        }
        this.packageName = packageName;
        Logger.startLog("chrome tabs services mPackageNameToBind=").append(this.packageName).toString();
        // Binding happens only while no client is connected and a package is known. It uses the
        // application context, so the binding is not tied to the context passed in.
        if (this.client == null && !TextUtils.isEmpty(this.packageName)) {
            this.connection = new TabsConnection(this);
            if (!CustomTabsClient.bindCustomTabsService(context.getApplicationContext(), this.packageName, this.connection)) {
                // After a failed bind, client stays null, so later mayLaunch calls try binding
                // again.
                this.connection = null;
            }
        }
    }

    public void mayLaunchUrls(Context context, List<String> urls) {
        if (urls != null && urls.size() != 0) {
            // The URLs are not queued: before connection and warmup, the call only retries binding
            // and returns.
            if (this.client == null || !this.warmedUp) {
                bindService(context);
                return;
            }
            // The first URL is the most likely one, and the rest go as extras under the Custom
            // Tabs other-URLs key.
            this.url = Uri.parse(urls.get(0));
            if (urls.size() > 1) {
                List<Bundle> bundles = this.otherUrlBundles;
                if (bundles == null) {
                    this.otherUrlBundles = new ArrayList();
                } else {
                    bundles.clear();
                }
                for (int i = 1; i < urls.size(); i++) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("android.support.customtabs.otherurls.URL", Uri.parse(urls.get(i)));
                    this.otherUrlBundles.add(bundle);
                }
            }
            CustomTabsSession tabsSession = ensureSession();
            // ensureSession returns null whenever client is null, and this check keeps that case
            // from reaching mayLaunchUrl.
            if (this.client != null) {
                tabsSession.mayLaunchUrl(this.url, null, this.otherUrlBundles);
            }
        }
    }

    public void launchUrl(Context context, String url) {
        try {
            // ensureSession may return null; the tab then opens without a session. Only
            // ActivityNotFoundException is caught, so a null url throws.
            new CustomTabsIntent.Builder(ensureSession()).build().launchUrl(context, Uri.parse(url.trim()));
        } catch (ActivityNotFoundException unused) {
            // Shown when no installed activity can open the link.
            Toast.makeText(context, "Sorry, we couldn't find any browser app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A session is created once for a connected client and then reused. When the client is gone
     * the stored session is dropped, so a reconnect gets a new one.
     */
    public final CustomTabsSession ensureSession() {
        if (this.client == null) {
            this.session = null;
        } else if (this.session == null) {
            this.session = this.client.newSession(new NavigationCallback(null));
            new WeakReference(this.session);
        }
        return this.session;
    }

    /**
     * Single-URL form of mayLaunchUrls behind the same connection and warmup gate; empty or null
     * URLs are ignored.
     */
    public void mayLaunchUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (this.client == null || !this.warmedUp) {
                bindService(context);
                return;
            }
            this.url = Uri.parse(url);
            CustomTabsSession tabsSession = ensureSession();
            if (this.client != null) {
                tabsSession.mayLaunchUrl(this.url, null, this.otherUrlBundles);
            }
        }
    }
}

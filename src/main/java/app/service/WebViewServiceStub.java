/*
 * Implements the IWebViewService binder interface; remote calls arrive on binder threads. The
 * methods work on shared state: the single static WebViewService.webCallback, the cookie store
 * reached through CookieHelper, and XApplication's local event dispatch. loadUrl and queryUrl
 * catch their own failures, so the caller receives a plain result.
 */
package app.service;

import android.os.RemoteException;

import com.community.app.XApplication;
import com.community.app.service.WebViewService;
import com.xb.topnews.localevent.LocalEvent;

import app.bootstrap.AppUtils;
import app.net.http.JsonResponseParser;
import app.web.CookieHelper;
import app.webview.ipc.IWebViewCallback;
import app.webview.ipc.IWebViewService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WebViewServiceStub extends IWebViewService.Stub {

    /**
     * The service argument is not stored; the stub keeps no instance state.
     */
    public WebViewServiceStub(WebViewService service) {
    }

    @Override
    public void registerCallback(IWebViewCallback callback) throws RemoteException {
        // One callback is kept; a new registration replaces the previous one, and close clears it.
        WebViewService.webCallback = callback;
    }

    @Override
    public void close() throws RemoteException {
        WebViewService.webCallback = null;
    }

    @Override
    public void loadUrl(String url) throws RemoteException {
        long startTime = System.currentTimeMillis();
        try {
            // The url argument is parsed as a JSON LocalEvent and dispatched on its own. Bad JSON
            // or a dispatch failure is caught and printed, so the caller sees no exception.
            LocalEvent event = JsonResponseParser.gson.fromJson(url, LocalEvent.class);
            String eventMessage = "onPopupWebViewEvent: " + event;
            XApplication.instance.dispatchLocalEvents(new LocalEvent[]{event});
        } catch (Exception e) {
            e.printStackTrace();
        }
        String usedMessage = "onPopupWebViewEvent, used: " + (System.currentTimeMillis() - startTime) + "ms";

    }

    public boolean isLoggedIn() throws RemoteException {
        // Answers with the app's foreground state from the activity callbacks.
        return XApplication.instance.getActivityCallbacks().isAppForeground();
    }

    @Override
    public String queryUrl(String url) throws RemoteException {
        String cookies = null;
        long startTime = System.currentTimeMillis();
        try {
            // If the lookup throws, null is returned to the caller.
            cookies = CookieHelper.getInstance().getCookie(url);
            String message = "getCookie, used: " + (System.currentTimeMillis() - startTime) + "ms, " + url + ", " + cookies;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookies;
    }

    @Override
    public boolean isAllowed(String domain, String[] cookies) throws RemoteException {
        boolean allowed = false;
        long startTime = System.currentTimeMillis();
        // Each cookie is set for the domain. An empty array leaves allowed false, so
        // AppUtils.clearCookies is skipped and false is returned.
        for (String cookie : cookies) {
            String message = "setCookies, " + domain + ", " + cookie;
            CookieHelper.getInstance().setCookie(domain, cookie);
            allowed = true;
        }
        if (allowed) {
            AppUtils.clearCookies();
        }
        String usedMessage = "setCookies, used: " + (System.currentTimeMillis() - startTime) + "ms";
        return allowed;
    }

    @Override
    public void clearSessions() throws RemoteException {
        long startTime = System.currentTimeMillis();
        // subscribe returns at once; the work runs on the io scheduler and its result is handled
        // on the main thread.
        Observable
                .create(new ReloadRemoteConfigSource(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReloadRemoteConfigConsumer(this));
        String message = "reloadRemoteConfig, used: " + (System.currentTimeMillis() - startTime) + "ms";
    }
}

/*
 * Binds to WebViewService and uses its IWebViewService binder to read and write cookies, clear
 * sessions and load popups. When multi-process use is disabled, or the code runs in the ":webview"
 * process, cookie calls go straight to CookieHelper in this process. Otherwise a call goes through
 * the binder; while nothing is bound it starts a bind and returns null or false, so a result comes
 * only on a later call after onServiceConnected. The connecting flag keeps a second bind from
 * starting while one is pending, and outside the webview process the connection registers
 * LocalEventCallback so the service can send events back.
 */
package app.bootstrap;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.community.app.service.WebViewService;
import com.xb.topnews.localevent.PopupWebViewEvent;

import app.keeplive.KeepAliveManager;
import app.prefs2.PrefsManager;
import app.remoteconfig.RemoteConfigManager2;
import app.web.CookieHelper;
import app.webview.ipc.IWebViewCallback;
import app.webview.ipc.IWebViewService;

import java.util.List;

public class WebViewServiceConnection implements ServiceConnection {

    public Application application;
    /**
     * Set in onServiceConnected and nulled by disconnect or onServiceDisconnected; null means
     * calls must take the local path or trigger a bind.
     */
    public IWebViewService remoteService;
    public IWebViewCallback callback;
    public static final String TAG = "s";
    /**
     * True from connect() until onServiceConnected or onServiceDisconnected runs.
     */
    public boolean connecting;

    public WebViewServiceConnection(Application application) {
        this.connecting = false;
        this.callback = new LocalEventCallback(this);
        this.application = application;
    }

    public void connect() {
        this.connecting = true;
        Intent intent = new Intent(this.application, WebViewService.class);
        // BIND_AUTO_CREATE creates the service if it is not running.
        this.application.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Both the remote config and the prefs must allow multi-process use.
     */
    public boolean canUseService() {
        return RemoteConfigManager2.isMultiProcessEnabled(this.application) && PrefsManager.isMultiProcessSupported();
    }

    /**
     * Does nothing while no binder is held.
     */
    public void refresh() {
        if (this.remoteService != null) {
            try {
                this.remoteService.clearSessions();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unbinds only while a binder is held.
     */
    public void disconnect() {
        if (this.remoteService != null) {
            this.application.unbindService(this);
            this.remoteService = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.remoteService = IWebViewService.Stub.asInterface(binder);
        // The current process name is compared with "<package>:webview".
        String processName = AppUtils.readProcessCmdline();
        String webViewProcess = this.application.getPackageName() + ":webview";
        boolean isWebViewProcess = TextUtils.equals(processName, webViewProcess);
        // The webview process itself does not register for local events
        if (!isWebViewProcess) {
            try {
                this.remoteService.registerCallback(this.callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        this.connecting = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this when the service's process goes away; a failing close throws
        // RemoteException, which is caught, and the state is then reset so the next call binds
        // again.
        if (this.remoteService != null) {
            try {
                this.remoteService.close();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        this.remoteService = null;
        this.connecting = false;

        KeepAliveManager.handleServiceDisconnected();
    }

    /**
     * Example: multi-process off, or running in ":webview", reads the cookie locally; otherwise a
     * bound service answers queryUrl; unbound and not connecting starts a bind and returns null,
     * and a pending bind or a RemoteException also gives null.
     */
    public String fetchUrlContent(String accountId) {
        boolean canUseService = canUseService();
        if (!canUseService) {
            return CookieHelper.getInstance().getCookie(accountId);
        } else {
            String currentProcessName = AppUtils.getProcessName();
            if (currentProcessName == null || !currentProcessName.endsWith(":webview")) {
                if (this.remoteService != null) {

                    try {
                        return this.remoteService.queryUrl(accountId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else if (!this.connecting) {
                    this.connect();
                } else {
                }

                return null;
            } else {
                return CookieHelper.getInstance().getCookie(accountId);
            }
        }
    }

    public boolean setCookies(String accountId, List<String> headers) {
        boolean canUseService = this.canUseService();
        boolean changed = false;
        if (!canUseService) {
            // Local path: each header is stored as a cookie for accountId; a non-empty list
            // returns true and runs logoutClearCookies, while an empty list returns false and
            // clears nothing.
            for (String cookie : headers) {
                CookieHelper.getInstance().setCookie(accountId, cookie);
                changed = true;
            }

            if (changed) {
                AppUtils.logoutClearCookies();
            }
            return changed;
        }

        String currentProcessName = AppUtils.getProcessName();
        if (currentProcessName != null && currentProcessName.endsWith(":webview")) {
            for (String cookie : headers) {
                CookieHelper.getInstance().setCookie(accountId, cookie);
                changed = true;
            }

            if (changed) {
                AppUtils.logoutClearCookies();
            }
            return changed;
        }

        if (this.remoteService != null) {

            try {
                // Remote path: the headers go over as an array to isAllowed and its answer is
                // returned; a RemoteException gives false.
                String[] cookies = headers.toArray(new String[headers.size()]);
                return this.remoteService.isAllowed(accountId, cookies);
            } catch (RemoteException error) {
                String msg = error.getMessage();
                new StringBuilder("setCookies: ").append(msg).toString();
                error.printStackTrace();
                return false;
            }
        }

        // Unbound: a bind is started if none is pending, the cookies are not passed on by this
        // call, and false is returned.
        if (!this.connecting) {
            this.connect();
        } else {
        }

        return false;
    }

    public void sendPopupEvent(PopupWebViewEvent event) {
        // Without a binder the event is dropped and, unlike the cookie methods, no bind is
        // started.
        if (this.remoteService != null) {
            try {
                String eventStr = event.toJsonString();
                this.remoteService.loadUrl(eventStr);
            } catch (RemoteException error) {
                error.printStackTrace();
            }
        }
    }


}

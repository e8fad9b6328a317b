package com.community.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.service.WebViewServiceStub;
import app.webview.ipc.IWebViewCallback;

/**
 * The service of the webview process (":webview" in the manifest): other processes bind to it to
 * read and write the webview's cookies and to pass popup events. webCallback is the callback the
 * main process registered, null while none is.
 */
public class WebViewService extends Service {

    public static IWebViewCallback webCallback;

    public WebViewServiceStub binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new WebViewServiceStub(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

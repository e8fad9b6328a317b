package com.community.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.community.app.service.WebViewService;

import stubs.server.ApiServer;

/**
 * The one API stand-in server of a test run (the app's API hosts are sent to it), and the app's web view
 * service, which Robolectric otherwise binds with no binder: the bind gets the service's binder as on
 * a device.
 */
public class TestServer {
    public static ApiServer server;

    public static void start() throws Exception {
        if (server == null) {
            server = new ApiServer().start(0);
            System.setProperty(ApiServer.PROPERTY, server.url());
        }
    }

    public static void connectServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebViewService.class);
        // Created by hand: the service controller would run the pending bind before it is answered.
        WebViewService service = Robolectric.buildService(WebViewService.class, intent).get();
        service.onCreate();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, WebViewService.class), service.onBind(intent));
    }
}

package com.community.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import com.community.app.service.WebViewService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

    /** Makes the server hold its answers on {@code path} until {@code released}; returns the route to put back. */
    public static ApiServer.Route holdAnswers(String path, java.util.concurrent.CountDownLatch released) {
        ApiServer.Route route = server.routeOf(path);
        server.route(path, r -> {
            try {
                released.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return route.handle(r);
        });
        return route;
    }

    /**
     * Each test starts the app as a new process would: the app's singletons that an earlier test's
     * application left behind (they hold its context, its chat socket) are dropped first.
     */
    static void freshProcess() throws Exception {
        app.notify2.NotifyManager.instance = null;
        app.notify2.NotifyDispatcher.instance = null;
        app.prefs.DeeplinkDeferStore.instance = null;
        app.notify2.NotifyFetcher.instance = null;
        app.remoteconfig.RemoteConfigManager.instance = null;
        app.remoteconfig.RemoteConfigManager2.instance = null;
        app.im.store.SessionStore.instances = null;
        app.postcreate.PublishObservable.instance = null;
        app.stats.Stats.instance = null;
        f.e.a.n.impression.ImpressionCollector.INSTANCE = null;
        // The device ids: a new process holds none until its splash reads them from its preferences.
        app.prefs.AppPrefs.uniqueId = null;
        app.bootstrap.AppConstants.deviceId = app.bootstrap.AppConstants.did = app.bootstrap.AppConstants.DID = null;
        com.xb.lottery.LotteryApp.coupon = null;
        app.localevent.LocalEventBus.instance = null;
        app.im.socket.ImManager im = app.im.socket.ImManager.getInstance();
        im.loggedIn = false;
        app.keeplive.KeepAliveManager.getInstance().application = null;
        // The event bus too: screens an earlier test left open are still subscribed to it.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // And the old animation library's running list: a frame an earlier test never reached is
        // not queued any more, and while the list is not empty no new animation asks for one.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // Its next frame is due 10 ms after the last one, but the vsync that a frame's change asks
        // for moves the test clock on by Robolectric's frame delay (15 ms): a running animation's
        // frames then stay due at once, and the main looper's idle never ends.
        com.nineoldandroids.animation.ValueAnimator.setFrameDelay(
                org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis() + 1);
        // A new process holds no notice counts until its chat socket is pushed them.
        im.noticeCnts.clear();
    }

    /**
     * A test's work ends with it, as with its process: its chat socket is closed, RxJava's threads are
     * stopped (its timers with them), and every task a thread pool still runs for it (calls to the
     * stand-in and their callbacks, image fetches, Rx work) is waited for while its application is up.
     * What they post to the main thread is dropped with the rest of the test's queue when Robolectric
     * resets it, so none of it runs in the next test's set-up.
     */
    public static void endWork() throws Exception {
        app.im.socket.ImManager im = app.im.socket.ImManager.getInstance();
        if (im.dispatcher.socket != null) {
            im.dispatcher.socket.listener = null;
            im.dispatcher.socket.disconnect();
            im.dispatcher.socket = null;
        }
        // Every chat socket ends too, also one the app no longer holds (its reader would run on).
        Field chat = de.tavendo.autobahn.WebSocketConnection.class.getDeclaredField("CLIENT");
        chat.setAccessible(true);
        ((okhttp3.OkHttpClient) chat.get(null)).dispatcher().cancelAll();
        io.reactivex.schedulers.Schedulers.shutdown();
        for (long end = System.currentTimeMillis() + 10_000; poolsBusy() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        io.reactivex.schedulers.Schedulers.start();
    }

    /** True while a thread pool runs a task (the stand-in's socket server and OkHttp's connection reaper never end). */
    private static boolean poolsBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String frames = java.util.Arrays.toString(thread.getValue());
            String name = thread.getKey().getName();
            if (frames.contains("ThreadPoolExecutor.runWorker") && !frames.contains("ThreadPoolExecutor.getTask")
                    && thread.getKey() != Thread.currentThread() && !name.startsWith("MockWebServer")
                    && !name.equals("OkHttp ConnectionPool")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells Robolectric which binder answers a bind of WebViewService, then creates the application
     * (the runner makes its creation lazy): the app binds from its first request on (an OkHttp thread,
     * during XApplication.onCreate), and Robolectric looks the binder up when bindService is called.
     */
    public static void connectServices() throws Exception {
        ComponentName name = new ComponentName("com.xb.community", WebViewService.class.getName());
        Intent intent = new Intent().setComponent(name);
        // Created by hand: the service controller would need the application and run pending tasks.
        WebViewService service = new WebViewService();
        service.onCreate();
        Method set = ShadowInstrumentation.class.getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent",
                Intent.class, ComponentName.class, IBinder.class);
        set.setAccessible(true);
        set.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()), intent, name, service.onBind(intent));
        // As on a device without Google Play services, the advertising id service can't be bound
        // (Robolectric would accept the bind and never connect, and the Facebook SDK's attribution
        // lookup, made by the deferred app link fetch at start, would wait for it for good).
        Method unbindable = ShadowInstrumentation.class.getDeclaredMethod("declareActionUnbindable", String.class);
        unbindable.setAccessible(true);
        unbindable.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                "com.google.android.gms.ads.identifier.service.START");
        freshProcess();
        RuntimeEnvironment.getApplication();
    }
}

package com.xb.topnews.live;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.keeplive.KeepAliveManager;
import app.keeplive.Logger;
import app.keeplive.PushServiceImpl;

/**
 * The keep-alive service (its own process ":live" in the manifest). The app binds to it
 * (KeepAliveConnection) and restarts it when the binding drops while keep-alive is on.
 */
public class PushService extends Service {

    public PushServiceImpl binder;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("KeepLive PushService", "onCreate");
        binder = new PushServiceImpl(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("KeepLive PushService", "onStartCommand");
        // Restarted by the system after a kill only while keep-alive is on.
        return KeepAliveManager.getInstance().isKeepAliveEnabled() ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        Logger.log("KeepLive PushService", "onDestroy");
        super.onDestroy();
    }
}

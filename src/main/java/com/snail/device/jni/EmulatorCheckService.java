/*
 * Runs an EmulatorCheckThread for as long as the service lives. onCreate starts it, and onDestroy
 * interrupts it if it is still alive, then posts a StopServiceTask 500 ms later on a Handler for
 * the current thread. onBind returns null, so clients get no binder.
 */
package com.snail.device.jni;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.device.emulator.check.EmulatorCheckThread;
import app.device.emulator.check.StopServiceTask;

public class EmulatorCheckService extends Service {
    public Thread workerThread;

    @Override
    public void onCreate() {
        super.onCreate();
        workerThread = new EmulatorCheckThread(this);
        workerThread.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (workerThread != null && workerThread.isAlive()) {
            workerThread.interrupt();
        }

        new Handler().postDelayed(new StopServiceTask(this), 500);
    }
}

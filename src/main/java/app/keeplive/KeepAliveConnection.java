/*
 * Holds the IPushService of a bound service and clears it when the link drops. On disconnect, if
 * KeepAliveManager reports keep-alive enabled, it asks the manager to restart the service, using
 * restartServiceLegacy below Android M and restartService on M and later. The binding flag is
 * cleared in both callbacks, and the time the restart step takes is measured with System.nanoTime.
 */
package app.keeplive;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

public class KeepAliveConnection implements ServiceConnection {

    public boolean binding = false;
    public IPushService pushService;
    public Application application;


    public KeepAliveConnection(Application application) {
        this.application = application;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger.log("KeepLive Process", "onServiceConnected");

        // Returns the local object when the service runs in this process, otherwise a proxy that
        // makes binder calls.
        this.pushService = IPushService.PushServiceStub.asInterface(iBinder);
        this.binding = false;
    }

    public void onServiceDisconnected(ComponentName componentName) {
        Logger.log("KeepLive Process", "onServiceDisconnected");

        this.pushService = null;
        this.binding = false;

        long start = System.nanoTime();

        if (KeepAliveManager.getInstance().isKeepAliveEnabled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                KeepAliveManager.getInstance().restartServiceLegacy();
            } else {
                KeepAliveManager.getInstance().restartService();
            }
        }

        long used = System.nanoTime() - start;
        // Converts nanoseconds to microseconds; for example 1,500,000 ns gives 1500.0us.
        new StringBuilder("used: ").append(used / 1000.0F).append("us").toString();
    }
}

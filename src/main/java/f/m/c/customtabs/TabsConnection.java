/*
 * Receives the Custom Tabs service callbacks and writes their results into the CustomTabsManager
 * it was created for. On connect it stores the client and records whether warmup succeeded, which
 * gates prefetching. On disconnect it clears the client so later calls rebind. The host is held
 * weakly, so once it is collected the callbacks do nothing, and it is cast to CustomTabsManager.
 */
package f.m.c.customtabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class TabsConnection extends CustomTabsServiceConnection {
    public WeakReference<TabsHost> hostRef;

    public TabsConnection(TabsHost tabsHost) {
        this.hostRef = new WeakReference<>(tabsHost);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
        TabsHost tabsHost = (TabsHost) this.hostRef.get();
        if (tabsHost != null) {
            CustomTabsManager customTabsManager = (CustomTabsManager) tabsHost;
            customTabsManager.client = customTabsClient;
            customTabsClient = customTabsManager.client;
            if (customTabsClient != null) {
                customTabsManager.warmedUp = customTabsClient.warmup(0);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        TabsHost tabsHost = (TabsHost) this.hostRef.get();
        if (tabsHost != null) {
            CustomTabsManager customTabsManager = (CustomTabsManager) tabsHost;
            customTabsManager.client = null;
        }
    }
}

package app.popup;

import android.app.Activity;

import com.community.app.XApplication;
import com.xb.topnews.localevent.LocalEvent;
import com.xb.topnews.localevent.PopupWebViewEvent;

import app.localevent.LocalEventListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Opens each web popup event (PopupWebViewEvent) over the screen in front, one PopupHostImpl per
 * screen keeping its live popups. With no screen in front the event is dropped.
 */
public class PopupEventsListener implements LocalEventListener {

    public final Map<Activity, PopupHostImpl> hosts = new WeakHashMap<>();

    @Override
    public void onEvents(LocalEvent[] events) {
        for (LocalEvent event : events) {
            if (!(event instanceof PopupWebViewEvent)) {
                continue;
            }
            Activity activity = XApplication.instance.getActivityCallbacks().getTopActivity();
            if (activity == null) {
                continue;
            }
            PopupHostImpl host = hosts.get(activity);
            if (host == null || host.disposed) {
                host = new PopupHostImpl();
                hosts.put(activity, host);
            }
            host.controllers.add(new PopupWindowController(activity, host, (PopupWebViewEvent) event));
        }
    }
}

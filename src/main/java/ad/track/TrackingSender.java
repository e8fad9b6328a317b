/*
 * Both methods do nothing for a null or empty url list and otherwise pass the whole list to
 * AppUtils in one call.
 */
package ad.track;

import java.util.List;
import java.util.Map;

import app.util2.AppUtils;
import vast.model.AdEvent;

/**
 * Sends the tracking urls of a VAST video's events.
 */
public class TrackingSender {

    public static void sendEvent(Map<AdEvent, List<String>> trackingEvents, AdEvent event) {
        if (trackingEvents == null) {
            return;
        }
        // An event with no entry in the map sends nothing.
        List<String> urls = trackingEvents.get(event);
        if (urls != null && !urls.isEmpty()) {
            AppUtils.reportTrackingUrls(urls);
        }
    }

    public static void sendError(List<String> errorUrls) {
        if (errorUrls != null && !errorUrls.isEmpty()) {
            AppUtils.reportErrors(errorUrls);
        }
    }
}

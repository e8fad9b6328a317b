/*
 * Sends each playback event through TrackingSender from the AdDownloadResult's tracking events.
 * Start also reports the model's impression urls. Three flags record which quartiles have been
 * sent, and reportStart clears them, so a playback must begin with onStart or reportStart for its
 * quartiles to fire again. The on-methods only forward to the report methods.
 */
package app.news.core.ad.vast;

import org.nexage.sourcekit.vast.model.TRACKING_EVENTS_TYPE;
import org.nexage.sourcekit.vast.model.VASTModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.track.TrackingSender;
import vast.model.AdDownloadResult;
import vast.model.AdEvent;

/**
 * Reports the playback of one VAST video (key: the ad's key): start, the quartiles once each,
 * and completion; the views send the other events through TrackingSender / AppUtils.trackEvent.
 */
public class VastEventReporter {
    public final String key;
    public final String adKey;
    public final VASTModel vastModel;
    public final AdDownloadResult adResult;
    public final AdDownloadResult downloadResult;

    public boolean firstQuartileReported;
    public boolean midpointReported;
    public boolean thirdQuartileReported;

    public VastEventReporter(String key, VASTModel vastModel) {
        // A null model gives a null result, so getTrackingEvents returns an empty map.
        this(key, vastModel, vastModel != null ? new AdDownloadResult(vastModel, null) : null);
    }

    public VastEventReporter(String key, AdDownloadResult result) {
        this(key, result != null ? result.getVastModel() : null, result);
    }

    public VastEventReporter(String key, VASTModel vastModel, AdDownloadResult result) {
        this.key = key;
        // adKey is always the same value as key, and downloadResult the same object as adResult.
        this.adKey = key;
        this.vastModel = vastModel;
        this.adResult = result;
        this.downloadResult = result;
    }

    /**
     * The VAST tracking urls of each event (empty without a model).
     */
    public HashMap<TRACKING_EVENTS_TYPE, List<String>> getTrackingUrls() {
        return vastModel != null ? vastModel.getTrackingUrls() : new HashMap<TRACKING_EVENTS_TYPE, List<String>>();
    }

    public Map<AdEvent, List<String>> getTrackingEvents() {
        // Returns a fresh empty map when there is no result.
        return adResult != null ? adResult.getTrackingEvents() : new HashMap<AdEvent, List<String>>();
    }

    public void reportStart() {
        // Clearing here lets a replayed video report its quartiles once more.
        firstQuartileReported = false;
        midpointReported = false;
        thirdQuartileReported = false;
        if (vastModel != null && vastModel.getImpressions() != null) {
            app.util2.AppUtils.reportTrackingUrls(vastModel.getImpressions());
        }
        TrackingSender.sendEvent(getTrackingEvents(), AdEvent.start);
    }

    public void reportProgress(long position, long duration) {
        // A zero or negative duration sends no quartile.
        if (duration <= 0) {
            return;
        }
        // The thresholds use multiplication, with no division. For duration 10000, the first
        // quartile fires at position 2500 (2500*4 >= 10000), the midpoint at 5000, and the third
        // at 7500 (30000 >= 30000); a single jump past 7500 sends all three in one call.
        if (!firstQuartileReported && position * 4 >= duration) {
            firstQuartileReported = true;
            TrackingSender.sendEvent(getTrackingEvents(), AdEvent.firstQuartile);
        }
        if (!midpointReported && position * 2 >= duration) {
            midpointReported = true;
            TrackingSender.sendEvent(getTrackingEvents(), AdEvent.midpoint);
        }
        if (!thirdQuartileReported && position * 4 >= duration * 3) {
            thirdQuartileReported = true;
            TrackingSender.sendEvent(getTrackingEvents(), AdEvent.thirdQuartile);
        }
    }

    public void reportComplete() {
        TrackingSender.sendEvent(getTrackingEvents(), AdEvent.complete);
    }

    public void onStart() {
        reportStart();
    }

    public void onProgress(long position, long duration) {
        reportProgress(position, duration);
    }

    public void onComplete() {
        reportComplete();
    }
}

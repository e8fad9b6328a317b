package vast.model;

import org.nexage.sourcekit.vast.model.TRACKING_EVENTS_TYPE;

/**
 * The events of a VAST video the app reports, and the VAST tracking event each stands for.
 */
public enum AdEvent {
    loaded(TRACKING_EVENTS_TYPE.creativeView),
    start(TRACKING_EVENTS_TYPE.start),
    firstQuartile(TRACKING_EVENTS_TYPE.firstQuartile),
    midpoint(TRACKING_EVENTS_TYPE.midpoint),
    thirdQuartile(TRACKING_EVENTS_TYPE.thirdQuartile),
    complete(TRACKING_EVENTS_TYPE.complete),
    mute(TRACKING_EVENTS_TYPE.mute),
    unmute(TRACKING_EVENTS_TYPE.unmute),
    pause(TRACKING_EVENTS_TYPE.pause),
    resume(TRACKING_EVENTS_TYPE.resume),
    replay(TRACKING_EVENTS_TYPE.rewind),
    stop(TRACKING_EVENTS_TYPE.close);

    public final TRACKING_EVENTS_TYPE vastType;

    AdEvent(TRACKING_EVENTS_TYPE vastType) {
        this.vastType = vastType;
    }
}

/*
 * A plain value holder: every field is final and set once by the single constructor, with no
 * checks or defaults, so null lists or zero sizes pass through as given.
 */
package app.recording.data;

import java.util.List;


/**
 * Everything one record of a session holds besides its frames: the touches, selectors, screens,
 * orientation, keyboard, requests, connection, rendering mode and state events, the custom events,
 * its times, the screen and video sizes and the encoding. The recorder writes it as session.txt.
 */
public final class SessionData {

    /**
     * The lists are raw, so nothing checks their element types; each is the caller's own list
     * object, not a copy, so later changes to it show here.
     */
    public final List multiTouches;
    public final List selectorEvents;
    public final List activeViews;
    public final List orientationEvents;
    public final List keyboardEvents;
    public final List interceptedRequests;
    public final List connectionEvents;
    public final List renderingModeEvents;
    public final List stateEvents;
    public final List customEvents;
    /**
     * These three longs are passed by position, so swapping sessionStart, sessionDuration or
     * videoStart at a call site still compiles.
     */
    public final long sessionStart;
    public final long sessionDuration;
    public final long videoStart;
    public final float screenX;
    public final float screenY;
    /**
     * The four ints are also passed by position and share one type, so the caller's order must be
     * videoWidth, videoHeight, bitrate, framerate.
     */
    public final int videoWidth;
    public final int videoHeight;
    public final int bitrate;
    public final int framerate;

    public SessionData(List multiTouches, List selectorEvents, List activeViews, List orientationEvents,
                       List keyboardEvents, List interceptedRequests, List connectionEvents, List renderingModeEvents,
                       List stateEvents, List customEvents, long sessionStart, long sessionDuration, long videoStart,
                       float screenX, float screenY, int videoWidth, int videoHeight, int bitrate, int framerate) {
        this.multiTouches = multiTouches;
        this.selectorEvents = selectorEvents;
        this.activeViews = activeViews;
        this.orientationEvents = orientationEvents;
        this.keyboardEvents = keyboardEvents;
        this.interceptedRequests = interceptedRequests;
        this.connectionEvents = connectionEvents;
        this.renderingModeEvents = renderingModeEvents;
        this.stateEvents = stateEvents;
        this.customEvents = customEvents;
        this.sessionStart = sessionStart;
        this.sessionDuration = sessionDuration;
        this.videoStart = videoStart;
        this.screenX = screenX;
        this.screenY = screenY;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.bitrate = bitrate;
        this.framerate = framerate;
    }
}

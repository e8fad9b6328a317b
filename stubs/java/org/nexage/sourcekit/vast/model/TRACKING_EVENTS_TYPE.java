/*
 * Stand-in for the Nexage SourceKit VAST library (sourcekit-vast is not on Maven Central): the
 * parsed form of a VAST ad document. Written from the app's calls (picked media file, click
 * through, error and tracking urls).
 */
package org.nexage.sourcekit.vast.model;

/** The VAST Tracking event names, spelled as in the document's event attribute. */
public enum TRACKING_EVENTS_TYPE {
    creativeView, start, midpoint, firstQuartile, thirdQuartile, complete, mute, unmute, pause, rewind,
    resume, fullscreen, exitFullscreen, expand, collapse, acceptInvitation, close, skip, progress, stop
}

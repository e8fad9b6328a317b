/*
 * Stand-in for the Smartlook SDK (com.smartlook.recording:app is not on Maven Central). The
 * project carries the SDK's recording code itself (app/lazy, app/session, app/recording, ...);
 * these are the few SDK classes it names but does not hold.
 */
package com.smartlook.sdk.smartlook.analytics.event.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a String holding an event tracking mode. */
@Retention(RetentionPolicy.SOURCE)
public @interface EventTrackingMode {
    String FULL_TRACKING = "full_tracking";
    String IGNORE_USER_INTERACTION = "ignore_user_interaction";
    String NO_TRACKING = "no_tracking";
}

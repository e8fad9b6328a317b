/*
 * Stand-in for the Smartlook SDK (com.smartlook.recording:app is not on Maven Central). The
 * project carries the SDK's recording code itself (app/lazy, app/session, app/recording, ...);
 * these are the few SDK classes it names but does not hold.
 */
package com.smartlook.sdk.smartlook.analytics.video.model.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a String holding the kind of a tracked screen. */
@Retention(RetentionPolicy.SOURCE)
public @interface ViewType {
}

/*
 * Stand-in for the Smartlook SDK (com.smartlook.recording:app is not on Maven Central). The
 * project carries the SDK's recording code itself (app/lazy, app/session, app/recording, ...);
 * these are the few SDK classes it names but does not hold.
 */
package com.smartlook.sdk.smartlook;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a String holding a wireframe rendering option. */
@Retention(RetentionPolicy.SOURCE)
public @interface RenderingModeOption {
    String WIREFRAME = "wireframe";
    String BLUEPRINT = "blueprint";
    String ICON_BLUEPRINT = "icon_blueprint";
}

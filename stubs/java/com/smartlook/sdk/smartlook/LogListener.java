/*
 * Stand-in for the Smartlook SDK (com.smartlook.recording:app is not on Maven Central). The
 * project carries the SDK's recording code itself (app/lazy, app/session, app/recording, ...);
 * these are the few SDK classes it names but does not hold.
 */
package com.smartlook.sdk.smartlook;

/** Receives the SDK's log lines once set through SdkCore.setLogListener. */
public interface LogListener {
    void onLog(String message);
}

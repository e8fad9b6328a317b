/*
 * Stand-in for the Smartlook SDK (com.smartlook.recording:app is not on Maven Central). The
 * project carries the SDK's recording code itself (app/lazy, app/session, app/recording, ...);
 * these are the few SDK classes it names but does not hold.
 */
package com.smartlook.sdk.smartlook;

/**
 * The SDK's public switch. Recording itself is done by the project's own recording code; this
 * stand-in keeps whether recording was asked for.
 */
public final class Smartlook {
    private static volatile boolean recording;

    private Smartlook() {
    }

    public static void startRecording() {
        recording = true;
    }

    public static boolean isRecording() {
        return recording;
    }
}

/*
 * Stand-in for Crashlytics' CrashlyticsPinningInfoProvider (com.crashlytics.sdk.android is not on
 * Maven Central): the certificate-pinning data an SSL trust manager is built from, a key store
 * stream with its password and the accepted pins. It holds what it is given.
 */
package com.crashlytics.android.core;

import java.io.InputStream;

public class CrashlyticsPinningInfoProvider implements io.fabric.sdk.android.services.network.PinningInfoProvider {
    private final InputStream keyStoreStream;
    private final String keyStorePassword;
    private final String[] pins;

    public CrashlyticsPinningInfoProvider(InputStream keyStoreStream, String keyStorePassword, String[] pins) {
        this.keyStoreStream = keyStoreStream;
        this.keyStorePassword = keyStorePassword;
        this.pins = pins != null ? pins.clone() : new String[0];
    }

    public InputStream getKeyStoreStream() {
        return keyStoreStream;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    public String[] getPins() {
        return pins.clone();
    }
}

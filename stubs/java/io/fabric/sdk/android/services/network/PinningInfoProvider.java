/*
 * Stand-in for Fabric's PinningInfoProvider (io.fabric.sdk.android:fabric is not on Maven
 * Central): what a PinningTrustManager is built from, a key store of trust roots with its password
 * and the accepted public-key pins (hex SHA-1 of a certificate's SubjectPublicKeyInfo).
 */
package io.fabric.sdk.android.services.network;

import java.io.InputStream;

public interface PinningInfoProvider {
    InputStream getKeyStoreStream();

    String getKeyStorePassword();

    String[] getPins();
}

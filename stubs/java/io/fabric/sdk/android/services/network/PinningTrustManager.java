/*
 * Stand-in for Fabric's PinningTrustManager (io.fabric.sdk.android:fabric is not on Maven
 * Central): a server chain is accepted when it validates against the system's trust roots and the
 * key store's, and (while pins are given) one of its certificates' public keys is pinned: the hex
 * SHA-1 of the certificate's SubjectPublicKeyInfo is among the provider's pins. Client
 * certificates are not supported.
 */
package io.fabric.sdk.android.services.network;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PinningTrustManager implements X509TrustManager {
    private final List<X509TrustManager> systemTrustManagers = new ArrayList<>();
    private final SystemKeyStore systemKeyStore;
    private final Set<String> pins = new HashSet<>();

    public PinningTrustManager(SystemKeyStore keyStore, PinningInfoProvider pinningInfoProvider) {
        this.systemKeyStore = keyStore;
        for (String pin : pinningInfoProvider.getPins()) {
            pins.add(pin.toLowerCase(Locale.US));
        }
        addTrustManagers((KeyStore) null);
        addTrustManagers(keyStore.trustStore);
    }

    private void addTrustManagers(KeyStore store) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(store);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    systemTrustManagers.add((X509TrustManager) manager);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("Client certificates not supported!");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException last = null;
        boolean trusted = false;
        // The chain passes when any one trust manager accepts it, whether from the platform's
        // default roots or from the key store; Fabric calls every system trust manager and fails
        // as soon as one of them rejects.
        for (X509TrustManager manager : systemTrustManagers) {
            try {
                manager.checkServerTrusted(chain, authType);
                trusted = true;
                break;
            } catch (CertificateException e) {
                last = e;
            }
        }
        if (!trusted) {
            throw last != null ? last : new CertificateException("no trust manager");
        }
        // With no pins the chain is accepted on trust alone, whereas Fabric's pin check finds no
        // match and throws "No valid pins found in chain!".
        if (pins.isEmpty()) {
            return;
        }
        for (X509Certificate certificate : chain) {
            if (pins.contains(pinOf(certificate))) {
                return;
            }
            X509Certificate root = systemKeyStore.getTrustRootFor(certificate);
            if (root != null && pins.contains(pinOf(root))) {
                return;
            }
        }
        throw new CertificateException("No valid pins found in chain!");
    }

    private static String pinOf(X509Certificate certificate) throws CertificateException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA1").digest(certificate.getPublicKey().getEncoded());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}

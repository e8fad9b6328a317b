/*
 * Stand-in for Fabric's SystemKeyStore (io.fabric.sdk.android:fabric is not on Maven Central): the
 * trust roots read from a key store stream (BKS on Android, else the platform's default type),
 * looked up by subject.
 */
package io.fabric.sdk.android.services.network;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

/**
 * Reads the stream as a BKS key store, falling back to the platform's default type, and maps each
 * X.509 certificate by subject; getTrustRootFor returns the issuer's entry only when it is not the
 * certificate itself and its key verifies the signature.
 */
public class SystemKeyStore {
    final KeyStore trustStore;
    private final Map<X500Principal, X509Certificate> trustRoots = new HashMap<>();

    public SystemKeyStore(InputStream keyStoreStream, String password) {
        KeyStore store = load(keyStoreStream, password);
        this.trustStore = store;
        try {
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                Certificate certificate = store.getCertificate(aliases.nextElement());
                if (certificate instanceof X509Certificate) {
                    X509Certificate x509 = (X509Certificate) certificate;
                    trustRoots.put(x509.getSubjectX500Principal(), x509);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static KeyStore load(InputStream stream, String password) {
        char[] chars = password != null ? password.toCharArray() : null;
        for (String type : new String[]{"BKS", KeyStore.getDefaultType()}) {
            try {
                KeyStore store = KeyStore.getInstance(type);
                if (stream != null && stream.markSupported()) {
                    stream.mark(Integer.MAX_VALUE);
                }
                store.load(stream, chars);
                return store;
            } catch (Exception e) {
                try {
                    if (stream != null && stream.markSupported()) {
                        stream.reset();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        throw new AssertionError("key store could not be read");
    }

    public X509Certificate getTrustRootFor(X509Certificate certificate) {
        X509Certificate root = trustRoots.get(certificate.getIssuerX500Principal());
        if (root == null || root.getSubjectX500Principal().equals(certificate.getSubjectX500Principal())) {
            return null;
        }
        try {
            certificate.verify(root.getPublicKey());
        } catch (Exception e) {
            return null;
        }
        return root;
    }
}

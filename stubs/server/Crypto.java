/*
 * Stand-in for the app's backend (not the real service): the signing and encryption the app's
 * network layer expects from its server, with a key pair made for this stand-in.
 *
 * - Requests: the app's HeaderInterceptor replaces a "Sign: placeholder" header with
 *   com.xb.jni.Encrypt.sg(context, body) (ads requests: AdsEncrypt.signParams, stats:
 *   Encrypt.ssg). The stand-in's native library computes that as
 *   lower-case hex MD5 of (SIGN_SECRET + body) in UTF-8; this class checks it the same way.
 * - Signed responses (SignedResponseCallback / SignedResponseHandler): the body is the hex of
 *   AES/CBC/PKCS5Padding(key = iv = AES_KEY, the JSON), and the "Sign2" header is the hex of a
 *   SHA1withRSA signature over those hex body bytes, made with server-key.der (PKCS#8); its
 *   public half is src/main/assets/public.der (X.509), the asset the app reads.
 *   AES_KEY is what the native Encrypt.k / AdsEncrypt.k / getConfigKey return.
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    /** Secret the request signature is keyed with (the native sg/ssg/signParams use the same). */
    public static final String SIGN_SECRET = "xb-community-stand-in-sign";
    /** 16-byte AES key (and IV) of encrypted bodies (the native k/getConfigKey return these bytes). */
    public static final byte[] AES_KEY = "xbStandInAesKey1".getBytes(StandardCharsets.US_ASCII);

    private static PrivateKey privateKey;

    private Crypto() {
    }

    /** The request signature the app sends for {@code body}. */
    public static String sign(String body) {
        return md5Hex(SIGN_SECRET + body);
    }

    /** Signature for url parameters given as names and values (AdsEncrypt.signUrlParams). */
    public static String signUrlParams(String[] names, String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(names[i]).append('=').append(values[i]);
        }
        return sign(sb.toString());
    }

    public static boolean checkSign(String body, String sign) {
        return sign != null && sign.equalsIgnoreCase(sign(body));
    }

    public static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return hex(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static byte[] unhex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static byte[] aes(int mode, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_KEY));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hex of the AES encryption of {@code json}: the body of an encrypted answer. */
    public static String encryptBody(String json) {
        return hex(aes(Cipher.ENCRYPT_MODE, json.getBytes(StandardCharsets.UTF_8)));
    }

    /** Reverse of encryptBody (requests the app sends encrypted, postEncryptedRequest). */
    public static String decryptBody(String hexBody) {
        return new String(aes(Cipher.DECRYPT_MODE, unhex(hexBody.trim())), StandardCharsets.UTF_8);
    }

    /** Hex SHA1withRSA signature of the body text: the value of the Sign2 header. */
    public static String sign2(String body) {
        try {
            Signature s = Signature.getInstance("SHA1WithRSA");
            s.initSign(privateKey());
            s.update(body.getBytes(StandardCharsets.UTF_8));
            return hex(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            byte[] der = readShipped("server-key.der");
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        return privateKey;
    }

    static byte[] readShipped(String name) throws IOException {
        InputStream in = Crypto.class.getResourceAsStream("/stubs/server/" + name);
        if (in == null) {
            in = Crypto.class.getResourceAsStream("/" + name);
        }
        if (in != null) {
            try (InputStream is = in) {
                return is.readAllBytes();
            }
        }
        Path p = ApiServer.shippedFile(name);
        return Files.readAllBytes(p);
    }
}

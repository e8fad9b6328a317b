/*
 * Builds on ApiResponseCallback's body handling. The parent first reads the body, records the
 * status and processes cookies. This class then requires a valid signature before it hex-decodes
 * and decrypts the body, and the decrypted string is what the inherited onResponse parses. Both
 * overrides run the same steps; parseNetworkResponse calls super.readBody, so the body is checked
 * and decrypted once, not again through this class's readBody.
 */
package app.net.http;

import com.community.app.XApplication;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import app.util2.AppUtils;
import okhttp3.Response;

/**
 * Checks the "Sign2" header against the response body with the bundled RSA public key,
 * then decodes and decrypts the hex body.
 */
public class SignedResponseCallback<T> extends ApiResponseCallback<T> {

    public SignedResponseCallback(ResponseParser<T> parser, RequestCallback<T> callback) {
        super(parser, callback);
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        String body = super.readBody(response, id);

        String sign2 = response.headers().get("Sign2");
        // The header carries the signature as hex, which is converted to bytes for verification.
        byte[] sign = AppUtils.hexToBytes(sign2 == null ? null : sign2);

        boolean pass;
        // getBytes uses the platform default charset, so the signature must match the body as
        // encoded that way.
        byte[] message = body.getBytes();

        try {
            // The public key is read from the app's assets on every response; the finally block
            // closes the stream even if reading fails.
            InputStream is = XApplication.instance.getAssets().open("public.der");
            byte[] b;
            try {
                b = IOUtils.toByteArray(is);
            } finally {
                is.close();
            }

            X509EncodedKeySpec spec = new X509EncodedKeySpec(b);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey publicKey = kf.generatePublic(spec);

            // Checks a SHA-1 RSA signature over the raw body bytes.
            Signature sigChecker = Signature.getInstance("SHA1WithRSA");
            sigChecker.initVerify(publicKey);
            sigChecker.update(message);
            pass = sigChecker.verify(sign);

        } catch (Exception e) {
            e.printStackTrace();
            // Any error counts as a failed check, such as a missing asset, a bad key or malformed
            // signature bytes.
            pass = false;
        }

        if (!pass) {
            // A failed check never reaches decryption.
            throw new IOException("invalidate response.");
        }

        // The signed text is a hex string; it is decoded to bytes and passed to
        // AppUtils.decryptAes, whose result becomes the body.
        body = AppUtils.decryptAes(AppUtils.hexToBytes(body));
        return body;
    }

    @Override
    public String readBody(Response response, int id) throws IOException {
        // Runs the same verification as parseNetworkResponse, for callers that use readBody
        // directly.
        String body = super.readBody(response, id);

        String sign2 = response.headers().get("Sign2");
        byte[] sign = AppUtils.hexToBytes(sign2 == null ? null : sign2);

        boolean pass;
        byte[] message = body.getBytes();

        try {
            InputStream is = XApplication.instance.getAssets().open("public.der");
            byte[] b;
            try {
                b = IOUtils.toByteArray(is);
            } finally {
                is.close();
            }

            X509EncodedKeySpec spec = new X509EncodedKeySpec(b);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey publicKey = kf.generatePublic(spec);

            Signature sigChecker = Signature.getInstance("SHA1WithRSA");
            sigChecker.initVerify(publicKey);
            sigChecker.update(message);
            pass = sigChecker.verify(sign);

        } catch (Exception e) {
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            throw new IOException("invalidate response.");
        }

        body = AppUtils.decryptAes(AppUtils.hexToBytes(body));
        return body;
    }
}

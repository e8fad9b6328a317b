/*
 * Accepts a response only when its body carries a valid RSA signature, then decodes and decrypts
 * it before JSON handling. The body, read by JsonResponseHandler.readBody, is checked against the
 * hex Sign2 header with a public key loaded from the app asset public.der; on success the hex body
 * is decoded and passed to decryptAesAds, and the resulting text is what onResponse parses.
 */
package app.net.api;

import android.app.Application;

import com.xb.topnews.ad.AdsApp;

import app.net.http.RequestCallback;
import app.net.http.ResponseParser;
import app.util2.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import okhttp3.Response;

import org.apache.commons.io.IOUtils;

public class SignedResponseHandler<T> extends JsonResponseHandler<T> {

    public SignedResponseHandler(ResponseParser<T> parser, RequestCallback<T> callback) {
        super(parser, callback);
    }

    @Override
    public Object parseNetworkResponse(Response response, int respId) throws Exception {
        // Calls the parent's readBody directly, so the override below is not reached here and the
        // body is verified and decrypted once.
        String body = super.readBody(response, respId);
        String sign = response.headers().get("Sign2");
        byte[] signature = AppUtils.hexToByteArray(sign);

        boolean verify = false;
        // The signature covers the raw hex body bytes in the default charset.
        byte[] content = body.getBytes();

        Application application = AdsApp.getApplication();
        // Any problem, such as no application, a missing asset or a bad key, leaves verify false.
        if (application != null){
            try {
                byte[] publicData;
                try (InputStream is = application.getAssets().open("public.der")) {
                    publicData = IOUtils.toByteArray(is);
                }

                X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicData);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
                Signature inst = Signature.getInstance("SHA1WithRSA");
                inst.initVerify(publicKey);
                inst.update(content);
                verify = inst.verify(signature);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!verify){
            // Unverified responses are rejected before the body is decoded.
            throw new IOException("invalidate response.");
        }

        byte[] data = AppUtils.hexToByteArray(body);
        return AppUtils.decryptAesAds(data);
    }


    @Override
    public String readBody(Response response, int i) throws IOException {
        // Same check and decryption as parseNetworkResponse, for callers that go through readBody.
        String body = super.readBody(response, i);
        String sign = response.headers().get("Sign2");
        byte[] signature = AppUtils.hexToByteArray(sign);

        boolean verify = false;
        byte[] content = body.getBytes();

        Application application = AdsApp.getApplication();
        if (application != null){
            try {
                byte[] publicData;
                try (InputStream is = application.getAssets().open("public.der")) {
                    publicData = IOUtils.toByteArray(is);
                }

                X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicData);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
                Signature inst = Signature.getInstance("SHA1WithRSA");
                inst.initVerify(publicKey);
                inst.update(content);
                verify = inst.verify(signature);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!verify){
            throw new IOException("invalidate response.");
        }

        byte[] data = AppUtils.hexToByteArray(body);
        return AppUtils.decryptAesAds(data);
    }
}

package com.news.common.ad.util;

import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import app.net.http.RequestCallback;
import app.net.http.ResponseParser;
import app.net.http.SignedResponseCallback;
import app.util2.AppUtils;

/**
 * The ad helpers of util2.AppUtils (openAdLink, openLink, ...), and the signed-answer post to the
 * app's ad server.
 */
public class AdUtils extends AppUtils {

    /**
     * Posts content like postRequest (the "placeholder" Sign is replaced by HeaderInterceptor) and
     * takes a signed, encrypted answer: SignedResponseCallback checks its Sign2 and decrypts it.
     */
    public static <T> RequestCall postSignedRequest(String url, String content, ResponseParser<T> parser,
                                                    RequestCallback<T> callback) {
        PostStringBuilder builder = new PostStringBuilder();
        builder.url = url;
        builder.content = content;
        builder.addHeader("Sign", "placeholder");
        RequestCall call = builder.build();
        SignedResponseCallback<T> responseCallback = new SignedResponseCallback<>(parser, callback);
        call.execute(responseCallback);
        return call;
    }
}

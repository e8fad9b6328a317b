/*
 * Stand-in for okhttputils' PostStringRequest (com.zhy:okhttputils is not on Maven Central): a POST
 * whose body is the given text with the given media type (plain text when none).
 */
package com.zhy.http.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringRequest extends OkHttpRequest {
    public static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private final String content;
    private final MediaType mediaType;

    public PostStringRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                             String content, MediaType mediaType, int id) {
        super(url, tag, params, headers, id);
        this.content = content != null ? content : "";
        this.mediaType = mediaType != null ? mediaType : MEDIA_TYPE_PLAIN;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(mediaType, content);
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}

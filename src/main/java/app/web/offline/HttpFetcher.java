package app.web.offline;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a web resource for the web view's offline cache with OkHttp. The answer's body is
 * given as a stream that also carries the response (its headers and status).
 */
public class HttpFetcher {

    public static OkHttpClient client;

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static ResponseStream fetch(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Response response = client().newCall(builder.build()).execute();
        InputStream body = response.body() != null ? response.body().byteStream() : new ByteArrayInputStream(new byte[0]);
        return new ResponseStream(body, response);
    }

    /**
     * The body of response; closing it closes the response.
     */
    public static class ResponseStream extends FilterInputStream {
        public final Response response;

        public ResponseStream(InputStream in, Response response) {
            super(in);
            this.response = response;
        }

        @Override
        public void close() throws IOException {
            super.close();
            if (response != null) {
                response.close();
            }
        }
    }
}

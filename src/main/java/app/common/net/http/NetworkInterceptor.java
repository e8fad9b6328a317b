package app.common.net.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The network interceptor of the app's OkHttp client (AppUtils.initHttp): sees each request as it
 * goes on the wire, after redirects and the app interceptors, and times the exchange. Nothing in
 * the request or response is changed. The running count and total of the network times are kept
 * for the logs (a summary line like CallTimingListener's).
 */
public class NetworkInterceptor implements Interceptor {

    public static long totalNetworkMs = 0L;
    public static int exchangeCount = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long used = System.currentTimeMillis() - start;
        synchronized (NetworkInterceptor.class) {
            totalNetworkMs += used;
            exchangeCount++;
        }
        String message = "network: " + request.method() + " " + request.url() + " -> " + response.code() + ", used: " + used + "ms";
        return response;
    }
}

package app.net.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the requests for the app's API hosts (every host under ".example") to the server named
 * by the system property {@code community.api.server} (for example http://127.0.0.1:8080), with
 * path and query unchanged. Without the property requests go out as they are. The response keeps
 * the original request, so the callbacks see the URL they asked for.
 */
public class ApiHostInterceptor implements Interceptor {

    public static final String PROPERTY = "community.api.server";

    /** The server the property names, or null when it is unset or not a URL. */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.isEmpty()) {
            return null;
        }
        return HttpUrl.parse(value);
    }

    public static boolean isApiHost(String host) {
        return host != null && (host.endsWith(".example") || host.equals("example"));
    }

    /** The URL the request goes to: the server's scheme, host and port for an API host. */
    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl server = server();
        if (server == null || url == null || !isApiHost(url.host())) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** The same for a URL string (callers on HttpURLConnection). */
    public static String rewrite(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : rewrite(parsed).toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl target = rewrite(original.url());
        if (target == original.url()) {
            return chain.proceed(original);
        }
        Request sent = original.newBuilder().url(target).header("X-Original-Host", original.url().host()).build();
        Response response = chain.proceed(sent);
        return response.newBuilder().request(original).build();
    }
}

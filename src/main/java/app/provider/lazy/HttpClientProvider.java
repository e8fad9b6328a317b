package app.provider.lazy;

import app.http.HttpClient;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Makes the recording SDK's HTTP client on first use (NetworkComponents.httpClient). */
public final class HttpClientProvider extends Lambda<HttpClient> implements Function0<HttpClient> {
    public static final HttpClientProvider INSTANCE = new HttpClientProvider();

    @Override
    public HttpClient invoke() {
        return new HttpClient();
    }

    public HttpClientProvider() {
        super(0);
    }
}

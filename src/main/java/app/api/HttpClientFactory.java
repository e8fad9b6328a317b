/*
 * A zero-argument Kotlin function object whose invoke returns the HttpClient held by
 * NetworkComponents. ApiClient uses the shared INSTANCE to back its lazy httpClient field.
 */
package app.api;

import app.provider.lazy.NetworkComponents;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HttpClientFactory extends Lambda implements Function0 {
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    @Override
    public Object invoke() {
        return NetworkComponents.INSTANCE.getHttpClient();
    }

    public HttpClientFactory() {
        super(0);
    }
}

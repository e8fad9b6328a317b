/*
 * Sends requests to the server. sendRequest checks its four arguments, builds an ApiRequest from
 * the url, parts and queries, and hands it to an HttpClient together with an EmptyResponseHandler,
 * which reports only the status code to the caller's Callback. The HttpClient and
 * JsonConversionHandler sit in Kotlin Lazy fields backed by HttpClientFactory and
 * JsonConversionHandlerFactory, and both factories fetch their object from NetworkComponents.
 * Callback is the result interface that the response handlers in this package call.
 */
package app.api;

import com.recorder.sdk.core.api.rest.request.QueryParam;
import com.recorder.sdk.core.api.rest.request.part.RequestPart;
import app.api.model.request.ApiRequest;
import app.http.HttpClient;
import app.json.JsonConversionHandler;
import app.util2.AppUtils;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ApiClient {

    /**
     * Kotlin property references for the two Lazy-backed properties, filled once by the static
     * block in declaration order: index 0 is httpClient and index 1 is jsonConversionHandler.
     */
    public static final KProperty[] delegatedProperties;

    public final Lazy httpClient = AppUtils.lazyOf(HttpClientFactory.INSTANCE);
    public final Lazy jsonConversionHandler = AppUtils.lazyOf(JsonConversionHandlerFactory.INSTANCE);

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl httpClientProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApiClient.class), "httpClient",
                "getHttpClient()Lcom/smartlook/sdk/smartlook/api/client/HttpClient;");
        Reflection.property1(httpClientProperty);
        properties[0] = httpClientProperty;
        PropertyReference1Impl jsonConversionHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApiClient.class), "jsonConversionHandler",
                "getJsonConversionHandler()Lcom/smartlook/sdk/smartlook/json/JsonConversionHandler;");
        Reflection.property1(jsonConversionHandlerProperty);
        properties[1] = jsonConversionHandlerProperty;
        delegatedProperties = properties;
    }

    /**
     * Request to server
     *
     * @param url      url address
     * @param parts    request parts
     * @param queries  request query
     * @param callback response callback
     */
    public final void sendRequest(String url, List<? extends RequestPart> parts, List<QueryParam> queries, Callback<Void> callback) {
        // Each null check throws from checkParameterIsNotNull with the parameter's name, so the
        // throw null after it is not reached.
        if (url == null) {
            Intrinsics.checkParameterIsNotNull(null, "url");
            throw null;
        }
        if (parts == null) {
            Intrinsics.checkParameterIsNotNull(null, "parts");
            throw null;
        }
        if (queries == null) {
            Intrinsics.checkParameterIsNotNull(null, "queries");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(null, "callback");
            throw null;
        }
        // The fourth argument to create is passed as null. Because the response goes to
        // EmptyResponseHandler, callback.onResult receives null content, so only the status code
        // carries the outcome.
        ApiRequest apiRequest = ApiRequest.companion.create(url, parts, queries, null);
        getHttpClient().send(apiRequest, new EmptyResponseHandler(callback));
    }

    public final HttpClient getHttpClient() {
        // Reading the Lazy yields the object supplied by HttpClientFactory, and the cast relies on
        // that factory returning an HttpClient.
        return (HttpClient) httpClient.getValue();
    }

    /** the JSON handler under the name the uploaders use */
    public final JsonConversionHandler getJsonConverter() {
        return getJsonConversionHandler();
    }

    /**
     * Same Lazy read as getHttpClient, this time backed by JsonConversionHandlerFactory.
     */
    public final JsonConversionHandler getJsonConversionHandler() {
        return (JsonConversionHandler) jsonConversionHandler.getValue();
    }

    /**
     * Receives either a status code with parsed content or an exception, and each handler method
     * here calls one of the two.
     */
    public interface Callback<T> {
        void onResult(int statusCode, T responseContent);

        void onError(Exception exception);
    }
}

/*
 * Holds three SDK network objects as static kotlin Lazy values, each created on first read by its
 * provider singleton, plus one mutable ManagerUrlBuilder. The static block fills
 * delegatedProperties with property references for indices 0 to 2, creates INSTANCE, then wires
 * each Lazy to its provider. The getters read those static fields, so every NetworkComponents
 * object sees the same three objects. kotlin's default lazy is synchronized, so concurrent first
 * reads still build each object once.
 */
package app.provider.lazy;

import app.api.ApiClient;
import app.api.ManagerUrlBuilder;
import app.json.JsonConversionHandler;
import app.http.HttpClient;
import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Lazily created network components of the SDK.
 */
public final class NetworkComponents {

    /**
     * Property references of the lazily delegated components, in declaration order.
     */
    public static final KProperty[] delegatedProperties;

    /**
     * Shared instance.
     */
    public static final NetworkComponents INSTANCE;

    /**
     * Not final, unlike the other statics, so any caller can replace it; the static block seeds it
     * with a ManagerUrlBuilder made from the argument 2.
     */
    public static ManagerUrlBuilder handlerConfig;

    /**
     * Handler for making HTTP calls.
     */
    public static final Lazy httpClient;

    /**
     * REST handler.
     */
    public static final Lazy restHandler;

    /**
     * JSON converter.
     */
    public static final Lazy jsonConversionHandler;

    static {
        // Three slots, one per Lazy field below: 0 httpClient, 1 restHandler, 2
        // jsonConversionHandler; the getters use these same indices.
        KProperty[] properties = new KProperty[3];
        PropertyReference1Impl httpClientProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkComponents.class), "httpClient",
                "getHttpClient()Lcom/smartlook/sdk/smartlook/api/client/HttpClient;");
        Reflection.property1(httpClientProperty);
        properties[0] = httpClientProperty;
        PropertyReference1Impl restHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkComponents.class), "restHandler",
                "getRestHandler()Lcom/smartlook/sdk/smartlook/api/RestHandler;");
        Reflection.property1(restHandlerProperty);
        properties[1] = restHandlerProperty;
        PropertyReference1Impl jsonConversionHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkComponents.class), "jsonConversionHandler",
                "getJsonConversionHandler()Lcom/smartlook/sdk/smartlook/json/JsonConversionHandler;");
        Reflection.property1(jsonConversionHandlerProperty);
        properties[2] = jsonConversionHandlerProperty;
        delegatedProperties = properties;
        // INSTANCE is set before the Lazy fields, which works because the implicit constructor
        // touches none of them; the instance alias declared after this block copies it only
        // because Java runs static initializers in source order.
        INSTANCE = new NetworkComponents();
        handlerConfig = new ManagerUrlBuilder(2);
        httpClient = kotlin.LazyKt.lazy(HttpClientProvider.INSTANCE);
        restHandler = kotlin.LazyKt.lazy(RestHandlerProvider.INSTANCE);
        jsonConversionHandler = kotlin.LazyKt.lazy(JsonConversionHandlerProvider.INSTANCE);
    }

    public final HttpClient getHttpClient() {
        Lazy httpClient = NetworkComponents.httpClient;
        KProperty property = delegatedProperties[0];
        return (HttpClient) httpClient.getValue();
    }

    public final JsonConversionHandler getJsonConversionHandler() {
        Lazy jsonConversionHandler = NetworkComponents.jsonConversionHandler;
        KProperty property = delegatedProperties[2];
        return (JsonConversionHandler) jsonConversionHandler.getValue();
    }

    public final ApiClient getRestHandler() {
        Lazy lazy = restHandler;
        KProperty property = delegatedProperties[1];
        return (ApiClient) lazy.getValue();
    }

    // The other names callers reach the same components by.
    public static final NetworkComponents instance = INSTANCE;
}

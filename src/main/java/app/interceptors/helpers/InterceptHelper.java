package app.interceptors.helpers;

/**
 * The recording SDK's interceptor handler (SdkHandlers.interceptHandler). Nothing in the app
 * registers or reads interceptors through it; it is only made on first use.
 */
public final class InterceptHelper {
    public InterceptHelper() {
    }
}

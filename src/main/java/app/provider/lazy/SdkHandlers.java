/*
 * Keeps eighteen SDK handler objects as static kotlin Lazy values, each built by its provider
 * singleton the first time its getter reads it. The static block first fills delegatedProperties
 * with one property reference per handler, then creates INSTANCE, then wraps every provider in
 * kotlin's default synchronized lazy. At class load only the references, INSTANCE and the Lazy
 * wrappers are created; no handler exists until its getter runs. The getters read static fields,
 * so every SdkHandlers object, and the static Shared helpers that go through INSTANCE, see the
 * same handler objects. getSessionUploader and getSessionManager are second names for the cache
 * and session handlers.
 */
package app.provider.lazy;

import app.lazy.providers.DefaultProvider;
import app.session.SessionManager;
import app.session.SessionUploader;
import app.analytics.connection.ConnectionTrackingHandler;
import app.analytics.error.AnrTrackingHandler;
import app.analytics.error.CrashTrackingHandler;
import app.analytics.AnalyticsManager;
import app.frame.capture.ActivityMonitor;
import app.frame.capture.ApplicationTimeInfoHandler;
import app.frame.capture.VideoRecorder;
import app.screenshot.capture.BlankScreenshotRenderer;
import app.screenshot.capture.HighlightRenderer;
import app.screenshot.capture.NativeScreenshotHandler;
import app.screenshot.capture.OverlayRenderer;
import analytics.sync.SyncManager;
import app.interceptors.helpers.InterceptHelper;
import app.upload.RecordingUploader;
import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Lazily created handler instances of the SDK.
 */
public final class SdkHandlers {

    /**
     * Property references of the lazily delegated handlers, in declaration order.
     */
    public static final KProperty[] delegatedProperties;

    /**
     * Shared instance.
     */
    public static final SdkHandlers INSTANCE;

    /**
     * SDK API object.
     */
    public static final Lazy sdkApi;

    /**
     * Handler for recorder API calls.
     */
    public static final Lazy recorderApiHandler;

    /**
     * Handler for upload API calls.
     */
    public static final Lazy uploadApiHandler;

    /**
     * Handler for crash tracking.
     */
    public static final Lazy crashTrackingHandler;

    /**
     * Handler for "Application Not Responding" tracking.
     */
    public static final Lazy anrTrackingHandler;

    /**
     * Handler for event tracking.
     */
    public static final Lazy tracker;

    /**
     * Handler for listening to the screen lifecycle.
     */
    public static final Lazy screenLifecycleHandler;

    /**
     * Handler for video capture.
     */
    public static final Lazy videoCaptureHandler;

    /**
     * Screenshot handler that does no rendering.
     */
    public static final Lazy noRenderingScreenshotHandler;

    /**
     * Handler for native screenshots.
     */
    public static final Lazy nativeScreenshotHandler;

    /**
     * Handler for blueprint screen rendering.
     */
    public static final Lazy blueprintScreenshotHandler;

    /**
     * Handler for blueprint screen rendering with icons.
     */
    public static final Lazy iconBlueprintScreenshotHandler;

    /**
     * Handler for wireframe screen rendering.
     */
    public static final Lazy wireframeScreenshotHandler;

    /**
     * Handler for time info about the application.
     */
    public static final Lazy applicationTimeInfoHandler;

    /**
     * Internal SDK session handler.
     */
    public static final Lazy sessionHandler;

    /**
     * Holds the SessionUploader from CacheHandlerProvider; getCacheHandler and getSessionUploader
     * both read this one Lazy, so they return the same object.
     */
    public static final Lazy cacheHandler;

    /**
     * Interceptor handler.
     */
    public static final Lazy interceptHandler;

    /**
     * Holds the ConnectionTrackingHandler from ConnectionTrackingHandlerProvider, read through
     * getConnectionTrackingHandler; its property reference sits in the last slot, index 17.
     */
    public static final Lazy connectionTrackingHandler;

    static {
        // Eighteen slots, one per Lazy field, filled in declaration order from index 0 for sdkApi
        // to 17 for connectionTrackingHandler; each getter reads the index of its own field, so
        // adding a handler means growing this size and appending a slot, or class init fails with
        // an index error.
        KProperty[] properties = new KProperty[18];
        // Each reference is built from the class, a property name and a getter signature string;
        // Reflection.property1 passes it through kotlin's reflection factory before it is stored.
        PropertyReference1Impl sdkApiProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "smartlookApi",
                "getSmartlookApi()Lcom/smartlook/sdk/smartlook/SmartlookApi;");
        Reflection.property1(sdkApiProperty);
        properties[0] = sdkApiProperty;
        PropertyReference1Impl recorderApiHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "recorderApiHandler",
                "getRecorderApiHandler()Lcom/smartlook/sdk/smartlook/api/handlers/RecorderApiHandler;");
        Reflection.property1(recorderApiHandlerProperty);
        properties[1] = recorderApiHandlerProperty;
        PropertyReference1Impl uploadApiHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "uploadApiHandler",
                "getUploadApiHandler()Lcom/smartlook/sdk/smartlook/api/handlers/UploadApiHandler;");
        Reflection.property1(uploadApiHandlerProperty);
        properties[2] = uploadApiHandlerProperty;
        PropertyReference1Impl crashTrackingHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "crashTrackingHandler",
                "getCrashTrackingHandler()Lcom/smartlook/sdk/smartlook/analytics/error/CrashTrackingHandler;");
        Reflection.property1(crashTrackingHandlerProperty);
        properties[3] = crashTrackingHandlerProperty;
        PropertyReference1Impl anrTrackingHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "anrTrackingHandler",
                "getAnrTrackingHandler()Lcom/smartlook/sdk/smartlook/analytics/error/ANRTrackingHandler;");
        Reflection.property1(anrTrackingHandlerProperty);
        properties[4] = anrTrackingHandlerProperty;
        PropertyReference1Impl trackerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "tracker",
                "getTracker()Lcom/smartlook/sdk/smartlook/analytics/event/TrackingHandler;");
        Reflection.property1(trackerProperty);
        properties[5] = trackerProperty;
        PropertyReference1Impl screenLifecycleHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "screenLifecycleHandler",
                "getScreenLifecycleHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/ScreenLifecycleHandler;");
        Reflection.property1(screenLifecycleHandlerProperty);
        properties[6] = screenLifecycleHandlerProperty;
        PropertyReference1Impl videoCaptureHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "videoCaptureHandler",
                "getVideoCaptureHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/VideoCaptureHandler;");
        Reflection.property1(videoCaptureHandlerProperty);
        properties[7] = videoCaptureHandlerProperty;
        PropertyReference1Impl noRenderingScreenshotHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "noRenderingScreenshotHandler",
                "getNoRenderingScreenshotHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/screenCapture/NoRenderingScreenshotHandler;");
        Reflection.property1(noRenderingScreenshotHandlerProperty);
        properties[8] = noRenderingScreenshotHandlerProperty;
        PropertyReference1Impl nativeScreenshotHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "nativeScreenshotHandler",
                "getNativeScreenshotHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/screenCapture/NativeScreenshotHandler;");
        Reflection.property1(nativeScreenshotHandlerProperty);
        properties[9] = nativeScreenshotHandlerProperty;
        PropertyReference1Impl blueprintScreenshotHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "blueprintScreenshotHandler",
                "getBlueprintScreenshotHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/screenCapture/BlueprintScreenshotHandler;");
        Reflection.property1(blueprintScreenshotHandlerProperty);
        properties[10] = blueprintScreenshotHandlerProperty;
        PropertyReference1Impl iconBlueprintScreenshotHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "iconBlueprintScreenshotHandler",
                "getIconBlueprintScreenshotHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/screenCapture/BlueprintScreenshotHandler;");
        Reflection.property1(iconBlueprintScreenshotHandlerProperty);
        properties[11] = iconBlueprintScreenshotHandlerProperty;
        PropertyReference1Impl wireframeScreenshotHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "wireframeScreenshotHandler",
                "getWireframeScreenshotHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/screenCapture/WireframeScreenshotHandler;");
        Reflection.property1(wireframeScreenshotHandlerProperty);
        properties[12] = wireframeScreenshotHandlerProperty;
        PropertyReference1Impl applicationTimeInfoHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "applicationTimeInfoHandler",
                "getApplicationTimeInfoHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/ApplicationTimeInfoHandler;");
        Reflection.property1(applicationTimeInfoHandlerProperty);
        properties[13] = applicationTimeInfoHandlerProperty;
        PropertyReference1Impl sessionHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "sessionHandler",
                "getSessionHandler()Lcom/smartlook/sdk/smartlook/analytics/SessionHandler;");
        Reflection.property1(sessionHandlerProperty);
        properties[14] = sessionHandlerProperty;
        PropertyReference1Impl cacheHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "cacheHandler",
                "getCacheHandler()Lcom/smartlook/sdk/smartlook/analytics/CacheHandler;");
        Reflection.property1(cacheHandlerProperty);
        properties[15] = cacheHandlerProperty;
        PropertyReference1Impl interceptHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "interceptHandler",
                "getInterceptHandler()Lcom/smartlook/sdk/smartlook/interceptors/helpers/InterceptHelper;");
        Reflection.property1(interceptHandlerProperty);
        properties[16] = interceptHandlerProperty;
        PropertyReference1Impl connectionTrackingHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkHandlers.class), "connectionTrackingHandler",
                "getConnectionTrackingHandler()Lcom/smartlook/sdk/smartlook/analytics/connection/ConnectionTrackingHandler;");
        Reflection.property1(connectionTrackingHandlerProperty);
        properties[17] = connectionTrackingHandlerProperty;
        // Assigned only once all eighteen slots are set.
        delegatedProperties = properties;
        // INSTANCE is created before any Lazy field is assigned, which works because the implicit
        // constructor reads none of them; the instance alias declared after this block copies it
        // only because Java runs static initializers in source order, so moving that alias above
        // the block would leave it null.
        INSTANCE = new SdkHandlers();
        // kotlin's one-argument lazy is synchronized: the first getValue runs the provider's
        // invoke under a lock and stores its result, later calls return that stored object, and if
        // invoke throws nothing is stored, so the next read tries again.
        sdkApi = kotlin.LazyKt.lazy(SdkApiProvider.INSTANCE);
        recorderApiHandler = kotlin.LazyKt.lazy(RecorderApiHandlerProvider.INSTANCE);
        uploadApiHandler = kotlin.LazyKt.lazy(UploadApiHandlerProvider.INSTANCE);
        crashTrackingHandler = kotlin.LazyKt.lazy(CrashTrackingHandlerProvider.INSTANCE);
        anrTrackingHandler = kotlin.LazyKt.lazy(AnrTrackingHandlerProvider.INSTANCE);
        tracker = kotlin.LazyKt.lazy(TrackingHandlerProvider.INSTANCE);
        screenLifecycleHandler = kotlin.LazyKt.lazy(ScreenLifecycleHandlerProvider.INSTANCE);
        videoCaptureHandler = kotlin.LazyKt.lazy(VideoCaptureHandlerProvider.INSTANCE);
        noRenderingScreenshotHandler = kotlin.LazyKt.lazy(NoRenderingScreenshotHandlerProvider.INSTANCE);
        nativeScreenshotHandler = kotlin.LazyKt.lazy(NativeScreenshotHandlerProvider.INSTANCE);
        // This and the next Lazy wrap providers that build HighlightRenderer with false and with
        // true, so they hold two distinct renderers of one type.
        blueprintScreenshotHandler = kotlin.LazyKt.lazy(BlueprintScreenshotHandlerProvider.INSTANCE);
        iconBlueprintScreenshotHandler = kotlin.LazyKt.lazy(IconBlueprintScreenshotHandlerProvider.INSTANCE);
        wireframeScreenshotHandler = kotlin.LazyKt.lazy(WireframeScreenshotHandlerProvider.INSTANCE);
        applicationTimeInfoHandler = kotlin.LazyKt.lazy(ApplicationTimeInfoHandlerProvider.INSTANCE);
        // sessionHandler and cacheHandler each back two getters: getSessionHandler with
        // getSessionManager, and getCacheHandler with getSessionUploader.
        sessionHandler = kotlin.LazyKt.lazy(SessionHandlerProvider.INSTANCE);
        cacheHandler = kotlin.LazyKt.lazy(CacheHandlerProvider.INSTANCE);
        interceptHandler = kotlin.LazyKt.lazy(InterceptHandlerProvider.INSTANCE);
        connectionTrackingHandler = kotlin.LazyKt.lazy(ConnectionTrackingHandlerProvider.INSTANCE);
    }

    /**
     * @return shared tracker instance
     */
    public static final AnalyticsManager getTrackerShared() {
        // Static shortcut through INSTANCE; the first call from anywhere builds the
        // AnalyticsManager via TrackingHandlerProvider, and triggers SdkHandlers class init if
        // that has not run yet.
        return INSTANCE.getTracker();
    }

    /**
     * @return shared upload api handler instance
     */
    public static final RecordingUploader getUploadApiHandlerShared() {
        // Delegates to the instance getter, so it returns exactly the RecordingUploader that
        // getUploadApiHandler returns.
        return INSTANCE.getUploadApiHandler();
    }

    /**
     * @return shared video capture handler instance
     */
    public static final VideoRecorder getVideoCaptureHandlerShared() {
        // Returns the same VideoRecorder as getVideoCaptureHandler; the first call of either
        // builds it.
        return INSTANCE.getVideoCaptureHandler();
    }

    /**
     * @return shared recorder api handler instance
     */
    public static final SyncManager getRecorderApiHandlerShared() {
        // Returns the same SyncManager as getRecorderApiHandler, built by
        // RecorderApiHandlerProvider on the first call of either.
        return INSTANCE.getRecorderApiHandler();
    }

    /**
     * Like every getter below, it reads a static Lazy, so the object it is called on does not
     * matter; the raw Lazy forces a cast, which would throw ClassCastException if the provider
     * returned another type. The first call runs AnrTrackingHandlerProvider.
     */
    public final AnrTrackingHandler getAnrTrackingHandler() {
        Lazy lazy = anrTrackingHandler;
        KProperty property = delegatedProperties[4];
        return (AnrTrackingHandler) lazy.getValue();
    }

    /**
     * The first call builds the ApplicationTimeInfoHandler through its provider; later calls
     * return it unchanged.
     */
    public final ApplicationTimeInfoHandler getApplicationTimeInfoHandler() {
        Lazy lazy = applicationTimeInfoHandler;
        KProperty property = delegatedProperties[13];
        return (ApplicationTimeInfoHandler) lazy.getValue();
    }

    /**
     * Returns the renderer built with false; getIconBlueprintScreenshotHandler returns a different
     * HighlightRenderer built with true.
     */
    public final HighlightRenderer getBlueprintScreenshotHandler() {
        Lazy lazy = blueprintScreenshotHandler;
        KProperty property = delegatedProperties[10];
        return (HighlightRenderer) lazy.getValue();
    }

    /**
     * Same object as getSessionUploader, since both read cacheHandler.
     */
    public final SessionUploader getCacheHandler() {
        Lazy lazy = cacheHandler;
        KProperty property = delegatedProperties[15];
        return (SessionUploader) lazy.getValue();
    }

    /**
     * Builds the ConnectionTrackingHandler on the first call through
     * ConnectionTrackingHandlerProvider.
     */
    public final ConnectionTrackingHandler getConnectionTrackingHandler() {
        Lazy lazy = connectionTrackingHandler;
        KProperty property = delegatedProperties[17];
        return (ConnectionTrackingHandler) lazy.getValue();
    }

    /**
     * The first call triggers CrashTrackingHandlerProvider; a throw there leaves the Lazy empty,
     * so the next call retries.
     */
    public final CrashTrackingHandler getCrashTrackingHandler() {
        Lazy lazy = crashTrackingHandler;
        KProperty property = delegatedProperties[3];
        return (CrashTrackingHandler) lazy.getValue();
    }

    /**
     * Returns the HighlightRenderer built with true, distinct from the one
     * getBlueprintScreenshotHandler returns.
     */
    public final HighlightRenderer getIconBlueprintScreenshotHandler() {
        Lazy lazy = iconBlueprintScreenshotHandler;
        KProperty property = delegatedProperties[11];
        return (HighlightRenderer) lazy.getValue();
    }

    /**
     * The InterceptHelper is created on the first call and shared by all later callers.
     */
    public final InterceptHelper getInterceptHandler() {
        Lazy lazy = interceptHandler;
        KProperty property = delegatedProperties[16];
        return (InterceptHelper) lazy.getValue();
    }

    /**
     * Builds the NativeScreenshotHandler once through its provider, then keeps returning that
     * object.
     */
    public final NativeScreenshotHandler getNativeScreenshotHandler() {
        Lazy lazy = nativeScreenshotHandler;
        KProperty property = delegatedProperties[9];
        return (NativeScreenshotHandler) lazy.getValue();
    }

    /**
     * Returns the BlankScreenshotRenderer shared by all callers, built on the first call.
     */
    public final BlankScreenshotRenderer getNoRenderingScreenshotHandler() {
        Lazy lazy = noRenderingScreenshotHandler;
        KProperty property = delegatedProperties[8];
        return (BlankScreenshotRenderer) lazy.getValue();
    }

    /**
     * Same object that getRecorderApiHandlerShared returns.
     */
    public final SyncManager getRecorderApiHandler() {
        Lazy lazy = recorderApiHandler;
        KProperty property = delegatedProperties[1];
        return (SyncManager) lazy.getValue();
    }

    /**
     * The first call creates the ActivityMonitor through ScreenLifecycleHandlerProvider.
     */
    public final ActivityMonitor getScreenLifecycleHandler() {
        Lazy lazy = screenLifecycleHandler;
        KProperty property = delegatedProperties[6];
        return (ActivityMonitor) lazy.getValue();
    }

    /**
     * Same object as getSessionManager; both read the sessionHandler Lazy.
     */
    public final SessionManager getSessionHandler() {
        Lazy lazy = sessionHandler;
        KProperty property = delegatedProperties[14];
        return (SessionManager) lazy.getValue();
    }

    /**
     * The first call builds the DefaultProvider through SdkApiProvider, and every later call
     * returns it.
     */
    public final DefaultProvider getSdkApi() {
        Lazy lazy = sdkApi;
        KProperty property = delegatedProperties[0];
        return (DefaultProvider) lazy.getValue();
    }

    /**
     * Backs getTrackerShared, so both return one AnalyticsManager.
     */
    public final AnalyticsManager getTracker() {
        Lazy lazy = tracker;
        KProperty property = delegatedProperties[5];
        return (AnalyticsManager) lazy.getValue();
    }

    /**
     * Backs getUploadApiHandlerShared; one RecordingUploader serves both.
     */
    public final RecordingUploader getUploadApiHandler() {
        Lazy lazy = uploadApiHandler;
        KProperty property = delegatedProperties[2];
        return (RecordingUploader) lazy.getValue();
    }

    /**
     * Backs getVideoCaptureHandlerShared; the VideoRecorder is built on the first call of either.
     */
    public final VideoRecorder getVideoCaptureHandler() {
        Lazy lazy = videoCaptureHandler;
        KProperty property = delegatedProperties[7];
        return (VideoRecorder) lazy.getValue();
    }

    /**
     * The first call builds the OverlayRenderer through WireframeScreenshotHandlerProvider.
     */
    public final OverlayRenderer getWireframeScreenshotHandler() {
        Lazy lazy = wireframeScreenshotHandler;
        KProperty property = delegatedProperties[12];
        return (OverlayRenderer) lazy.getValue();
    }

    // The other names callers reach the same handlers by.
    public static final SdkHandlers instance = INSTANCE;

    /**
     * Second name for getCacheHandler, returning the same SessionUploader from the cacheHandler
     * Lazy; calling it builds the uploader if no earlier call did.
     */
    public final SessionUploader getSessionUploader() {
        return getCacheHandler();
    }

    /**
     * Second name for getSessionHandler; the SessionManager it returns is the one built by
     * SessionHandlerProvider on the first call of either.
     */
    public final SessionManager getSessionManager() {
        return getSessionHandler();
    }
}

package app.frame.capture;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.AnalyticsManager;
import app.api.message.InitResponse;
import app.api.message.CheckResponse.SdkOptions;
import app.community.util.CommunityApi;
import app.image.ContextExtractor;
import app.image.ErrorLogger;
import app.image.Logger;
import app.image.SdkSettings;
import app.image.SessionStorage;
import app.image.WindowUtils;
import app.json.FieldDescriptor;
import app.json.JsonConvertible;
import app.json.JsonParser2;
import app.provider.lazy.CustomEventStorage;
import app.provider.lazy.NetworkComponents;
import app.recording.data.SessionData;
import app.recording.masking.FrameMasker;
import app.recording.masking.VideoSize;
import app.render.frame.FrameStats;
import app.render.frame.FrameStatsCollector;
import app.screenshot.capture.NativeScreenshotHandler;
import app.screenshot.capture.ScreenshotHandler;
import app.session.SessionConfig;
import app.session.SessionManager;
import app.session.SessionInstance;
import app.snapshot.model.Size;
import app.snapshot.model.TimedItem;
import app.upload.RecordingUploader;
import app.util.Strings;
import app.util2.AppUtils;
import app.video.frames.EncoderConfig;
import app.video.frames.TaskQueueHandler;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

@SuppressLint("DefaultLocale")
public final class VideoRecorder {
    public static final KProperty[] delegatedProperties;
    public static final String TAG;
    public static final long CHUNK_TIMEOUT_MS;
    public static final long MAX_CHUNK_DURATION_MS;
    public VideoSize currentVideoSize;
    public int videoHeight;
    public int videoWidth;
    public final Lazy tracker = AppUtils.lazyOf(TrackerSupplier.INSTANCE);
    public final Lazy uploadApiHandler = AppUtils.lazyOf(UploadApiHandlerSupplier.INSTANCE);
    public final Lazy ssHandler = AppUtils.lazyOf(SsHandlerProvider.INSTANCE);
    public final Lazy sessionHandler = AppUtils.lazyOf(SessionHandlerSupplier.INSTANCE);
    public final Lazy screenLifecycleHandler = AppUtils.lazyOf(ScreenLifecycleHandlerProvider.INSTANCE);
    public final Lazy taskQueueHandler = AppUtils.lazyOf(TaskQueueHandlerProvider.INSTANCE);
    public ScheduledThreadPoolExecutor captureExecutor = new ScheduledThreadPoolExecutor(2);
    public ScheduledThreadPoolExecutor backgroundExecutor = new ScheduledThreadPoolExecutor(2);
    public AtomicReference<String> recordedScreenName = new AtomicReference<>("");
    public final AtomicBoolean capturing = new AtomicBoolean(false);
    public AtomicInteger frameCounter = new AtomicInteger(0);
    public AtomicLong chunkStartTime = new AtomicLong(0L);
    public ArrayList<ChunkEntry> chunks = new ArrayList<>();
    public ArrayList<Future<?>> captureFutures = new ArrayList<>();
    public AtomicInteger captureStartCount = new AtomicInteger(0);
    public AtomicLong totalCaptureTime = new AtomicLong(0L);
    public final AtomicInteger pendingFrames = new AtomicInteger(0);
    public String screenName = "";
    public AtomicReference<String> currentScreenName = new AtomicReference<>(screenName);
    public final Object lock = new Object();
    /** encodes a recorded chunk into its video and uploads it (cached sessions' chunks without video) */
    public final Lazy chunkUploaderLazy = kotlin.LazyKt.lazyOf(app.video.frames.ChunkUploader.INSTANCE);
    /** number of the capture sequence in the app's current run (reset when the app is closed) */
    public final AtomicLong sequence = new AtomicLong(0L);

    static {
        KProperty[] properties = new KProperty[6];
        PropertyReference1Impl trackerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoRecorder.class), "tracker",
                "getTracker()Lcom/smartlook/sdk/smartlook/analytics/event/TrackingHandler;");
        Reflection.property1(trackerProperty);
        properties[0] = trackerProperty;
        PropertyReference1Impl uploadApiHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoRecorder.class), "uploadApiHandler",
                "getUploadApiHandler()Lcom/smartlook/sdk/smartlook/api/handlers/UploadApiHandler;");
        Reflection.property1(uploadApiHandlerProperty);
        properties[1] = uploadApiHandlerProperty;
        PropertyReference1Impl ssHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoRecorder.class), "ssHandler",
                "getSsHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/screenCapture/NativeScreenshotHandler;");
        Reflection.property1(ssHandlerProperty);
        properties[2] = ssHandlerProperty;
        PropertyReference1Impl sessionHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoRecorder.class), "sessionHandler",
                "getSessionHandler()Lcom/smartlook/sdk/smartlook/analytics/SessionHandler;");
        Reflection.property1(sessionHandlerProperty);
        properties[3] = sessionHandlerProperty;
        PropertyReference1Impl screenLifecycleHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoRecorder.class), "screenLifecycleHandler",
                "getScreenLifecycleHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/ScreenLifecycleHandler;");
        Reflection.property1(screenLifecycleHandlerProperty);
        properties[4] = screenLifecycleHandlerProperty;
        PropertyReference1Impl taskQueueHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoRecorder.class), "taskQueueHandler",
                "getTaskQueueHandler()Lcom/smartlook/sdk/smartlook/analytics/video/task/TaskQueueHandler;");
        Reflection.property1(taskQueueHandlerProperty);
        properties[5] = taskQueueHandlerProperty;
        delegatedProperties = properties;
        TAG = VideoRecorder.class.getSimpleName();
        CHUNK_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3L);
        MAX_CHUNK_DURATION_MS = TimeUnit.MINUTES.toMillis(2L);
    }

    public final void addChunk() {
        long time = System.currentTimeMillis();
        ArrayList<ChunkEntry> chunks = this.chunks;
        if (chunks.isEmpty()) {
            chunks.add(new ChunkEntry(frameCounter.get(), time - chunkStartTime.get(), time));
        } else {
            chunks.add(new ChunkEntry(frameCounter.get(), time - chunks.get(CollectionsKt.getLastIndex(chunks)).generalTime, time));
        }
        frameCounter.incrementAndGet();
    }

    // Starts a new batch once the current one is longer than the allowed record duration.
    public final void checkRecordDuration() {
        SdkOptions options = SdkSettings.getSdkOptions();
        Long maxDuration;
        if (options != null) {
            maxDuration = (long) options.maxRecordDuration;
        } else {
            maxDuration = null;
        }
        Long limit = maxDuration == null || maxDuration.longValue() < SessionConfig.instance.minChunkDuration()
                || maxDuration.longValue() > SessionConfig.instance.maxChunkDuration()
                ? Long.valueOf(SessionConfig.instance.defaultChunkDuration()) : maxDuration;
        if (System.currentTimeMillis() - chunkStartTime.get() > limit) {
            runInBackground(true);
        }
    }

    public final void notifyCrashlytics() {
        SharedPreferences sharedPreferences = ContextExtractor.getAppContext().getSharedPreferences("SMART_LOOK_SDK", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("CRASHLYTICS_ENABLED", false)) {
            InitResponse response = SdkSettings.getSdkInitResponse();
            if ((response != null ? response.playUrl : null) != null) {
                try {
                    Method method = Class.forName("com.crashlytics.android.Crashlytics")
                            .getMethod("setString", String.class, String.class);
                    Object[] args = new Object[2];
                    args[0] = "Smartlook session URL: ";
                    InitResponse currentResponse = SdkSettings.getSdkInitResponse();
                    args[1] = currentResponse.playUrl;
                    method.invoke(null, args);
                } catch (Exception e) {
                    ErrorLogger.log(-1, TAG, e);
                }
            }
        }
    }

    public final void captureVideoSequenceIfPossible() {
        Logger.log(4, TAG, "captureVideoSequenceIfPossible()");
        if (!capturing.get() && getSessionHandler().isRecordingSupported()) {
            capturing.set(true);
            if (captureExecutor.isShutdown()) {
                captureExecutor = new ScheduledThreadPoolExecutor(2);
            }
            this.currentVideoSize = FrameMasker.instance.getMaxVideoSize();
            StringBuilder builder = CommunityApi.createStringBuilder("Going to capture new sequence with videoSize: ");
            StringBuilder sizeBuilder = builder.append(this.currentVideoSize.width).append('x');
            Logger.log(-1, "TAG", sizeBuilder.append(this.currentVideoSize.height).append(']').toString());
            captureStartCount.incrementAndGet();
            sequence.incrementAndGet();
            captureFutures.add(captureExecutor.scheduleAtFixedRate(new FrameCaptureTask(this), 0L,
                    1000L / SdkSettings.getFrameRate(), TimeUnit.MILLISECONDS));
        }
    }

    /** frameCounter under the name the screen monitor reads */
    public AtomicInteger getFrameCount() {
        return frameCounter;
    }

    /** A changed session state starts a new batch with the next capture. */
    public void markStateChanged(boolean changed) {
        if (changed) {
            runInBackground(true);
        }
    }

    public final void runInBackground(boolean forceNewBatch) {
        backgroundExecutor.execute(new DelayedCaptureTask(this, forceNewBatch));
    }

    public final List<Window> toWindowList(List<? extends NativeScreenshotHandler.ViewRoot> rootViews) {
        List<Window> windowList = new ArrayList<>();
        Iterator<? extends NativeScreenshotHandler.ViewRoot> iterator = rootViews.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next().view;
            Window window = WindowUtils.getWindow(view);
            if (window != null) {
                windowList.add(window);
                continue;
            }
            windowList.add(null);
        }
        return windowList;
    }

    public final void startNewRecording(boolean forceNewBatch) {
        synchronized (lock) {
            Logger.log(4, TAG, "startNewRecording(): currentRecordedScreen=[" + recordedScreenName.get() + "] screenName=["
                    + currentScreenName.get() + "]");
            if (chunkStartTime.get() == 0L) {
                chunkStartTime.set(System.currentTimeMillis());
            } else if (System.currentTimeMillis() - chunkStartTime.get() < SessionConfig.instance.batchWindow()) {
                // Too soon after the last batch started: keep recording into the same batch.
                String newScreenName = currentScreenName.get();
                Logger.log(4, TAG, "keepSameBatch(): screenName=[" + newScreenName + "]");
                recordedScreenName.set(newScreenName);
                return;
            }
            setupNewBatch(currentScreenName.get(), forceNewBatch);
            captureVideoSequenceIfPossible();
        }
    }

    public final void setupNewBatch(String newScreenName, boolean forceNewBatch) {
        Logger.log(4, TAG, "setupNewBatch(): screenName=[" + newScreenName + "] forceNewBatch=[" + forceNewBatch + "]");
        capturing.set(false);
        long time = System.currentTimeMillis();
        frameCounter.set(0);
        chunkStartTime.set(time);
        if (!"".equals(recordedScreenName.get()) && !recordedScreenName.get().equals(newScreenName)
                || forceNewBatch && !"".equals(recordedScreenName.get())) {
            Logger.log(4, TAG, "setupNewBatch(): stop video capture and create video");
            String sessionKey = getSessionHandler().getSessionName();
            stopVideoCaptureAndCreateVideo(false, sessionKey, false);
        }
        SessionInstance session = getSessionHandler().currentSession;
        if (session != null && session.videoStart == 0L) {
            session.videoStart = time;
        }
        chunks = new ArrayList<>();
        recordedScreenName.set(newScreenName);
    }

    public final void captureFrameAndStoreIt(List<NativeScreenshotHandler.ViewRoot> rootViews, boolean[] hiddenState) throws Exception {
        SessionStorage storage = SessionStorage.INSTANCE;
        String sessionName = getSessionHandler().getSessionName();
        File frameFile = SessionStorage.frameImageFile(true, sessionName, getSessionHandler().currentSession.recordCounter, frameCounter.get());
        Logger.log(-1, TAG, String.format("captureFrameAndStoreIt(): path=[%s]", frameFile.getPath()));
        SessionStorage storageInstance = SessionStorage.INSTANCE;
        int rotation = getSessionHandler().getRotation();
        if (this.currentVideoSize == null) {
            this.currentVideoSize = FrameMasker.instance.getMaxVideoSize();
        }
        Size rootsSize = FrameMasker.instance.getViewRootsSize(rootViews);
        FrameMasker masker = FrameMasker.instance;
        VideoSize videoSize = masker.calculateVideoSize(this.currentVideoSize, rotation, rootsSize);
        if (videoHeight == 0 || videoWidth == 0) {
            videoWidth = videoSize.width;
            videoHeight = videoSize.height;
            SdkSettings.putObject(videoSize, "SDK_VIDEO_SIZE");
        }
        long time = System.currentTimeMillis();
        ScreenshotHandler handlerInstance = ScreenshotHandler.instance;
        ScreenshotHandler handler = ScreenshotHandler.getInstance();
        List<WeakReference<View>> blacklistedViews = getSessionHandler().blacklistedViews;
        List<WeakReference<View>> whitelistedViews = getSessionHandler().whitelistedViews;
        List blacklistedClasses = getSessionHandler().getBlacklistedClasses();
        Bitmap bitmap = handler.capture(rootViews, rootsSize, videoSize, hiddenState, blacklistedViews, whitelistedViews, blacklistedClasses);
        String tag = TAG;
        Logger.logPerformance(4, tag,
                CommunityApi.checkedStringBuilder(tag, "TAG", "[PERFORMANCE] Frame capture took: ")
                .append(System.currentTimeMillis() - time).toString());
        SessionStorage.saveBitmap(FrameMasker.instance.rotateFrame(bitmap, rotation), 100, frameFile);
    }

    public final void deleteRecording(String sessionKey) {
        SessionStorage.deleteEach(SessionStorage.videoImagesPath(true, false, sessionKey, new String[0]).listFiles());
    }

    public final void finishSession(String sessionKey, boolean upload, int index) {
        if (!upload) {
            SessionStorage.deleteEach(SessionStorage.videoImagesPath(true, false, sessionKey, String.valueOf(index)).listFiles());
            getUploadApiHandler().onRecordsRemoved(sessionKey);
        } else {
            SessionInstance session = getSessionHandler().getMemoryCachedSession(sessionKey);
            if (session.isRecordReady(index) && session.isRecordingAllowed()) {
                getUploadApiHandler().uploadRecording(sessionKey, false, String.valueOf(index));
            } else {
                SessionInstance cachedSession = getSessionHandler().getMemoryCachedSession(sessionKey);
                if (cachedSession.isRecordReady(index) && !cachedSession.isRecordingAllowed()) {
                    deleteRecording(sessionKey);
                    getUploadApiHandler().onRecordsRemoved(sessionKey);
                }
            }
        }
    }

    public final void stopVideoCaptureAndCreateVideo(boolean handleCrash, String sessionKey, boolean isFinal) {
        try {
            Logger.log(4, TAG, String.format("stopVideoCaptureAndCreateVideo(): handleCrash=[%b] sessionKey=[%s] isFinal=[%b]",
                    handleCrash, sessionKey, isFinal));
            Logger.log(4, TAG, "cancelVideoCapture()");
            if (!this.captureExecutor.isShutdown()) {
                this.captureExecutor.shutdownNow();
                Iterator<Future<?>> iterator = captureFutures.iterator();
                while (iterator.hasNext()) {
                    iterator.next().cancel(true);
                }
                captureStartCount.set(0);
                captureFutures = new ArrayList<>();
            }
            capturing.set(false);
            frameCounter.set(0);
            chunkStartTime.set(System.currentTimeMillis());
            if (getSessionHandler().getMemoryCachedSession(sessionKey).isRecordingAllowed()) {
                if (!isFinal) {
                    Lazy trackerLazy = tracker;
                    KProperty trackerProperty = delegatedProperties[0];
                    ((AnalyticsManager) trackerLazy.getValue()).onRecordStopped(isFinal, handleCrash, sessionKey);
                }
                Logger.log(4, TAG, "stopVideoCaptureAndCreateVideo(): going to save record");
                SessionInstance session = getSessionHandler().getMemoryCachedSession(sessionKey);
                Lazy lifecycleLazy = this.screenLifecycleHandler;
                KProperty lifecycleProperty = delegatedProperties[4];
                Point screenSize = ((ActivityMonitor) lifecycleLazy.getValue()).getWindowSize();
                float screenX = screenSize != null ? screenSize.x : 0.0F;
                Lazy lifecycleLazy1 = this.screenLifecycleHandler;
                KProperty lifecycleProperty1 = delegatedProperties[4];
                Point screenSize1 = ((ActivityMonitor) lifecycleLazy1.getValue()).getWindowSize();
                float screenY = screenSize1 != null ? screenSize1.y : 0.0F;
                session.dataLocked.set(true);
                VideoSize storedVideoSize = SdkSettings.getObject("SDK_VIDEO_SIZE", VideoSize.class);
                SessionData sessionData = new SessionData(session.multitouches, session.selectors, session.activeViews,
                        session.orientationEvents, session.keyboardEvents, session.interceptedRequests, session.connectionEvents,
                        session.renderingModeEvents, session.stateEvents,
                        CustomEventStorage.getInstance().getCustomEvents(session.sessionName, session.recordCounter),
                        session.startTime, System.currentTimeMillis() - session.startTime, session.videoStart, screenX, screenY,
                        storedVideoSize.width, storedVideoSize.height, EncoderConfig.bitrate, EncoderConfig.frameRate);
                session.dataLocked.set(false);
                FrameStats stats = FrameStatsCollector.snapshotAndReset();
                StringBuilder builder = CommunityApi.createStringBuilder("frames rendered: ").append(stats.frameCount).append('\n')
                        .append("janky frames: ").append(stats.jankyFrameCount).append(" (");
                StringBuilder builder1 = builder.append(String.format("%.2f", stats.jankyPercent)).append("% of all frames)\n")
                        .append("average render duration: ");
                StringBuilder builder2 = builder1.append(String.format("%.2f", stats.avgRenderDuration)).append(" ms\n")
                        .append("average layout measure duration: ");
                StringBuilder builder3 = builder2.append(String.format("%.2f", stats.avgLayoutMeasureDuration)).append(" ms\n")
                        .append("average draw duration: ");
                StringBuilder builder4 = builder3.append(String.format("%.2f", stats.avgDrawDuration)).append(" ms\n")
                        .append("average GPU commands duration: ");
                StringBuilder builder5 = builder4.append(String.format("%.2f", stats.avgGpuCommandsDuration)).append(" ms\n")
                        .append("average animation duration: ");
                Logger.log(-1, "SessionFrameMetrics",
                        builder5.append(String.format("%.2f", stats.avgAnimationDuration)).append(" ms\n").toString());
                File sessionDataFile = SessionStorage.sessionTxtFileFor(true, session.sessionName, session.recordCounter);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("multi_touches", CommunityApi.toJsonArray(sessionData.multiTouches));
                jsonObject.put("selector_events", CommunityApi.toJsonArray(sessionData.selectorEvents));
                jsonObject.put("vc_appear_events", CommunityApi.toJsonArray(sessionData.activeViews));
                jsonObject.put("orientation_events", CommunityApi.toJsonArray(sessionData.orientationEvents));
                jsonObject.put("keyboard_events", CommunityApi.toJsonArray(sessionData.keyboardEvents));
                jsonObject.put("requests", CommunityApi.toJsonArray(sessionData.interceptedRequests));
                jsonObject.put("connection_events", CommunityApi.toJsonArray(sessionData.connectionEvents));
                jsonObject.put("rendering_mode_events", CommunityApi.toJsonArray(sessionData.renderingModeEvents));
                jsonObject.put("custom_events", CommunityApi.toJsonArray(sessionData.customEvents));
                jsonObject.put("session_start", sessionData.sessionStart);
                jsonObject.put("session_duration", sessionData.sessionDuration);
                jsonObject.put("screenX", sessionData.screenX);
                jsonObject.put("screenY", sessionData.screenY);
                jsonObject.put("videoWidth", sessionData.videoWidth);
                jsonObject.put("videoHeight", sessionData.videoHeight);
                jsonObject.put("bitrate", sessionData.bitrate);
                jsonObject.put("framerate", sessionData.framerate);
                String serialized = jsonObject.toString();
                SessionStorage.writeFile(serialized, sessionDataFile);
                Logger.log(-1, "d", String.format("Saving session to path=[%s]", sessionDataFile.getPath()));
                Logger.log(-1, "d", "Serialized data:\n" + serialized);
                session.recordCounter++;
                if (isFinal) {
                    session.finished = true;
                } else {
                    if (session.activeEvent != null) {
                        session.closeActiveEvent();
                    }
                    session.startTime = System.currentTimeMillis();
                    session.videoStart = 0L;
                    session.activeViews = new ArrayList<>();
                    session.selectors = new ArrayList<>();
                    session.keyboardEvents = new ArrayList<>();
                    session.multitouches = new ArrayList<>();
                    session.interceptedRequests = new ArrayList<>();
                    session.orientationEvents = TimedItem.replaceTimestamp(session.orientationEvents, session.startTime);
                    session.connectionEvents = TimedItem.replaceTimestamp(session.connectionEvents, session.startTime);
                    session.renderingModeEvents = TimedItem.replaceTimestamp(session.renderingModeEvents, session.startTime);
                    session.stateEvents = TimedItem.replaceTimestamp(session.stateEvents, session.startTime);
                }
                Logger.log(4, TAG, "stopVideoCaptureAndCreateVideo(): going to write configuration");
                ArrayList<ChunkEntry> chunkList = new ArrayList<>(chunks);
                chunks = new ArrayList<>();
                // Frame list with per-frame durations for assembling the video.
                String configuration = "";
                for (ChunkEntry entry : chunkList) {
                    String duration = String.valueOf((float) entry.duration / 1000);
                    configuration = Strings.builderOf(configuration, "\nfileName '").append(entry.fileName).append("'\n")
                            .append("duration ").append(duration).append(" \n").toString();
                }
                SessionInstance cachedSession = getSessionHandler().getMemoryCachedSession(sessionKey);
                int recordIndex = cachedSession.recordCounter - 1;
                SessionStorage storage = SessionStorage.INSTANCE;
                SessionStorage.writeFile(configuration, SessionStorage.configFile(true, sessionKey, recordIndex));
                SessionStorage.writeFile(NetworkComponents.instance.getJsonConversionHandler().toJson(chunkList),
                        SessionStorage.configRawFile(true, sessionKey, recordIndex));
                if (!handleCrash) {
                    Lazy taskQueueLazy = this.taskQueueHandler;
                    KProperty taskQueueProperty = delegatedProperties[5];
                    TaskQueueHandler queueHandler = (TaskQueueHandler) taskQueueLazy.getValue();
                    SessionInstance currentSession = getSessionHandler().getMemoryCachedSession(sessionKey);
                    queueHandler.addRecordTask(sessionKey, false, currentSession.recordCounter - 1);
                }
            } else {
                deleteRecording(sessionKey);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @TargetApi(24)
    public final boolean[] getWindowVisibility(List<? extends Window> windowList) {
        long time = System.currentTimeMillis();
        Collection<Boolean> visibility = new ArrayList<>(AppUtils.collectionSizeOrDefault(windowList, 10));
        for (Window window : windowList) {
            Long lastFrameTime = null;
            if (window != null) {
                WeakHashMap<Window, Long> frameTimes = FrameStatsCollector.windowStartTimes;
                if (frameTimes != null) {
                    lastFrameTime = frameTimes.get(window);
                }
            }
            visibility.add(lastFrameTime == null || time - lastFrameTime < CHUNK_TIMEOUT_MS);
        }
        return CollectionsKt.toBooleanArray(visibility);
    }

    public final SessionManager getSessionHandler() {
        Lazy sessionHandlerLazy = this.sessionHandler;
        KProperty property = delegatedProperties[3];
        return (SessionManager) sessionHandlerLazy.getValue();
    }

    public final RecordingUploader getUploadApiHandler() {
        Lazy uploadApiHandlerLazy = this.uploadApiHandler;
        KProperty property = delegatedProperties[1];
        return (RecordingUploader) uploadApiHandlerLazy.getValue();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // One captured frame file and how long it stays on screen.
    public static final class ChunkEntry implements JsonConvertible {
        public static final ChunkEntryParser Companion = new ChunkEntryParser(null);
        public static final List<FieldDescriptor> fields = CollectionsKt.listOf(new FieldDescriptor[]{new FieldDescriptor("fileName", false),
                new FieldDescriptor("duration", false), new FieldDescriptor("generalTime", false)});
        public String fileName;
        public long duration;
        public long generalTime;

        public ChunkEntry(String fileName, long duration, long generalTime) {
            this.fileName = fileName;
            this.duration = duration;
            this.generalTime = generalTime;
        }

        @Override
        public JSONObject toJson() {
            try {
                JSONObject object = new JSONObject();
                object.put("fileName", fileName);
                object.put("duration", duration);
                object.put("generalTime", generalTime);
                return object;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        public ChunkEntry(int frameNum, long duration, long generalTime) {
            this(frameNum + ".jpg", duration, generalTime);
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final class ChunkEntryParser implements JsonParser2<ChunkEntry> {
            public ChunkEntryParser(Object marker) {}

            public final List<FieldDescriptor> getFields() {
                return ChunkEntry.fields;
            }

            public final List<ChunkEntry> parseList(JSONArray json) {
                Iterable iterable = CommunityApi.toJsonObjectList(json);
                ArrayList<ChunkEntry> list = new ArrayList<>(AppUtils.collectionSizeOrDefault(iterable, 10));
                for (JSONObject object : (Iterable<JSONObject>) iterable) {
                    list.add(ChunkEntry.Companion.parse(object));
                }
                return list;
            }

            @Override
            public ChunkEntry parse(JSONObject json) {
                try {
                    ChunkEntryParser companion = ChunkEntry.Companion;
                    String fileName = json.getString("fileName");
                    long duration = json.getLong("duration");
                    long generalTime = json.getLong("generalTime");
                    return new ChunkEntry(fileName, duration, generalTime);
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}

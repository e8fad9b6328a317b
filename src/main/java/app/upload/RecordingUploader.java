package app.upload;

import app.api.ApiClient;
import app.api.ListenerCallbackAdapter;
import com.recorder.sdk.core.api.ResponseCallback;
import app.api.ManagerUrlBuilder;
import analytics.sync.JsonConversionHandlerFn;
import analytics.sync.UploaderRestHandlerFn;
import analytics.sync.HandlerConfigFn;
import analytics.sync.ExportCallback;
import analytics.sync.PostingCallback;
import analytics.sync.RecorderApiHandlerFn;
import analytics.sync.SessionStore;
import analytics.sync.SyncManager;
import app.api.message.CheckResponse;
import app.api.message.EventsRequest;
import app.api.message.InitResponse;
import com.recorder.sdk.core.api.rest.request.QueryParam;
import com.recorder.sdk.core.api.rest.request.call.Request;
import com.recorder.sdk.core.api.rest.request.part.FilePart;
import com.recorder.sdk.core.api.rest.request.part.RequestPart;
import com.recorder.sdk.core.api.rest.request.part.StringPart;
import app.json.JsonConversionHandler;
import com.recorder.sdk.core.session.CacheHandler;
import app.session.CachedSession;
import app.session.SessionInstance;
import app.event.model.Event;
import app.geometry.RecordData;
import app.image.Logger;
import com.recorder.sdk.core.util.NetworkStatus;
import app.image.SdkSettings;
import app.image.SessionStorage;
import app.util2.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.json.JSONObject;

/**
 * {@link RecordingUploader} uploads the recording data and the event batches of recorded sessions.
 */
public final class RecordingUploader extends SessionStore {
    public static final KProperty[] delegatedProperties2;
    public static final String TAG;
    public final Lazy server = AppUtils.lazyOf(HandlerConfigFn.INSTANCE);
    public final Lazy recorderApiHandler = AppUtils.lazyOf(RecorderApiHandlerFn.INSTANCE);
    public final Lazy restHandler = AppUtils.lazyOf(UploaderRestHandlerFn.INSTANCE);
    public final Lazy jsonConversionHandler = AppUtils.lazyOf(JsonConversionHandlerFn.INSTANCE);

    static {
        KProperty[] properties = new KProperty[4];
        PropertyReference1Impl serverReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecordingUploader.class), "server",
                "getServer()Lcom/smartlook/sdk/smartlook/api/Server;");
        Reflection.property1(serverReference);
        properties[0] = serverReference;
        PropertyReference1Impl recorderApiHandlerReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecordingUploader.class), "recorderApiHandler",
                "getRecorderApiHandler()Lcom/smartlook/sdk/smartlook/api/handlers/RecorderApiHandler;");
        Reflection.property1(recorderApiHandlerReference);
        properties[1] = recorderApiHandlerReference;
        PropertyReference1Impl restHandlerReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecordingUploader.class), "restHandler",
                "getRestHandler()Lcom/smartlook/sdk/smartlook/api/RestHandler;");
        Reflection.property1(restHandlerReference);
        properties[2] = restHandlerReference;
        PropertyReference1Impl jsonConversionHandlerReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecordingUploader.class), "jsonConversionHandler",
                "getJsonConversionHandler()Lcom/smartlook/sdk/smartlook/json/JsonConversionHandler;");
        Reflection.property1(jsonConversionHandlerReference);
        properties[3] = jsonConversionHandlerReference;
        delegatedProperties2 = properties;
        TAG = RecordingUploader.class.getSimpleName();
    }

    public void uploadEventsBatch(File batchPath, File[] eventsFiles, EventsRequest eventsRequest, boolean isNewSession, String recordingOrder) {
        if (eventsRequest == null) {
            Intrinsics.checkParameterIsNotNull(null, "eventsRequest");
            throw null;
        }
        if (recordingOrder ==  null) {
            Intrinsics.checkParameterIsNotNull(null, "recordingOrder");
            throw null;
        }

        // A blocked upload returns before any file is touched, so the batch stays on disk for a
        // later attempt.
        if (isUploadBlocked(isNewSession)) {
            return;
        }

        final EventsBundle eventsBundle;
        try {
            eventsBundle = buildEventsBundle(eventsRequest, isNewSession, recordingOrder);
        } catch (Exception e) {
            if (batchPath != null) {
                try {
                    // A failed deletion must not stop the session from being marked below, so its
                    // exception is swallowed.
                    SessionStorage.deleteRecursively(batchPath);
                } catch (Exception e2) {
                    // a failed deletion is ignored
                }
            }
            CacheHandler cacheHandler = getCacheHandler();
            Logger.log(-1, cacheHandler.TAG, "analyticsDataUploaded()");
            CachedSession currentSession = cacheHandler.currentSession;
            if (currentSession != null) {
                currentSession.analyticsDataUploaded();
            }
            return;
        }

        Lazy lazy = this.recorderApiHandler;
        KProperty kProperty = delegatedProperties2[1];
        SyncManager syncManager = (SyncManager) lazy.getValue();
        // Reached only after a bundle was built, so a blocked upload or a failed build sends no
        // update request.
        syncManager.sendUpdateRequest();

        Lazy lazy2 = this.restHandler;
        KProperty kProperty2 = delegatedProperties2[2];
        ApiClient apiClient = (ApiClient) lazy2.getValue();
        String url = eventsBundle.url;
        List<Event> events = eventsBundle.events;
        List<QueryParam> queries = eventsBundle.queries;
        // The callback holds this uploader and the batch files, so the success and failure
        // handlers below can delete them.
        ListenerCallbackAdapter callbackAdapter = new ListenerCallbackAdapter<>(new ExportCallback(this, isNewSession, batchPath, eventsFiles));
        String body = apiClient.getJsonConverter().eventsToJson(events);
        Request request = Request.Companion.create(url, body, 0, queries, null);
        apiClient.getHttpClient().enqueue(request, new ResponseCallback(callbackAdapter));
    }

    public static void notifyEventsBatchUploaded(RecordingUploader uploader, boolean isNewSession, File batchPath, File[] eventsFiles) {
        uploader.onEventsBatchUploaded(isNewSession, batchPath, eventsFiles);
    }

    /**
     * For a new session, the summary file is deleted and the session is marked as uploaded. For a
     * cached session, the single batch file is deleted when one was given, or else each events
     * file.
     */
    public void onEventsBatchUploaded(boolean isNewSession, File logSummary, File[] eventsFiles) {
        if (isNewSession) {
            if (logSummary != null) {
                SessionStorage.deleteRecursively(logSummary);
            }
            CacheHandler cacheHandler = getCacheHandler();
            Logger.log(-1, cacheHandler.TAG, "analyticsDataUploaded()");
            CachedSession currentSession = cacheHandler.currentSession;
            if (currentSession != null) {
                currentSession.analyticsDataUploaded();
            }
        } else {
            String tag = TAG;
            Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
            Logger.log(-1, tag, "Upload events batch response batchPath=[" + logSummary + "]");
            if (logSummary != null) {
                SessionStorage.deleteRecursively(logSummary);
            } else {
                SessionStorage.deleteEach(eventsFiles);
            }
        }
    }

    /** the events export callback's names for the batch outcome */
    public static void finishUpload(RecordingUploader uploader, boolean isNewSession, File batchPath, File[] eventsFiles) {
        notifyEventsBatchUploaded(uploader, isNewSession, batchPath, eventsFiles);
    }

    public static void failUpload(RecordingUploader uploader, boolean isNewSession) {
        notifyEventsBatchFailed(uploader, isNewSession);
    }

    /** a failed recording upload (PostingCallback.onError): the same fallback as other failures */
    public static void isUploadBlocked(RecordingUploader uploader, boolean isNewSession) {
        notifyFallbackRequested(uploader, isNewSession);
    }

    public static void notifyEventsBatchFailed(RecordingUploader uploader, boolean isNewSession) {
        uploader.onEventsBatchFailed(isNewSession);
    }

    /**
     * A failed events call goes to the same fallback as any other failure. Only new sessions
     * report it; cached batches keep their files.
     */
    public void onEventsBatchFailed(boolean isNewSession) {
        String tag = TAG;
        Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
        Logger.logError(-1, tag, "Upload events batch rest call failed -> fallback");
        onFallbackRequested(isNewSession);
    }

    public static void notifyFallbackRequested(RecordingUploader uploader, boolean isNewSession) {
        uploader.onFallbackRequested(isNewSession);
    }

    public void onFallbackRequested(boolean isNewSession) {
        if (isNewSession) {
            getCacheHandler().onUploadError();
        }
    }

    public static void notifyRecordingUploaded(RecordingUploader uploader, String sessionName, boolean isNewSession, String recordingOrder) {
        uploader.onRecordingUploaded(sessionName, isNewSession, recordingOrder);
    }

    /**
     * The video and recording folders are deleted first. On the cached path, the leftover backup
     * file is then removed only if nothing else of the session remains.
     */
    public void onRecordingUploaded(String sessionName, boolean isNewSession, String recordingOrder) {
        File videoFolder = SessionStorage.videoImagesPath(true, false, sessionName, recordingOrder);
        File recordingFolder = SessionStorage.sessionPath(true, false, sessionName, new String[]{recordingOrder});
        SessionStorage.deleteRecursively(videoFolder);
        SessionStorage.deleteRecursively(recordingFolder);
        String tag = TAG;
        Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
        Logger.log(-1, tag, "videoFolderPath=[" + videoFolder.getPath() + ']');
        if (!isNewSession) {
            deleteSessionFiles(sessionName);
            if (SdkSettings.getApiKey() != null) {
                CacheHandler cacheHandler = getCacheHandler();
                // cached sessions are collected only once
                if (!cacheHandler.cachedSessionsChecked) {
                    cacheHandler.cachedSessionsChecked = true;
                    File sessionsFolder = new File(SessionStorage.sessionsPath);
                    if (sessionsFolder.exists()) {
                        // listFiles returns null on an I/O error. The names list is then left as
                        // it was, but uploadCachedSessions still runs.
                        File[] sessionFiles = sessionsFolder.listFiles();
                        if (sessionFiles != null) {
                            cacheHandler.cachedSessionNames = new ArrayList<>();
                            for (File sessionFile : sessionFiles) {
                                Logger.log(-1, cacheHandler.TAG,
                                        String.format("checkCachedSessions(): looking at file=[%s]", sessionFile.getName()));
                                // The session being recorded now is skipped so it is not uploaded
                                // as a cached one.
                                if (!sessionFile.getName().equals(cacheHandler.sessionIdProvider.getCurrentSessionId())) {
                                    cacheHandler.cachedSessionNames.add(sessionFile.getName());
                                }
                            }
                        }
                    }
                    cacheHandler.uploadCachedSessions();
                }
            }
        } else {
            // Success reports false here; the failure path in uploadRecording reports true.
            getCacheHandler().onRecordingDataUploaded(false);
        }
    }

    /** after a session's records were deleted: its leftover files go too (deleteSessionFiles) */
    public void onRecordsRemoved(String sessionId) {
        deleteSessionFiles(sessionId);
    }

    public void uploadRecording(String sessionName, boolean isNewSession, String recordingOrder) {
        if (sessionName == null) {
            Intrinsics.checkParameterIsNotNull(null, "sessionName");
            throw null;
        }
        if (recordingOrder == null) {
            Intrinsics.checkParameterIsNotNull(null, "recordingOrder");
            throw null;
        }
        if (this.isUploadBlocked(isNewSession)) {
            return;
        }

        RecordingBundle recordingBundle;
        try {
            recordingBundle = this.buildRecordingBundle(isNewSession, sessionName, recordingOrder);
        } catch (Exception e) {
            // A cached session whose bundle cannot be built is cleaned up rather than retried. A
            // new session reports failure to the cache handler instead.
            if (!isNewSession) {
                deleteSessionFiles(sessionName);
            } else {
                getCacheHandler().onRecordingDataUploaded(true);
            }
            return;
        }

        Lazy lazy = this.recorderApiHandler;
        KProperty kProperty = delegatedProperties2[1];
        ((SyncManager) lazy.getValue()).sendUpdateRequest();

        Lazy lazy2 = this.restHandler;
        KProperty kProperty2 = delegatedProperties2[2];
        ((ApiClient) lazy2.getValue()).sendRequest(recordingBundle.url, recordingBundle.parts, recordingBundle.queries,
                new PostingCallback(this, sessionName, isNewSession, recordingOrder));
    }

    /**
     * The backup file is deleted only when neither the meta file nor the video folder exists. It
     * is the last file kept for a session.
     */
    public void deleteSessionFiles(String sessionId) {
        if (sessionId == null) {
            Intrinsics.checkParameterIsNotNull(null, "sessionId");
            throw null;
        }
        if (!SessionStorage.fileExists(SessionStorage.sessionPath(true, false, sessionId, new String[0]))) {
            if (!SessionStorage.fileExists(SessionStorage.videoImagesPath(true, false, sessionId, new String[0]))) {
                File f = SessionStorage.pathFromParts(true, false, sessionId, new String[0]);
                SessionStorage.deleteRecursively(f);
            }
        }
    }

    /**
     * Upload is allowed when the SDK options permit mobile data or Wi-Fi is connected. With no
     * options yet, only Wi-Fi allows it. A block reports an error only for new sessions.
     */
    public boolean isUploadBlocked(boolean isNewSession) {
        CheckResponse.SdkOptions sdkOptions = SdkSettings.getSdkOptions();
        if ((sdkOptions != null && sdkOptions.mobileData) || NetworkStatus.isWifiConnected()) {
            return false;
        } else {
            String tag = TAG;
            Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
            Logger.log(-1, tag, "Cannot upload recording data -> no WIFI && mobile not allowed");
            if (isNewSession) {
                getCacheHandler().onUploadError();
            }
            return true;
        }
    }

    /**
     * Any failure here, including a parse or JSON error that is not an UploadException, reaches
     * the caller unwrapped through rethrow.
     */
    public RecordingBundle buildRecordingBundle(boolean isNewSession, String sessionName, String recordingOrder)
            throws MissingRecordingDataException, EmptyDurationException, MissingSessionException {
        try {
            String eventData = SessionStorage.readFile(SessionStorage.sessionTxtFile(false, sessionName, recordingOrder));
            if (eventData == null) {
                throw new MissingRecordingDataException();
            }
            CharSequence csq = SessionStorage.readFile(SessionStorage.durationConfigFile(false, sessionName, recordingOrder));
            // A missing or empty duration file stops the upload before any network work.
            if (csq == null || csq.length() == 0) {
                throw new EmptyDurationException();
            }

            // trims whitespace from both ends of the duration text
            int length = csq.length() - 1;
            int startIndex = 0;
            boolean flag = false;
            // Two-phase scan: first startIndex moves past leading whitespace, then length moves
            // back past trailing whitespace. For example, " 1500\n" gives startIndex 1 and length
            // 4, so the substring is "1500".
            while (startIndex <= length) {
                char current = csq.charAt(!flag ? startIndex : length);
                boolean isWhitespace = Character.isWhitespace(current) || Character.isSpaceChar(current);
                if (!flag) {
                    if (!isWhitespace) {
                        flag = true;
                    } else {
                        startIndex++;
                    }
                } else {
                    if (!isWhitespace) {
                        break;
                    }
                    length--;
                }
            }
            // All-whitespace text leaves an empty substring. That empty substring, or any
            // non-digit text, makes parseLong throw NumberFormatException.
            long duration = Long.parseLong(csq.subSequence(startIndex, length + 1).toString());

            CheckResponse checkResponse;
            if (isNewSession) {
                CachedSession currentSession = this.getCacheHandler().currentSession;
                if (currentSession == null) {
                    checkResponse = null;
                } else {
                    checkResponse = currentSession.checkResponse;
                }
            } else {
                // Cached sessions are looked up by name here, while buildEventsBundle uses the
                // handler's current session.
                SessionInstance sessionInstance = getSessionHandler().getMemoryCachedSession(sessionName);
                checkResponse = sessionInstance.checkResponse;
            }

            InitResponse initResponse;
            if (isNewSession) {
                CachedSession currentSession = this.getCacheHandler().currentSession;
                if (currentSession == null) {
                    initResponse = null;
                } else {
                    initResponse = currentSession.initResponses.get(recordingOrder);
                }
            } else {
                initResponse = getSessionHandler().getMemoryCachedSession(sessionName).initResponses.get(recordingOrder);
            }
            if (checkResponse == null || initResponse == null) {
                throw new MissingSessionException();
            }

            CheckResponse.RecordingSettings recordingSettings = checkResponse.recording;
            if (recordingSettings == null) {
                // A null settings object never gets past this check: if the call returns, throw
                // null raises a NullPointerException.
                Intrinsics.throwNpe();
                throw null;
            }
            String writerHost = recordingSettings.writerHost;
            if (writerHost == null) {
                Intrinsics.checkParameterIsNotNull(null, "writerHost");
                throw null;
            }
            String url = "https://" + writerHost + "/write";

            // The server reads these three parts by name. event_data is sent raw and also parsed
            // into record_data, so invalid JSON fails the build.
            RequestPart[] parts = new RequestPart[3];
            File videoFile = SessionStorage.recordingFile(false, sessionName, recordingOrder);
            parts[0] = new FilePart("video_data", videoFile);
            parts[1] = new StringPart("event_data", eventData);
            RecordData recordData = RecordData.fromJson(recordingOrder, new JSONObject(eventData));
            Lazy jsonLazy = this.jsonConversionHandler;
            KProperty jsonProperty = delegatedProperties2[3];
            String recordJson = ((JsonConversionHandler) jsonLazy.getValue()).toJson(recordData);
            parts[2] = new StringPart("record_data", recordJson);
            List partList = CollectionsKt.listOf(parts);

            QueryParam[] queries = new QueryParam[5];
            String storeGroup = checkResponse.options.storeGroup;
            queries[0] = new QueryParam("group", storeGroup);
            String rid = initResponse.rid;
            // Each id is required. A null one aborts the build with the same exception as a
            // missing session.
            if (rid == null) {
                throw new MissingSessionException();
            }
            queries[1] = new QueryParam("rid", rid);
            String vid = checkResponse.vid;
            if (vid == null) {
                throw new MissingSessionException();
            }
            queries[2] = new QueryParam("vid", vid);
            Lazy serverLazy = this.server;
            KProperty serverProperty = delegatedProperties2[0];
            int environment = ((ManagerUrlBuilder) serverLazy.getValue()).environment;
            // Environment 0 selects the first host and 1 the second. Any other value falls through
            // to the third.
            String serverHost = environment != 0 ? environment != 1 ? "manager.recorder.example" : "manager.beta.recorder.example"
                    : "manager.alfa.recorder.example";
            queries[3] = new QueryParam("serverHost", serverHost);
            // The duration is sent as the parsed number, so surrounding whitespace from the file
            // never reaches the query.
            queries[4] = new QueryParam("duration", String.valueOf(duration));
            List queryList = CollectionsKt.listOf(queries);
            return new RecordingBundle(url, partList, queryList);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public EventsBundle buildEventsBundle(EventsRequest eventsRequest, boolean isNewSession, String recordingOrder)
            throws MissingSessionException {
        // Both ids must be present for the events URL. With no current session on either path, the
        // build fails with MissingSessionException.
        CheckResponse checkResponse = getRecord(isNewSession);
        if (recordingOrder == null) {
            Intrinsics.checkParameterIsNotNull(null, "recordingOrder");
            throw null;
        }

        InitResponse initResponse;
        if (isNewSession) {
            CachedSession currentSession = getCacheHandler().currentSession;
            if (currentSession != null) {
                initResponse = currentSession.initResponses.get(recordingOrder);
            } else {
                initResponse = null;
            }
        } else {
            SessionInstance sessionInstance = getSessionHandler().currentSession;
            if (sessionInstance != null) {
                initResponse = sessionInstance.initResponses.get(recordingOrder);
            } else {
                initResponse = null;
            }
        }
        if (checkResponse == null || initResponse == null) {
            throw new MissingSessionException();
        }

        CheckResponse.EventsSettings eventsSettings = checkResponse.events;
        if (eventsSettings == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String writerHost = eventsSettings.writerHost;
        if (writerHost == null) {
            Intrinsics.checkParameterIsNotNull(null, "writerHost");
            throw null;
        }
        String url = "https://" + writerHost + "/rec/events/android";
        ArrayList<Event> events = eventsRequest.events;

        // The order of the query parameters is rid, sid, vid, key, group. The recording upload
        // uses a different set and order.
        QueryParam[] queries = new QueryParam[5];
        String rid = initResponse.rid;
        if (rid == null) {
            throw new MissingSessionException();
        }
        queries[0] = new QueryParam("rid", rid);
        String sid = initResponse.sid;
        if (sid == null) {
            throw new MissingSessionException();
        }
        queries[1] = new QueryParam("sid", sid);
        String vid = checkResponse.vid;
        if (vid == null) {
            throw new MissingSessionException();
        }
        queries[2] = new QueryParam("vid", vid);
        String apiKey = SdkSettings.getApiKey();
        queries[3] = new QueryParam("key", apiKey);
        String storeGroup = checkResponse.options.storeGroup;
        queries[4] = new QueryParam("group", storeGroup);
        List queryList = CollectionsKt.listOf(queries);
        return new EventsBundle(url, events, queryList);
    }

    /**
     * T is erased, so the cast is never checked and a checked exception passes through without
     * wrapping. The return type lets callers write "throw rethrow(t)" so the compiler sees the
     * branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Holds the target URL, the multipart parts and the query parameters of one recording upload.
     * equals and hashCode compare all three fields.
     */
    public static final class RecordingBundle {
        public final List<RequestPart> parts;
        public final List<QueryParam> queries;
        public final String url;

        public RecordingBundle(String url, List<? extends RequestPart> parts, List<QueryParam> queries) {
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
            this.url = url;
            this.parts = (List<RequestPart>) parts;
            this.queries = queries;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof RecordingBundle) {
                    RecordingBundle bundle = (RecordingBundle) other;
                    if (Intrinsics.areEqual(url, bundle.url) && Intrinsics.areEqual(parts, bundle.parts)
                            && Intrinsics.areEqual(queries, bundle.queries)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines as (hash(url) * 31 + hash(parts)) * 31 + hash(queries), with 0 for a null
            // field. This keeps the hash consistent with equals.
            int result = (url != null ? url.hashCode() : 0) * 31;
            result = (result + (parts != null ? parts.hashCode() : 0)) * 31;
            return result + (queries != null ? queries.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "RecordingDataBundle(url=" + url + ", parts=" + parts + ", queries=" + queries + ")";
        }
    }

    /**
     * Holds the target URL, the events and the query parameters of one events batch. equals and
     * hashCode compare all three fields.
     */
    public static final class EventsBundle {
        public final List<Event> events;
        public final List<QueryParam> queries;
        public final String url;

        public EventsBundle(String url, List<? extends Event> events, List<QueryParam> queries) {
            if (url == null) {
                Intrinsics.checkParameterIsNotNull(null, "url");
                throw null;
            }
            if (events == null) {
                Intrinsics.checkParameterIsNotNull(null, "events");
                throw null;
            }
            if (queries == null) {
                Intrinsics.checkParameterIsNotNull(null, "queries");
                throw null;
            }
            this.url = url;
            this.events = (List<Event>) events;
            this.queries = queries;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof EventsBundle) {
                    EventsBundle bundle = (EventsBundle) other;
                    if (Intrinsics.areEqual(url, bundle.url) && Intrinsics.areEqual(events, bundle.events)
                            && Intrinsics.areEqual(queries, bundle.queries)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = (url != null ? url.hashCode() : 0) * 31;
            result = (result + (events != null ? events.hashCode() : 0)) * 31;
            return result + (queries != null ? queries.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "EventsBatchBundle(url=" + url + ", events=" + events + ", queries=" + queries + ")";
        }
    }

    /**
     * Base type for the reasons a bundle cannot be built. Callers catch Exception, so every
     * subtype leads to the same cleanup.
     */
    public static abstract class UploadException extends Exception {
    }

    /**
     * Thrown when the events file of a recording cannot be read.
     */
    public static final class MissingRecordingDataException extends UploadException {
    }

    /**
     * Thrown when the duration file is missing or empty.
     */
    public static final class EmptyDurationException extends UploadException {
    }

    /**
     * Thrown when the check or init response, or a required id in them, is missing.
     */
    public static final class MissingSessionException extends UploadException {
    }
}

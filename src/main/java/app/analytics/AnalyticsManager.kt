/*
 * Collects analytics events in memory, merges each one with global properties persisted in shared
 * preferences, and periodically writes batches to session storage before handing them to the
 * uploader. Tracking calls check canTrack, build an event and pass it to enqueueEvent, which
 * appends it under a lock and lazily starts a fixed-rate flush. Both flushEvents and flush drain
 * the pending list by swapping it out, write the batch to disk, and upload only when the current
 * session has a check response, a matching init response and permission to record. The
 * global-property setters null mergedProps so its getter rebuilds it on the next read. Once
 * flush(true, ...) marks the session finished, canTrack stays false for as long as a session
 * exists.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.api.message.EventsRequest
import app.event.model.CustomEvent
import app.event.model.Event
import app.event.model.SelectorEvent
import app.geometry.ElementSelector
import app.image.ContextExtractor
import app.image.ErrorLogger
import app.image.JsonConverter
import app.image.Logger
import app.image.SdkSettings
import app.image.SessionStorage
import app.session.SessionManager
import app.upload.RecordingUploader
import org.json.JSONObject
import java.io.File
import java.util.UUID
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class AnalyticsManager {

    /**
     * Resolved from ConfigProvider.instance on first use, not at construction.
     */
    private val uploadApiHandler: RecordingUploader by lazy { ConfigProvider.instance.uploadApiHandler }

    val sessionHandler: SessionManager by lazy { SessionProvider.instance.sessionHandler }
    /**
     * Null until the first enqueueEvent creates the executor, and reset to null by flush(true) so
     * that a later enqueue starts a new one.
     */
    private var cancelHandler: ScheduledThreadPoolExecutor? = null

    /**
     * Appended to and swapped out under synchronized(this); the list is replaced rather than
     * cleared, so drained batches held elsewhere stay intact.
     */
    private var pendingEvents = ArrayList<Event>()
    /**
     * Keyed by the random UUID returned from startTimedEvent; an entry leaves the map only when it
     * is stopped or cancelled while canTrack holds.
     */
    private val timedEvents = HashMap<String, TimedEvent>()
    /**
     * Only flush(true) assigns this, and nothing here sets it back to false.
     */
    private var sessionFinished = false
    var mergedProps: JSONObject? = null
        get() {
            // Rebuilt only after a setter has nulled it, so each tracked event reuses one merged
            // object instead of re-merging both property sets.
            if (field == null) {
                field = JsonConverter.mergeJsonList(listOf(loadGlobalProps(), loadImmutableGlobalProps()), false)
            }
            return field
        }
    private var immutableGlobalProps: JSONObject? = null

    private var globalProps: JSONObject? = null

    // Loads the immutable global properties from the shared preferences unless they are already cached
    private fun loadImmutableGlobalProps(): JSONObject? {
        // A missing preference leaves the cache null, so the next call reads the preferences
        // again; a read or parse failure is logged and yields null.
        if (immutableGlobalProps == null) {
            try {
                val immutablePropsString = ContextExtractor.appContext()
                        .getSharedPreferences(SDK_SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                        .getString(ANALYTICS_GLOBAL_IMMUTABLE_PROPS, null)
                if (immutablePropsString != null) {
                    immutableGlobalProps = JSONObject(immutablePropsString)
                }
            } catch (e: Exception) {
                ErrorLogger.log(-1, TAG, e)
            }
        }
        return immutableGlobalProps
    }

    // Loads the global properties from the shared preferences unless they are already cached
    private fun loadGlobalProps(): JSONObject? {
        // Same caching as the immutable set: the preferences are read again until a stored value
        // parses.
        if (globalProps == null) {
            try {
                val savedPropsString = ContextExtractor.appContext()
                        .getSharedPreferences(SDK_SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                        .getString(ANALYTICS_GLOBAL_PROPS, null)
                if (savedPropsString != null) {
                    globalProps = JSONObject(savedPropsString)
                }
            } catch (e: Exception) {
                ErrorLogger.log(-1, TAG, e)
            }
        }
        return globalProps
    }

    /*
    * PUBLIC API
    */

    fun trackEvent(eventName: String, properties: Bundle?) {
        trackEvent(eventName, JsonConverter.bundleToJson(properties))
    }

    fun trackEvent(eventName: String, properties: JSONObject?) {
        Logger.log(-1, TAG, "track(): eventName=[$eventName] canTrack=[${canTrack()}]")
        if (canTrack()) {
            // The event's own properties come first in the merge list and mergedProps second.
            val allProperties = JsonConverter.mergeJsonList(listOf(properties, mergedProps), false)
            enqueueEvent(Event(eventName, allProperties))
        }
    }

    fun startTimedEvent(eventName: String, properties: Bundle?): String? {
        return startTimedEvent(eventName, JsonConverter.bundleToJson(properties))
    }

    fun startTimedEvent(eventName: String, properties: JSONObject?): String? {
        Logger.log(-1, TAG, "startTimedCustomEvent(): eventName=[$eventName] canTrack=[${canTrack()}]")
        var eventId: String? = null
        if (canTrack()) {
            // When tracking is not allowed no id is created and null is returned, so the caller
            // has nothing to stop or cancel.
            eventId = UUID.randomUUID().toString()
            timedEvents[eventId] = TimedEvent(eventName, properties)
        }
        return eventId
    }

    fun stopTimedEvent(eventId: String, properties: Bundle?) {
        stopTimedEvent(eventId, JsonConverter.bundleToJson(properties))
    }

    fun stopTimedEvent(eventId: String, properties: JSONObject?) {
        Logger.log(-1, TAG, "stopTimedCustomEvent(): eventId=[$eventId] canTrack=[${canTrack()}]")
        // Unknown or already finished ids are ignored. Duration example: started at 1000 ms and
        // stopped at 4500 ms gives 3500 ms. A stop passes an empty reason, whereas a cancel passes
        // the caller's reason.
        if (canTrack() && timedEvents.containsKey(eventId)) {
            val timedEvent = timedEvents.remove(eventId)
            val allProperties = JsonConverter.mergeJsonList(listOf(timedEvent!!.properties, properties, mergedProps), false)
            val duration = System.currentTimeMillis() - timedEvent.startTime
            enqueueEvent(CustomEvent(timedEvent.eventName, duration, allProperties, ""))
        }
    }

    fun cancelTimedEvent(eventId: String, reason: String) {
        // The cast selects the JSONObject overload, because a bare null would be ambiguous between
        // the Bundle and JSONObject overloads.
        cancelTimedEvent(eventId, reason, null as JSONObject?)
    }

    fun cancelTimedEvent(eventId: String, reason: String, properties: Bundle?) {
        cancelTimedEvent(eventId, reason, JsonConverter.bundleToJson(properties))
    }

    fun cancelTimedEvent(eventId: String, reason: String, properties: JSONObject?) {
        Logger.log(-1, TAG, "cancelTimedCustomEvent(): eventId=[$eventId]canTrack=[${canTrack()}]")
        // Same path as stopTimedEvent; the start properties, the cancel properties and mergedProps
        // are merged in that order.
        if (canTrack() && timedEvents.containsKey(eventId)) {
            val timedEvent = timedEvents.remove(eventId)
            val allProperties = JsonConverter.mergeJsonList(listOf(timedEvent!!.properties, properties, mergedProps), false)
            val duration = System.currentTimeMillis() - timedEvent.startTime
            enqueueEvent(CustomEvent(timedEvent.eventName, duration, allProperties, reason))
        }
    }

    /**
     * Merges [properties] into the global properties (the immutable ones if [immutable] is set)
     * and persists them. The global properties get added to all events.
     * Null [properties] are ignored.
     */
    fun setGlobalProps(properties: JSONObject?, immutable: Boolean) {
        if (properties != null) {
            // Validation runs before either cache is changed.
            JsonConverter.validateJson(properties)

            if (immutable) {
                // Loading first means that with a cold cache the stored values are merged with the
                // new ones rather than replaced by them.
                immutableGlobalProps = JsonConverter.mergeJson(loadImmutableGlobalProps(), properties, immutable)
                // Nulling the merged cache makes the next mergedProps read include the new values.
                mergedProps = null

                // Stored as a string under the same key that loadImmutableGlobalProps reads.
                SdkSettings.putString(immutableGlobalProps.toString(), ANALYTICS_GLOBAL_IMMUTABLE_PROPS)
            } else {
                globalProps = JsonConverter.mergeJson(loadGlobalProps(), properties, immutable)
                mergedProps = null

                SdkSettings.putString(globalProps.toString(), ANALYTICS_GLOBAL_PROPS)
            }
        }
    }

    /**
     * Empties the global properties, resets the merged properties and persists the empty set
     */
    fun clearGlobalProps() {
        // An empty object rather than null keeps loadGlobalProps from reading the preferences
        // again.
        globalProps = JSONObject()
        mergedProps = null

        SdkSettings.putString(globalProps.toString(), ANALYTICS_GLOBAL_PROPS)
    }

    fun clearImmutableGlobalProps() {
        immutableGlobalProps = JSONObject()
        mergedProps = null

        SdkSettings.putString(immutableGlobalProps.toString(), ANALYTICS_GLOBAL_IMMUTABLE_PROPS)
    }

    fun enqueueEvent(event: Event) {
        // Only the add takes the lock; it pairs with the swap in drainPendingEvents.
        synchronized(this) { pendingEvents.add(event) }

        // The first enqueue starts a two-thread executor whose first flush runs after 20 s and
        // then every 20 s.
        if (cancelHandler == null) {
            val task = Runnable { flushEvents() }
            cancelHandler = ScheduledThreadPoolExecutor(2)
            cancelHandler?.scheduleAtFixedRate(task, FLUSH_INTERVAL_MS, FLUSH_INTERVAL_MS, TimeUnit.MILLISECONDS)
        }

        // For example, the 101st pending event triggers an immediate flush on the calling thread.
        if (pendingEvents.size > MAX_ENQUEUE_EVENTS) {
            flushEvents()
        }
    }

    private fun flushEvents() {
        if (pendingEvents.isEmpty()) return

        val eventsToSend = drainPendingEvents()

        // The per-record folder copy is written only when recording is supported; the flat file
        // below is always written.
        if (sessionHandler.isRecordingSupported()) {
            persistEventsToFolder(eventsToSend, sessionHandler.getMemoryCachedSession("").sessionName)
        }

        val pendingFile = persistEvents(eventsToSend, sessionHandler.getMemoryCachedSession("").sessionName)

        val currentSession = sessionHandler.currentSession

        // The batch is already on disk at this point, so returning here skips only the upload.
        if (currentSession?.checkResponse == null ||
                currentSession.initResponses[currentSession.recordCounter.toString()] == null ||
                !sessionHandler.isAllowedToRecord()
        ) {
            return
        }

        // The record counter, as a string, is both the init-response key checked above and the
        // batch id passed to the uploader.
        uploadApiHandler.uploadEventsBatch(pendingFile, null, EventsRequest(eventsToSend), false, currentSession.recordCounter.toString())
    }

    private fun drainPendingEvents(): ArrayList<Event> {
        val events: ArrayList<Event>
        // The list is replaced rather than cleared, so the returned batch stays unchanged when
        // later events are added. Adds and the swap share one lock, so no event is lost.
        synchronized(this) {
            events = ArrayList(pendingEvents)
            pendingEvents = ArrayList()
        }

        return events
    }

    fun trackSelectorEvent(type: String, selector: ElementSelector) {
        if (canTrack()) {
            enqueueEvent(SelectorEvent(type, selector, mergedProps))
        }
    }

    private fun persistEventsToFolder(eventsToSend: ArrayList<Event>, sessionKey: String): File {
        // The session is looked up by key for both its name and its record counter.
        val eventsFolder = SessionStorage.sessionAnalyticsDataFile(true, sessionHandler.getMemoryCachedSession(sessionKey).sessionName, sessionHandler.getMemoryCachedSession(sessionKey).recordCounter)
        SessionStorage.writeEvents(eventsFolder, eventsToSend)
        return eventsFolder
    }

    private fun persistEvents(eventsToSend: ArrayList<Event>, sessionKey: String): File {
        // Same as persistEventsToFolder but targets the flat analytics data file instead of the
        // per-record folder.
        val eventsFile = SessionStorage.analyticsDataFile(true, sessionHandler.getMemoryCachedSession(sessionKey).sessionName, sessionHandler.getMemoryCachedSession(sessionKey).recordCounter)
        SessionStorage.writeEvents(eventsFile, eventsToSend)
        return eventsFile
    }

    /**
     * @param isSessionFinished true if the session has finished; stops the periodic flushing
     */
    fun flush(isSessionFinished: Boolean, cached: Boolean, key: String) {
        Logger.log(-1, TAG, String.format("Flushing events: isSessionFinished=[%b]", isSessionFinished))

        // Shutting down stops further periodic runs; setting sessionFinished makes canTrack false
        // for any current session.
        if (isSessionFinished) {
            sessionFinished = true
            cancelHandler?.shutdown()
            cancelHandler = null
        }

        // Events still in memory are written to disk before the folders are scanned.
        val pendingEvents = drainPendingEvents()

        if (!pendingEvents.isEmpty()) {
            if (sessionHandler.isRecordingSupported()) {
                persistEventsToFolder(pendingEvents, key)
            }

            persistEvents(pendingEvents, key)
        }

        // Each subfolder name serves as an init-response key and as the upload id, which lets a
        // folder map to one record.
        val folderList = SessionStorage.analyticsPath(true, true, sessionHandler.sessionName).listFiles()

        folderList?.let {
            for (i in folderList.indices) {
                val analyticsFolderPath = SessionStorage.analyticsPath(true, true, sessionHandler.sessionName, folderList[i].name)

                val eventsToSend = SessionStorage.readAnalyticsEvents(analyticsFolderPath)

                val cachedEventsFiles = ArrayList<File>()
                cachedEventsFiles.addAll(folderList[i].listFiles().asList())

                Logger.log(-1, TAG, "flush(): just before loadAnalyticsEventsFromFolder: isSessionFinished=[$isSessionFinished]")

                // With cached set, folders are read but nothing is uploaded.
                if (!cached && !eventsToSend.isEmpty()) {
                    Logger.log(-1, TAG, String.format("flush(): analyticsFolderPath=[%s]", analyticsFolderPath.path))

                    for (cachedEvent in cachedEventsFiles) {
                        Logger.log(-1, TAG, String.format("flush(): cachedEventsFiles=[%s]", cachedEvent.path))
                    }

                    val folderName = folderList[i].name

                    val currentSession = sessionHandler.currentSession

                    if (currentSession?.checkResponse == null ||
                            currentSession.initResponses[folderName] == null ||
                            !sessionHandler.isAllowedToRecord()
                    ) {
                        // Only this folder is skipped; the remaining folders are still checked.
                        continue
                    }

                    // Only a finished session passes the folder itself to the uploader alongside
                    // its individual files.
                    val pendingFileForCached = if (isSessionFinished) analyticsFolderPath else null
                    val guiSequenceMetadataRequest = EventsRequest(eventsToSend)

                    uploadApiHandler.uploadEventsBatch(pendingFileForCached, cachedEventsFiles.toTypedArray(), guiSequenceMetadataRequest, false, folderList[i].name)
                }
            }


        }
    }

    // Events can be tracked without a session, otherwise only if recording is allowed, the session
    // isn't finished and the mode is "full_tracking" or "ignore_user_interaction"
    fun canTrack() =
            sessionHandler.currentSession == null || (sessionHandler.isAllowedToRecord() && !sessionFinished && isTrackingEnabled())

    /**
     * True only for "full_tracking", while isTrackingEnabled also accepts
     * "ignore_user_interaction".
     */
    val isFullTrackingEnabled: Boolean
        get() = SdkSettings.getEventTrackingMode() == "full_tracking"

    fun isTrackingEnabled(): Boolean {
        val trackingMode = SdkSettings.getEventTrackingMode()
        // Any other mode, including null, disables tracking for sessions that exist.
        return trackingMode == "full_tracking" || trackingMode == "ignore_user_interaction"
    }

    /* Collects the custom events of the session from disk and memory that are present at the time of calling
     * this method; the stored events file is deleted afterwards
    */
    fun getSessionCustomEvents(sessionKey: String, recordOrder: Int): ArrayList<Event> {
        Logger.log(-1, TAG, "getWholeSessionEventsStack(): sessionKey=[$sessionKey] recordOrder=[$recordOrder]")

        // Draining here also removes the events from the periodic flush; they are written to the
        // flat file before the stored events are read.
        val pendingEvents = ArrayList(drainPendingEvents())

        persistEvents(pendingEvents, sessionKey)

        val activeEventsFile = SessionStorage.analyticsPath(true, false, sessionKey, recordOrder.toString())

        val storedEvents = SessionStorage.readAnalyticsEvents(activeEventsFile)

        // Deleting after the read keeps a later call from returning the same stored events again.
        SessionStorage.deleteRecursively(activeEventsFile)

        storedEvents.addAll(pendingEvents)

        val customEvents = ArrayList<Event>()
        storedEvents.forEach {
            // Only events whose type is "custom" are kept; selector events and others are dropped.
            if (it.type == "custom") {
                customEvents.add(it)
            }
        }

        return ArrayList(customEvents)
    }

    // The names the SDK's Java classes (SessionManager, VideoRecorder, FocusRunnable) call.

    /** the events not yet flushed; replacing the list drops them */
    var events: ArrayList<Event>
        get() = pendingEvents
        set(value) {
            pendingEvents = value
        }

    /** A record of the session was stopped: its events are stored and sent like a periodic flush. */
    fun onRecordStopped(isSessionFinished: Boolean, cached: Boolean, key: String) = flush(isSessionFinished, cached, key)

    /**
     * Same behaviour as trackSelectorEvent under a second name.
     */
    fun track(type: String, selector: ElementSelector) = trackSelectorEvent(type, selector)

    fun cancelAllTimedEvents(reason: String) {
        Logger.log(-1, TAG, "Canceling all timed events because of: $reason")

        // Iterate over a copy, cancelling removes the event from the map
        for (eventId in ArrayList(timedEvents.keys)) {
            // Each cancel uses the JSONObject overload with no extra properties; if canTrack is
            // false, the entries stay in the map.
            cancelTimedEvent(eventId, reason)
        }
    }

    private class TimedEvent(val eventName: String, val properties: JSONObject?) {
        /**
         * Captured when the object is built, that is, when startTimedEvent runs.
         */
        val startTime: Long = System.currentTimeMillis()
    }

    companion object {
        private val TAG = AnalyticsManager::class.java.simpleName
        /**
         * 20 s, which is 20,000 ms, used as both the initial delay and the period of the scheduled
         * flush.
         */
        private val FLUSH_INTERVAL_MS = TimeUnit.SECONDS.toMillis(20L)
        // Pending events are flushed once there are more than this many of them
        private const val MAX_ENQUEUE_EVENTS = 100
        /**
         * The shared preferences file from which both global-property loaders read.
         */
        const val SDK_SHARED_PREFS_NAME = "SMART_LOOK_SDK"
        private const val ANALYTICS_GLOBAL_PROPS = "ANALYTICS_GLOBAL_PROPS"
        private const val ANALYTICS_GLOBAL_IMMUTABLE_PROPS = "ANALYTICS_GLOBAL_IMMUTABLE_PROPS"
    }
}

/*
 * Holds the in-memory state of one live session: lists of view, touch, keyboard, orientation,
 * request and other events, the server's check response, the per-record init responses and timing
 * fields. addEvent records screen start and stop events and measures how long a view was shown
 * from lastStartTimes. It also tracks the open screen in activeEvent and forwards a screen event
 * to the tracker. canRecord, isSupported and hasInitResponse combine the check response with
 * device and storage conditions to decide what may be recorded and uploaded. Several methods at
 * the end only forward to others under other names.
 */
package app.session;

import android.app.Activity;
import android.os.Build;

import app.analytics.AnalyticsManager;
import app.api.message.CheckResponse;
import app.api.message.InitResponse;
import app.event.model.ScreenEvent;
import app.geometry.ActiveView;
import app.geometry.ElementSelector;
import app.geometry.KeyboardEvent;
import app.geometry.MultitouchEvent;
import app.geometry.OrientationEvent;
import app.geometry.TouchEvent;
import app.geometry.TrackingModeEvent;
import app.image.JsonConverter;
import app.image.Logger;
import app.image.SaltGenerator;
import app.image.SessionStorage;
import app.interceptor.model.InterceptedRequest;
import app.provider.lazy.SdkHandlers;
import app.session.event.model.SessionEvent;
import app.video.frames.FrameBuffer;

import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import kotlin.collections.CollectionsKt;

public class SessionInstance {

    public CheckResponse checkResponse;

    public ArrayList<ActiveView> activeViews = new ArrayList<>();

    public ArrayList<ElementSelector> selectors = new ArrayList<>();

    public ArrayList<KeyboardEvent> keyboardEvents = new ArrayList<>();

    public ArrayList<MultitouchEvent> multitouches = new ArrayList<>();

    public ArrayList<OrientationEvent> orientationEvents = new ArrayList<>();

    public ArrayList<InterceptedRequest> interceptedRequests = new ArrayList<>();

    public ArrayList<SessionEvent> sessionEvents = new ArrayList<>();

    public ArrayList<TouchEvent> touchEvents = new ArrayList<>();

    public ArrayList<TrackingModeEvent> viewAnnotations = new ArrayList<>();

    /**
     * Weak, so holding the session does not keep a finished Activity in memory.
     */
    public WeakReference<Activity> weakActivity = null;

    /**
     * Zero means not yet initialized; initialize sets it only once.
     */
    public long startTime = 0;

    public long videoStart = 0;

    public long endTime = 0;

    /**
     * Keyed by the record counter as a decimal string, as read by requestNextRecordKey and
     * hasInitResponse.
     */
    public HashMap<String, InitResponse> initResponses = new HashMap<>();

    public String customId = null;

    public boolean isClosing = false;

    public int recordCounter = 0;

    public boolean isBackgroundSession = false;

    /**
     * Start timestamp per view name, which addEvent uses to compute how long the view was shown.
     */
    public HashMap<String, Long> lastStartTimes = new HashMap<>();

    public AtomicBoolean started = new AtomicBoolean(false);

    public String sessionName = null;

    /** set while the recorder copies the lists into the record's session data */
    public AtomicBoolean dataLocked = new AtomicBoolean(false);

    /** set when the last record of the session was saved */
    public boolean finished = false;

    /** the screen whose start was recorded last and not yet stopped */
    public ActiveView activeEvent = null;

    public ArrayList<app.geometry.ConnectionEvent> connectionEvents = new ArrayList<>();

    public ArrayList<app.geometry.StateEvent> stateEvents = new ArrayList<>();

    /** when a view of the session was focused last */
    public long lastFocusTime = 0;

    /** Set once the session is closed; nothing more is recorded into it. */
    public AtomicBoolean closed = new AtomicBoolean(false);

    public ArrayList<app.analytics.model.SessionStartEntry> sessionStartEntries = new ArrayList<>();

    public ArrayList<app.frame.model.RenderingModeEvent> renderingModeEvents = new ArrayList<>();

    /** focus and click events of the screen monitor (relativeTime from startTime) */
    public ArrayList<app.frame.model.ViewEvent> viewEvents = new ArrayList<>();

    public SessionInstance(boolean isBackgroundSession) {
        // Each instance gets a freshly generated name, which serves as its key in storage and in
        // SessionManager.closedSessions.
        sessionName = SaltGenerator.generateSalt();
        this.isBackgroundSession = isBackgroundSession;
    }

    public String getCustomId() {
        return customId;
    }

    public boolean canRecord() {
        // With no check response yet, recording is allowed; once there is one, its analytics
        // settings must exist and be enabled.
        final boolean canRecordByCheck = checkResponse != null
                ? checkResponse.analyticsSettings != null && checkResponse.analyticsSettings.enabled
                : true;
        // The storage call runs only when the check allows recording, because && short-circuits.
        return canRecordByCheck && SessionStorage.tryToFreeSpaceForWrite();
    }

    public boolean isSupported() {
        final boolean supportedByApiCheck = checkResponse == null ? true : checkResponse.isRecordingEnabled();
        final boolean supportedByVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

        // Every condition must hold; the frame lookup is evaluated last, only after the storage
        // call passed.
        return supportedByApiCheck && supportedByVersion && SessionStorage.tryToFreeSpaceForWrite()
                && FrameBuffer.findFrame(1) != null;
    }

    /**
     * Only the first call, while startTime is still 0, does anything. It sends the live session's
     * check request, resets view start times and fixes the start time; later calls leave all three
     * unchanged.
     */
    public void initialize() {
        final long startTime = System.currentTimeMillis();

        // Guarded so that a repeated start keeps the original start time and view timings.
        if (this.startTime == 0) {
            Logger.log(-1, "d", "First start setup");
            SdkHandlers.getRecorderApiHandlerShared().setBusy(false);
            // Replacing the map drops any start times stored before the first start, so no stop
            // event is measured against them.
            lastStartTimes = new HashMap<String, Long>();
            this.startTime = startTime;
        }
    }

    public final void requestNextRecordKey() {
        // The bound is inclusive, so keys "0" through recordCounter are checked. With
        // recordCounter 2 and responses stored for "0" and "1", only key "2" gets a request. At
        // most one request is sent per call.
        for (int i = 0; i <= recordCounter; i++) {
            String key = String.valueOf(i);

            if (initResponses.get(key) == null) {
                SdkHandlers.getRecorderApiHandlerShared().sendInitRequest(false, key);
                break;
            }
        }
    }

    @Override
    public String toString() {
        return "SessionInstance{" +
                "activeViews=" + activeViews +
                ", selectors=" + selectors +
                ", keyboard_events" + keyboardEvents +
                ", multitouches=" + multitouches +
                ", orientation_events=" + orientationEvents +
                ", intercepted_Requests=" + interceptedRequests +
                ", weakActivity=" + weakActivity +
                ", sessionName='" + sessionName + '\'' +
                ", start=" + startTime +
                ", videoStart=" + videoStart +
                ", checkResponse=" + checkResponse +
                ", initResponses=" + initResponses +
                ", isClosing=" + isClosing +
                ", recordCounter=" + recordCounter +
                ", isBackgroundSession=" + isBackgroundSession +
                '}';
    }

    public void addEvent(String name, @ViewType String type, @ViewState String viewState) {
        final long timestamp = System.currentTimeMillis();
        // time since the last start of this view, -1 if unknown
        long delta = -1;
        // A start stores the time and keeps delta at -1; any other state measures from the stored
        // start.
        if (viewState.equals("start")) {
            lastStartTimes.put(name, timestamp);
        } else {
            long lastStart;
            try {
                // Unboxing a missing entry throws NullPointerException, which is turned into 0, so
                // a stop without a known start keeps delta -1. Example: a start at 1000 ms and a
                // stop at 4000 ms give a delta of 3000.
                lastStart = lastStartTimes.get(name);
            } catch (NullPointerException e) {
                lastStart = (long) 0;
            }

            if (lastStart != 0) {
                delta = timestamp - lastStart;
            }
        }

        // random 10 character id of the view event
        StringBuilder salt = new StringBuilder();
        Random random = new Random();
        // Each of the 10 characters is picked from the 64-character alphabet; nextFloat is below
        // 1, so the index stays within 0 to 63.
        while (salt.length() < 10) {
            salt.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_abcdefghijklmnopqrstuvwxyz"
                    .charAt((int) (random.nextFloat() * 64)));
        }

        final ActiveView activeView = new ActiveView(timestamp, name, type, viewState, delta, salt.toString());

        activeViews.add(activeView);
        // A start makes this view the open one; a stop for the same name clears it, while a stop
        // for another name leaves it.
        if (viewState.equals("start")) {
            activeEvent = activeView;
        } else if (activeEvent != null && activeEvent.name.equals(name)) {
            activeEvent = null;
        }

        final AnalyticsManager analyticsManager = SdkHandlers.getTrackerShared();
        final String eventId = activeView.id;
        // The view is stored in activeViews even when tracking is off; only the tracker event
        // depends on canTrack.
        if (analyticsManager.canTrack()) {
            String viewStateName = ScreenEvent.urlNameForViewState(viewState);

            // The view type's JSON and the tracker's merged properties are combined into the
            // event's properties.
            JSONObject eventObject = JsonConverter.merge(CollectionsKt.listOf(new JSONObject[]{ScreenEvent.viewTypeToJson(type), analyticsManager.getMergedProps()}), false);
            analyticsManager.enqueueEvent(new ScreenEvent(eventId, name, delta, viewStateName, eventObject));
        }
    }

    public boolean hasInitResponse(int recordCounter) {
        // Both the check response and the record's init response must be present; the key is the
        // counter as a decimal string.
        return checkResponse != null && initResponses.get(String.valueOf(recordCounter)) != null;
    }

    /**
     * Ends the screen still shown when a record ends: its stop is recorded, so the record holds
     * how long it was shown.
     */
    public void closeActiveEvent() {
        ActiveView active = activeEvent;
        if (active != null) {
            // Goes through addEvent, so the stop gets its delta from the stored start and reaches
            // the tracker like any other stop.
            addEvent(active.name, active.type, "stop");
            activeEvent = null;
        }
    }

    /** The record has its init response (the server accepted it), so it can be uploaded. */
    public boolean isRecordReady(int recordIndex) {
        return hasInitResponse(recordIndex);
    }

    /** Recording is allowed by the check response and the device supports it. */
    public boolean isRecordingAllowed() {
        return canRecord() && isSupported();
    }

    // The names the screen monitor (ActivityMonitor.kt) uses for the members above.

    public void start() {
        initialize();
    }

    public void addNavigationEvent(String name, @ViewType String type, @ViewState String viewState) {
        addEvent(name, type, viewState);
    }

    public WeakReference<Activity> getCurrentActivity() {
        return weakActivity;
    }

    public void setCurrentActivity(WeakReference<Activity> activity) {
        weakActivity = activity;
    }

    public ArrayList<TrackingModeEvent> getTrackingModeEvents() {
        return viewAnnotations;
    }

    public ArrayList<MultitouchEvent> getGestureEvents() {
        return multitouches;
    }
}

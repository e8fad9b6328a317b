/*
 * Owns the live session and the sessions already closed, and other code reaches them through it.
 * View, activity and fragment events pass through addEvent to the current session when tracking is
 * enabled. getSession resolves a name to a closed session or falls back to the current one.
 * closeSession flushes tracked events, moves the current session into closedSessions and stops
 * video capture for it. The Status inner class and currentState report whether the current session
 * exists and records, and several fields and methods are aliases of others under the names other
 * callers use.
 */
package app.session;

import android.app.Activity;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsManager;
import app.api.executor.WorkerExecutor;
import app.api.message.CheckResponse;
import app.api.message.InitResponse;
import app.http.HttpClient;
import app.image.Logger;
import app.image.SdkSettings;
import app.image.SessionStorage;
import app.provider.lazy.NetworkComponents;
import app.provider.lazy.SdkHandlers;
import app.recording.masking.ActivityViews;

import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionManager {

    public int rotation;

    /**
     * Null after closeSession until the next setRecording; most methods here check for that.
     */
    public SessionInstance currentSession;

    public final String tag = SessionManager.class.getSimpleName();

    /**
     * Keyed by sessionName and filled by closeSession; getSession searches it before falling back
     * to currentSession.
     */
    public HashMap<String, SessionInstance> closedSessions = new HashMap<>();

    public List<WeakReference<View>> views = new ArrayList<WeakReference<View>>();

    public List<WeakReference<View>> registeredViews = new ArrayList<WeakReference<View>>();

    /**
     * EditText and WebView are added at construction; getSensitiveViewClasses returns them as a
     * new list.
     */
    public Set<Class> sensitiveViewClasses = new HashSet<>();

    public AnalyticsManager analyticsManager = SdkHandlers.getTrackerShared();

    /** Whether the current session is recording (also read as state) */
    public final Status status = new Status();

    /**
     * state, recordingController and status are the same object. Likewise blacklistedViews and
     * views are the same list, as are whitelistedViews and registeredViews, so a change made
     * through one name shows through the other.
     */
    public final Status state = status;

    /** status under the name the SDK core reads */
    public final Status recordingController = status;

    /** the views always masked in frames (also registered as views) */
    public final List<WeakReference<View>> blacklistedViews = views;

    /** the views never masked in frames (also registered as registeredViews) */
    public final List<WeakReference<View>> whitelistedViews = registeredViews;

    public SessionManager() {
        sensitiveViewClasses.add(EditText.class);
        sensitiveViewClasses.add(WebView.class);
    }

    public void registerActivity(Activity activity, @ViewState String viewState) {
        addEvent(ActivityViews.nameOf(activity), "activity", viewState);
    }

    public int getRotation() {
        if (currentSession != null) {
            final int size = currentSession.orientationEvents.size();
            // The latest orientation event decides the angle; Surface constants become degrees,
            // and any other value becomes 0.
            final int angle = currentSession.orientationEvents.get(size - 1).getOrientation();

            if (angle == Surface.ROTATION_0) {
                rotation = 0;
            } else if (angle == Surface.ROTATION_90) {
                rotation = 90;
            } else if (angle == Surface.ROTATION_180) {
                rotation = 180;
            } else if (angle == Surface.ROTATION_270) {
                rotation = 270;
            } else {
                rotation = 0;
            }
        }
        // Without a session, the last computed rotation is returned, or 0 if none was ever
        // computed.
        return rotation;
    }

    public long getStartTime() {
        return currentSession == null ? 0 : currentSession.startTime;
    }

    public SessionInstance getCurrentSession() {
        return getSession("");
    }

    public String getSessionName() {
        if (currentSession == null) {
            return "";
        }

        return currentSession.sessionName;
    }

    public boolean isAllowedToRecord() {
        if (currentSession == null) {
            return false;
        }

        return currentSession.canRecord();
    }

    public boolean hasClosingSession() {
        if (currentSession.isClosing || closedSessions.size() > 0) {
            return true;
        }

        return false;
    }

    public boolean isRecordingSupported() {
        if (currentSession == null) {
            return false;
        }

        return currentSession.isSupported();
    }

    public void registerFragment(Fragment fragment, @ViewState String viewState) {
        addEvent(ActivityViews.nameOf(fragment), "fragment", viewState);
    }

    public void addEvent(String name, @ViewType String type, @ViewState String state) {
        if (currentSession != null) {
            // Events are dropped when there is no session or while tracking is disabled.
            if (analyticsManager.isTrackingEnabled()) {
                currentSession.addEvent(name, type, state);
            }
        }
    }

    /** the classes whose views are always masked in frames */
    public List<Class> getBlacklistedClasses() {
        return getSensitiveViewClasses();
    }

    public List<Class> getSensitiveViewClasses() {
        List<Class> classes = new ArrayList<>();
        // A copy, so callers can change the returned list without touching the set.
        for (Class classObject : sensitiveViewClasses) {
            classes.add(classObject);
        }

        return classes;
    }

    /**
     * Returns the closed session of that name, else the current session.
     */
    /** getSession under the name the events call */
    public SessionInstance getActiveSession(String sessionName) {
        return getSession(sessionName);
    }

    /** getSession under the name the recorder, uploader and tracker call */
    public SessionInstance getMemoryCachedSession(String sessionName) {
        return getSession(sessionName);
    }

    public SessionInstance getSession(String sessionName) {
        // A name not among the closed sessions, including the name of the live session, gives the
        // current session, which may be null.
        SessionInstance session = closedSessions.get(sessionName);
        if (session == null) {
            return currentSession;
        }
        return session;
    }

    public void setCheckResponse(@NonNull CheckResponse checkResponse) {
        if (currentSession == null) {
            return;
        }

        currentSession.checkResponse = checkResponse;
        // The response is also written as JSON to the session's init file.
        SessionStorage.writeJson(checkResponse.toJson(), SessionStorage.sessionInitFile(true, currentSession.sessionName));

        if (!currentSession.canRecord()) {
            final AnalyticsManager analyticsManager = SdkHandlers.getTrackerShared();
            // The folders removed are those of the session the tracker reports, and the tracker's
            // queued events are replaced by an empty list.
            final String sessionKey = analyticsManager.getSessionHandler().getSessionName();

            SessionStorage.deleteRecursively(SessionStorage.analyticsPath(true, false, sessionKey));
            SessionStorage.deleteRecursively(SessionStorage.sessionPath(true, false, sessionKey));
            analyticsManager.setEvents(new ArrayList<>());
        }
    }

    /**
     * Needs a current session, which is dereferenced when it is moved to closedSessions; events
     * are flushed before the move and video capture is stopped after it.
     */
    public void closeSession(String type) {
        Logger.log(-1, tag, "Closing session");
        // Read before currentSession is cleared below, since getSessionName returns "" afterwards
        // and the video stop needs the closed session's name.
        final String sessionName = getSessionName();

        SdkHandlers.getTrackerShared().cancelAllTimedEvents(type);

        // The flush is marked as a crash when type is "crash", and so is the video stop below.
        SdkHandlers.getTrackerShared().flush(true, type.equals("crash"), sessionName);

        InitResponse initResponse = SdkSettings.getSdkInitResponse();
        if (initResponse != null) {
            // Clears playUrl in the stored SDK init response and writes the response back.
            initResponse.playUrl = null;
            SdkSettings.setSdkInitResponse(initResponse);
        }

        // move the current session to the closed sessions
        closedSessions.put(currentSession.sessionName, currentSession);
        currentSession = null;

        Logger.log(-1, tag, "Session cleaned");

        for (Map.Entry<String, SessionInstance> entry : closedSessions.entrySet()) {
            Logger.log(-1, tag, String.format("Session cleaned: hashmapObjects=[%s]", entry.getValue().toString()));
        }

        SdkHandlers.getVideoCaptureHandlerShared().stopVideoCaptureAndCreateVideo(type.equals("crash"), sessionName, true);

        // shutdown plugged executor if any
        HttpClient httpClient = NetworkComponents.instance.getHttpClient();
        WorkerExecutor executor = httpClient.executor;
        if (executor != null) {
            executor.shutdown();
        }
        // The field is cleared whether or not an executor was present.
        httpClient.executor = null;

        SdkHandlers.instance.getConnectionTrackingHandler().reset();
    }

    public final void removeView(View view, List<WeakReference<View>> views) {
        int index = 0;
        // Entries whose View was collected are skipped. Only the first entry holding an equal view
        // is removed, and the loop stops there, so the removal does not shift later indexes while
        // iterating.
        for (; index < views.size(); ++index) {
            if (views.get(index).get() == null) {
                continue;
            }

            if (views.get(index).get().equals(view)) {
                views.remove(index);
                break;
            }
        }
    }

    // The names the screen monitor (ActivityMonitor.kt) uses: the current session is its recording.

    public SessionInstance getRecording() {
        return currentSession;
    }

    public void setRecording(SessionInstance recording) {
        currentSession = recording;
    }

    public SessionInstance currentSession() {
        return currentSession;
    }

    /** 0 without a session, 1 while it records, 2 when it exists but does not record. */
    public int currentState() {
        if (currentSession == null) {
            return 0;
        }
        // Example: a session that exists but whose check response disables analytics gives 2.
        return status.isRecording() ? 1 : 2;
    }

    public void trackFragment(Fragment fragment, @ViewState String viewState) {
        registerFragment(fragment, viewState);
    }

    public final class Status {

        /** A session exists, is not closed and may be recorded. */
        public boolean isRecording() {
            // isAllowedToRecord goes through canRecord, which may also try to free storage space.
            return currentSession != null && !currentSession.closed.get() && isAllowedToRecord();
        }

        /** A session exists, has started and is not closing. */
        public boolean isActive() {
            // Unlike isRecording, this does not consult the check response or storage.
            return currentSession != null && currentSession.started.get() && !currentSession.isClosing;
        }
    }
}

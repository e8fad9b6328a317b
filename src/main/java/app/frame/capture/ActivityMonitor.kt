/*
 * Follows the app's activity lifecycle to feed a recording session. startMonitoring registers
 * lifecycle callbacks. onActivityStarted marks the app as in the foreground and posts a resume
 * runnable. onActivityResumed restarts window polling, starts a session if there is none, and
 * appends start, mode and orientation entries. schedulePause counts down started activities and,
 * at zero, schedules a close task 1000 ms later; a later start cancels it. Focus and gesture
 * callbacks add events to the recording only while it is recording and not closed, and the
 * companion exposes members to the Java runnables that share this state.
 */
package app.frame.capture

import android.app.Activity
import android.app.Application
import android.graphics.Point
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.session.SessionInstance as RecordingSession
import app.session.SessionManager
import app.analytics.model.SessionStartEntry
import app.layout.keyboard.KeyboardDetector
import app.frame.model.ClickPoint
import app.geometry.MultitouchEvent as GestureEvent
import app.geometry.OrientationEvent
import app.frame.model.RenderingModeEvent
import app.geometry.TrackingModeEvent
import app.recording.masking.ActivityViews
import app.frame.util.ViewEventFactory
import app.ui.window.WindowCallbackInstaller
import app.frame.window.popup.PopupWindowInstaller
import core.EventDispatcher
import app.image.ContextExtractor
import app.image.ErrorLogger
import app.image.Logger
import app.image.SdkSettings
import util.SessionIds
import app.snapshot.model.TimedItem
import app.image.device.ScreenMetrics
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance holds the state that every lifecycle callback, runnable and listener reads; the
 * three handlers are built by their supplier objects on first access.
 */
class ActivityMonitor {

    val videoCaptureHandler: VideoRecorder by lazy(ConfigSupplier)
    val sessionHandler: SessionManager by lazy(SessionHandlerSupplier.INSTANCE)
    val applicationTimeInfoHandler: ApplicationTimeInfoHandler by lazy(ViewSupplier.INSTANCE)

    init {
        lazy(ProcessInfoSupplier)
    }

    /**
     * When true, the next resume tracks the view stored for the resumed activity and then clears
     * this flag; while it is true, onViewFocused keeps that stored view.
     */
    var awaitingFocus: Boolean = false
    private var activityName: String = ""

    var activityRef: WeakReference<Activity>? = null
    var windowSize: Point? = null
    @JvmField var registry: CallbackRegistry? = null

    /**
     * Set true by the first start while monitoring, and set false when schedulePause brings
     * activeCount to zero.
     */
    val foregroundFlag = AtomicBoolean(false)
    private val monitoring = AtomicBoolean(false)
    /**
     * Raised in onActivityStarted only when the app was not already in the foreground, lowered on
     * every schedulePause; a close task is scheduled only when it lands on zero.
     */
    private var activeCount = 0

    /**
     * Non-null while a close task is pending, so schedulePause cannot schedule a second one.
     */
    private var delayExecutor: ScheduledThreadPoolExecutor? = null
    private var pendingTasks: MutableList<Future<*>> = ArrayList()
    private var keyboardExecutor = ScheduledThreadPoolExecutor(2)

    /**
     * Keyed by ActivityViews.getName; weak references let the views be collected when their
     * activity goes away.
     */
    val viewsByActivity = HashMap<String, WeakReference<View>>()
    private var focusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
    /**
     * Starts at -1, so the first resume compares against a state that differs unless
     * currentState() itself returns -1.
     */
    private var lastState = -1

    /**
     * Example: one started activity gives activeCount 1; a pause drops it to 0 with no executor
     * pending, so foregroundFlag goes false and ApplicationClosedRunnable runs after 1000 ms
     * unless onActivityStarted cancels it first.
     */
    fun schedulePause() {
        if (!monitoring.get()) return
        activeCount--
        if (activeCount == 0 && delayExecutor == null && monitoring.get()) {
            foregroundFlag.set(false)
            val runnable = ApplicationClosedRunnable(this)
            val executor = ScheduledThreadPoolExecutor(2)
            executor.schedule(runnable, 1000L, TimeUnit.MILLISECONDS)
                .also { pendingTasks.add(it) }
            delayExecutor = executor
        }
    }

    fun onActivityResumed(activity: Activity) {
        // The decor view reports 0 by 0 if it has not been laid out yet.
        windowSize = Point(activity.window.decorView.width, activity.window.decorView.height)

        val poller = ActivityWindowCollector(this, activity)
        // The previous poller is shut down before the new one is made, so only one
        // ActivityWindowCollector polls; it runs at once and then every 100 ms.
        stopKeyboardPolling()
        keyboardExecutor = ScheduledThreadPoolExecutor(2)
            .also { it.scheduleAtFixedRate(poller, 0L, 100L, TimeUnit.MILLISECONDS) }

        // Result 0 is logged at debug level and any other result at info level.
        KeyboardDetector.registerListener(activity, KeyboardEventLogger(this)).let { code ->
            val msg = "Keyboard visibility detector registered: ${when (code) { 0 -> "SUCCESSFUL"; 1 -> "FAILED (Activity null)"; else -> "FAILED (Unknown error)" }}"
            if (code == 0) Logger.debug(-1, "Lifecycle", msg) else Logger.info(-1, "Lifecycle", msg)
        }

        // A new session is created and started only when none exists, and the dispatcher's
        // initialized flag is reset first.
        if (sessionHandler.recording == null) {
            EventDispatcher.getInstance().initialized = false
            sessionHandler.recording = RecordingSession(false)
            sessionHandler.recording?.start()
        }

        sessionHandler.recording?.apply {
            addNavigationEvent(ActivityViews.getName(activity), "activity", "start")
            currentActivity = WeakReference(activity)

            // closed is read again before each append, so entries stop as soon as the session
            // closes.
            if (!closed.get()) TimedItem.append(sessionStartEntries, SessionStartEntry(SessionIds.currentId(), System.currentTimeMillis()))
            if (!closed.get()) TimedItem.append(renderingModeEvents, RenderingModeEvent(SdkSettings.getInternalRenderingMode(), System.currentTimeMillis()))
            if (!closed.get()) TimedItem.append(trackingModeEvents, TrackingModeEvent(SdkSettings.getEventTrackingMode(), System.currentTimeMillis()))

            // ROTATION_180 is reported as 0
            val rotation = when (activity.windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_90 -> 1
                Surface.ROTATION_270 -> 3
                else -> 0
            }

            if (!closed.get()) TimedItem.append(orientationEvents, OrientationEvent(System.currentTimeMillis(), rotation))
        }

        ContextHelper(this, activity, activity).enable()

        // The class's simple name is used here, while the navigation event above uses
        // ActivityViews.getName.
        videoCaptureHandler.currentScreenName.set(activity.javaClass.simpleName)

        // Only while no frame has been captured is the recorder told whether the session state
        // changed since the last resume; lastState is updated on every resume.
        if (videoCaptureHandler.frameCount.get() == 0) {
            videoCaptureHandler.markStateChanged(lastState != sessionHandler.currentState())
        }
        lastState = sessionHandler.currentState()

        // If no live view is stored for this activity, the flag stays set for a later resume.
        if (awaitingFocus) {
            viewsByActivity[ActivityViews.getName(activity)]?.get()?.let {
                trackView(it)
                awaitingFocus = false
            }
        }
    }

    fun registerFocusListener(activity: Activity) {
        // The listener is kept so that unregisterFocusListener can remove the same instance.
        focusListener = FocusChangeListener(this)
        getViewTreeObserver(activity).addOnGlobalFocusChangeListener(focusListener)
    }

    fun unregisterFocusListener(activity: Activity) {
        if (focusListener != null) {
            getViewTreeObserver(activity).removeOnGlobalFocusChangeListener(focusListener)
            focusListener = null
        }
    }

    fun stopKeyboardPolling() {
        // shutdown lets a poll that is already running finish, and no further polls start.
        if (!keyboardExecutor.isShutdown) {
            keyboardExecutor.shutdown()
        }
    }

    fun getViewTreeObserver(activity: Activity): ViewTreeObserver =
        activity.window.decorView.viewTreeObserver

    fun onViewFocused(view: View) {
        val activity = activityRef?.get() ?: return
        val activityName = ActivityViews.getName(activity)
        // Unless a focus is awaited, the stored view for the current activity is forgotten.
        if (!awaitingFocus) {
            viewsByActivity.remove(activityName)
        }
        val manager = sessionHandler
        val event = ViewEventFactory.createFocusEvent(view, activityRef)
        val recording = manager.recording
        if (recording != null && manager.status.isRecording()) {
            if (!recording.closed.get()) {
                // relativeTime is milliseconds since the recording started.
                event.relativeTime = System.currentTimeMillis() - recording.startTime
                recording.viewEvents.add(event)
                EventDispatcher.getInstance().dispatch("focus", event)
            }
        }
    }

    fun onGesture(event: GestureEvent, view: View, isClick: Boolean) {
        // Without a current session, neither gestures nor clicks are recorded.
        if (sessionHandler.currentSession() == null) return
        val manager = sessionHandler
        val recording = manager.recording
        if (recording != null && manager.status.isRecording()) {
            if (!recording.closed.get()) {
                recording.gestureEvents.add(event)
            }
        }
        if (isClick) {
            // A click must carry at least one point; only the first pointer's coordinates and the
            // gesture time are used.
            val point = event.points[0]
            val clickPoint = ClickPoint(point.x, point.y, event.time)
            // When no click event can be built, the gesture stays recorded but nothing is
            // dispatched.
            val clickEvent = ViewEventFactory.createClickEvent(activityRef, view, clickPoint) ?: return
            val clickManager = sessionHandler
            val clickRecording = clickManager.recording
            if (clickRecording != null && clickManager.status.isRecording()) {
                if (!clickRecording.closed.get()) {
                    clickRecording.viewEvents.add(clickEvent)
                    // A failing dispatch is logged; the click is already in viewEvents.
                    try {
                        EventDispatcher.getInstance().dispatch("click", clickEvent)
                    } catch (e: Exception) {
                        ErrorLogger.logException(-1, "d", e)
                    }
                }
            }
        }
    }

    /**
     * decorViews and windows must match in length and order, since index i pairs them. Windows get
     * a WindowCallbackInstaller, popup windows a PopupWindowInstaller, and anything else no
     * installer.
     */
    fun detectKeyboardVisibility(decorViews: MutableList<View>, windows: List<Any?>) {
        val installers = windows.map { window ->
            when (window) {
                is Window -> WindowCallbackInstaller(window)
                is PopupWindow -> PopupWindowInstaller(window)
                else -> null
            }
        }

        for (i in installers.indices) {
            // 3 when the window has no installer
            val code = installers[i]?.install(MultitouchListener(this, decorViews[i]), FrameMetricsUnregistrar()) ?: 3
            val status = ErrorLogger.formatInstallResult(code, decorViews[i])
            when (code) {
                1 -> Logger.debug(-1, "Lifecycle", status)
                else -> Logger.info(-1, "Lifecycle", status)
            }
        }
    }

    fun startMonitoring() {
        // monitoring is set before the callbacks are registered, so the first onActivityStarted
        // sees it.
        monitoring.set(true)
        applicationTimeInfoHandler.initialize()

        (ContextExtractor.getContext() as Application).registerActivityLifecycleCallbacks(FrameCaptureLifecycle(this))
    }

    fun onActivityStarted(activity: Activity) {
        Logger.info(5, "Lifecycle", "Monitoring of ${activity.javaClass.simpleName} STARTED")
        // The reference and name are refreshed on every start; the block below runs only for the
        // first start after the app left the foreground.
        activityRef = WeakReference(activity)
        activityName = ActivityViews.getName(activity)
        applicationTimeInfoHandler.markActivityStarted()

        if (monitoring.get() && !foregroundFlag.get()) {
            foregroundFlag.set(true)
            ScreenMetrics.collectInfo(activity)
            activeCount++
            if (activeCount > 0) {
                // Cancels a pending close: shutdownNow stops the executor, each future is
                // cancelled, and clearing delayExecutor lets the next pause schedule again.
                delayExecutor?.apply {
                    shutdownNow()
                    pendingTasks.forEach { it.cancel(true) }
                    pendingTasks = ArrayList()
                    delayExecutor = null
                }
            }
            // The resume work is posted to the decor view's message queue rather than run inline.
            activity.window.decorView.post(ActivityResumeRunnable(this, activity))
        }
    }

    /**
     * Stores the view under the current activity's name and posts FocusRunnable on the view's
     * queue; with no live activity, nothing happens.
     */
    fun trackView(view: View) {
        val activity = activityRef?.get() ?: return
        val activityName = ActivityViews.getName(activity)

        viewsByActivity[activityName] = WeakReference(view)
        view.post(FocusRunnable(this, view))
    }

    fun removeFromList(view: View?, list: MutableList<View>) {
        // Only the first equal element is removed; a null view or no match leaves the list
        // unchanged.
        val ref = list.firstOrNull { it == view } ?: return
        list.remove(ref)
    }

    /**
     * Maps fragment pause to a "stop" and resume to a "start" tracking call; setting suppressed
     * skips both, including the log.
     */
    inner class FragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

        @JvmField var suppressed: Boolean = false

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            if (suppressed) return
            Logger.info(5, "Lifecycle", "onFragmentPaused() fragment $f fragment activity${f.activity}")
            sessionHandler.trackFragment(f, "stop")
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            if (suppressed) return
            Logger.info(5, "Lifecycle", "onFragmentResumed() fragment $f fragment activity${f.activity}")
            sessionHandler.trackFragment(f, "start")
        }
    }

    inner class CallbackRegistry {
        /**
         * Each bundle pairs an activity name with the fragment callbacks registered for it.
         */
        @JvmField val bundles: MutableList<FragmentCallbackBundle> = ArrayList()
    }

    /**
     * As a data class, two bundles are equal when both the name and the callback instance match.
     */
    data class FragmentCallbackBundle(
        @JvmField val activityName: String,
        @JvmField val fragmentCallback: FragmentCallbacks
    )

    /** The monitor's members as its Java runnables and listeners reach them. */
    companion object {
        @JvmStatic
        fun sessionHandlerOf(monitor: ActivityMonitor): SessionManager = monitor.sessionHandler

        @JvmStatic
        fun videoCaptureHandlerOf(monitor: ActivityMonitor): VideoRecorder = monitor.videoCaptureHandler

        @JvmStatic
        fun applicationTimeInfoHandlerOf(monitor: ActivityMonitor): ApplicationTimeInfoHandler =
            monitor.applicationTimeInfoHandler

        @JvmStatic
        fun getActivityRef(monitor: ActivityMonitor): WeakReference<Activity>? = monitor.activityRef

        /** Ends the close task's executor, so the next pause can schedule a new one. */
        @JvmStatic
        fun shutdownExecutor(monitor: ActivityMonitor) {
            // Unlike the cancel in onActivityStarted, shutdown cancels no futures, and by the
            // executor's default policy it still runs delayed tasks that are already scheduled.
            monitor.delayExecutor?.shutdown()
            monitor.delayExecutor = null
            monitor.pendingTasks = ArrayList()
        }

        @JvmStatic
        fun invokeOnResumed(monitor: ActivityMonitor, activity: Activity) = monitor.onActivityResumed(activity)

        @JvmStatic
        fun invokeRemoveFromList(monitor: ActivityMonitor, view: View?, list: MutableList<View>) =
            monitor.removeFromList(view, list)

        @JvmStatic
        fun invokeDetect(monitor: ActivityMonitor, decorViews: MutableList<View>, windows: List<Any?>) =
            monitor.detectKeyboardVisibility(decorViews, windows)

        @JvmStatic
        fun reportClick(monitor: ActivityMonitor, event: GestureEvent, view: View, isClick: Boolean) =
            monitor.onGesture(event, view, isClick)
    }
}

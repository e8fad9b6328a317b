package app.frame.capture;

/**
 * Registers fragment lifecycle callbacks for an AppCompat activity and records them under the
 * activity's simple class name.
 */
public final class FragmentCallbackRegistrar extends kotlin.jvm.internal.Lambda<java.lang.Object> implements kotlin.jvm.functions.Function0<java.lang.Object> {
    public final app.frame.capture.FrameCaptureLifecycle lifecycle;
    public final android.app.Activity activity;

    public FragmentCallbackRegistrar(app.frame.capture.FrameCaptureLifecycle lifecycle, android.app.Activity activity) {
        super(0);
        this.lifecycle = lifecycle;
        this.activity = activity;
    }

    @Override
    public java.lang.Object invoke() {
        app.frame.capture.ActivityMonitor monitor = this.lifecycle.monitor;
        // The registry is created on first use, so it is never null from here on.
        if (monitor.registry == null) {
            monitor.registry = monitor.new CallbackRegistry();
        }
        app.frame.capture.ActivityMonitor.CallbackRegistry registry = this.lifecycle.monitor.registry;
        androidx.appcompat.app.AppCompatActivity appCompatActivity = null;
        java.lang.Object result = null;
        if (registry != null) {
            android.app.Activity activity = this.activity;
            if (activity == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "activity");
                throw null;
            }
            try {
                // A non-AppCompat activity fails the cast, leaves result null and registers
                // nothing, yet Unit is still returned.
                appCompatActivity = (androidx.appcompat.app.AppCompatActivity) activity;
                result = appCompatActivity;
            } catch (java.lang.Exception e) {
            }
            if (result != null) {
                // Callbacks registered for earlier activities stop reporting
                java.util.Iterator iterator = kotlin.ranges.RangesKt.until(0, registry.bundles.size() - 1).iterator();
                while (iterator.hasNext()) {
                    int index = ((kotlin.collections.IntIterator) iterator).nextInt();
                    registry.bundles.get(index).fragmentCallback.suppressed = true;
                }
                java.util.List<app.frame.capture.ActivityMonitor.FragmentCallbackBundle> bundles = registry.bundles;
                java.lang.String simpleName = activity.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(simpleName, "activity.javaClass.simpleName");
                app.frame.capture.ActivityMonitor outer = this.lifecycle.monitor;
                app.frame.capture.ActivityMonitor.FragmentCallbacks callbacks = outer.new FragmentCallbacks();
                // Bundles are matched later by simple name alone, so two activity classes with the
                // same simple name share one lookup key.
                bundles.add(new app.frame.capture.ActivityMonitor.FragmentCallbackBundle(simpleName, callbacks));
                // Passing true also reports events from nested child fragments.
                appCompatActivity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(kotlin.collections.CollectionsKt.last(registry.bundles).fragmentCallback, true);
            }
            result = kotlin.Unit.INSTANCE;
        }
        return result;
    }
}

package app.frame.capture;

/**
 * Unregisters the fragment callbacks recorded for this activity and drops its bundle. Other
 * bundles keep their suppressed flags as they are.
 */
public final class FragmentCallbackUnregistrar extends kotlin.jvm.internal.Lambda<java.lang.Object> implements kotlin.jvm.functions.Function0<java.lang.Object> {
    public final app.frame.capture.FrameCaptureLifecycle lifecycle;
    public final android.app.Activity activity;

    public FragmentCallbackUnregistrar(app.frame.capture.FrameCaptureLifecycle lifecycle, android.app.Activity activity) {
        super(0);
        this.lifecycle = lifecycle;
        this.activity = activity;
    }

    @Override
    public java.lang.Object invoke() {
        app.frame.capture.ActivityMonitor monitor = this.lifecycle.monitor;
        // Created here as in the registrar, so an unregister before any register just finds an
        // empty list.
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
                // A non-AppCompat activity fails the cast and skips removal, and Unit is returned
                // either way.
                appCompatActivity = (androidx.appcompat.app.AppCompatActivity) activity;
                result = appCompatActivity;
            } catch (java.lang.Exception e) {
            }
            if (result != null) {
                java.util.List<app.frame.capture.ActivityMonitor.FragmentCallbackBundle> bundles = registry.bundles;
                int index = 0;
                java.util.Iterator<app.frame.capture.ActivityMonitor.FragmentCallbackBundle> iterator = bundles.iterator();
                // Finds the bundle registered for this activity, -1 if none
                while (true) {
                    if (iterator.hasNext()) {
                        // Only the first bundle with a matching name is removed. With duplicate
                        // names, later ones remain registered.
                        if (!kotlin.jvm.internal.Intrinsics.areEqual((java.lang.Object) iterator.next().activityName, (java.lang.Object) activity.getClass().getSimpleName())) {
                            index++;
                            continue;
                        }
                    } else {
                        index = -1;
                    }
                    if (index != -1) {
                        // Unregistering before removal ensures the bundle at index is still the
                        // one that matched.
                        appCompatActivity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(registry.bundles.get(index).fragmentCallback);
                        registry.bundles.remove(index);
                    }
                    break;
                }
            }
            result = kotlin.Unit.INSTANCE;
        }
        return result;
    }
}

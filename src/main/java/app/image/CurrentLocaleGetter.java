/*
 * Zero-argument function, shared through INSTANCE, that returns the current Locale from the
 * application context's resource configuration, using whichever API the running Android version
 * supports.
 */
package app.image;

import android.content.res.Configuration;
import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CurrentLocaleGetter extends Lambda implements Function0 {
    public static final CurrentLocaleGetter INSTANCE = new CurrentLocaleGetter();

    public CurrentLocaleGetter() {
        super(0);
    }

    @Override
    public Object invoke() {
        // From API 24 a configuration holds a locale list, so its first, highest-priority entry is
        // returned; older versions expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration configuration = ContextExtractor.appContext().getResources().getConfiguration();
            Intrinsics.checkExpressionValueIsNotNull(configuration, "ContextExtractor.appCont…).resources.configuration");
            return configuration.getLocales().get(0);
        }
        Configuration configuration = ContextExtractor.appContext().getResources().getConfiguration();
        return configuration.locale;
    }
}

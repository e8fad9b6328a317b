package app.recording.masking;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The views of an activity the recording SDK works on: its name, its root views (one per window:
 * the activity's own, dialogs, popups), and the screen rectangle of a view.
 */
public final class ActivityViews {

    private ActivityViews() {
    }

    /** The name screens are recorded under: the class's simple name. */
    public static String getName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public static String nameOf(Activity activity) {
        return getName(activity);
    }

    public static String nameOf(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    /** The activity's content root (android.R.id.content), else its decor view. */
    public static View findRootView(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        View content = decorView.findViewById(android.R.id.content);
        return content != null ? content : decorView;
    }

    public static View rootView(Activity activity) {
        return findRootView(activity);
    }

    /** The view's rectangle in screen coordinates. */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * The root views of the windows shown for this activity (the window manager's list, of views
     * attached and belonging to the activity's window token), the activity's decor view first.
     * Falls back to the decor view alone when the list cannot be read.
     */
    public static List<View> collectViews(Activity activity) {
        List<View> views = new ArrayList<>();
        View decorView = activity.getWindow().peekDecorView();
        if (decorView != null) {
            views.add(decorView);
        }
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = globalClass.getMethod("getInstance");
            Object global = getInstance.invoke(null);
            Field viewsField = globalClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            Object value = viewsField.get(global);
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    if (!(item instanceof View) || item == decorView) {
                        continue;
                    }
                    View root = (View) item;
                    if (root.isAttachedToWindow() && root.getWindowToken() != null && decorView != null
                            && (root.getContext() == activity || root.getApplicationWindowToken() == decorView.getWindowToken())) {
                        views.add(root);
                    }
                }
            }
        } catch (Exception e) {
            // the decor view alone
        }
        return views;
    }
}

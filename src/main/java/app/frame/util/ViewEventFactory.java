/*
 * Turns a view into a ViewEvent for a focus or a click. Both paths go through create, which fills
 * in the view's class, its resource id name, its rectangle and the current screen name.
 */
package app.frame.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;

import app.frame.model.ClickPoint;
import app.frame.model.ViewEvent;
import app.recording.masking.ActivityViews;

/**
 * Builds the focus and click events the screen monitor records.
 */
public final class ViewEventFactory {

    private ViewEventFactory() {
    }

    /**
     * Stamped with the wall-clock time of this call, not the time the focus changed.
     */
    public static ViewEvent createFocusEvent(View view, WeakReference<Activity> activityRef) {
        return create("focus", view, activityRef, System.currentTimeMillis());
    }

    /** null when the click did not land inside the view. */
    public static ViewEvent createClickEvent(WeakReference<Activity> activityRef, View view, ClickPoint point) {
        Rect rect = ActivityViews.getViewRect(view);
        // Rect.contains counts the right and bottom edges as outside. With a rect of 0,0,100,50, a
        // click at x 100 returns null.
        if (!rect.contains(point.x, point.y)) {
            return null;
        }
        return create("click", view, activityRef, point.time);
    }

    private static ViewEvent create(String type, View view, WeakReference<Activity> activityRef, long time) {
        // A null or cleared reference gives a null screenName instead of failing.
        Activity activity = activityRef != null ? activityRef.get() : null;
        String screenName = activity != null ? ActivityViews.getName(activity) : null;
        return new ViewEvent(type, view.getClass().getName(), idName(view), screenName, ActivityViews.getViewRect(view), time);
    }

    private static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            // Views without an id get a null viewId.
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            // An id with no resource entry falls back to its decimal form, so 42 gives "42".
            return String.valueOf(id);
        }
    }
}

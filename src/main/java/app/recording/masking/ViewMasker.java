package app.recording.masking;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.geometry.ElementSelector;

/**
 * Builds the selector of a view for selector events: its resource id name, its class, a value
 * that is never typed-in text (text fields give their hint; other views their text or content
 * description), and the screen it is on as the page.
 */
public final class ViewMasker {

    private ViewMasker() {
    }

    public static ElementSelector createSelector(View view, WeakReference<Activity> activityRef) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        String pageUrl = activity != null ? ActivityViews.getName(activity) : null;
        return new ElementSelector(idName(view), view.getClass().getSimpleName(), valueOf(view), pageUrl, 0L);
    }

    private static String valueOf(View view) {
        CharSequence value = null;
        if (view instanceof EditText) {
            value = ((EditText) view).getHint();
        } else if (view instanceof TextView) {
            value = ((TextView) view).getText();
        }
        if (value == null) {
            value = view.getContentDescription();
        }
        return value != null ? value.toString() : null;
    }

    private static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}

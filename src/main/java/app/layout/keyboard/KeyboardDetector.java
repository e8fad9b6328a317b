/*
 * Attaches a GlobalLayoutListener to an activity's root view and supplies the helpers it uses to
 * label and measure keyboard changes. All state is static: the visibility flag compared on each
 * layout, the frame measured at the last show, and a weak reference to the latest listener. A hide
 * reports the frame from the last show.
 */
package app.layout.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.geometry.ViewFrame;
import app.recording.masking.ActivityViews;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardDetector {

    public static final KeyboardDetector INSTANCE = new KeyboardDetector();
    /**
     * A weak reference, so this field alone does not keep the listener alive; each registration
     * replaces it.
     */
    public static WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;
    public static boolean keyboardVisible;
    public static ViewFrame lastViewFrame;

    // Static accessors used by GlobalLayoutListener
    public static final ViewFrame accessComputeViewFrame(KeyboardDetector detector, int screenHeight, Rect visibleFrame,
                                                     boolean visible) {
        return detector.computeViewFrame(screenHeight, visibleFrame, visible);
    }

    public static final String accessVisibilityText(KeyboardDetector detector, boolean visible) {
        return detector.visibilityText(visible);
    }

    /**
     * Returns 0 when the listener was registered, 1 without an activity and 2 when the activity has no root view.
     */
    public static final int registerListener(Activity activity, KeyboardListener listener) {
        // The listener check runs before the activity check, so a null listener throws even when
        // the activity is null.
        if (listener == null) {
            Intrinsics.checkParameterIsNotNull(null, "listener");
            throw null;
        }

        int result = 0;

        if (activity == null) {
            return 1;
        }

        // Registering again on the same root adds another listener; earlier ones are not removed
        // here.
        View activityRoot = ActivityViews.findRootView(activity);

        if (activityRoot != null) {
            ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new GlobalLayoutListener(activityRoot, listener);
            activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            listenerRef = new WeakReference<>(globalLayoutListener);
        } else {
            result = 2;
        }

        return result;
    }

    //region Helpers

    // Frame of the area below the visible display frame; returns a copy of the stored frame when visible
    public final ViewFrame computeViewFrame(int screenHeight, Rect visibleFrame, boolean visible) {
        ViewFrame viewFrame;

        // Example: a screen of 2000 and a visible frame with left 0, right 1080 and bottom 1200
        // give x 0, y 1200, width 1080 and height 800.
        if (visible) {
            final int x = visibleFrame.left;
            final int y = visibleFrame.bottom;
            final int width = visibleFrame.right - x;
            final int height = screenHeight - y;

            lastViewFrame = new ViewFrame(x, y, width, height);
            viewFrame = lastViewFrame;

            // Callers get a separate instance from the one kept in lastViewFrame.
            viewFrame = new ViewFrame(viewFrame.left, viewFrame.top, viewFrame.width, viewFrame.height);

        } else {
            // On hide, the stored frame itself is returned, or an all-zero frame if the keyboard
            // was never seen shown.
            viewFrame = lastViewFrame;

            if (viewFrame == null) {
                viewFrame = new ViewFrame(0, 0, 0, 0);
            }
        }

        return viewFrame;
    }

    public final String visibilityText(boolean visible) {
        return visible
                ? "show"
                : "hide";
    }
    //endregion


    //region Nested types

    public interface KeyboardListener {
    }
    //endregion
}

package app.remoteconfig;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches an activity's window for the soft keyboard. After each layout it compares the visible
 * part of the window with the whole: when more than a quarter is covered the keyboard counts as
 * shown and {@link #keyboardHeight} is the covered height; the first layout after it goes away
 * counts as hidden. Subclasses pass the two changes on to their listener.
 */
public class KeyboardHeightWatcher {

    /** Told when the keyboard shows and hides. */
    public interface Callback {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public final Activity activity;
    /** The height of the keyboard the last time it showed, in pixels; 0 before it first shows. */
    public int keyboardHeight;
    public boolean keyboardShown;

    private final View rootView;
    private final Rect visibleFrame = new Rect();

    public KeyboardHeightWatcher(Activity activity) {
        this.activity = activity;
        this.rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ActivityLayoutListener(this, activity));
    }

    /** Each layout pass of the activity's window (ActivityLayoutListener). */
    public static void handleLayout(KeyboardHeightWatcher owner, Activity activity) {
        owner.onGlobalLayout();
    }

    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int windowHeight = rootView.getRootView().getHeight();
        int covered = windowHeight - visibleFrame.bottom;
        if (covered > windowHeight / 4) {
            boolean changed = !keyboardShown || keyboardHeight != covered;
            keyboardHeight = covered;
            keyboardShown = true;
            if (changed) {
                onKeyboardShown();
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            onKeyboardHidden();
        }
    }

    /** Called when the keyboard shows or its height changes while shown. */
    protected void onKeyboardShown() {
    }

    protected void onKeyboardHidden() {
    }
}

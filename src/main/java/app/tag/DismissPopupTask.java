/*
 * Runnable that dismisses the given popup when run, but only if the tag homepage activity has not
 * been destroyed by then, so a delayed post never touches a dead window.
 */
package app.tag;

import android.widget.PopupWindow;

import com.community.app.views.tag.TagHomepageActivity;

public class DismissPopupTask implements Runnable {

    public final TagHomepageActivity activity;
    public final PopupWindow popupWindow;

    public DismissPopupTask(TagHomepageActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void run() {
        if (!TagHomepageActivity.isDestroyed(activity)) {
            popupWindow.dismiss();
        }
    }
}

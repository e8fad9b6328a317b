/*
 * Runnable that dismisses a feed post row's popup only while that row's item view is still
 * attached to a window; below KitKat it leaves the popup open.
 */
package app.feeds.ui;

import android.os.Build;
import android.widget.PopupWindow;

public class PostPopupDismissTask implements Runnable {

    public final PopupWindow popupWindow;
    public final FeedsPostViewHolder holder;

    public PostPopupDismissTask(FeedsPostViewHolder holder, PopupWindow popupWindow) {
        this.holder = holder;
        this.popupWindow = popupWindow;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && holder.itemView.isAttachedToWindow()) {
            popupWindow.dismiss();
        }
    }
}

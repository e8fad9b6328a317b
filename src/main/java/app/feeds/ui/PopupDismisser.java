/*
 * Dismisses a popup when run, but only if the holder's row is still attached to a window.
 */
package app.feeds.ui;

import android.os.Build;
import android.widget.PopupWindow;

public class PopupDismisser implements Runnable {
    public final PopupWindow popup;
    public final MatchVotePostViewHolder owner;

    public PopupDismisser(MatchVotePostViewHolder postViewHolder3, PopupWindow wnd) {
        owner = postViewHolder3;
        popup = wnd;
    }

    @Override
    public void run() {
        // Below KITKAT the popup is never dismissed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && owner.itemView.isAttachedToWindow()) {
            popup.dismiss();
        }
    }
}

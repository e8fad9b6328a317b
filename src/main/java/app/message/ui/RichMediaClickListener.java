/*
 * Forwards a tap on a medium inside a rich-content notice to
 * RichContentViewHolder.openMediaViewer, passing the host activity found from the clicked view's
 * context.
 */
package app.message.ui;

import android.app.Activity;
import android.view.View;

import com.community.app.ui.rich.RichContentView;

import app.shared.ui.image.util.UiUtils;

public class RichMediaClickListener implements RichContentView.OnMediaClickListener {

    public final RichContentViewHolder holder;

    public RichMediaClickListener(RichContentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onMediaClick(View clickedView, int index) {
        Activity activity = UiUtils.findHostActivity(clickedView.getContext());
        RichContentViewHolder.openMediaViewer(holder, activity, clickedView, index);
    }
}

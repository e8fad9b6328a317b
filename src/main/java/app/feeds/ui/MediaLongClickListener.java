/*
 * Long-press counterpart of MediaClickListener: it forwards to the same listener's
 * onImageLongClick and returns that result as the consumed flag.
 */
package app.feeds.ui;

import android.view.View;

import com.community.app.adapter.post.PostMediasLayout;

public class MediaLongClickListener implements View.OnLongClickListener {
    public final PostMediasLayout layout;

    public MediaLongClickListener(PostMediasLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            // Returning false leaves the long press unconsumed, both for views without an index
            // tag and for layouts without a listener.
            return false;
        }
        int idx = (int) tag;
        if (PostMediasLayout.getOnImageClickListener(layout) != null) {
            return PostMediasLayout.getOnImageClickListener(layout).onImageLongClick(layout,
                    idx, PostMediasLayout.getMediasOf(layout)[idx]);
        }
        return false;
    }
}

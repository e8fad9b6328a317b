/*
 * Forwards a tap on one media cell to the owning PostMediasLayout's image click listener, passing
 * the layout, the cell index and the media at that index.
 */
package app.feeds.ui;

import android.view.View;

import com.community.app.adapter.post.PostMediasLayout;

/**
 * 点击事件
 */
public class MediaClickListener implements View.OnClickListener {
    public final PostMediasLayout layout;

    public MediaClickListener(PostMediasLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // 帖子 媒体
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        // The view tag holds the cell index, so it must be an Integer that falls within the
        // layout's media array.
        int idx = (int) tag;
        if (PostMediasLayout.getOnImageClickListener(layout) != null) {
            PostMediasLayout.getOnImageClickListener(layout).onImageClick(layout,
                    idx, PostMediasLayout.getMediasOf(layout)[idx]);
        }
    }
}

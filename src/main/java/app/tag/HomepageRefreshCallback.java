/*
 * When a feed post's player asks to play, advances the tag homepage to its next auto-play item,
 * but only if the activity currently allows auto-play.
 */
package app.tag;

import com.community.app.views.tag.TagHomepageActivity;

import app.feeds.ui.FeedsPostViewHolder;

public class HomepageRefreshCallback implements FeedsPostViewHolder.PlayerCallback {
    public final TagHomepageActivity activity;

    public HomepageRefreshCallback(TagHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayRequested() {
        if (TagHomepageActivity.isAutoPlayAllowed(activity)) {
            TagHomepageActivity.autoPlayNext(activity);
        }
    }

}

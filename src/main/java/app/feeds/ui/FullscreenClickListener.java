/*
 * Flips the owning player's mute flag on each click, copies it into the static
 * VideoPlayerView.globalMute, then applies it through refreshMute.
 */
package app.feeds.ui;

import android.view.View;

public class FullscreenClickListener implements View.OnClickListener {
    public final VideoPlayerView owner;

    public FullscreenClickListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.muted = !owner.muted;
        VideoPlayerView.globalMute = owner.muted;
        owner.refreshMute();
    }
}

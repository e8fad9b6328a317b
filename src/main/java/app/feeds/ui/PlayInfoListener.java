/*
 * Reacts to player info callbacks by reading the player's current state. State 3 hides the loading
 * view, opens a play-time stretch and records buffering time once. State 4 hides the loading view
 * and closes the stretch. States 5 and 6 show the loading view.
 */
package app.feeds.ui;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayInfoListener implements IMediaPlayer.OnInfoListener {
    public final VideoPlayerView owner;

    public PlayInfoListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Without a player there is no state to read, so the callback is ignored.
        if (this.owner.videoPlayer == null) {
            return false;
        }
        int state = owner.videoPlayer.getCurrentState();
        if (state == 3) {
            owner.checkState();
            owner.loadingView.setVisibility(View.GONE);
            // A stretch opens only if none is running, so repeated state 3 callbacks do not
            // restart the clock.
            if (owner.playStartTime == 0) {
                owner.playStartTime = System.currentTimeMillis();
            }
            // Buffering time is stored only once per event: a non-zero bufferingTime skips this
            // step, and resetting bufferStartTime to 0 stops later passes.
            if (owner.bufferStartTime > 0 && owner.videoEvent.bufferingTime == 0) {
                long time = System.currentTimeMillis() - owner.bufferStartTime;
                owner.checkState();
                owner.videoEvent.bufferingTime = time;
                owner.bufferStartTime = 0;
            }
            owner.videoEvent.success = true;
            owner.videoEvent.duration = mp.getDuration();

        } else if (state == 4) {
            owner.checkState();
            owner.loadingView.setVisibility(View.GONE);

            // Every stretch counts toward playTime. For example, a 1200 ms stretch is added to
            // playTime but not reported, while a stretch of 1500 ms or more is both added and
            // reported.
            if (owner.playStartTime > 0) {
                long deltaPlayTime = System.currentTimeMillis() - owner.playStartTime;
                owner.videoEvent.playTime += deltaPlayTime;
                owner.playStartTime = 0;
                // only report stretches of at least 1.5 s
                if (deltaPlayTime >= 1500) {
                    owner.reportPlayTime(deltaPlayTime);
                }
            }
        } else if (state == 6 || state == 5) {
            owner.checkState();
            owner.loadingView.setVisibility(View.VISIBLE);
        }
        // Every branch returns false, so the callback is never marked as handled here.
        return false;
    }
}

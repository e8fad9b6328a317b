/*
 * When playback finishes, marks the owner's video event as done, closes any open play-time
 * stretch, runs the player's completion handling, then notifies playCallback if one is set.
 */
package app.feeds.ui;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayCompletionListener implements IMediaPlayer.OnCompletionListener {
    public final VideoPlayerView owner;

    public PlayCompletionListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        owner.checkState();
        owner.videoEvent.playDone = true;
        // A playStartTime above 0 means a stretch is running. Its length is added to playTime and
        // reported, and resetting it to 0 stops it being counted twice. Unlike the state 4 path,
        // no 1.5 s minimum applies here.
        if (owner.playStartTime > 0) {
            long deltaTime = System.currentTimeMillis() - owner.playStartTime;
            owner.videoEvent.playTime += deltaTime;
            owner.playStartTime = 0;
            owner.reportPlayTime(deltaTime);
        }
        owner.videoPlayer.handleCompletion();
        if (owner.playCallback != null) {
            owner.playCallback.onPlayRequested();
        }
    }
}

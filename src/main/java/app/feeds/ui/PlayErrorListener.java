/*
 * Records a failure on the owner's video event: success becomes false, reason takes the extra
 * code, and the message holds both codes.
 */
package app.feeds.ui;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayErrorListener implements IMediaPlayer.OnErrorListener {
    public final VideoPlayerView owner;

    public PlayErrorListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        owner.checkState();
        owner.videoEvent.success = false;
        owner.videoEvent.reason = extra;
        owner.videoEvent.msg = "what: " + what + ", extra: " + extra;
        // Returning false means this listener does not mark the error as handled.
        return false;
    }
}

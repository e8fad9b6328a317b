/*
 * On playback completion, marks the fragment's play data finished, saves the final position, tells
 * the VAST tracker when there is one, and for a non-looping player clears the play timestamp and
 * releases the player.
 */
package app.ad.video.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackCompletionListener implements IMediaPlayer.OnCompletionListener {
    public final VideoPlayerFragment player;

    public PlaybackCompletionListener(VideoPlayerFragment player) {
        this.player = player;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        VideoPlayerFragment.getPlayData(player).setFinish(true);
        VideoPlayerFragment.getPlayData(player).setPosition(player.player.getCurrentPosition());
        if (VideoPlayerFragment.getTracker(player) != null) {
            VideoPlayerFragment.getTracker(player).onComplete();
        }
        // Looping players are left alive; only a single-pass player is released here.
        if (!player.player.isLooping()) {
            if (VideoPlayerFragment.getLastPlayTime(player) > 0L) {
                VideoPlayerFragment.setLastPlayTime(player, 0L);
            }
            player.player.release();
        }
    }
}

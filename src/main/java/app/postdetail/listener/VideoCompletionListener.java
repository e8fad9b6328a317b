/*
 * Runs when playback reaches the end: it marks the video event as done and closes any open timing
 * span.
 */
package app.postdetail.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoCompletionListener implements IMediaPlayer.OnCompletionListener {

    public final LiveVideoFragment playerPresenter;

    public VideoCompletionListener(LiveVideoFragment playerPresenter) {
        this.playerPresenter = playerPresenter;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {

        LiveVideoFragment.getVideoEvent(playerPresenter).playDone = true;
        if (LiveVideoFragment.getLastTime(playerPresenter) > 0L) {
            // Example: with lastTime 10,000 and now 13,500, 3,500 ms is added to playTime.
            // Resetting lastTime to 0 stops that span from being counted again.
            long elapsed = System.currentTimeMillis() - LiveVideoFragment.getLastTime(playerPresenter);
            LiveVideoFragment.getVideoEvent(playerPresenter).playTime += elapsed;
            LiveVideoFragment.setLastTime(playerPresenter, 0L);
            LiveVideoFragment.notifySeek(playerPresenter, elapsed);
        }

        // Looping videos restart only after the stats are recorded.
        if (playerPresenter.player.isLooping()) {
            playerPresenter.player.restart();
        }
    }
}

/*
 * On prepare, resets the standby retry count so later errors get a full round of URLs, and keeps
 * playback paused while an ad is showing.
 */
package app.postdetail.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPreparedListener implements IMediaPlayer.OnPreparedListener {
    public final LiveVideoFragment playerPresenter;

    public VideoPreparedListener(LiveVideoFragment playerPresenter) {
        this.playerPresenter = playerPresenter;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        LiveVideoFragment.setRetryCount(playerPresenter, 0);
        if (LiveVideoFragment.isAdVisible(playerPresenter)) {
            mp.pause();
        }
    }
}

/*
 * On a player error, reports the VAST model's error URLs through AppUtils when the fragment has a
 * tracker holding a model.
 */
package app.ad.video.player;

import app.util2.AppUtils;

import app.news.core.ad.vast.VastEventReporter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackErrorListener implements IMediaPlayer.OnErrorListener {
    public final VideoPlayerFragment player;

    public PlaybackErrorListener(VideoPlayerFragment player) {
        this.player = player;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        new StringBuilder("onError, what: ").append(what).append(" extra: ").append(extra).toString();
        if (VideoPlayerFragment.getTracker(player) == null) {
            // Every path returns false, so the error is never reported as handled by this
            // listener.
            return false;
        }
        VastEventReporter reporter = VideoPlayerFragment.getTracker(player);
        String key = reporter.key;
        org.nexage.sourcekit.vast.model.VASTModel vastModel = reporter.vastModel;
        if (vastModel != null) {
            AppUtils.reportErrors(vastModel.getErrorUrl());
        }
        return false;
    }
}

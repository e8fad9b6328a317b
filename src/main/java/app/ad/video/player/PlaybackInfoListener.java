/*
 * On each player info callback, reads the player's current state and emits VAST tracking for it.
 * State 3 fires a start event near the beginning or a resume event later, and stamps the
 * fragment's last play time. State 4 fires a pause event and clears that time. Tracking is skipped
 * when there is no tracker or play data, or once playback is marked finished.
 */
package app.ad.video.player;

import app.util2.AppUtils;

import app.news.core.ad.vast.VastEventReporter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackInfoListener implements IMediaPlayer.OnInfoListener {
    public final VideoPlayerFragment player;

    public PlaybackInfoListener(VideoPlayerFragment player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        int currentState = player.player.getCurrentState();
        if (currentState == 3) {
            if (VideoPlayerFragment.getTracker(player) != null && VideoPlayerFragment.getPlayData(player) != null && !VideoPlayerFragment.getPlayData(player).isFinish()) {
                // Positions under 1000 count as the first start: at 400 onStart fires, at 5000 the
                // resume URLs are tracked instead.
                if (player.player.getCurrentPosition() < 1000L) {
                    VideoPlayerFragment.getTracker(player).onStart();
                } else {
                    VastEventReporter reporter = VideoPlayerFragment.getTracker(player);
                    String key = reporter.key;
                    AppUtils.trackEvent(reporter.getTrackingUrls(), org.nexage.sourcekit.vast.model.TRACKING_EVENTS_TYPE.resume);
                }
            }
            // Stamped whenever state 3 is seen, even with no tracker or after finishing.
            VideoPlayerFragment.setLastPlayTime(player, System.currentTimeMillis());
        } else if (currentState == 4) {
            if (VideoPlayerFragment.getTracker(player) != null && VideoPlayerFragment.getPlayData(player) != null && !VideoPlayerFragment.getPlayData(player).isFinish()) {
                VastEventReporter reporter = VideoPlayerFragment.getTracker(player);
                String key = reporter.key;
                AppUtils.trackEvent(reporter.getTrackingUrls(), org.nexage.sourcekit.vast.model.TRACKING_EVENTS_TYPE.pause);
            }
            if (VideoPlayerFragment.getLastPlayTime(player) > 0L) {
                VideoPlayerFragment.setLastPlayTime(player, 0L);
            }
        }
        return false;
    }
}

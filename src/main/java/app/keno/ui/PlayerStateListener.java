/*
 * Mirrors video player state changes onto the activity: it stores the latest state, keeps a
 * playing flag, and sets the center play/pause button's icon and visibility. Only onStateChange
 * does anything; the other callbacks are empty.
 */
package app.keno.ui;

import android.view.View;

import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.R;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public class PlayerStateListener implements com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener {

    public final KenoActivity activity;

    public PlayerStateListener(KenoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(YouTubePlayer player) {

    }

    @Override
    public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
        // Stored first, so PlayerVisibilityListener reads the latest state even for states the
        // switch below ignores.
        KenoActivity.setPlayerState(activity, state);
        // ordinal 3 marks playback as running, 2 and 4 as stopped
        switch (state.ordinal()) {
            case 2:
            case 4:
                KenoActivity.setPlaying(activity, false);
                break;
            case 3:
                KenoActivity.setPlaying(activity, true);
                break;
        }
        // Playing shows the pause icon, while paused and cued show the start icon, all with the
        // button visible.
        if (state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.PAUSED || state == PlayerConstants.PlayerState.VIDEO_CUED) {
            KenoActivity.getPlayPauseButton(activity).setVisibility(View.VISIBLE);
            KenoActivity.getPlayPauseButton(activity).setImageResource(
                    state == PlayerConstants.PlayerState.PLAYING ? R.mipmap.keno_ic_player_center_pause : R.mipmap.keno_ic_player_center_start);
        } else {
            // Other states reset to the start icon; buffering hides the button but keeps its
            // space, unstarted shows it, and the rest keep whatever visibility it had.
            KenoActivity.getPlayPauseButton(activity).setImageResource(
                    R.mipmap.keno_ic_player_center_start);
            if (state == PlayerConstants.PlayerState.BUFFERING) {
                KenoActivity.getPlayPauseButton(activity).setVisibility(View.INVISIBLE);
            }
            if (state == PlayerConstants.PlayerState.UNSTARTED) {
                KenoActivity.getPlayPauseButton(activity).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPlaybackQualityChange(YouTubePlayer player, PlayerConstants.PlaybackQuality playbackQuality) {

    }

    @Override
    public void onPlaybackRateChange(YouTubePlayer player, PlayerConstants.PlaybackRate playbackRate) {

    }

    @Override
    public void onError(YouTubePlayer player, PlayerConstants.PlayerError error) {

    }

    @Override
    public void onApiChange(YouTubePlayer player) {

    }

    @Override
    public void onCurrentSecond(YouTubePlayer player, float second) {

    }

    @Override
    public void onVideoDuration(YouTubePlayer player, float duration) {

    }

    @Override
    public void onVideoLoadedFraction(YouTubePlayer player, float loadedFraction) {

    }

    @Override
    public void onVideoId(YouTubePlayer player, String videoId) {

    }
}

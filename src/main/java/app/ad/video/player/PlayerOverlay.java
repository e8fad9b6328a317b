/*
 * Ad video controller bound to a VideoPlayerFragment. On each progress tick it refreshes the seek
 * bar, time labels and clock from the controller's own player, then copies the fragment player's
 * position into the play data and reports progress to the VAST tracker. The other methods switch
 * controller widgets on or off during the fragment's setup.
 */
package app.ad.video.player;

import android.widget.ImageView;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ad.nativeview.AdVideoPlayerController;

import app.util2.AppUtils;

public class PlayerOverlay extends AdVideoPlayerController {
    public final VideoPlayerFragment player;

    public PlayerOverlay(VideoPlayerFragment player, Context context) {
        super(context);
        this.player = player;
    }

    @Override
    public void updateProgress() {
        long curPos = super.player.getCurrentPosition();
        long duration = super.player.getDuration();
        int percent = super.player.getBufferPercentage();
        this.seekBar.setSecondaryProgress(percent);
        // Progress is a percentage of the duration: position 30000 of 120000 gives 25.
        this.seekBar.setProgress((int) ((100.0F * (float) curPos) / (float) duration));
        this.positionText.setText(AppUtils.formatDuration(curPos));
        this.durationText.setText(AppUtils.formatDuration(duration));
        // The clock label shows the device's current time as hours and minutes in a 24-hour
        // pattern.
        this.systemTimeText.setText((new SimpleDateFormat("HH:mm", Locale.CHINA)).format(new Date()));
        // super.player is the controller's player; player.player is the fragment's, which is
        // null-checked before its position is saved.
        if (VideoPlayerFragment.getPlayData(player) != null && player.player != null) {
            VideoPlayerFragment.getPlayData(player).setPosition(player.player.getCurrentPosition());
        }
        // The tracker gets the fragment player's position and duration on every tick, so it can
        // fire progress-based events.
        if (VideoPlayerFragment.getTracker(player) != null) {
            VideoPlayerFragment.getTracker(player).onProgress(player.player.getCurrentPosition(), player.player.getDuration());
        }

    }

    /**
     * Whether the controls (seek bar, buttons) take input.
     */
    public void setControlsEnabled(boolean enabled) {
        controlLayout.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        centerStartButton.setEnabled(enabled);
    }

    public void setTitleVisible(boolean visible) {
        titleText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFullScreenEnabled(boolean enabled) {
        fullScreenButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public ImageView getCoverView() {
        return coverImage;
    }
}
